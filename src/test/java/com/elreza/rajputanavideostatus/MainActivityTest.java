/*
 * Robolectric tests of the start screen. The first start of a day reads the token, keeps it and
 * the date in the VIDEOSTATUS preferences under tokan and currDate, and opens home. A same-day
 * start or a failed read reuses the kept token, and refused permissions still lead to home.
 */
package com.elreza.rajputanavideostatus;

import static com.elreza.rajputanavideostatus.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Activity.MainActivity;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Formatted as dd/MM/yyyy, the same form the test expects to find under currDate.
     */
    String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void firstStartOfTheDayReadsTheTokenKeepsItAndOpensHome() throws Exception {
        HomeActivity home = launch();
        assertEquals(server.token(), UtilsFile.token);
        assertEquals(server.token(), home.getSharedPreferences("VIDEOSTATUS", 0).getString("tokan", null));
        assertEquals(today, home.getSharedPreferences("VIDEOSTATUS", 0).getString("currDate", null));
    }

    @Test
    public void laterStartTheSameDayTakesTheKeptTokenAndReadsNothing() throws Exception {
        server();
        // Points the database URL at a /nowhere path of the test server, so any read would fail;
        // only the kept token can give the expected value.
        System.setProperty("firebase.database.url", server.url() + "/nowhere");
        app.getSharedPreferences("VIDEOSTATUS", 0).edit().putString("currDate", today).putString("tokan", "kept").commit();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        next(HomeActivity.class);
        assertEquals("kept", UtilsFile.token);
    }

    @Test
    public void refusedPermissionsStillReachHome() throws Exception {
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        // All four are refused, -1 being PERMISSION_DENIED, and home opens anyway.
        main.onRequestPermissionsResult(111, PERMISSIONS, new int[]{-1, -1, -1, -1});
        next(HomeActivity.class);
    }

    @Test
    public void failedDatabaseReadGoesOnWithTheKeptToken() throws Exception {
        server();
        System.setProperty("firebase.database.url", server.url() + "/nowhere");
        // No currDate is stored, so this start tries the read; when it fails, the kept token is
        // used.
        app.getSharedPreferences("VIDEOSTATUS", 0).edit().putString("tokan", "kept").commit();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        next(HomeActivity.class);
        assertEquals("kept", UtilsFile.token);
    }
}
