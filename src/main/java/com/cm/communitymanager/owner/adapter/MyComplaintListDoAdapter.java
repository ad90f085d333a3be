/*
 * Binds FindFeedbackEntity records to owner_mycomplaint_dolist_item rows, showing the title, time,
 * content, contact name and mobile. The list widget sizes itself with getCount and asks getView
 * for each visible row. getView inflates a row and caches its five TextViews in a ViewHolder only
 * for a new row, and takes the holder from the tag for a recycled one. Every field is overwritten
 * on each bind, and the literal text "null" becomes an empty string.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.utils.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class MyComplaintListDoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount treats null as an empty list.
	 */
	private List<FindFeedbackEntity> complaintList;

	public MyComplaintListDoAdapter(Context context,
			List<FindFeedbackEntity> complaintList) {
		this.inflater = LayoutInflater.from(context);
		this.complaintList = complaintList;
	}

	public int getCount() {
		return complaintList != null ? complaintList.size() : 0;
	}

	public Object getItem(int position) {
		// Indexes the list directly, so position must lie in 0..getCount()-1.
		return complaintList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindFeedbackEntity entity = complaintList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_mycomplaint_dolist_item, null);
			holder = new ViewHolder();
			holder.mycomplaint_dolist_title = (TextView) convertView.findViewById(R.id.mycomplaint_dolist_title);
			holder.mycomplaint_dolist_time = (TextView) convertView.findViewById(R.id.mycomplaint_dolist_time);
			holder.mycomplaint_dolist_content = (TextView) convertView.findViewById(R.id.mycomplaint_dolist_content);
			holder.mycomplaint_name = (TextView) convertView.findViewById(R.id.mycomplaint_name);
			holder.mycomplaint_dolist_phone = (TextView) convertView.findViewById(R.id.mycomplaint_dolist_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mycomplaint_dolist_title.setText(entity.getTitle().equals("null") ? "" : entity.getTitle());
		String time = entity.getTime();
		// The time is converted first, and the "null" test then runs on the converted text.
		time = DateUtil.strToDate_s_h(time);
		holder.mycomplaint_dolist_time.setText(time.equals("null") ? "" : time);
		holder.mycomplaint_dolist_content.setText(entity.getContent().equals("null") ? "" : entity.getContent());
		// The contact name comes from getContract, and the phone from getMobile on the next line.
		holder.mycomplaint_name.setText(entity.getContract().equals("null") ? "" : entity.getContract());
		holder.mycomplaint_dolist_phone.setText(entity.getMobile().equals("null") ? "" : entity.getMobile());

		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		private TextView mycomplaint_dolist_title, mycomplaint_dolist_time,
				mycomplaint_dolist_content, mycomplaint_name,
				mycomplaint_dolist_phone;
	}

}
