/*
 * Plays one video whose name, stream URL, counts and id arrive as intent extras, and shows a
 * horizontal strip of related videos fetched from the server. It also lets the user download the
 * video and then share the saved file. onCreate copies the extras into static fields, reports a
 * "view" to the server, starts playback once the player is prepared, loads a banner ad and
 * registers a download-complete receiver that onDestroy unregisters. Tapping download checks
 * permissions, then MyTask enqueues the file with DownloadManager and reports a "download". The
 * receiver matches the finished download by downloadId and passes the file to a share intent, and
 * the related list is requested again on every onResume.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elreza.rajputanavideostatus.Adapter.DetailVideoListAdapter;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.Api;
import com.elreza.rajputanavideostatus.Utils.CustomRequest;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the list toggle and the download icon itself through
 * onClick.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtName, txtView, txtDownloads;
    VideoView VideoView;
    RelativeLayout btnBack, brnArrow;
    RecyclerView relatedRecyclerView;
    /**
     * Becomes false only when onPause interrupts a playing video; onResume uses it to restart
     * playback and then sets it back to true.
     */
    boolean flag = true;
    ImageView imgArrow, imgDownload;
    /**
     * These statics are overwritten from the intent extras each time onCreate runs; url serves as
     * both the playback source and the download source.
     */
    public static String VideoName;
    public static String url;
    public static String download;
    public static String views;
    Context con;
    public static String videoId;
    ArrayList<HashMap<String, String>> videoData;

    // Permission
    private final static int PERMISSION_CODE = 111;
    /**
     * Filled in onCreate; checkPermission requires every entry to be granted, and the same array
     * is passed when asking the user.
     */
    private String[] permission;

    // File Download
    private DownloadManager downloadManager;
    /**
     * Stays -1 until downloadV enqueues a request; each new download replaces it, so the receiver
     * only matches the most recent one.
     */
    private long downloadId = -1;
    private BroadcastReceiver downloadReceiver;

    SettingValue settingValue;
    /**
     * Set to 1 on the first download tap and not reset in this class; the receiver shares a file
     * only while it is 1.
     */
    int iFlag = 0;
    /**
     * Written by downloadV on a background thread and read by the receiver to rebuild the saved
     * file's path.
     */
    String filenamee;
    LinearLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        con = this;
        // Settings must be loaded before the ad error listener reads bannerAdvKey.
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        VideoName = getIntent().getStringExtra("VideoName");
        url = getIntent().getStringExtra("VideoLink");
        download = getIntent().getStringExtra("download");
        views = getIntent().getStringExtra("view");
        videoId = getIntent().getStringExtra("videoId");

        UtilsFile.ShowAdvertisment(con);
        permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_TASKS};
        // Must run after videoId is read from the extras above, since that id is sent with the
        // request.
        setViewApi("view");
        txtName = (TextView) findViewById(R.id.txtName);
        txtView = (TextView) findViewById(R.id.txtView);
        txtDownloads = (TextView) findViewById(R.id.txtDownloads);
        relatedRecyclerView = (RecyclerView) findViewById(R.id.relatedRecyclerView);
        layoutAdv = findViewById(R.id.layoutAdv);
        VideoView = (VideoView) findViewById(R.id.VideoView);
        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        brnArrow = (RelativeLayout) findViewById(R.id.brnArrow);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Any exception from parsing or setting the URI is caught and logged, so onCreate still
        // finishes building the screen.
        try {
            Uri vidUri = Uri.parse(url);
            VideoView.setVideoURI(vidUri);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // Playback starts on its own as soon as the player reports it is prepared.
        VideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoView.start();
            }
        });

        txtName.setText(VideoName);
        txtView.setText(views);
        txtDownloads.setText(download);
        btnBack.setOnClickListener(this);
        brnArrow.setOnClickListener(this);
        imgDownload.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecyclerView.setLayoutManager(linearLayoutManager);
        relatedRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The ad is only loaded when a connection is present; a Facebook banner is tried first.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.removeAllViews();
            AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(DetailActivity.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(settingValue.bannerAdvKey);
                    layoutAdv.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        }

        // Registered once here and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when onPause interrupted playback; a video that was already stopped stays
        // stopped.
        if (flag == false) {
            VideoView.start();
            flag = true;
        }
        // A new task is built on each resume because an AsyncTask instance can run only once, so
        // the related list is refetched each time the screen returns.
        new MyVideoList().execute();
    }

    @Override
    protected void onPause() {
        if (VideoView.isPlaying()) {
            VideoView.pause();
            flag = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcast in onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.brnArrow:
                // The arrow icon points right while the related list is shown and left while it is
                // hidden.
                if (relatedRecyclerView.getVisibility() == View.GONE) {
                    relatedRecyclerView.setVisibility(View.VISIBLE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                } else {
                    relatedRecyclerView.setVisibility(View.GONE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                }
                break;
            case R.id.imgDownload:
            {
                // Marks that the user asked for a download, which the receiver checks before
                // sharing.
                iFlag = 1;
                try {
                    // With every permission granted the download starts at once; otherwise the
                    // request result callback starts it after the user answers, and any exception
                    // here is swallowed.
                    boolean isPermissionOn = checkPermission();
                    if (isPermissionOn) {
                        Toast.makeText(getApplicationContext(), "Download Started.", Toast.LENGTH_LONG).show();
                        new MyTask().execute();
                    } else {
                        ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
                    }
                }catch (Exception e){}

                break;
            }
        }
    }

    /**
     * Enqueues the download off the main thread, then reports "download" on the main thread as
     * soon as the request is queued, not when the file finishes.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            downloadV(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setViewApi("download");
        }
    }

    public void downloadV(String url) {
        // The app folder sits under the external storage root and is created with any missing
        // parents.
        File direct = new File(Environment.getExternalStorageDirectory().getPath() + "/" + UtilsFile.appFolder);

        if (!direct.exists()) {
            direct.mkdirs();
        }

        // The name is the current millisecond count plus ".mp4", so a count of 123456789 gives
        // "123456789.mp4"; downloads started in different milliseconds get different names.
        filenamee = System.currentTimeMillis() + ".mp4";
        filenamee = filenamee.replaceAll(" ", "");
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(VideoName);
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(VideoName);
        //Set the local destination for the downloaded file to the app folder in the public external storage
        request.setDestinationInExternalPublicDir("/" + UtilsFile.appFolder, filenamee);
        // Lets the media scanner index the file once it is saved.
        request.allowScanningByMediaScanner();
        // The system notification is shown while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // The returned id is what the receiver compares against each completion broadcast.
        downloadId = downloadManager.enqueue(request);
    }
    /**
     * Posts the category and token to the random-video endpoint and stores each entry under the
     * same keys this activity reads from its extras, plus "VideoImage".
     */
    private void getVideoList() {
        Map<String, String> params = new HashMap();
        String apiName = Api.baseurl + Api.randomVideo;
        params.put("category_name", UtilsFile.category);
        params.put("secure_token_key", UtilsFile.token);

        CustomRequest jsonObj = new CustomRequest(Request.Method.POST, apiName, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // A fresh list is built for every response, so an earlier result is not
                    // appended to.
                    videoData = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject chlid = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("videoId", chlid.getString("video_id"));
                        map.put("VideoName", chlid.getString("video_disp_name"));
                        map.put("VideoImage", chlid.getString("video_thumbnail"));
                        map.put("VideoLink", chlid.getString("video_name"));
                        map.put("view", chlid.getString("user_view"));
                        map.put("download", chlid.getString("user_download"));
                        videoData.add(map);
                        // The adapter is attached only after the last entry, so with five entries
                        // at i == 4; an empty array attaches nothing, and a missing key throws
                        // JSONException and stops before attaching.
                        if (i == jsonArray.length()-1){
                            relatedRecyclerView.setAdapter(new DetailVideoListAdapter(con, videoData));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and the strip keeps whatever it already showed.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {

        };
        // Caching is off so each resume gets a new random list from the server.
        jsonObj.setShouldCache(false);
        UtilsFile.getRequestQueue(con).add(jsonObj);
    }

    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Falls back to -1 when the broadcast carries no id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Shares only after a download tap and only for the most recently enqueued id;
                // every other completion broadcast takes the else branch and shows a toast.
                if (iFlag == 1 && id == downloadId){
                    // This path must match the folder and name that downloadV passed to
                    // setDestinationInExternalPublicDir.
                    File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" +UtilsFile.appFolder + "/" + filenamee);
                    // If the file is not there, nothing is shown.
                    if (tempFile.exists()) {
                        // SDK above 23 means API 24 and up get a content URI from FileProvider
                        // under the app's authority string; API 23 and below get a plain file URI.
                        Uri videoUri = Build.VERSION.SDK_INT > 23 ?
                                FileProvider.getUriForFile(con, DetailActivity.this.getString(R.string.file_provider_authority), tempFile) :
                                Uri.parse(String.valueOf(tempFile.toURI()));

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // Targets one fixed messaging app package; if it is not installed,
                        // startActivity throws ActivityNotFoundException and a toast is shown
                        // instead.
                        shareIntent.setPackage("com.whatsapp");
                        String shareBody = "\nDownload "+con.getResources().getString(R.string.app_name)+ " App for Lattest Video Status" + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=com.elreza.rajputanavideostatus" + " \n\n");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        shareIntent.setType("video/mp4");
                        // Lets the receiving app read the content URI granted for the file.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(shareIntent);
                        }catch (ActivityNotFoundException ex){
                            Toast.makeText(getApplicationContext(),"Whatsapp have not been installed.",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Download Completed.", Toast.LENGTH_LONG).show();
                }
            }
        }, filter);
    }

    // Returns true only if every requested permission is granted
    private boolean checkPermission() {
        // Checks the four permissions in array order and returns false at the first one not
        // granted.
        int validation;
        for (String permission : permission) {
            validation = ContextCompat.checkSelfPermission(con, permission);
            if (validation != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE:
                // grantResults is ignored; every permission is checked again from scratch.
                boolean isPermissionGranted = checkPermission();
                if (isPermissionGranted) {
                    Toast.makeText(getApplicationContext(), "Download Started.", Toast.LENGTH_LONG).show();
                    new MyTask().execute();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Asks again unless the user has chosen not to be asked again
                    ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
                }
                break;
        }
    }

    /**
     * Sends "view" from onCreate or "download" after MyTask, with the current videoId; nothing is
     * sent without a connection, and the response is ignored.
     */
    private void setViewApi(String status) {
        if (UtilsFile.hasConnection(con)) {
            String apiName = Api.baseurl + Api.setvideoviewdownload;
            Map<String, String> params = new HashMap();
            params.put("action_status", status);
            params.put("video_id", videoId);
            params.put("secure_token_key", UtilsFile.token);

            CustomRequest jsonObj = new CustomRequest(Request.Method.POST, apiName, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            }) {

            };
            jsonObj.setShouldCache(false);
            UtilsFile.getRequestQueue(con).add(jsonObj);
        }
    }

    /**
     * getVideoList only adds a request to the Volley queue, so the background step ends at once
     * and the list is filled later by the response listener.
     */
    private class MyVideoList extends AsyncTask<Void, Void, Void> {
        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            getVideoList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

}
