package com.elreza.rajputanavideostatus.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elreza.rajputanavideostatus.Activity.DetailActivity;
import com.elreza.rajputanavideostatus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows video thumbnails. Each entry is a map read by the keys "VideoImage", "VideoLink",
 * "VideoName", "view", "download" and "videoId". The list is held by reference, not copied.
 */
public class DetailVideoListAdapter extends RecyclerView.Adapter<DetailVideoListAdapter.ViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> videoData;

    public DetailVideoListAdapter(Context context, ArrayList<HashMap<String, String>> videoData) {
        this.context = context;
        this.videoData = videoData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow1, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(videoData.get(position).get("VideoImage")).into(holder.image);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public int getItemCount() {
        return videoData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // Keys are forwarded unchanged, and a missing key passes null as the extra.
                    intent.putExtra("VideoLink", videoData.get(getPosition()).get("VideoLink"));
                    intent.putExtra("VideoName", videoData.get(getPosition()).get("VideoName"));
                    intent.putExtra("view", videoData.get(getPosition()).get("view"));
                    intent.putExtra("download", videoData.get(getPosition()).get("download"));
                    intent.putExtra("videoId", videoData.get(getPosition()).get("videoId"));
                    // The context must be an Activity because it is finished right after
                    // launching. The new detail screen replaces this one rather than stacking on
                    // top of it.
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });
        }
    }
}
