package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Stand-in for Facebook Audience Network's AdError: why no ad came. */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }

    /** Ends a load as the SDK does when no ad comes: on the main thread, to the listener set by then. */
    static void noFill(final Ad ad, final Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onError(ad, NO_FILL);
                }
            }
        });
    }
}
