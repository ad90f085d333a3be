/*
 * Binds FindRepairEntity records to rows of the property_warranty_dolist_item layout in a list
 * view. getView inflates a row only when no recycled view is offered and caches the row's child
 * views in a ViewHolder stored as the view tag. It then fills each text field from the item,
 * blanking values equal to the literal string "null" and passing time fields through
 * DateUtil.strToDate_s_h. Tapping a row's bottom layout calls back into the owning
 * WarrantyDoFragment with that item's fId.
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
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.property.fragment.WarrantyDoFragment;
import com.cm.communitymanager.utils.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class WarrantyDoListAdapter extends BaseAdapter {

	private WarrantyDoFragment fragment;
	private LayoutInflater inflater;
	private List<FindRepairEntity> newsList;
	private Context context;

	/**
	 * The list is kept by reference, so the owner's later changes appear after
	 * notifyDataSetChanged.
	 */
	public WarrantyDoListAdapter(WarrantyDoFragment fragment, Context context, List<FindRepairEntity> newsList) {
		inflater = LayoutInflater.from(context);
		this.newsList = newsList;
		this.context = context;
		this.fragment=fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView index the list directly and rely on
		// positions below getCount.
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids shift when items are added or removed.
		return position;
	}

	@SuppressLint({ "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final FindRepairEntity item = newsList.get(position);
		if (convertView == null) {
			// Inflating with a null parent drops the root's XML layout params; the class-level
			// InflateParams suppression covers this call.
			convertView = inflater.inflate(R.layout.property_warranty_dolist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.warranty_dolist_title = (TextView) convertView.findViewById(R.id.warranty_dolist_title);
			viewHolder.warranty_dolist_time=(TextView) convertView.findViewById(R.id.warranty_dolist_time);
			viewHolder.warranty_dolist_content=(TextView) convertView.findViewById(R.id.warranty_dolist_content);
			viewHolder.warranty_dolist_address=(TextView) convertView.findViewById(R.id.warranty_dolist_address);
			viewHolder.warranty_dolist_yuyue=(TextView) convertView.findViewById(R.id.warranty_dolist_yuyue);
			viewHolder.warranty_dolist_phone=(TextView) convertView.findViewById(R.id.warranty_dolist_phone);
			viewHolder.warranty_bottomlayout_submit=(LinearLayout) convertView.findViewById(R.id.warranty_bottomlayout_submit);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.warranty_dolist_title.setText(item.getTitle().equals("null")? "":item.getTitle());
		String time=item.getTime();
		time=DateUtil.strToDate_s_h(time);
		viewHolder.warranty_dolist_time.setText(time.equals("null")?"":time);
		viewHolder.warranty_dolist_content.setText(item.getContent().equals("null")?"":item.getContent());
		viewHolder.warranty_dolist_address.setText(item.getAddr().equals("null")?"":item.getAddr());
		String ordertime=item.getOrderTime();
		// Order time is converted only when present. A null or empty value is passed through
		// unchanged, and the "null".equals form keeps the next check from dereferencing a null.
		if(ordertime!=null&&!ordertime.equals("")){
			ordertime=DateUtil.strToDate_s_h(ordertime);
		}
		viewHolder.warranty_dolist_yuyue.setText("null".equals(ordertime)?"":ordertime);
		viewHolder.warranty_dolist_phone.setText(item.getMobile().equals("null")?"":item.getMobile());
		// A fresh listener is set on every bind, so a recycled row calls back with its current
		// item rather than the one it first showed.
		viewHolder.warranty_bottomlayout_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment.gotoDoPop(item.getfId());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView warranty_dolist_title;
		private TextView warranty_dolist_time;
		private TextView warranty_dolist_content;
		private TextView warranty_dolist_address;
		private TextView warranty_dolist_yuyue;
		private TextView warranty_dolist_phone;
		private LinearLayout warranty_bottomlayout_submit;
	}
}
