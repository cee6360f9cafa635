/*
 * Static helpers and state shared across the app: a connectivity check, one Volley queue, values
 * sent with video requests, default ad unit ids, and interstitial ads from two networks. The two
 * loaders create and preload the interstitials, and ShowAdvertisment later shows one of them on
 * alternate calls. It counts calls in the same preferences file SettingValue uses.
 * loadGoogleAdvertisment stores its context in con, which the Facebook reload callback reads.
 */
package com.elreza.rajputanavideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class UtilsFile {
    public static final String SettingsSharedName = "VIDEOSTATUS";
    public static Context con;
    /**
     * Folder name under external storage that FragmentDownload lists.
     */
    public static String appFolder = "RajputanaVideoStatus";
    /**
     * category and token are posted as category_name and secure_token_key with each video request.
     */
    public static String category = "Rajput";
    public static String token = "";
    /**
     * The Google ids are the fallbacks SettingValue.loadSettingValue uses when no ad key is
     * stored.
     */
    public static String GoogleBanner = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String GoogleInterstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String GoogleReward = "YOUR_ADMOB_REWARD_UNIT_ID";
    public static InterstitialAd interstitialAd;
    public static String FbLargeBanner = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FbBanner = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FbInterstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static AdRequest adRequest;
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static SharedPreferences Preference;
    public static SharedPreferences.Editor editor;
    public static RequestQueue requestQueue;

    public static String AppId = "134";

    public static boolean hasConnection(Context con) {
        ConnectivityManager CM = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi first, then mobile, then the active network, so a connection of another type still
        // counts.
        NetworkInfo wifiInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        NetworkInfo activeInfo = CM.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    // One request queue, with its worker threads, for the whole app
    public static RequestQueue getRequestQueue(Context con) {
        if (requestQueue == null) {
            // Built from the application context, so the queue does not keep the first calling
            // activity alive.
            requestQueue = Volley.newRequestQueue(con.getApplicationContext());
        }
        return requestQueue;
    }

    public static void createPref(Context con) {
        Preference = con.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }

    // Shows an interstitial on every second call, preferring the Facebook ad
    public static void ShowAdvertisment(Context con) {
        // Re-opens the preferences on each call, so Preference and editor are set before use.
        createPref(con);
        // AdvFlag defaults to 1: the first call stores 2 and shows nothing; the second sees 2,
        // resets to 1 and shows an ad; the pattern then repeats.
        int count = Preference.getInt("AdvFlag", 1);
        if (count == 2) {
            editor.putInt("AdvFlag", 1);
            editor.commit();
            // Both loaders must have run before this, since either interstitial field may be used
            // here.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                mInterstitialAd.show();
            }
        } else {
            editor.putInt("AdvFlag", count + 1);
            editor.commit();
        }
    }

    public static void loadGoogleAdvertisment(Context context) {
        // Saved for the ad callbacks, including the Facebook reload in loadFacebookAdvertisment.
        con = context;
        // Opens the shared preferences if no instance exists yet; interstitialAdvKey itself is
        // filled only by loadSettingValue.
        SettingValue.getInstance(con);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(SettingValue.interstitialAdvKey);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the ad closes, a new interstitial is created and loaded, so the next show
                // has one ready.
                loadGoogleAdvertisment(con);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    public static void loadFacebookAdvertisment(Context context) {
        // Each call creates a new object, replacing the previous one in the static field.
        interstitialAd = new InterstitialAd(context, FbInterstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Reloads with con, the context saved by loadGoogleAdvertisment, not with the context
            // passed to this method.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadFacebookAdvertisment(con);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loads in the background; ShowAdvertisment checks isAdLoaded before showing it.
        interstitialAd.loadAd();
    }

}
