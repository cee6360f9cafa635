package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which is not served here: crash reporting is a service that isn't here, so it starts nothing. */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
