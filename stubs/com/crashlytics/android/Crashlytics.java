package com.crashlytics.android;

/** Stand-in for Crashlytics, which is not served here: the kit handed to Fabric.with, reporting nothing. */
public class Crashlytics {
}
