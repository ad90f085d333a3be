/*
 * Binds shop entities to rows with a picture, a title and an intro text, for the OwnerShopActivity
 * that creates the adapter. The activity supplies the layout inflater and the context for one
 * ImageLoader. The adapter keeps that loader for its lifetime and uses it on each bind to fill the
 * row's picture from the entity's pic value. Row views are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.activity.OwnerShopActivity;
import com.cm.communitymanager.owner.model.FindShopListEntity;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class ShopListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FindShopListEntity> shopList;
    private ImageLoader imageLoader;
    private OwnerShopActivity mShopActivity;

    public ShopListAdapter(OwnerShopActivity shopActivity,
            List<FindShopListEntity> shopList) {
        mShopActivity = shopActivity;
        inflater = mShopActivity.getLayoutInflater();
        this.shopList = shopList;
        // One loader is created here and shared by all rows of this adapter, rather than being
        // created on each bind.
        imageLoader = new ImageLoader(shopActivity, 5);
    }

    public int getCount() {
        // A null list counts as empty.
        return shopList != null ? shopList.size() : 0;
    }

    public Object getItem(int position) {
        return shopList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {

        final FindShopListEntity item = shopList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.owner_shop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shop_item_img = (ImageView) convertView
                    .findViewById(R.id.shop_item_img);
            viewHolder.shop_title = (TextView) convertView
                    .findViewById(R.id.shop_title);
            viewHolder.shop_type = (TextView) convertView
                    .findViewById(R.id.shop_type);
            viewHolder.shop_detail = (TextView) convertView
                    .findViewById(R.id.shop_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, recycled rows included, so the image view is pointed at the
        // current shop's picture rather than the picture of the row's previous shop.
        imageLoader.DisplayImage(item.getPic(),viewHolder.shop_item_img);
        // getName and getIntro must not return null. The literal text "null" is shown as an empty
        // string.
        viewHolder.shop_title.setText(item.getName().equals("null")?"":item.getName());
        viewHolder.shop_detail.setText(item.getIntro().equals("null")?"":item.getIntro());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView shop_item_img;
        private TextView shop_title, shop_type, shop_detail;
    }
}
