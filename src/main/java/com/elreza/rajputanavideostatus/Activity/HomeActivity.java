/*
 * Home screen that shows one of three content fragments in MainFrame and sets the title text to
 * match. The bottom navigation bar or the first three rows of the left drawer pick the fragment,
 * and each switch also calls UtilsFile.ShowAdvertisment. The other drawer rows start share, rate
 * and more-apps intents. onCreate loads SettingValue, uses a stored launch counter to decide
 * whether to show a rate dialog, and fills the static adList from the server while that list is
 * empty. Back closes an open drawer first; otherwise it opens ExitActivity.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.elreza.rajputanavideostatus.Adapter.SlidingMenuAdapter;
import com.elreza.rajputanavideostatus.Fragment.FragmentDownload;
import com.elreza.rajputanavideostatus.Fragment.FragmentLatest;
import com.elreza.rajputanavideostatus.Fragment.FragmentPopular;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.AdItem;
import com.elreza.rajputanavideostatus.Utils.Api;
import com.elreza.rajputanavideostatus.Utils.CustomRequest;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;
import com.elreza.rajputanavideostatus.Utils.slidingMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, View.OnClickListener {

    /**
     * Drawer that holds layoutSliding. btnMenu and the back key open or close it, and it closes
     * after any drawer row is clicked.
     */
    public DrawerLayout drawerLayout;
    ListView listViewSlidingMenu;
    RelativeLayout layoutSliding;
    RelativeLayout btnMenu;
    ArrayList<slidingMenuItem> slidingMenuItems;
    SlidingMenuAdapter adapter;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Static, so the ad entries from getadData outlive any one HomeActivity instance and are
     * shared for the whole process. onCreate requests them only while this list is empty.
     */
    public static ArrayList<AdItem> adList = new ArrayList<AdItem>();

    TextView title;
    FrameLayout MainFrame;
    BottomNavigationBar bottomNavigationBar;
    SettingValue settingValue;
    Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        con = this;

        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        MainFrame = (FrameLayout) findViewById(R.id.MainFrame);
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        drawerLayout = (DrawerLayout) findViewById(R.id.layoutDrawer);
        listViewSlidingMenu = (ListView) findViewById(R.id.lv_sliding_menu);
        btnMenu = (RelativeLayout) findViewById(R.id.btnMenu);
        title = (TextView) findViewById(R.id.title);
        layoutSliding = (RelativeLayout) findViewById(R.id.layoutSliding);
        slidingMenuItems = new ArrayList<slidingMenuItem>();
        // Row order matters: SlideMenuClickListener acts on the row position alone, so rows 0 to 5
        // must stay in this order.
        slidingMenuItems.add(new slidingMenuItem("Latest Status", R.drawable.ic_home_black_24dp));
        slidingMenuItems.add(new slidingMenuItem("Popular Status", R.drawable.fireicon));
        slidingMenuItems.add(new slidingMenuItem("My Download", R.drawable.ic_folder_black_24dp));
        slidingMenuItems.add(new slidingMenuItem("Share App", R.drawable.ic_share_black_24dp));
        slidingMenuItems.add(new slidingMenuItem("Rate App", R.drawable.ic_star_black_24dp));
        slidingMenuItems.add(new slidingMenuItem("More App", R.drawable.ic_apps_black_24dp));

        adapter = new SlidingMenuAdapter(getApplicationContext(), slidingMenuItems);
        listViewSlidingMenu.setAdapter(adapter);
        listViewSlidingMenu.setOnItemClickListener(new SlideMenuClickListener());
        title.setText("Latest Status");

        // The order of these three items fixes the positions that onTabSelected handles. Position
        // 0 is preselected to match the FragmentLatest committed below.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.home, "Latest").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.drawable.fire, "Popular").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.drawable.downloadicon, "Download").setActiveColorResource(R.color.colorPrimary))
                .setFirstSelectedPosition(0)
                .initialise();

        // The tab listener is attached only after initialise(), so the first selection raises no
        // onTabSelected call and shows no ad. That is why the first fragment is committed here by
        // hand.
        FragmentLatest latest = new FragmentLatest();
        getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, latest).commit();
        bottomNavigationBar.setTabSelectedListener(this);
        btnMenu.setOnClickListener(this);

        // The prompt keeps appearing until RATE NOW stores isRateus as true. A stored count of 5
        // shows the dialog and saves 0; any other count is saved plus one, so 3 becomes 4.
        // Counting up from 0, the dialog therefore appears on every sixth launch until the user
        // rates.
        if (!settingValue.isRateus) {
            int rateusCount = settingValue.RateusCount;
            int laterRatecount = 0;
            if (rateusCount == 5) {
                laterRatecount = 0;
                final AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this)
                        .setTitle("Rate this app")
                        .setMessage("If you are enjoying Rajput Video Status, Please take a moment to rate it.Thanks !")
                        .setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                // The market: URI opens the store listing of this app's own
                                // package, and the rated flag is saved once the store activity has
                                // been started.
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                                settingValue.saveSetting(settingValue.str_isRateus, true);
                            }
                        })
                        .setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                            // LATER has nothing to do, because the count is saved as 0 below:
                            // show() does not wait for the user's answer.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            } else {
                laterRatecount = rateusCount + 1;
            }
            settingValue.saveSetting(settingValue.str_RateusCount, laterRatecount);
        }

        // The server is queried only while the shared list is still empty, e.g. after a failed or
        // offline attempt.
        if (adList.size() < 1)
            getadData();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so back only closes it.
        if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);

        } else {

            // ExitActivity is started without calling finish(), so this activity stays beneath it.
            startActivity(new Intent(getApplicationContext(), ExitActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Each selection builds a new fragment and replaces whatever MainFrame holds. Tapping the tab
     * that is already selected goes to onTabReselected, which does nothing, so it neither reloads
     * the fragment nor shows an ad.
     */
    @Override
    public void onTabSelected(int position) {

        if (position == 0) {
            title.setText("Latest Status");
            FragmentLatest latest = new FragmentLatest();
            getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, latest).commit();
        } else if (position == 1) {
            title.setText("Popular Status");
            FragmentPopular popular = new FragmentPopular();
            getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, popular).commit();
        } else if (position == 2) {
            title.setText("My Download");
            FragmentDownload download = new FragmentDownload();
            getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, download).commit();
        }
        // This runs after every tab change, whichever of the three fragments was chosen.
        UtilsFile.ShowAdvertisment(con);
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onClick(View v) {
        // Only btnMenu is registered with this listener, in onCreate. Each click toggles the
        // drawer between open and closed.
        if (v.getId() == R.id.btnMenu) {
            if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles clicks on the drawer rows added in onCreate.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions 0 to 2 do the same as the three bottom tabs: set the title, replace the
            // fragment and show an ad. The bottom bar's highlighted tab is not changed here.
            if (position == 0) {
                title.setText("Latest Status");
                FragmentLatest latest = new FragmentLatest();
                getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, latest).commit();
                UtilsFile.ShowAdvertisment(con);
            } else if (position == 1) {
                title.setText("Popular Status");
                FragmentPopular popular = new FragmentPopular();
                getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, popular).commit();
                UtilsFile.ShowAdvertisment(con);
            }  else if (position == 2) {
                title.setText("My Download");
                FragmentDownload download = new FragmentDownload();
                getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, download).commit();
                UtilsFile.ShowAdvertisment(con);
            } else if (position == 3) {
                // Sends a plain-text share containing the app name as the subject and the store
                // link. A chooser lets the user pick the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, con.getResources().getString(R.string.app_name));
                String shareMessage= "\nDownload " + con.getResources().getString(R.string.app_name) +" App for Lattest Video Status" ;
                share.putExtra(Intent.EXTRA_TEXT, shareMessage+"\n\n" + "https://play.google.com/store/apps/details?id=com.elreza.rajputanavideostatus \n\n");
                startActivity(Intent.createChooser(share, "choose one"));
            } else if (position == 4) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + con.getPackageName())));
            } else if (position == 5) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Dev+House")));
            }
            // The drawer closes after every row, including the rows that start another app.
            drawerLayout.closeDrawer(layoutSliding);
        }
    }
    /**
     * Asks the adv endpoint for the ad list with the app id and the current UtilsFile.token, and
     * appends each entry to adList.
     */
    public void getadData() {

        // When offline nothing is requested and adList stays empty, so the next HomeActivity
        // creation tries again.
        if (UtilsFile.hasConnection(con)) {
            String url = Api.baseurl + Api.adv;

            Map<String, String> params = new HashMap<String, String>();
            params.put("application_id", UtilsFile.AppId);
            params.put("secure_token_key", UtilsFile.token);

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A JSONException inside the loop stops parsing without any notice.
                        // Entries added before the bad element stay in adList.
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            AdItem data = new AdItem();
                            data.setName(jsonObject.getString("name"));
                            data.setLink(jsonObject.getString("store_link"));
                            data.setIcon(jsonObject.getString("icon"));
                            // Entries are appended to the list, not written over it; onCreate
                            // calls this method only when the list is empty.
                            adList.add(data);
                        }

                    } catch (JSONException ex) {

                    }

                }
            }, new Response.ErrorListener() {
                // Network errors are ignored and leave adList unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };

            // Turns off Volley's response cache, so each call goes to the server.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = UtilsFile.getRequestQueue(con);
            requestQueue.add(jsObjRequest);
        }
    }

    /**
     * Opens SearchActivity on top of this screen; the View argument is not used.
     */
    public void openSearch(View view) {
        startActivity(new Intent(HomeActivity.this, SearchActivity.class));
    }
}
