/*
 * Holds public, non-final static address strings; agencyNear ends with "lat=", so callers append
 * coordinate values to it.
 */
package com.zenleno.home.utility;

public class Urls {

    public static String faq = "https://vendor.example/faq";
    public static String education = "https://vendor.example/education";
    public static String agenciesList =  "https://www.vendor.example/Agencies";
    public static String agencyNear = "https://vendor.example/map?lat=";
}
