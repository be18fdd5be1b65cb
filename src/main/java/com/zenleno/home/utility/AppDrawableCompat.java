/*
 * Loads a drawable resource by trying AppCompatResources, then ContextCompat, then
 * VectorDrawableCompat. findDrawable turns a missing resource into null instead of an exception.
 * setViewBackgroundDrawable relies on that null so it can leave the view's background as it was.
 */
package com.zenleno.home.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public class AppDrawableCompat {
    /**
     * Only Resources.NotFoundException becomes null here; any other exception from the loaders
     * still reaches the caller.
     */
    public static Drawable findDrawable(Context ctx, int resId) {
        try {
            return getDrawable(ctx, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // Tries each loader in turn, falling back to the vector drawable loader last.
    public static Drawable getDrawable(Context ctx, int resId) {
        try {
            return AppCompatResources.getDrawable(ctx, resId);
        } catch (Resources.NotFoundException nfe) {
            try {
                return ContextCompat.getDrawable(ctx, resId);
            } catch (Resources.NotFoundException e) {
                // An exception thrown by this last loader is not caught in this method, so it
                // passes up to findDrawable or the caller.
                return VectorDrawableCompat.create(ctx.getResources(), resId, ctx.getTheme());
            }
        }

    }

    public static void setViewBackgroundDrawable(View view, Context ctx, int drawableResId) {
        Drawable d = findDrawable(ctx, drawableResId);
        // When the resource is missing, the view keeps its existing background.
        if (d != null) view.setBackground(d);
    }
}
