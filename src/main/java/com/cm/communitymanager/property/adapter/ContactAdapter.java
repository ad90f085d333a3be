/*
 * Backs an ExpandableListView of contacts grouped by department: each inner list is one group, and
 * its entities are the children. A group whose only entity has an empty name still shows its
 * department name, but it reports zero children and a count of "[ 0 ]". Child rows show a name and
 * an avatar loaded by URL through one ImageLoader. Their phone button calls
 * AddressBookActivity.callPhone with the entity's tel. Group rows and child rows share one
 * ViewHolder class, and each fills only the fields its own layout has.
 */
package com.cm.communitymanager.property.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.property.activity.AddressBookActivity;
import com.cm.communitymanager.property.model.FindContractEntity;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class ContactAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The outer list holds the groups in display order. Every inner list must hold at least one
	 * entity, because the group view reads its first element.
	 */
	private List<List<FindContractEntity>> newslist;
	protected ImageLoader mImageLoader;
	private AddressBookActivity activity;

	public ContactAdapter(AddressBookActivity activity, Context context,
			List<List<FindContractEntity>> newslist) {
		this.context = context;
		this.newslist = newslist;
		mImageLoader = new ImageLoader(this.context, 8);
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return newslist.size();
	}

	/**
	 * Returns the very list the adapter reads, so edits made through it show up once the adapter
	 * is notified.
	 */
	public List<List<FindContractEntity>> getData() {
		return newslist;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size;
		// For example, a group holding one entity with name "" gives 0, a group of three entities
		// gives 3, and one entity with a non-empty name gives 1. Names must be non-null.
		if (newslist.get(groupPosition).size() == 1
				&& newslist.get(groupPosition).get(0).getName().equals("")) {
			size = 0;
		} else {
			size = newslist.get(groupPosition).size();
		}
		return size;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return newslist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return newslist.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat from one group to the next, which fits with hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		List<FindContractEntity> groupItem = newslist.get(groupPosition);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_group_view_item, null);
			holder.mTitleIcon = (ImageView) convertView
					.findViewById(R.id.title_icon);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_contact_title);
			holder.tv_contact_number = (TextView) convertView
					.findViewById(R.id.tv_contact_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow icon is set on every bind so a recycled group row matches its current expanded
		// state.
		if (isExpanded) {
			holder.mTitleIcon.setImageResource(R.drawable.xia);
		} else {
			holder.mTitleIcon.setImageResource(R.drawable.you);
		}
		// Only the first entity's department name is used as the group title.
		holder.textView.setText(groupItem.get(0).getDepartName());
		int size;
		// Applies the same single-empty-name rule as getChildrenCount, so the count badge matches
		// the number of rows that can expand.
		if (groupItem.size() == 1 && groupItem.get(0).getName().equals("")) {
			size = 0;
		} else {
			size = groupItem.size();
		}
		holder.tv_contact_number.setText("[ " + size + " ]");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final FindContractEntity item = newslist.get(groupPosition).get(
				childPosition);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_child_view_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			holder.mTitleIcon = (ImageView) convertView
					.findViewById(R.id.imgv_icon);
			holder.contact_phone = (ImageButton) convertView
					.findViewById(R.id.contact_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding for this row.
		if (item != null) {
			holder.textView.setText(item.getName());
			String url = item.getHead();
			mImageLoader.DisplayImage(url, holder.mTitleIcon);
			holder.contact_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tel is read when the button is clicked, from the entity captured for
					// this row.
					activity.callPhone(item.getTel());
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * In child rows tv_contact_number stays null. mTitleIcon is the arrow in group rows and the
	 * avatar in child rows.
	 */
	class ViewHolder {

		ImageView mTitleIcon;
		TextView textView;
		TextView tv_contact_number;
		ImageButton contact_phone;
	}
}
