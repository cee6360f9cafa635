package com.elreza.rajputanavideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.Activity.MainActivity;
import com.elreza.rajputanavideostatus.Utils.Api;
import com.elreza.rajputanavideostatus.Utils.SettingValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/**
 * The app's start, doing the host's part: starts the video API stand-in on a free port, points the app
 * at it, launches MainActivity, taps Allow when it asks for permissions and prints what Home shows.
 * Run it with: mvn -B test -Dtest=Start. Tests join the app and the server through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static VideoApiServer server;
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_TASKS};

    /** Starts a new server with its data as shipped, points the app at it, and forgets the settings a previous test left. */
    public static VideoApiServer server() throws Exception {
        // Stops the previous server so each test starts from the shipped data, not counts an
        // earlier test changed.
        if (server != null) {
            server.stop();
        }
        server = new VideoApiServer(0);
        Api.baseurl = server.url() + URI.create(Api.baseurl).getPath();
        System.setProperty("firebase.database.url", server.url());
        // Clears SettingValue's static instance so an earlier test's settings are not reused;
        // renaming that field makes this throw.
        java.lang.reflect.Field instance = SettingValue.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /** Launches MainActivity as the launcher does, allows what it asks, and runs until Home shows its list. */
    public static HomeActivity launch() throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // One 0, PERMISSION_GRANTED, for each of the four PERMISSIONS; the arrays must stay the
        // same length.
        main.onRequestPermissionsResult(111, PERMISSIONS, new int[]{0, 0, 0, 0});
        HomeActivity home = next(HomeActivity.class);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.listLatest)).getAdapter() != null);
        return home;
    }

    /** Runs the main looper, and Android's timers, until the app starts one of its activities, and starts it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Advancing the clock 100 ms per round lets delayed posts, not just due ones, fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are consumed and skipped; add returns true, so the first
            // explicit one ends the wait.
            return intent != null && intent.getComponent() != null && started.add(intent);
        });
        // Only the first explicit intent is checked; another activity class fails the test.
        if (!started.get(0).getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started.get(0));
        }
        return Robolectric.buildActivity(type, started.get(0)).setup().get();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the app started last, once what is due on the main looper has run. */
    public static Intent started() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while the server and Volley answer on their threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s; each 10 ms sleep lets the server and network threads answer.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Gives the device its Wi-Fi connection, or takes every connection away. */
    public static void connected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Each row of a list as the user reads it: "ad", or the texts it shows, split by |. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made and bound for every position, without layout, so rows off
            // screen count too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View ad = holder.itemView.findViewById(R.id.layoutAdv);
            rows.add(ad != null && ad.getVisibility() == View.VISIBLE ? "ad" : texts(holder.itemView, ""));
        }
        return rows;
    }

    /** Taps a row of a list as a user does, once the list has laid it out. */
    public static void click(RecyclerView list, int position) {
        // Exact 480 by 8000 px bounds lay out the rows that fit; a position beyond them has no
        // holder, and the click throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The control of a screen that shows this text, or has it as its description. */
    public static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws IndexOutOfBoundsException when nothing matches; with several, the first in view
        // order wins.
        return found.get(0);
    }

    /**
     * A TextView counts even when hidden; only hidden groups are skipped. "A" then "B" gives "A |
     * B".
     */
    static String texts(View view, String joined) {
        if (view instanceof TextView) {
            return joined + (joined.isEmpty() ? "" : " | ") + ((TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                joined = texts(((android.view.ViewGroup) view).getChildAt(i), joined);
            }
        }
        return joined;
    }

    @Test
    public void run() throws Exception {
        HomeActivity home = launch();
        System.out.println("Home: " + ((TextView) home.findViewById(R.id.title)).getText());
        for (String row : rows((RecyclerView) home.findViewById(R.id.listLatest))) {
            System.out.println("  " + row);
        }
    }
}
