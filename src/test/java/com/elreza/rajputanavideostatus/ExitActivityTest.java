/*
 * Robolectric tests of the exit screen. Reached by back on home, it lists the promoted apps read
 * into HomeActivity.adList, and each one opens its store page. Rate us, Cancel and Exit either
 * open the app's own store page or close the screen.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import com.elreza.rajputanavideostatus.Activity.ExitActivity;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    @Test
    public void backOnHomeShowsThePromotedAppsAndEachOpensItsStorePage() throws Exception {
        // adList is static and survives between tests, so it is emptied first; waiting for size 3
        // then shows that home reloaded it.
        HomeActivity.adList.clear();
        HomeActivity home = launch();
        waitFor(() -> HomeActivity.adList.size() == 3);
        home.onBackPressed();
        ExitActivity exit = next(ExitActivity.class);
        RecyclerView grid = exit.findViewById(R.id.listAdv);
        assertEquals(Arrays.asList("Rajput Ringtones", "Rajput Photo Frames", "Rajputana Shayari"), rows(grid));
        click(grid, 1);
        // Row 1 opens the market page of its store id.
        assertEquals("market://details?id=com.elreza.rajputphotoframes", started().getDataString());
    }

    @Test
    public void rateUsOpensTheStorePageCancelAndExitClose() throws Exception {
        server();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        // Rate us opens the store page but leaves the screen open; Cancel then finishes it.
        find(exit, "Rate us").performClick();
        assertEquals("market://details?id=com.elreza.rajputanavideostatus", started().getDataString());
        assertFalse(exit.isFinishing());
        find(exit, "Cancel").performClick();
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        find(exit, "Exit").performClick();
        assertTrue(exit.isFinishing());
    }
}
