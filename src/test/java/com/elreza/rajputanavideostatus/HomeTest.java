/*
 * Robolectric tests of the home screen against the test server. They cover the latest and popular
 * lists with an ad row at every fifth position, the offline panel and retry, a refused token, the
 * drawer's rows, back handling and the opening count for the rate dialog. Helpers read the toolbar
 * title and run the drawer's slide to its end so that its state can be checked.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elreza.rajputanavideostatus.Activity.DetailActivity;
import com.elreza.rajputanavideostatus.Activity.ExitActivity;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Adapter.LatestListAdapter;
import com.elreza.rajputanavideostatus.Fragment.FragmentDownload;
import com.elreza.rajputanavideostatus.Fragment.FragmentLatest;
import com.elreza.rajputanavideostatus.Fragment.FragmentPopular;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.title)).getText().toString();
    }

    /** Runs the drawer's slide to its end, as the frames drawn meanwhile would. */
    static void settle(DrawerLayout drawer) {
        // Advancing the main looper by a second runs the queued animation callbacks. computeScroll
        // then moves the drawer's drag helper to its end position, and idle runs whatever that
        // posts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void latestListsTheCategoryNewestFirstAndARowOpensItsVideo() throws Exception {
        HomeActivity home = launch();
        RecyclerView list = home.findViewById(R.id.listLatest);
        // Eight videos with the ad row at position 5; each row reads name | views | downloads.
        assertEquals(Arrays.asList("Kesariya Balam | 2675 | 510", "Chittorgarh Pride | 1340 | 230", "Rajput Wedding Song | 1890 | 455",
                "Jai Bhawani | 760 | 95", "Banna Attitude | 3105 | 875", "ad", "Rajputana Royal Entry | 980 | 120",
                "Maharana Pratap Status | 2210 | 640", "Rajput Shaan | 1520 | 310"), rows(list));
        // Tapping the ad row starts nothing.
        click(list, 5);
        assertNull(started());
        click(list, 6);
        Intent detail = started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // A video row passes its name, file link and id as VideoName, VideoLink and videoId.
        assertEquals("Rajputana Royal Entry", detail.getStringExtra("VideoName"));
        assertEquals(server.url() + "/files/entry.mp4", detail.getStringExtra("VideoLink"));
        assertEquals("103", detail.getStringExtra("videoId"));
    }

    @Test
    public void everyVideoKeepsItsRowWithAnAdRowAtEveryFifthPosition() {
        // With 9 videos the rows are v0 to v4, then the ad at 5, then v5 to v8 at 6 to 9. The
        // first ad comes after five videos and each later one after four more.
        for (int n : new int[]{4, 9, 14, 24}) {
            ArrayList<HashMap<String, String>> videos = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                videos.add(new HashMap<>());
                videos.get(i).put("VideoName", "v" + i);
            }
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
            list.setAdapter(new LatestListAdapter(RuntimeEnvironment.getApplication(), videos));
            List<String> shown = new ArrayList<>();
            List<String> rows = rows(list);
            for (int position = 0; position < rows.size(); position++) {
                String row = rows.get(position);
                // An ad row is expected exactly at positions 5, 10, 15 and so on, and never at 0.
                assertEquals("position " + position + " of " + n, position % 5 == 0 && position != 0, row.equals("ad"));
                if (!row.equals("ad")) {
                    // Each row's text starts with the video name, so the first words must give
                    // back v0 to vn-1 in order, with none lost or reordered.
                    shown.add(row.split(" ")[0]);
                }
            }
            assertEquals(n, shown.size());
            for (int i = 0; i < n; i++) {
                assertEquals("v" + i, shown.get(i));
            }
        }
    }

    @Test
    public void withoutAConnectionThePanelShowsAndRetryAsksAgain() throws Exception {
        server();
        UtilsFile.token = server.token();
        // Home starts without a network, so the panel shows; after reconnecting, retry hides it
        // and the list loads.
        connected(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutConnection).getVisibility());
        connected(true);
        home.findViewById(R.id.txtRetry).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layoutConnection).getVisibility());
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter() != null);
    }

    @Test
    public void aRefusedTokenClosesTheProgressAndShowsNoList() throws Exception {
        server();
        // The server does not accept this token, yet the progress dialog must still close, and no
        // adapter is set.
        UtilsFile.token = "yesterday's";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        waitFor(() -> !progress.isShowing());
        assertNull(((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter());
    }

    @Test
    public void popularTabListsTheMostDownloadedFirst() throws Exception {
        HomeActivity home = launch();
        // Counts Volley's NetworkDispatcher threads before switching tabs, for comparison after
        // the round trip.
        long workers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.MainFrame) instanceof FragmentPopular
                && ((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter() != null);
        assertEquals("Popular Status", title(home));
        // Popular orders by downloads, highest first: 875, 640, 510, 455 and 310, then after the
        // ad 230, 120 and 95.
        assertEquals(Arrays.asList("Banna Attitude | 3105 | 875", "Maharana Pratap Status | 2210 | 640", "Kesariya Balam | 2675 | 510",
                "Rajput Wedding Song | 1890 | 455", "Rajput Shaan | 1520 | 310", "ad", "Chittorgarh Pride | 1340 | 230",
                "Rajputana Royal Entry | 980 | 120", "Jai Bhawani | 760 | 95"), rows((RecyclerView) home.findViewById(R.id.listLatest)));
        // Each list asks through the app's one request queue, adding no worker threads
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.MainFrame) instanceof FragmentLatest
                && ((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter() != null);
        assertEquals(workers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void drawerOpensAndItsRowsSwitchScreensOrSendTheirIntents() throws Exception {
        HomeActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.layoutDrawer);
        home.findViewById(R.id.btnMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.btnMenu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        ListView menu = home.findViewById(R.id.lv_sliding_menu);
        // Six rows: the three screens, then share, rate and the developer's store page.
        assertEquals(6, menu.getAdapter().getCount());
        String[] titles = {"Latest Status", "Popular Status", "My Download"};
        Class<?>[] screens = {FragmentLatest.class, FragmentPopular.class, FragmentDownload.class};
        // Rows are tried from 2 down to 0, so each click switches away from the current screen and
        // the loop ends back on Latest.
        for (int row : new int[]{2, 1, 0}) {
            home.findViewById(R.id.btnMenu).performClick();
            settle(drawer);
            // Passes a null view, with the row as both position and id, as the ListView would on a
            // tap.
            menu.performItemClick(null, row, row);
            settle(drawer);
            assertEquals(titles[row], title(home));
            assertEquals(screens[row], home.getSupportFragmentManager().findFragmentById(R.id.MainFrame).getClass());
            assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        }
        menu.performItemClick(null, 3, 3);
        Intent share = started();
        // The share is wrapped in a chooser, with the actual intent in EXTRA_INTENT carrying the
        // text that names the app.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Download Rajputana Video Status App"));
        menu.performItemClick(null, 4, 4);
        assertEquals("market://details?id=com.elreza.rajputanavideostatus", started().getDataString());
        menu.performItemClick(null, 5, 5);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Dev+House", started().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenOpensTheExitScreen() throws Exception {
        HomeActivity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.layoutDrawer);
        // Opened directly rather than by the menu button, so only back can close it.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // The first back only closes the drawer and starts nothing; the second opens the exit
        // screen.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertNull(started());
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rateDialogComesWhenTheCountReachesFiveAndNeverAfterRateNow() throws Exception {
        server();
        UtilsFile.token = server.token();
        // Thirteen openings: the dialog must appear only at the sixth, and once Rate now is
        // pressed, openings 7 to 13 check that it never returns.
        for (int opening = 1; opening <= 13; opening++) {
            // Clears the previous opening's dialogs so that only this opening's are inspected.
            ShadowDialog.reset();
            Robolectric.buildActivity(HomeActivity.class).setup();
            AlertDialog rate = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Keeps the last AlertDialog among the shown dialogs and ignores other kinds.
                rate = dialog instanceof AlertDialog ? (AlertDialog) dialog : rate;
            }
            assertEquals("opening " + opening, opening == 6, rate != null);
            if (rate != null) {
                // The positive button rates now, opening the store page.
                rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertEquals("market://details?id=com.elreza.rajputanavideostatus", started().getDataString());
            }
        }
    }
}
