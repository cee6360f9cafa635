package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize. */
public enum AdSize {
    /**
     * An enum here; Google's AdSize is a class whose constants are instances.
     */
    SMART_BANNER, MEDIUM_RECTANGLE
}
