/*
 * Has the same structure as AdvListAdapter but inflates row_adv1; VideoViewActivity uses it for
 * its horizontal strip. Names and icons come from the static HomeActivity.adList, read at bind
 * time, with Glide loading each icon. The item count is taken straight from that list, so it has
 * to be populated before the strip is drawn. A tap on a row builds a market details Intent from
 * the entry's link and starts it through the stored Context.
 */
package com.elreza.rajputanavideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.rajputanavideostatus.Activity.HomeActivity;
import com.elreza.rajputanavideostatus.R;

public class AdvListAdapter1 extends RecyclerView.Adapter<AdvListAdapter1.ViewHolder> {
    private Context ctx;

    /**
     * The Context is kept for Glide and for starting Intents; VideoViewActivity passes itself.
     */
    public AdvListAdapter1(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public AdvListAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adv1, parent, false);
        return new AdvListAdapter1.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdvListAdapter1.ViewHolder holder, int position) {
        holder.lblName.setText(HomeActivity.adList.get(position).getName());
        Glide.with(ctx).load(HomeActivity.adList.get(position).getIcon()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Read live, so rows added to HomeActivity.adList later appear only after a notify call.
        return HomeActivity.adList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView lblName;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            lblName = (TextView) view.findViewById(R.id.lblName);
            // Selected so the name can scroll as a marquee, if the row layout enables that.
            lblName.setSelected(true);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position at click time picks the adList entry whose link forms the
                    // market details URI.
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HomeActivity.adList.get(getPosition()).getLink())));
                }
            });
        }
    }

}
