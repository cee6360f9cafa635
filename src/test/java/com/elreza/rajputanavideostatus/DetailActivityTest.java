/*
 * Robolectric tests of the video detail screen against the test server. They cover playback with
 * the video's counts and related list, the view count raised on the server, and the download icon.
 * That icon asks for storage permissions, saves the file into the app folder through
 * DownloadManager, and shares it once the download completes.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.elreza.rajputanavideostatus.Activity.DetailActivity;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Starts home, taps the first row of the latest list and returns the DetailActivity that the
     * tap started.
     */
    static DetailActivity openFirstVideo() throws Exception {
        HomeActivity home = launch();
        click((RecyclerView) home.findViewById(R.id.listLatest), 0);
        return next(DetailActivity.class);
    }

    static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsVideoPlayingWithItsCountsAndRelatedVideos() throws Exception {
        DetailActivity detail = openFirstVideo();
        // The first latest row is Kesariya Balam with 2675 views and 510 downloads, matching
        // HomeTest's expected list.
        assertEquals("Kesariya Balam 2675 510", text(detail, R.id.txtName) + " " + text(detail, R.id.txtView) + " " + text(detail, R.id.txtDownloads));
        VideoView video = detail.findViewById(R.id.VideoView);
        assertEquals(server.url() + "/files/kesariya.mp4", shadowOf(video).getVideoURIString());
        // Calls the prepared listener the way the player would once it is ready; the screen starts
        // playback inside it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        RecyclerView related = detail.findViewById(R.id.relatedRecyclerView);
        // The related list gets its adapter only later, so the test waits for it before counting
        // its eight rows.
        waitFor(() -> related.getAdapter() != null);
        assertEquals(8, related.getAdapter().getItemCount());
        detail.findViewById(R.id.brnArrow).performClick();
        assertEquals(View.GONE, related.getVisibility());
        detail.findViewById(R.id.brnArrow).performClick();
        assertEquals(View.VISIBLE, related.getVisibility());
        // A related row finishes the current detail screen and starts a new DetailActivity.
        click(related, 0);
        assertTrue(detail.isFinishing());
        next(DetailActivity.class);
    }

    @Test
    public void openingAVideoCountsAViewOnTheServerWhichTheListThenShows() throws Exception {
        server();
        UtilsFile.token = server.token();
        Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("videoId", "105")).setup();
        // Video 105 goes from the 760 views shown in HomeTest's latest list to 761.
        waitFor(() -> server.video("105").views == 761);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter() != null);
        // Row 3 of the latest list is Jai Bhawani, which now shows the counted view.
        assertEquals("Jai Bhawani | 761 | 95", rows((RecyclerView) home.findViewById(R.id.listLatest)).get(3));
    }

    @Test
    public void theDownloadIconSavesTheVideoInTheAppFolderThenSharesItToWhatsApp() throws Exception {
        DetailActivity detail = openFirstVideo();
        // Permissions are denied first, so the click must ask for them instead of downloading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        detail.findViewById(R.id.imgDownload).performClick();
        Object asked = shadowOf(detail).getLastRequestedPermission();
        // Refused for good: the app asks no more
        detail.onRequestPermissionsResult(111, PERMISSIONS, new int[]{-1, -1, 0, 0});
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A result of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; with all four granted,
        // the download starts and a toast says so.
        detail.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertEquals("Download Started.", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits until the screen has queued one download and the server has counted it, with video
        // 108 going from 510 to 511.
        waitFor(() -> downloads.getRequestCount() == 1 && server.video("108").downloads == 511);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        File file = new File(request.getDestination().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RajputanaVideoStatus"), file.getParentFile());
        assertTrue(file.getName().matches("\\d+\\.mp4"));
        // Android's part: fetch what the request names into its destination, then say the download is complete
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath());
        }
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        detail.sendBroadcast(complete);
        // On completion the screen shares the file as video/mp4 through the app's FileProvider,
        // addressed to the messaging app's package.
        Intent share = started();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/mp4", share.getType());
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.elreza.rajputanavideostatus.fileprovider/external/RajputanaVideoStatus/" + file.getName(), video.toString());
        // With activity checks on, starting an intent that no app resolves throws
        // ActivityNotFoundException. The screen answers that with the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.sendBroadcast(complete);
        idle();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // A closed detail screen no longer listens for completed downloads
        Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup().destroy();
        // One receiver remains: that of the first screen, which is still open, while the destroyed
        // second screen has dropped its own.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size());
    }
}
