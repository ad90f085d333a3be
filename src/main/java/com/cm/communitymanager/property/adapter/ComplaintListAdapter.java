/*
 * Lists feedback items with a title, time, content, contact name and phone, plus a tap area in
 * each row. Tapping that area passes the item's fId to the owning CompalintDoFragment through
 * gotoDoPop. The context is used only to build the inflater, while the fragment receives the click
 * callbacks. Rows are inflated once, their views are cached in a tagged ViewHolder, and every
 * field and the listener are rebound on each getView.
 */
package com.cm.communitymanager.property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.property.fragment.CompalintDoFragment;
import com.cm.communitymanager.utils.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ComplaintListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FindFeedbackEntity> newsList;
	private Context context;
	/**
	 * Receives the row's id when the submit area is tapped, so it must be non-null before any row
	 * is clicked.
	 */
	private CompalintDoFragment fragment;

	public ComplaintListAdapter(CompalintDoFragment fragment,
	       Context context, List<FindFeedbackEntity> newsList) {
		inflater = LayoutInflater.from(context);
		this.newsList = newsList;
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly, so they still
		// need a real list.
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener created below can capture the entity at this
		// position.
		final FindFeedbackEntity item = newsList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.property_complaint_dolist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.complaint_dolist_title = (TextView) convertView
			                            	.findViewById(R.id.complaint_dolist_title);
			viewHolder.complaint_dolist_time = (TextView) convertView
					.findViewById(R.id.complaint_dolist_time);
			viewHolder.complaint_dolist_content = (TextView) convertView
					.findViewById(R.id.complaint_dolist_content);
			viewHolder.complaint_name = (TextView) convertView
					.findViewById(R.id.complaint_name);
			viewHolder.complaint_dolist_phone = (TextView) convertView
					.findViewById(R.id.complaint_dolist_phone);
			viewHolder.complaint_bottomlayout_submit = (LinearLayout) convertView
					.findViewById(R.id.complaint_bottomlayout_submit);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set again on every bind. Otherwise a recycled row would keep a listener holding the
		// entity it showed before, and the tap would send that old entity's id.
		viewHolder.complaint_bottomlayout_submit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						fragment.gotoDoPop(item.getfId());
					}
				});
		viewHolder.complaint_dolist_title
				.setText(item.getTitle().equals("null") ? "" : item.getTitle());
	    // The raw time passes through DateUtil.strToDate_s_h before display. The check against
	    // "null" is made on the converted string, so that method must not return null here.
	    String time=item.getTime();
	    time=DateUtil.strToDate_s_h(time);
		viewHolder.complaint_dolist_time
				.setText(time.equals("null") ? "" : time);
		viewHolder.complaint_dolist_content
				.setText(item.getContent().equals("null") ? "" : item
						.getContent());
		// The contact name shown in this row comes from getContract.
		viewHolder.complaint_name.setText(item.getContract().equals("null") ? ""
				: item.getContract());
		viewHolder.complaint_dolist_phone.setText(item.getMobile().equals("null") ? ""
				: item.getMobile());
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		private TextView complaint_dolist_title;
		private TextView complaint_dolist_time;
		private TextView complaint_dolist_content;
		private TextView complaint_name;
		private TextView complaint_dolist_phone;
		private LinearLayout complaint_bottomlayout_submit;
	}
}
