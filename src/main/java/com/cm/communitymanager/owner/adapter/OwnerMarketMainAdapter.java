/*
 * Shows a grid of image-only cells, one owner_suermarket_main_item per map in the list given to
 * the constructor. Each cell draws the resource id stored as text under the map's
 * Index.getModelDw() key. The ImageView is cached in a one-field ViewHolder kept as the cell's
 * tag.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.property.model.Index;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class OwnerMarketMainAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HashMap<String, String>> gridData;
    private int isSelected = 0;

    public OwnerMarketMainAdapter(Context context, List<HashMap<String, String>> gridData) {
        this.inflater = LayoutInflater.from(context);
        this.gridData = gridData;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return gridData != null ? gridData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_suermarket_main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.owner_market_img = (ImageView) convertView.findViewById(R.id.owner_market_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is set on every call because a recycled cell still shows the previous entry's
        // picture, and the stored value must be an integer string or parseInt throws.
        viewHolder.owner_market_img.setImageResource(Integer.parseInt(gridData.get(position).get(Index.getModelDw())));
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView owner_market_img;
    }

}
