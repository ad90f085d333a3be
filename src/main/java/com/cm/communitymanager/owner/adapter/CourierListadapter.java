/*
 * Binds FindAllExpressEntity records to rows of the owner_courier_item layout in an Android list
 * view. The list widget sizes itself with getCount and asks getView for each visible position.
 * getView inflates a row only when no recycled view is offered, caching its child views in a
 * ViewHolder kept as the view's tag. Each entity's express, code, time and state are written into
 * that holder, and the literal text "null" is shown as empty.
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
import com.cm.communitymanager.owner.model.FindAllExpressEntity;
import com.cm.communitymanager.utils.DateUtil;

import java.util.List;

/**
 * 快递
 * **/

@SuppressLint("InflateParams")
public class CourierListadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FindAllExpressEntity> listEntities;
	/**
	 * Rebuilt on every getView call, so it only ever holds the prompt of the row bound last.
	 */
	private String title = "";

	public CourierListadapter(Context context,
			List<FindAllExpressEntity> entities) {
		this.inflater = LayoutInflater.from(context);
		this.listEntities = entities;
	}

	public int getCount() {
		// A null list counts as zero rows, so the widget asks for no views at all.
		return listEntities != null ? listEntities.size() : 0;
	}

	public Object getItem(int position) {
		return listEntities.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows a slot, not an entity, when the list
		// changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindAllExpressEntity entity = listEntities.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_courier_item, null);
			holder = new ViewHolder();
			holder.courier_title = (TextView) convertView
					.findViewById(R.id.courier_title);
			holder.courier_code = (TextView) convertView
					.findViewById(R.id.courier_code);
			holder.courier_tiem = (TextView) convertView
					.findViewById(R.id.courier_tiem);
			holder.courier_no = (ImageView) convertView
					.findViewById(R.id.courier_no);
			holder.courier_yes = (ImageView) convertView
					.findViewById(R.id.courier_yes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Absent fields come through as the string "null". Mapping that to "" keeps the word out
		// of the prompt: code "null" gives "单号: " with nothing after it.
		String express = entity.getExpress().equals("null") ? "" : entity
				.getExpress();
		String code = entity.getCode().equals("null") ? "" : entity.getCode();
		title = "您有 — " + express + " 请速来领取  !  \n单号: " + code;
		holder.courier_title.setText(title);
		holder.courier_code.setText("单号:" + code);
		String time = entity.getTime();
		time = DateUtil.strToDate_s_h(time);
		// The "null" test runs on the text returned by DateUtil.strToDate_s_h, not on the raw
		// time.
		holder.courier_tiem.setText(time.equals("null") ? "" : time);
		// State "0" shows courier_no and anything else shows courier_yes. Both views are set in each
		// branch because a recycled row keeps its previous visibility.
		if (entity.getState().equals("0")) {
			holder.courier_no.setVisibility(View.VISIBLE);
			holder.courier_yes.setVisibility(View.GONE);
		} else {
			holder.courier_yes.setVisibility(View.VISIBLE);
			holder.courier_no.setVisibility(View.GONE);
		}
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		private TextView courier_title, courier_code, courier_tiem;
		private ImageView courier_no, courier_yes;
	}

}
