/*
 * Binds FindBill records to owner_mybill_item rows. Each row shows the bill's name, rate, raw
 * status and expiry date, and the amount and status are coloured by status code. getView inflates
 * a row and caches its views in a ViewHolder only when the list offers no recycled row; otherwise
 * it reads the holder from the tag. Every switch branch sets both colours, so a recycled row never
 * keeps the colour of the bill it showed before.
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
import com.cm.communitymanager.owner.model.FindBill;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class MyBillListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Held by reference; getCount treats a null list as empty.
	 */
	private List<FindBill> billList;

	public MyBillListAdapter(Context context, List<FindBill> billList) {
		this.inflater = LayoutInflater.from(context);
		this.billList = billList;
		imageLoader = new ImageLoader(context, 7);
	}

	public int getCount() {
		return billList != null ? billList.size() : 0;
	}

	public Object getItem(int position) {
		return billList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindBill entity = billList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_mybill_item, null);
			holder = new ViewHolder();
			holder.mybill_img = (ImageView) convertView
					.findViewById(R.id.mybill_img);
			holder.mybill_title = (TextView) convertView
					.findViewById(R.id.mybill_title);
			holder.mybill_money = (TextView) convertView
					.findViewById(R.id.mybill_money);
			holder.mybill_state = (TextView) convertView
					.findViewById(R.id.mybill_state);
			holder.mybill_endtime = (TextView) convertView
					.findViewById(R.id.mybill_endtime);
			holder.mybill_lasttime = (TextView) convertView
					.findViewById(R.id.mybill_lasttime);
			holder.mybill_divider = (TextView) convertView
					.findViewById(R.id.mybill_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and rate turn the literal "null" into empty text.
		holder.mybill_title.setText(entity.getName().equals("null") ? "" : entity
				.getName());
		holder.mybill_money.setText(entity.getRate().equals("null") ? "" : entity.getRate());
		// Status is shown as its raw code; the same string is parsed below to pick the colours.
		holder.mybill_state.setText(entity.getStatus());
		// Expiry date has no "null" test; the row shows whatever DateUtil.strToDate_s_h returns.
		holder.mybill_endtime.setText(DateUtil.strToDate_s_h(entity.getExpiryDate()));
		// The divider is red on every row, whatever the status.
		holder.mybill_divider.setTextColor(Color.parseColor("#ff0000"));
		// Integer.parseInt throws NumberFormatException for a non-numeric status such as "null",
		// so status must be a decimal integer string. For example, "0" colours the amount and
		// status red, "1" uses #00b7ff, and "2" or any other number uses black.
		switch (Integer.parseInt(entity.getStatus())) {
		case 0:
			holder.mybill_money.setTextColor(Color.parseColor("#ff0000"));
			holder.mybill_state.setTextColor(Color.parseColor("#ff0000"));
			break;
		case 1:
			holder.mybill_money.setTextColor(Color.parseColor("#00b7ff"));
			holder.mybill_state.setTextColor(Color.parseColor("#00b7ff"));
			break;
		case 2:
			holder.mybill_money.setTextColor(Color.parseColor("#000000"));
			holder.mybill_state.setTextColor(Color.parseColor("#000000"));
			break;
		default:
			holder.mybill_money.setTextColor(Color.parseColor("#000000"));
			holder.mybill_state.setTextColor(Color.parseColor("#000000"));
			break;
		}

		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		public ImageView mybill_img;
		private TextView mybill_title, mybill_money, mybill_state,
				mybill_endtime, mybill_lasttime, mybill_divider;
	}

}
