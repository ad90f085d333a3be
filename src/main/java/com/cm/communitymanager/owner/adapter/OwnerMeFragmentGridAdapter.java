/*
 * Supplies a grid with one cell per map in the given list, inflating a cell layout and setting its
 * image from a resource id stored as text in each map. Cell views are recycled through a
 * ViewHolder kept in the view's tag, and a selected position can be stored through setIsSelected.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
public class OwnerMeFragmentGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 动态布局映射
    /**
     * Selected position. It starts at -1 and changes only through setIsSelected.
     */
    private int isSelected = -1;
    private List<HashMap<String, String>> gridData;

    public OwnerMeFragmentGridAdapter(Context context,
            List<HashMap<String, String>> gridData) {
        inflater = LayoutInflater.from(context);
        this.gridData = gridData;
    }

    /* 设置选中的position */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return gridData != null ? gridData.size() : 0;
    }

    public Object getItem(int position) {
        return gridData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent view, which is why the class suppresses the InflateParams
            // lint check.
            convertView = inflater.inflate(R.layout.owner_me_gridtem, null);
            viewHolder = new ViewHolder();
            viewHolder.grid_img = (ImageView) convertView
                    .findViewById(R.id.grid_img);
            viewHolder.grid_txt = (TextView) convertView
                    .findViewById(R.id.grid_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The value under the key from Index.getModelDw() must be a decimal resource id string.
        // Integer.parseInt throws NumberFormatException for anything else, including a missing key
        // (null).
        viewHolder.grid_img.setImageResource(Integer.parseInt(gridData.get(
                position).get(Index.getModelDw())));
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView grid_img;
        public TextView grid_txt;
    }
}
