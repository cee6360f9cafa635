/*
 * Adapts the drawer's list of slidingMenuItem entries to a ListView. Each row is a row_menu layout
 * showing the item's icon resource and title, and rows are recycled through convertView.
 */
package com.elreza.rajputanavideostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.rajputanavideostatus.R;
import com.elreza.rajputanavideostatus.Utils.slidingMenuItem;

import java.util.ArrayList;

public class SlidingMenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<slidingMenuItem> slidingMenuItems;

    public SlidingMenuAdapter(Context context, ArrayList<slidingMenuItem> slidingMenuItems) {
        this.context = context;
        this.slidingMenuItems = slidingMenuItems;
    }

    @Override
    public int getCount() {
        return slidingMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return slidingMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated, and a recycled one keeps its old icon and title. For that
        // reason both must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_menu, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
        image.setImageResource(slidingMenuItems.get(position).getIcon());
        lblTitle.setText(slidingMenuItems.get(position).getTitle());
        return convertView;
    }
}
