/*
 * Binds FindHouseListEntity records to owner_house_item rows. It loads each row's picture through
 * an ImageLoader and fills in the title, type, area, decoration label and price. getView reuses a
 * recycled row's ViewHolder from its tag, and otherwise inflates a row and caches its views. The
 * flag given at construction decides how the price is written: "1" appends "/月", and "2" shows the
 * StringUtil.subZeroAndDot result alone.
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
import com.cm.communitymanager.owner.model.FindHouseListEntity;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class HouseListAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<FindHouseListEntity> listEntities;
	/**
	 * Fixed at construction. Only "1" and "2" lead to price text being set.
	 */
	private String flag = "";

	public HouseListAdapter(Context context,
			List<FindHouseListEntity> entities, String flag) {
		this.inflater = LayoutInflater.from(context);
		this.listEntities = entities;
		// One loader per adapter, shared by every row this adapter binds.
		imageLoader = new ImageLoader(context, 1);
		this.flag = flag;
	}

	public int getCount() {
		return listEntities != null ? listEntities.size() : 0;
	}

	public Object getItem(int position) {
		return listEntities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindHouseListEntity entity = listEntities.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_house_item, null);
			holder = new ViewHolder();
			holder.house_item_img = (ImageView) convertView
					.findViewById(R.id.house_item_img);
			holder.house_title = (TextView) convertView
					.findViewById(R.id.house_title);
			holder.house_fangjian = (TextView) convertView
					.findViewById(R.id.house_fangjian);
			holder.house_pingmi = (TextView) convertView
					.findViewById(R.id.house_pingmi);
			holder.house_zhuangxiu = (TextView) convertView
					.findViewById(R.id.house_zhuangxiu);
			holder.house_money = (TextView) convertView
					.findViewById(R.id.house_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, recycled rows included, so each image request uses the current
		// entity's pic and that row's ImageView.
		imageLoader.DisplayImage(entity.getPic(), holder.house_item_img);
		// Title, type and area each turn the literal "null" into empty text.
		holder.house_title
				.setText(entity.getTitle().equals("null") ? "" : entity
						.getTitle());
		holder.house_fangjian.setText(entity.getType().equals("null") ? ""
				: entity.getType());
		holder.house_pingmi.setText(entity.getArea().equals("null") ? ""
				: entity.getArea());
		String zhungx = entity.getDecorate();
		// Decorate codes map to labels: "2" gives 一般装修, "3" gives 精装修, and "1" or any other code
		// gives 毛坯. Switching on a null string throws NullPointerException.
		switch (zhungx) {
		case "1":
			zhungx = "毛坯";
			break;
		case "2":
			zhungx = "一般装修";
			break;
		case "3":
			zhungx = "精装修";
			break;
		default:
			zhungx = "毛坯";
			break;
		}
		holder.house_zhuangxiu.setText(zhungx);
		// With flag "1", a price that subZeroAndDot turns into P is shown as "P/月".
		if (flag.equals("1")) {
			holder.house_money.setText(StringUtil.subZeroAndDot(entity
					.getPrice()) + "/月");
		}
		if (flag.equals("2")) {
			holder.house_money.setText(StringUtil.subZeroAndDot(entity
					.getPrice()));
		}
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		public ImageView house_item_img;
		private TextView house_title, house_money, house_fangjian,
				house_pingmi, house_zhuangxiu;
	}

}
