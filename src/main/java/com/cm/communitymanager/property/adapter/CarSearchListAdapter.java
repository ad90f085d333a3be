/*
 * Binds car records to rows showing the owner's avatar, name, phone, address, plate and car type.
 * One ImageLoader, created with the adapter, fetches the avatar by URL. The text comes from the
 * entity getters, and the literal string "null" is shown as empty. Rows are inflated once, their
 * views are cached in a tagged ViewHolder, and every field is rebound on each getView.
 */
package com.cm.communitymanager.property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.property.model.QueryCarEntity;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class CarSearchListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<QueryCarEntity> newslist;
	/**
	 * Shared by every row of this adapter, so all avatar requests go through the same loader.
	 */
	private ImageLoader imageLoader;

	public CarSearchListAdapter(Context context, List<QueryCarEntity> newslist) {
		this.context = context;
		this.newslist = newslist;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context, 3);
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list throws here, and the catch turns that into zero rows instead of a crash.
		try {
			count = newslist.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return newslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryCarEntity item = newslist.get(position);
		ViewHolder holder = null;
		// Only new rows are inflated and looked up. Recycled rows take their holder from the tag
		// set below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.property_carsearch_list_item, null);
			holder = new ViewHolder();
			holder.carsearch_img = (CircleImageView) convertView
					.findViewById(R.id.carsearch_img);
			holder.carsearch_name = (TextView) convertView
					.findViewById(R.id.carsearch_name);
			holder.carsearch_phone = (TextView) convertView
					.findViewById(R.id.carsearch_phone);
			holder.carsearch_addr = (TextView) convertView
					.findViewById(R.id.carsearch_addr);
			holder.carsearch_carcard = (TextView) convertView
					.findViewById(R.id.carsearch_carcard);
			holder.carsearch_carname = (TextView) convertView
					.findViewById(R.id.carsearch_carname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, recycled rows included, so each row requests the avatar URL of its
		// current entity.
		imageLoader.DisplayImage(item.getUserHeadPic(), holder.carsearch_img);
		// Each of these getters must return non-null, since equals is called on the result. A
		// value of exactly "null" is displayed as an empty string.
		holder.carsearch_name.setText(item.getUserRealName().equals("null") ? "" : item.getUserRealName());
		holder.carsearch_phone.setText(item.getUserMobile().equals("null") ? "" : item.getUserMobile());
		holder.carsearch_addr.setText(item.getUserAddr().equals("null") ? "" : item.getUserAddr());
		holder.carsearch_carcard.setText(item.getUserCarNum().equals("null") ? "" : item.getUserCarNum());
		holder.carsearch_carname.setText(item.getcarType().equals("null") ? "" : item.getcarType());
		return convertView;
	}

	/**
	 * Holds the six looked-up views of one row and is stored as that row's tag.
	 */
	class ViewHolder {
		CircleImageView carsearch_img;
		TextView carsearch_name;
		TextView carsearch_phone;
		TextView carsearch_addr;
		TextView carsearch_carcard;
		TextView carsearch_carname;
	}
}
