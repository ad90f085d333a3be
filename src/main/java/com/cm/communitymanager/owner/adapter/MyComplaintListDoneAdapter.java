/*
 * Binds FindFeedbackEntity records to owner_mycomplaint_donelist_item rows. Alongside the title,
 * time, content, contact name and mobile, each row shows the handler, handling time and handling
 * details. getView builds a ViewHolder with its eight TextViews only when no recycled row is
 * offered; otherwise it reads the holder from the view's tag. Each bind rewrites all eight fields,
 * so nothing from a row's earlier entity stays on screen. Text equal to "null" is shown as empty.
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
public class MyComplaintListDoneAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference; a null list gives getCount zero, so the widget requests no rows.
	 */
	private List<FindFeedbackEntity> complaintList;

	public MyComplaintListDoneAdapter(Context context,
			List<FindFeedbackEntity> complaintList) {
		this.inflater = LayoutInflater.from(context);
		this.complaintList = complaintList;
	}

	public int getCount() {
		return complaintList != null ? complaintList.size() : 0;
	}

	public Object getItem(int position) {
		return complaintList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem and getView index the list directly, so position must lie in 0..getCount()-1.
		FindFeedbackEntity entity = complaintList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_mycomplaint_donelist_item, null);
			holder = new ViewHolder();
			holder.mycomplaint_donelist_title = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_title);
			holder.mycomplaint_donelist_time = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_time);
			holder.mycomplaint_donelist_content = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_content);
			holder.mycomplaint_done_name = (TextView) convertView.findViewById(R.id.mycomplaint_done_name);
			holder.mycomplaint_donelist_phone = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_phone);
			holder.mycomplaint_donelist_doner = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_doner);
			holder.mycomplaint_donelist_donetime = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_donetime);
			holder.mycomplaint_donelist_donedetail = (TextView) convertView.findViewById(R.id.mycomplaint_donelist_donedetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mycomplaint_donelist_title.setText(entity.getTitle().equals("null") ? "" : entity.getTitle());
		String time = entity.getTime();
		// Both time fields go through DateUtil.strToDate_s_h before the "null" test, so that test
		// sees the converted text, not the raw value.
		time = DateUtil.strToDate_s_h(time);
		holder.mycomplaint_donelist_time.setText(time.equals("null") ? "" : time);
		holder.mycomplaint_donelist_content.setText(entity.getContent().equals("null") ? "" : entity.getContent());
		holder.mycomplaint_done_name.setText(entity.getContract().equals("null") ? "" : entity.getContract());
		holder.mycomplaint_donelist_phone.setText(entity.getMobile().equals("null") ? "" : entity.getMobile());
		// The handler is read from getStaff, and the details below from getDealContent.
		holder.mycomplaint_donelist_doner.setText(entity.getStaff().equals("null") ? "": entity.getStaff());
		String donetime = entity.getDealTime();
		donetime = DateUtil.strToDate_s_h(donetime);
		holder.mycomplaint_donelist_donetime.setText(donetime.equals("null") ? "" : donetime);
		holder.mycomplaint_donelist_donedetail.setText(entity.getDealContent().equals("null") ? "" : entity.getDealContent());
		
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		private TextView mycomplaint_donelist_title, mycomplaint_donelist_time,
				mycomplaint_donelist_content, mycomplaint_done_name,
				mycomplaint_donelist_phone,mycomplaint_donelist_doner,
				mycomplaint_donelist_donetime,mycomplaint_donelist_donedetail;
	}

}
