package com.elreza.rajputanavideostatus;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The host's DownloadManager.Request as Android gives it to an app of targetSdkVersion 27, which has
 * legacy external storage: any folder there may be the destination, made when missing. Robolectric's
 * own shadow refuses all but the standard folders, as Android does only for apps of Q and later, and
 * takes a type that starts with / from the file system's root, where Android takes it from external storage.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    /**
     * The real Request. The destination is set on it, so Robolectric's shadow reads it as usual.
     */
    @RealObject
    DownloadManager.Request request;

    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // File joins dirType under external storage even when dirType starts with /.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // Fails, as Android does, when the folder is missing and cannot be made.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + folder);
        }
        // The destination is the folder's file uri with subPath appended.
        return request.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(folder), subPath));
    }
}
