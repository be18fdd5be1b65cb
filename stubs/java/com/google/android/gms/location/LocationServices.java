package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' location entry point: the Play services app that the real client
 * talks to is not on these machines.
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
