/*
 * Plays one video named by the launching Intent and offers actions on it. onCreate reads the
 * "name" and "url" extras and binds the views. It then fills a horizontal strip with
 * AdvListAdapter1 and points the ExoMedia VideoView at the url. When a connection exists it also
 * requests a Facebook banner that is swapped for an AdMob banner on error. onClick routes every
 * tap by view id: back, delete after confirmation, showing or hiding the strip, and four share
 * buttons. The url string is the state that playback, deletion and every share button rely on.
 */
package com.elreza.rajputanavideostatus.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.elreza.rajputanavideostatus.Adapter.AdvListAdapter1;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity; it serves as the Context for settings, the adapter and resource
     * lookups.
     */
    Context con;
    /**
     * Both come from the Intent extras; videoUrl is parsed as a URI for playback and sharing but
     * used as a file path for deletion, so one string serves both roles.
     */
    String videoName, videoUrl;
    VideoView VideoView;
    /**
     * Clickable containers for back, delete and the strip toggle; all three report to onClick
     * below.
     */
    RelativeLayout btnBack, btnDelet, brnArrow;
    TextView txtName;
    ImageView imgArrow;
    private FloatingActionMenu menuRed;

    private FloatingActionButton fab1, fab2, fab3, fab4;
    LinearLayout layoutAdv;
    RecyclerView relatedRecyclerView;
    /**
     * Singleton settings; bannerAdvKey supplies the AdMob unit id used by the fallback banner.
     */
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        con = this;

        // Settings load before the ad code runs, because the banner fallback reads bannerAdvKey
        // from them.
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        // A missing "url" extra leaves videoUrl null, and that value reaches Uri.parse inside the
        // try block below.
        videoName = getIntent().getStringExtra("name");
        videoUrl = getIntent().getStringExtra("url");
        UtilsFile.ShowAdvertisment(con);

        txtName = (TextView) findViewById(R.id.txtName);
        imgArrow = (ImageView) findViewById(R.id.imgArrow);
        relatedRecyclerView = (RecyclerView) findViewById(R.id.relatedRecyclerView);
        layoutAdv = (LinearLayout) findViewById(R.id.layoutAdv);
        VideoView = (VideoView) findViewById(R.id.VideoView);
        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnDelet = (RelativeLayout) findViewById(R.id.btnDelet);
        brnArrow = (RelativeLayout) findViewById(R.id.brnArrow);

        btnBack.setOnClickListener(this);
        btnDelet.setOnClickListener(this);
        brnArrow.setOnClickListener(this);

        menuRed = (FloatingActionMenu) findViewById(R.id.menu_red);

        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);

        // The three layouts and the four buttons all share this activity as their listener, so
        // onClick tells them apart only by view id.
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab4.setOnClickListener(this);

        txtName.setText(videoName);
        // A horizontal manager makes the strip scroll sideways; its rows come from the static
        // HomeActivity.adList through AdvListAdapter1.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecyclerView.setLayoutManager(layoutManager);
        relatedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        AdvListAdapter1 adapter = new AdvListAdapter1(con);
        relatedRecyclerView.setAdapter(adapter);

        // Parsing and setting the source are wrapped so that a bad or missing url only logs and
        // onCreate still finishes; the player then has no source.
        try {
            Uri videoURI = Uri.parse(videoUrl);
            VideoView.setVideoURI(videoURI);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // Playback begins here, as soon as the player reports that it is prepared, so the user
        // does not press play.
        VideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoView.start();
            }
        });

        // A banner is requested only with a connection; otherwise layoutAdv keeps whatever the
        // layout XML placed in it.
        if (UtilsFile.hasConnection(this) == true) {
            // The container is cleared first so that only one banner sits in it.
            layoutAdv.removeAllViews();
            final AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    layoutAdv.removeAllViews();
                    // The failed Facebook view was removed just above; an AdMob smart banner takes
                    // its place using the unit id from settings, which is why loadSettingValue had
                    // to run first.
                    final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(VideoViewActivity.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(settingValue.bannerAdvKey);
                    layoutAdv.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // The load starts only after the listener is attached, so even an immediate error
            // reaches the fallback.
            adView.loadAd();
        }

    }

    @Override
    public void onClick(View view) {
        // Ids not listed here match no case and do nothing.
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnDelet:
                try {
                    // The dialog removes the file only on Ok; Cancel has an empty handler and just
                    // dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);
                    builder.setMessage("Are you sure you want to delete this video ?");
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.drawable.appicon);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Here videoUrl is treated as a local path; the delete result is not
                            // checked, and the activity closes either way.
                            File file = new File(videoUrl);
                            file.delete();
                            VideoViewActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                }
                break;
            case R.id.brnArrow:
                // The strip's current visibility decides its new state, and the arrow icon is
                // switched so that it matches that state.
                if (relatedRecyclerView.getVisibility() == View.GONE) {
                    relatedRecyclerView.setVisibility(View.VISIBLE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                } else {
                    relatedRecyclerView.setVisibility(View.GONE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                }
                break;
            // Sends the video URI and a promotional text with the app name to one pinned package.
            // Because setPackage is used, no chooser appears, and a missing package raises
            // ActivityNotFoundException, which is shown as a toast.
            case R.id.fab1:
                Uri whatsappuri = Uri.parse(videoUrl);
                Intent whatsappintent = new Intent();
                whatsappintent.setAction(Intent.ACTION_SEND);
                whatsappintent.setPackage("com.whatsapp");
                String extra = "\nDownload " + con.getResources().getString(R.string.app_name) + " App for Lattest Video Status\n\n";
                whatsappintent.putExtra(Intent.EXTRA_TEXT, extra + "https://play.google.com/store/apps/details?id=com.elreza.rajputanavideostatus \n\n");
                whatsappintent.putExtra(Intent.EXTRA_STREAM, whatsappuri);
                whatsappintent.setType("image/jpeg");
                whatsappintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(whatsappintent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab2:
                // Same pattern as fab1, but with empty text and a video/mp4 type, pinned to a
                // different package.
                Uri fbUri = Uri.parse(videoUrl);
                Intent fbintent = new Intent();
                fbintent.setAction(Intent.ACTION_SEND);
                fbintent.setPackage("com.facebook.katana");
                fbintent.putExtra(Intent.EXTRA_TEXT, "");
                fbintent.putExtra(Intent.EXTRA_STREAM, fbUri);
                fbintent.setType("video/mp4");
                fbintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(fbintent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab3:
                // Same as fab2, pinned to yet another package, with its own toast when that
                // package is missing.
                Uri instagramUri = Uri.parse(videoUrl);
                Intent instagramIntent = new Intent();
                instagramIntent.setAction(Intent.ACTION_SEND);
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.putExtra(Intent.EXTRA_TEXT, "");
                instagramIntent.putExtra(Intent.EXTRA_STREAM, instagramUri);
                instagramIntent.setType("video/mp4");
                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab4:
                Uri shareUri = Uri.parse(videoUrl);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {

                }
                break;

        }
    }


}
