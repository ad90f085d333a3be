/*
 * Fills a grid of menu cells, each built from a map of strings that holds a label and two image
 * resource ids, one for the selected cell and one for the others. A parallel array of strings
 * supplies an optional count badge for each cell. The selected index is stored in the adapter and
 * applied whenever cells are bound. Because cells are recycled, getView sets the badge, image and
 * text colour on every call.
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
public class OwnerFragmentGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HashMap<String, String>> gridData;
    /**
     * -1 matches no position, so no cell is highlighted until setIsSelected is called.
     */
    private int isSelected = -1;
    /**
     * Indexed by grid position, so it needs at least as many entries as gridData; "no" means no
     * badge, and any other entry must parse as an int.
     */
    private String[] nums = null;

    public OwnerFragmentGridAdapter(Context context, List<HashMap<String, String>> gridData, String[] num) {
        this.inflater = LayoutInflater.from(context);
        this.gridData = gridData;
        this.nums = num;
    }

    /**
     * Only affects cells bound afterwards; the grid must redraw, for example after
     * notifyDataSetChanged, before the change shows.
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
            convertView = inflater.inflate(R.layout.owner_fragment_griditem, null);
            viewHolder = new ViewHolder();
            viewHolder.grid_img = (ImageView) convertView.findViewById(R.id.grid_img);
            viewHolder.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label is read from the map under the Index.getModelName() key.
        viewHolder.grid_txt.setText(gridData.get(position).get(Index.getModelName()));
        if (!nums[position].equals("no")) {
            viewHolder.tips.setVisibility(View.VISIBLE);
            // Counts are clamped for display: "-3" shows "0" and is then hidden, "7" shows "7",
            // and "150" shows "99+".
            final int num = Integer.parseInt(nums[position]);
            if (num < 0) {
                viewHolder.tips.setText("0");
            } else if (num < 100) {
                viewHolder.tips.setText(nums[position]);
            } else {
                viewHolder.tips.setText("99+");
            }
            // a zero count hides the badge
            if (viewHolder.tips.getText().equals("0")) {
                viewHolder.tips.setVisibility(View.GONE);
            }
        } else {
            // a recycled cell may still show the badge of another position
            viewHolder.tips.setVisibility(View.GONE);
        }
        if (isSelected == position) {
            // Map values are resource ids stored as text, so they are parsed before
            // setImageResource; the selected cell also gets red text and the others black.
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
        public TextView tips;
    }

}
