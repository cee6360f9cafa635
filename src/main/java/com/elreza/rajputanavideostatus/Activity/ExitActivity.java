/*
 * Shows an exit screen with a three-column grid of promoted entries, a banner ad and buttons to
 * cancel, exit the app or open its store page. onCreate loads settings first, because the fallback
 * ad reads its unit id from them. It then builds the grid and, only with a connection, tries a
 * Facebook banner that is replaced by a Google Mobile Ads smart banner on any error. The back key
 * is disabled, so the screen is left only through its buttons.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elreza.rajputanavideostatus.Adapter.AdvListAdapter;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

public class ExitActivity extends AppCompatActivity {
    RecyclerView listAdv;
    RelativeLayout layoutAdv;
    Context con;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        con = this;

        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);

        listAdv = (RecyclerView) findViewById(R.id.listAdv);
        layoutAdv = findViewById(R.id.layoutAdv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(con, 3);
        listAdv.setLayoutManager(gridLayoutManager);
        listAdv.setItemAnimator(new DefaultItemAnimator());
        // The grid's entries come entirely from AdvListAdapter, built with only a context.
        listAdv.setAdapter(new AdvListAdapter(con));

        if (UtilsFile.hasConnection(this)) {
            // The ad container is made visible only when a connection is present.
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The failed Facebook view is removed before the Google banner is added, so
                    // the container holds one ad at a time.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(ExitActivity.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(settingValue.bannerAdvKey);
                    layoutAdv.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        }
    }

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }

    public void cancelClick(View view) {
        // Closes only this screen and returns to the activity below it.
        finish();
    }

    public void exitClick(View view) {
        // Finishes this activity and those below it in the task that share its affinity, closing
        // the app's screens.
        finishAffinity();
    }

    public void rateusClick(View view) {
        // Opens this app's own store page through the market: URI scheme.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elreza.rajputanavideostatus"));
        startActivity(in);
    }
}
