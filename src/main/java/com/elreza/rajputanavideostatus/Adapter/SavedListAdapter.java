/*
 * Shows each Album of the given list as a row_download row with its name and a picture loaded by
 * Glide from its path, and opens VideoViewActivity when a row is tapped. The adapter keeps a
 * reference to the caller's list rather than a copy, so rows reflect whatever that list holds when
 * the RecyclerView next binds. The click listener reads the list again at click time, using the
 * holder's current position.
 */
package com.elreza.rajputanavideostatus.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.rajputanavideostatus.Activity.VideoViewActivity;
import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.Album;

import java.util.List;

public class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.ViewHolder> {
    private Activity activity;
    private List<Album> albumList;

    public SavedListAdapter(Activity activity, List<Album> albumList) {
        this.activity = activity;
        this.albumList = albumList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to its parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.lblName.setText(albumList.get(position).getName());
        // Glide.with(activity) ties the load to the activity's lifecycle, so the picture request
        // ends with the screen.
        Glide.with(activity).load(albumList.get(position).getPath()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView lblName;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            lblName = (TextView) view.findViewById(R.id.lblName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    // The keys name and url must match what VideoViewActivity reads;
                    // MyDownloadTest builds its intent with these same two keys.
                    intent.putExtra("name", albumList.get(getPosition()).getName());
                    intent.putExtra("url", albumList.get(getPosition()).getPath());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
