package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia's OnPreparedListener, which is not served here. */
public interface OnPreparedListener {
    void onPrepared();
}
