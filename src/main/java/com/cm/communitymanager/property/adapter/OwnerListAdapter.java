/*
 * Lists resident records for a search screen. Each row shows an avatar loaded by URL through one
 * ImageLoader, the name, mobile, car number and birthday. It also has two yes/no icon pairs, one
 * driven by the pet flag and one by the Ev flag. In each pair exactly one icon gets the checked
 * drawable and the other is cleared. Rows are inflated once and their views are cached in a tagged
 * holder. Every view is then rebound on each getView, so a recycled row keeps nothing from its
 * earlier item.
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
import com.cm.communitymanager.property.model.QueryUserEntity;
import com.cm.communitymanager.viewutils.CircleImageView;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class OwnerListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference. If it is null, getCount reports zero, but getItem and getView fail.
	 */
	private List<QueryUserEntity> newsList;
	private ImageLoader imageLoader;

	
	public OwnerListAdapter(Context context, List<QueryUserEntity> newsList) {
		this.context = context;
		this.newsList = newsList;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter, shared by all rows for avatar requests.
		imageLoader = new ImageLoader(context, 2);
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			// A null list throws here, and the catch turns that into a count of zero.
			count = newsList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryUserEntity item = newsList.get(position);
		ViewHolder holder = null;
		// Only new rows are inflated and looked up. Recycled rows reuse the holder kept as their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.property_ownerarch_list_item, null);
			holder = new ViewHolder();
			holder.property_ownersearch_img = (CircleImageView) convertView
					.findViewById(R.id.property_ownersearch_img);
			// In this row layout, the name view is found by the id carsearch_name.
			holder.carsearch_name = (TextView) convertView
					.findViewById(R.id.carsearch_name);
			holder.property_ownersearch_pbone = (TextView) convertView
					.findViewById(R.id.property_ownersearch_pbone);
			holder.property_ownersearch_car = (TextView) convertView
					.findViewById(R.id.property_ownersearch_car);
			holder.property_ownersearch_birth = (TextView) convertView
					.findViewById(R.id.property_ownersearch_birth);
			holder.ownersearch_pet_yes = (ImageView) convertView
					.findViewById(R.id.ownersearch_pet_yes);
			holder.ownersearch_pet_no = (ImageView) convertView
					.findViewById(R.id.ownersearch_pet_no);
			holder.ownersearch_elec_yes = (ImageView) convertView
					.findViewById(R.id.ownersearch_elec_yes);
			holder.ownersearch_elec_no = (ImageView) convertView
					.findViewById(R.id.ownersearch_elec_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Requested on every bind, so a recycled row asks for its current entity's avatar URL.
		imageLoader.DisplayImage(item.getUserHeadPic(),
				holder.property_ownersearch_img);
		// Each getter must return non-null, since equals is called on the result. The exact text
		// "null" is displayed as empty.
		holder.carsearch_name.setText(item.getUserRealName().equals("null") ? "" : item.getUserRealName());
		holder.property_ownersearch_pbone.setText(item.getUserMobile().equals("null") ? "" : item.getUserMobile());
		holder.property_ownersearch_car.setText(item.getCarNum().equals("null") ? "" : item.getCarNum());
		holder.property_ownersearch_birth.setText(item.getUserBirthday().equals("null") ? "" : item.getUserBirthday());
		// Only a flag equal to "1" checks the "yes" icon. Any other value, "0" or empty included,
		// checks the "no" icon. The other icon is cleared, since the row may be recycled. The flag
		// itself must not be null.
		if (item.getUserPetFlag().equals("1")) {
			holder.ownersearch_pet_yes
					.setImageResource(R.drawable.property_owner_checked_icon);
			holder.ownersearch_pet_no.setImageDrawable(null);
		} else {
			holder.ownersearch_pet_no
					.setImageResource(R.drawable.property_owner_checked_icon);
			holder.ownersearch_pet_yes.setImageDrawable(null);
		}

		// The Ev flag follows the same rule as the pet flag: only "1" checks the yes icon, and any
		// other value checks the no icon.
		if (item.getUserEvFlag().equals("1")) {
			holder.ownersearch_elec_yes
					.setImageResource(R.drawable.property_owner_checked_icon);
			holder.ownersearch_elec_no.setImageDrawable(null);
		} else {
			holder.ownersearch_elec_no
					.setImageResource(R.drawable.property_owner_checked_icon);
			holder.ownersearch_elec_yes.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches the nine child views of one row so each is looked up only once per inflated row.
	 */
	class ViewHolder{
		CircleImageView property_ownersearch_img;
		TextView carsearch_name;
		TextView property_ownersearch_pbone;
		TextView property_ownersearch_car;
		TextView property_ownersearch_birth;
		ImageView ownersearch_pet_yes;
		ImageView ownersearch_pet_no;
		ImageView ownersearch_elec_yes;
		ImageView ownersearch_elec_no;
	}
}
