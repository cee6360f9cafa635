package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad: there is no ad service here (see AdView). */
public interface Ad {
}
