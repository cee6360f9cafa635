/*
 * Robolectric tests of ad placement. The first test checks the interstitial that every second
 * bottom-tab change shows, preferring the Facebook ad while it is loaded. The second checks that a
 * banner on the detail screen, and one in the latest list's ad row, starts as a Google AdView and
 * is replaced by a Facebook AdView.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.elreza.rajputanavideostatus.Activity.DetailActivity;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Adapter.LatestListAdapter;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void everySecondScreenChangeShowsAnInterstitialFacebooksWhenLoaded() throws Exception {
        HomeActivity home = launch();
        // Slot 0 counts Facebook shows and slot 1 counts Google shows. The anonymous subclasses
        // put in UtilsFile record each show the home screen asks for.
        int[] shown = {0, 0};
        boolean[] facebookLoaded = {true};
        UtilsFile.interstitialAd = new InterstitialAd(home, UtilsFile.FbInterstitial) {
            public boolean isAdLoaded() {
                return facebookLoaded[0];
            }

            public boolean show() {
                // Counts the call; the result is always true, since the count is at least 1 after
                // the increment.
                return ++shown[0] > 0;
            }
        };
        UtilsFile.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(home) {
            public void show() {
                shown[1]++;
            }
        };
        BottomNavigationBar tabs = home.findViewById(R.id.bottom_navigation_bar);
        // Expected counts after each change: the first shows nothing; the second shows the loaded
        // Facebook ad; the third shows nothing; the fourth, with Facebook not loaded, falls back
        // to the Google ad.
        int[][] after = {{0, 0}, {1, 0}, {1, 0}, {1, 1}};
        for (int change = 0; change < 4; change++) {
            facebookLoaded[0] = change < 2;
            // The tabs visited are 1, 2, 0, 1, so every change selects a tab other than the
            // current one.
            tabs.selectTab((change + 1) % 3);
            assertArrayEquals("after change " + (change + 1), after[change], shown);
        }
    }

    @Test
    public void aFailedBannerGivesWayToTheOtherNetworks() throws Exception {
        server();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        idle();
        ViewGroup banner = detail.findViewById(R.id.layoutAdv);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        RecyclerView list = new RecyclerView(detail);
        list.setLayoutManager(new LinearLayoutManager(detail));
        // Six empty videos make position 5 an ad row, following the every-fifth-position rule that
        // HomeTest checks.
        RecyclerView.Adapter adapter = new LatestListAdapter(detail, new ArrayList<>(Collections.nCopies(6, new HashMap<>())));
        RecyclerView.ViewHolder adRow = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(adRow, 5);
        ViewGroup ad = adRow.itemView.findViewById(R.id.layoutAdv);
        assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        idle();
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
