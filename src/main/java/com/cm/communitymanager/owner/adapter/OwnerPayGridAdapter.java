/*
 * Feeds a grid of pay items, where each item is a map holding a drawable id as decimal text under
 * "img" and a label under "name". Rows are inflated once and recycled through a ViewHolder stored
 * in the tag, so getView only rebinds the image and the text.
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

import java.util.HashMap;
import java.util.List;

/**
 * 缴费中心网格：每项 "img"（图片资源id的十进制文本）和 "name"
 */
@SuppressLint("InflateParams")
public class OwnerPayGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, String>> datas;

	public OwnerPayGridAdapter(Context context, List<HashMap<String, String>> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of throwing.
		return datas != null ? datas.size() : 0;
	}

	/** 返回该项的 HashMap，点击时调用方按 "name" 取名称 */
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with no parent is what the class-level InflateParams suppression covers.
			convertView = inflater.inflate(R.layout.owner_pay_griditem, null);
			viewHolder = new ViewHolder();
			viewHolder.grid_img = (ImageView) convertView.findViewById(R.id.grid_img);
			viewHolder.grid_txt = (TextView) convertView.findViewById(R.id.grid_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = datas.get(position);
		// A missing or non-numeric "img" value makes parseInt throw NumberFormatException.
		viewHolder.grid_img.setImageResource(Integer.parseInt(map.get("img")));
		viewHolder.grid_txt.setText(map.get("name"));
		return convertView;
	}

	/**
	 * Cached on the row through setTag, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView grid_img;
		TextView grid_txt;
	}
}
