/*
 * Shows contact entries as rows with an avatar, name, department and phone number. It keeps the
 * caller's list by reference, so later changes to that list appear once the adapter is notified.
 * Each row is inflated once, its child views are cached in a ViewHolder stored as the row's tag,
 * and the row is refilled on every getView. Text fields holding the literal string "null" are
 * shown empty.
 */
package com.cm.communitymanager.property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.property.model.FindContractEntity;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.ToastUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class AddressSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. If it is null, getCount reports zero, while getItem and getView index it
	 * directly.
	 */
	private List<FindContractEntity> newslist;

	public AddressSearchAdapter(Context context,
			List<FindContractEntity> newslist) {
		this.context = context;
		this.newslist = newslist;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list throws here, and the catch turns that into a count of zero, so the list
		// simply shows no rows.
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindContractEntity item = newslist.get(position);
		ViewHolder holder = null;
		// A new row is inflated with a null parent. A recycled row reuses the holder from its tag
		// instead of looking its views up again.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.property_addresbook_list_item, null);
			holder = new ViewHolder();
			holder.addressbook_img = (CircleImageView) convertView
					.findViewById(R.id.addressbook_img);
			holder.addressbook_name = (TextView) convertView
					.findViewById(R.id.addressbook_name);
			holder.addressbook_bumen = (TextView) convertView
					.findViewById(R.id.addressbook_bumen);
			holder.addressbook_number = (TextView) convertView
					.findViewById(R.id.addressbook_number);
			holder.addressbook_call_img = (ImageView) convertView
					.findViewById(R.id.addressbook_call_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The head value must be the decimal string form of a drawable resource id; any other text
		// makes parseInt throw NumberFormatException.
		holder.addressbook_img.setImageResource(Integer.parseInt(item.getHead()));
		// Only the four-letter text "null" is blanked here. Each getter must return non-null,
		// because equals is called on the result.
		holder.addressbook_name
				.setText(item.getName().equals("null") ? "" : item.getName());
		holder.addressbook_bumen
				.setText(item.getDepartName().equals("null") ? "" : item
						.getDepartName());
		holder.addressbook_number
				.setText(item.getTel().equals("null") ? "" : item.getTel());
		// A listener is set on every bind so that a recycled row never keeps a handler from an
		// earlier bind. The click only shows a fixed toast.
		holder.addressbook_call_img.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				ToastUtil.showToast(context, "打电话");							
			}
		});
		return convertView;
	}

	/**
	 * Caches the five child views of one row so they are found only once per inflated row.
	 */
	class ViewHolder {
		CircleImageView addressbook_img;
		TextView addressbook_name;
		TextView addressbook_bumen;
		TextView addressbook_number;
		ImageView addressbook_call_img;
	}
}
