/*
 * Feeds ordered goods to an Android list view, one row per GoodsEntity from the list given to the
 * constructor. getView inflates owner_goods_item only for a new row and caches its child views in
 * a ViewHolder stored as the row's tag. On every call it refills the picture, name, quantity and
 * either a currency price or a points value, chosen by the entity's sell type. The adapter keeps
 * the caller's list by reference, so changes to that list appear once the list view redraws.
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
import com.cm.communitymanager.owner.model.GoodsEntity;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class MyOrderGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Shared with the caller; getCount treats a null list as zero rows.
     */
    private List<GoodsEntity> goodsList;

    public MyOrderGoodsAdapter(Context context, List<GoodsEntity> goodsList) {
        this.inflater = LayoutInflater.from(context);
        this.goodsList = goodsList;
        // One loader is created per adapter and used for every row's picture.
        imageLoader = new ImageLoader(context, 5);
    }

    @Override
    public int getCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so a row's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        GoodsEntity entity = goodsList.get(position);
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.myorder_goods_img = (ImageView) convertView.findViewById(R.id.myorder_goods_img);
            viewHolder.myorder_goods_name = (TextView) convertView.findViewById(R.id.myorder_goods_name);
            viewHolder.myorder_goods_price = (TextView) convertView.findViewById(R.id.myorder_goods_price);
            viewHolder.myorder_goods_num = (TextView) convertView.findViewById(R.id.myorder_goods_num);
            viewHolder.myorder_jifen_txt = (TextView) convertView.findViewById(R.id.myorder_jifen_txt);
            viewHolder.myorder_jifen = (TextView) convertView.findViewById(R.id.myorder_jifen);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imageLoader.DisplayImage(entity.getImg(), viewHolder.myorder_goods_img);
        // Sell type "1" shows the price prefixed with "¥ " and hides both points views; for
        // example a price of 12.5 appears as "¥ 12.5".
        if (entity.getSellType().equals("1")) {
            viewHolder.myorder_goods_price.setVisibility(View.VISIBLE);
            viewHolder.myorder_jifen_txt.setVisibility(View.GONE);
            viewHolder.myorder_jifen.setVisibility(View.GONE);
            viewHolder.myorder_goods_price.setText("¥ " + entity.getPrice());
        }
        // Sell type "2" does the reverse: the price is hidden and the points label and value are
        // shown.
        if (entity.getSellType().equals("2")) {
            viewHolder.myorder_goods_price.setVisibility(View.GONE);
            viewHolder.myorder_jifen_txt.setVisibility(View.VISIBLE);
            viewHolder.myorder_jifen.setVisibility(View.VISIBLE);
            viewHolder.myorder_jifen.setText(entity.getPoints());
        }
        // The literal text "null" is shown as an empty label rather than printed.
        viewHolder.myorder_goods_name.setText(entity.getName().equals("null") ? "" : entity.getName());
        viewHolder.myorder_goods_num.setText(entity.getNum().equals("null") ? "" : entity.getNum());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView myorder_goods_img;
        private TextView myorder_goods_name;
        private TextView myorder_goods_price;
        private TextView myorder_goods_num;
        private TextView myorder_jifen_txt;
        private TextView myorder_jifen;
    }

}
