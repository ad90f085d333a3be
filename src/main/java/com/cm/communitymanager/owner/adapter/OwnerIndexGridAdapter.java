/*
 * Builds a grid of icon-and-label cells from a list of string maps, one owner_index_griditem cell
 * per map. The selected index is stored in the adapter, and on each bind it chooses between the
 * two image resource ids kept in the map and between red and black text. Child views are cached in
 * a ViewHolder stored as the cell's tag.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.property.model.Index;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class OwnerIndexGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HashMap<String, String>> gridData;
    /**
     * Starts at 0, so the first cell is drawn highlighted before any setIsSelected call.
     */
    private int isSelected = 0;

    public OwnerIndexGridAdapter(Context context, List<HashMap<String, String>> gridData) {
        this.inflater = LayoutInflater.from(context);
        this.gridData = gridData;
    }

    /**
     * Takes effect only when cells are next bound, for example after notifyDataSetChanged.
     */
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
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_index_griditem, null);
            viewHolder = new ViewHolder();
            viewHolder.grid_img = (ImageView) convertView.findViewById(R.id.grid_img);
            viewHolder.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label, image and text colour are set on every call so a recycled cell drops the
        // previous cell's selection look.
        viewHolder.grid_txt.setText(gridData.get(position).get(Index.getModelName()));
        if (isSelected == position) {
            // The selected cell takes the image under the Index.getModelDw1() key, the others the
            // one under Index.getModelDw(); both are resource ids stored as text and parsed first.
            viewHolder.grid_img.setImageResource(Integer.parseInt(gridData.get(position).get(Index.getModelDw1())));
            viewHolder.grid_txt.setTextColor(Color.RED);
        } else {
            viewHolder.grid_img.setImageResource(Integer.parseInt(gridData.get(position).get(Index.getModelDw())));
            viewHolder.grid_txt.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView grid_img;
        public TextView grid_txt;
    }

}
