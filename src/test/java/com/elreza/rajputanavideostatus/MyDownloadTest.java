/*
 * Robolectric tests of the My Download tab and the saved-video screen. The tab lists the files of
 * the RajputanaVideoStatus folder on external storage and shows the panel when there are none. A
 * row opens VideoViewActivity, whose delete button removes the file after a confirm and whose
 * share buttons send the file to their apps or toast when an app is missing.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Activity.VideoViewActivity;
import com.elreza.rajputanavideostatus.Fragment.FragmentDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadTest {
    File folder = new File(Environment.getExternalStorageDirectory(), "RajputanaVideoStatus");

    /**
     * Creates the folder when it is missing and writes a one-byte file, enough for the file to be
     * listed.
     */
    File saved(String name) throws Exception {
        folder.mkdirs();
        return Files.write(new File(folder, name).toPath(), new byte[]{1}).toFile();
    }

    static void myDownload(HomeActivity home, int tab) throws Exception {
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        // Waits until the fragment in MainFrame is resumed, since the fragment transaction behind
        // a tab switch runs later.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.MainFrame).isResumed());
    }

    VideoViewActivity open(File file) throws Exception {
        server();
        // Uses the same name and url extras that SavedListAdapter puts on a tapped row.
        Intent intent = new Intent().putExtra("name", file.getName()).putExtra("url", file.getPath());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void myDownloadListsTheSavedVideosAndARowOpensItsScreen() throws Exception {
        saved("1001.mp4");
        saved("1002.mp4");
        HomeActivity home = launch();
        myDownload(home, 2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainFrame) instanceof FragmentDownload);
        assertEquals(View.GONE, home.findViewById(R.id.layoutConnection).getVisibility());
        RecyclerView list = home.findViewById(R.id.listDownload);
        List<String> rows = rows(list);
        // A folder listing comes in no fixed order, so the rows are sorted before comparing.
        rows.sort(null);
        assertEquals(Arrays.asList("1001.mp4", "1002.mp4"), rows);
        click(list, 0);
        VideoViewActivity video = next(VideoViewActivity.class);
        // The unsorted list decides which file row 0 opened, so it is read again after the tap.
        String path = folder.getPath() + "/" + rows(list).get(0);
        assertEquals(path, shadowOf((android.widget.VideoView) video.findViewById(R.id.VideoView)).getVideoURIString());
    }

    @Test
    public void aMissingOrEmptyFolderShowsThePanel() throws Exception {
        HomeActivity home = launch();
        myDownload(home, 2);
        // A missing folder shows the panel. The tab is then left and re-entered after an empty
        // folder is created, so the fragment lists again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutConnection).getVisibility());
        folder.mkdirs();
        myDownload(home, 0);
        myDownload(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutConnection).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndClosesTheScreen() throws Exception {
        File file = saved("1003.mp4");
        VideoViewActivity video = open(file);
        video.findViewById(R.id.btnDelet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative answer keeps the file and leaves the screen open.
        assertTrue(file.exists());
        assertFalse(video.isFinishing());
        video.findViewById(R.id.btnDelet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive answer deletes the file and finishes the screen.
        assertFalse(file.exists());
        assertTrue(video.isFinishing());
    }

    @Test
    public void shareButtonsSendTheVideoToTheirAppOrSayItIsMissing() throws Exception {
        File file = saved("1004.mp4");
        VideoViewActivity video = open(file);
        video.findViewById(R.id.fab1).performClick();
        Intent whatsapp = started();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The stream extra is the plain file path parsed as a Uri, not a content Uri.
        assertEquals(Uri.parse(file.getPath()), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // With activity checks on, starting an intent that no app resolves throws
        // ActivityNotFoundException, which the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        video.findViewById(R.id.fab2).performClick();
        assertEquals("Facebook Not Installed", ShadowToast.getTextOfLatestToast());
    }
}
