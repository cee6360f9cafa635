/*
 * Keeps app settings in one private SharedPreferences file and mirrors some of them in static
 * fields. getInstance must run first, because it creates the preferences and the editor that every
 * save and get method uses. Each str_ constant is the storage key for the static field after it.
 * loadSettingValue copies stored values into those fields, falling back to UtilsFile defaults.
 */
package com.elreza.rajputanavideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingValue {
    static SettingValue instance;
    public static SharedPreferences.Editor settingsEditor;
    public static SharedPreferences settingsPreferences;
    static Context userContext;
    /**
     * Same name as UtilsFile.SettingsSharedName, so both classes read and write one preferences
     * file.
     */
    public static final String SettingsSharedName = "VIDEOSTATUS";

    public static String str_tokan = "tokan";
    public static String tokan;

    public static String str_fcmToken = "fcmToken";
    public static String fcmToken;

    public static String str_currDate = "currDate";
    public static String currDate;

    public static String str_bannerAdvKey = "bannerAdvKey";
    public static String bannerAdvKey;
    public static String str_interstitialAdvKey = "interstitialAdvKey";
    public static String interstitialAdvKey;
    public static String str_nativeAdvKey = "nativeAdvKey";
    public static String nativeAdvKey;
    public static String str_videoAdvKey = "videoAdvKey";
    public static String videoAdvKey;

    public static String str_RegistrationStatus = "RegistrationStatus";
    public static Boolean RegistrationStatus;

    public static String str_RateusCount = "RateusCount";
    public static int RateusCount;

    public static String str_isRateus = "isRateus";
    public static Boolean isRateus;

    public void saveSetting(String Key, String value) {
        settingsEditor.putString(Key, value);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        settingsEditor.commit();
    }

    public void saveSetting(String Key, Boolean value) {
        settingsEditor.putBoolean(Key, value);
        settingsEditor.commit();
    }

    public void saveSetting(String Key, int value) {
        settingsEditor.putInt(Key, value);
        settingsEditor.commit();
    }

    /**
     * Static, unlike the other getters, so string values can be read without an instance once
     * getInstance has run.
     */
    public static String getSetting(String Key, String DefaultValue) {
        return settingsPreferences.getString(Key, DefaultValue);
    }

    public boolean getSetting(String Key, boolean DefaultValue) {
        return settingsPreferences.getBoolean(Key, DefaultValue);
    }

    public int getSetting(String Key, int DefaultValue) {
        return settingsPreferences.getInt(Key, DefaultValue);
    }

    public void loadSettingValue() {
        // Only the fields below are filled; tokan and currDate are not read by this method.
        RegistrationStatus = getSetting(str_RegistrationStatus, false);
        RateusCount = getSetting(str_RateusCount, 0);
        isRateus = getSetting(str_isRateus, false);

        bannerAdvKey = getSetting(str_bannerAdvKey, UtilsFile.GoogleBanner);
        interstitialAdvKey = getSetting(str_interstitialAdvKey, UtilsFile.GoogleInterstitial);
        // No UtilsFile default exists for this key, so it falls back to an empty string.
        nativeAdvKey = getSetting(str_nativeAdvKey, "");
        videoAdvKey = getSetting(str_videoAdvKey, UtilsFile.GoogleReward);
        fcmToken = getSetting(str_fcmToken, "");
    }

    public static SettingValue getInstance(Context c) {
        // Only the first call stores its context; later calls return the same instance and ignore
        // theirs.
        if (instance == null) {
            userContext = c;
            settingsPreferences = userContext.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
            settingsEditor = settingsPreferences.edit();
            instance = new SettingValue();
        }
        return instance;
    }

}
