package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner, whose SDK can't be had here. An ad service is not
 * rebuilt: no ad ever comes, so a load ends as the SDK's does then, in onError on the main thread.
 */
public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * The placement id and size are ignored in this stub.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, () -> adListener);
    }
}
