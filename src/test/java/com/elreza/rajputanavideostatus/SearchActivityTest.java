/*
 * Drives SearchActivity against the local video API server through Start's helpers: reached from
 * Home to check typing, submitting and Back, and started directly to check the no-record and
 * no-connection panels.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import com.elreza.rajputanavideostatus.Activity.SearchActivity;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void aQueryListsTheCategorysVideosWhoseNameHoldsItAndBackCloses() throws Exception {
        find(launch(), "Search").performClick();
        SearchActivity search = next(SearchActivity.class);
        SearchView query = search.findViewById(R.id.searchView);
        RecyclerView list = search.findViewById(R.id.listLatest);
        // A query that is only typed, not submitted: after 300 ms and a looper run the list still
        // has no adapter, so typing alone loads nothing.
        query.setQuery("sha", false);
        Thread.sleep(300);
        idle();
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchVideo).getVisibility());
        query.setQuery("shaan", true);
        waitFor(() -> list.getAdapter() != null);
        // The server matches names by case-insensitive substring within the category, so a single
        // video is expected; rows() joins each row's texts with " | ".
        assertEquals(Arrays.asList("Rajput Shaan | 1520 | 310"), rows(list));
        find(search, "Back").performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void noResultShowsTheNoRecordPanelAndNoConnectionTheConnectionPanel() throws Exception {
        server();
        // launch() is skipped, so the token it would have fetched is handed to the app directly;
        // the server answers "Invalid secure token" to anything else.
        UtilsFile.token = server.token();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView query = search.findViewById(R.id.searchView);
        query.setQuery("Maharani", true);
        waitFor(() -> search.findViewById(R.id.layoutNorecord).getVisibility() == View.VISIBLE);
        connected(false);
        // No looper run comes between this submit and the checks, so both panels must already have
        // switched when the submit returns.
        query.setQuery("Banna", true);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutConnection).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layoutNorecord).getVisibility());
    }
}
