/*
 * Feeds a grid of menu tiles. Each map gives a name and two image resource ids under keys from
 * Index, and a parallel string array gives a badge count for each tile. One position can be marked
 * as selected: it gets the alternate image and red text, while every other tile gets the normal
 * image and black text. Tiles are inflated once and their views are cached in a tagged ViewHolder.
 */
package com.cm.communitymanager.property.adapter;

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
public class GridItemAdapter extends BaseAdapter {

	/**
	 * Aligned by index with gridData and must be at least as long. Each entry is either "no" or a
	 * decimal integer.
	 */
	private String[] nums = null;
	private List<HashMap<String, String>> gridData;
	private LayoutInflater inflater;

	/**
	 * -1 means no tile is selected, since no position is negative.
	 */
	private int isSelected = -1;

	public GridItemAdapter(Context context,
			List<HashMap<String, String>> gridData, String[] num) {
		inflater = LayoutInflater.from(context);
		this.gridData = gridData;
		nums = num;
	}

	/**
	 * Only stores the position. The grid shows the change the next time it calls getView, for
	 * example after notifyDataSetChanged.
	 */
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(
					R.layout.owner_fragment_griditem, null);
			viewHolder = new ViewHolder();
			viewHolder.grid_img = (ImageView) convertView
					.findViewById(R.id.grid_img);
			viewHolder.grid_txt = (TextView) convertView
					.findViewById(R.id.grid_txt);
			viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.grid_txt.setText(gridData.get(position).get("name"));
	
		// Badge rules, traced: "no" hides the badge, "-3" becomes "0" and is then hidden, "7"
		// shows 7, and "250" shows "99+". Any other non-numeric text makes parseInt throw.
		if (!nums[position].equals("no")) {
			viewHolder.tips.setVisibility(View.VISIBLE);
			int num = Integer.parseInt(nums[position]);

			if (num < 0) {
				viewHolder.tips.setText("0");
			} else if (num < 100) {
				viewHolder.tips.setText(nums[position]);
			} else {
				viewHolder.tips.setText("99+");
			}

			// A count of zero, including any negative count clamped to "0" above, leaves no
			// visible badge.
			if (viewHolder.tips.getText().equals("0")) {
				viewHolder.tips.setVisibility(View.GONE);
			}
		} else {
			viewHolder.tips.setVisibility(View.GONE);
		}
		// Both branches parse the map value as an int resource id. A missing key or a non-numeric
		// value makes parseInt throw.
		if (isSelected == position) {
			viewHolder.grid_img.setImageResource(Integer.parseInt(gridData
					.get(position).get(Index.getModelDw1())));
			viewHolder.grid_txt.setTextColor(Color.RED);
		} else {
			viewHolder.grid_img.setImageResource(Integer.parseInt(gridData
					.get(position).get(Index.getModelDw())));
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
