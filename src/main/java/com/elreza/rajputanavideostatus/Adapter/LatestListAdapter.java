/*
 * Shows video entries with an ad row at every position that is a nonzero multiple of adpos. The
 * constructor expands the incoming list into videoDataWithAds, puts null at the ad positions and
 * replaces videoData with it; size counts both kinds of row. onBindViewHolder and the row click
 * test the position the same way. Ad rows show a medium-rectangle AdMob banner that falls back to
 * a Facebook rectangle. Data rows show the title, views, downloads and thumbnail, and open
 * DetailActivity with that entry's fields.
 */
package com.elreza.rajputanavideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elreza.rajputanavideostatus.Activity.DetailActivity;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.SettingValue;
import com.elreza.rajputanavideostatus.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestListAdapter extends RecyclerView.Adapter<LatestListAdapter.ViewHolder> {

    Context ctx;
    ArrayList<HashMap<String, String>> videoData;
    LayoutInflater l_Inflater;
    /**
     * Changing this value moves ad positions in the constructor, in bind and in the click test
     * together, since all three read it.
     */
    int adpos = 5; // an ad row is placed at every multiple of this position (except 0)
    int size = 0, adCount;
    ArrayList<HashMap<String, String>> videoDataWithAds;
    SettingValue settingValue;

    public LatestListAdapter(Context ctx, ArrayList<HashMap<String, String>> videoData) {
        this.videoData = videoData;
        this.ctx = ctx;
        l_Inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example: 10 entries with adpos 5 gives adCount = 9/4 = 2 and size = 12, with ads at 5
        // and 10 and the last entry at 11. An empty list gives (-1)/4 = 0 by integer division, so
        // size stays 0.
        adCount = (this.videoData.size() - 1) / (adpos - 1);
        size = this.videoData.size() + adCount;

        videoDataWithAds = new ArrayList<HashMap<String, String>>();
        int t = 0;
        // t advances only on data positions, so every original entry is consumed once, in order.
        for (int i = 0; i < size; i++) {

            if (i % adpos == 0 && i != 0) {
                // Null marks an ad slot; bind never reads it, because the position test sends that
                // row to the ad branch first.
                videoDataWithAds.add(null);
            } else {
                videoDataWithAds.add(this.videoData.get(t));
                t++;
            }
        }
        // From here on, videoData is indexed by adapter position, ad slots included; the caller's
        // list is not modified.
        this.videoData = videoDataWithAds;

        // Loaded here because ViewHolders are created only after construction, and they read
        // bannerAdvKey.
        settingValue = SettingValue.getInstance(ctx);
        settingValue.loadSettingValue();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_latest, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Uses the same test as the constructor, so positions 5, 10 and so on come here and
        // position 0 never does.
        if (position % adpos == 0 && position != 0) {
            holder.layoutAdv.setVisibility(View.VISIBLE);
            holder.layoutData.setVisibility(View.GONE);
            // An earlier fallback may have removed the holder's AdView, so the container is
            // cleared and the view is re-added on every bind.
            holder.layoutAdv.removeAllViews();
            holder.layoutAdv.addView(holder.adView);
            // A new listener replaces the old one on each bind; on failure the AdMob view is
            // swapped for a Facebook RECTANGLE_HEIGHT_250 banner in the same container.
            holder.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Fall back to a Facebook rectangle when the AdMob ad fails
                    holder.layoutAdv.removeAllViews();
                    AdView adView = new AdView(ctx, UtilsFile.FbLargeBanner, AdSize.RECTANGLE_HEIGHT_250);
                    holder.layoutAdv.addView(adView);
                    adView.loadAd();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }
            });
            // A fresh request is made on every bind, including when a recycled holder returns to
            // an ad position.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        } else {
            // Data rows hide the ad container, so a recycled holder that last showed an ad now
            // shows only data; values come from the keys VideoName, view, download and VideoImage.
            holder.layoutAdv.setVisibility(View.GONE);
            holder.layoutData.setVisibility(View.VISIBLE);
            holder.lblTitle.setText(videoData.get(position).get("VideoName"));
            holder.lblView.setText(videoData.get(position).get("view"));
            holder.lblDownload.setText(videoData.get(position).get("download"));
            Glide.with(ctx).load(videoData.get(position).get("VideoImage")).into(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the ad rows, which matches the expanded length of videoData.
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblTitle, lblView, lblDownload;
        ImageView image;
        /**
         * Each holder owns one AdMob view, built once in the constructor and reused across binds.
         */
        com.google.android.gms.ads.AdView adView;
        RelativeLayout layoutAdv, layoutData;

        public ViewHolder(View view) {
            super(view);

            lblTitle = (TextView) view.findViewById(R.id.lblTitle);
            lblView = (TextView) view.findViewById(R.id.lblView);
            lblDownload = (TextView) view.findViewById(R.id.lblDownload);
            image = (ImageView) view.findViewById(R.id.image);
            layoutAdv = (RelativeLayout) view.findViewById(R.id.layoutAdv);
            layoutData = (RelativeLayout) view.findViewById(R.id.layoutData);
            // ctx and settingValue are adapter fields, so holders can only be built once the
            // adapter constructor has set them.
            adView = new com.google.android.gms.ads.AdView(ctx);
            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(settingValue.bannerAdvKey);
            layoutAdv.addView(adView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ad rows are not clickable
                    if (getPosition() % adpos != 0 || getPosition() == 0) {
                        // Forwards the entry's VideoLink, VideoName, view, download and videoId
                        // under the same key names, using the holder's current position in the
                        // expanded list.
                        Intent intent = new Intent(ctx, DetailActivity.class);
                        intent.putExtra("VideoLink", videoData.get(getPosition()).get("VideoLink"));
                        intent.putExtra("VideoName", videoData.get(getPosition()).get("VideoName"));
                        intent.putExtra("view", videoData.get(getPosition()).get("view"));
                        intent.putExtra("download", videoData.get(getPosition()).get("download"));
                        intent.putExtra("videoId", videoData.get(getPosition()).get("videoId"));
                        ctx.startActivity(intent);
                    }
                }
            });
        }
    }
}
