/*
 * Feeds news entries to an Android list view, one owner_newscenter_item row per
 * FindNewsListEntity. Each row gets a picture loaded through ImageLoader, a title, a time
 * formatted by DateUtil.strToDate_s and an intro text. Child views are cached in a ViewHolder
 * stored as the row's tag, and each getView call refills them from the entry at that position.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.model.FindNewsListEntity;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class NewsCenterListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Held by reference from the caller; a null list counts as zero rows.
     */
    private List<FindNewsListEntity> newsList;

    public NewsCenterListAdapter(Context context, List<FindNewsListEntity> newsList) {
        this.inflater = LayoutInflater.from(context);
        this.newsList = newsList;
        // One loader is created per adapter and used for every row's picture.
        imageLoader = new ImageLoader(context, 0);
    }

    @Override
    public int getCount() {
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        FindNewsListEntity entity = newsList.get(position);
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_newscenter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.news_item_img = (ImageView) convertView.findViewById(R.id.news_item_img);
            viewHolder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.news_time = (TextView) convertView.findViewById(R.id.news_time);
            viewHolder.news_content = (TextView) convertView.findViewById(R.id.news_content);
            viewHolder.newscenter_layout = (LinearLayout) convertView.findViewById(R.id.newscenter_layout);
            // The tag carries the holder so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The picture address is handed to the loader for this row's image view on every call,
        // including for recycled rows.
        imageLoader.DisplayImage(entity.getPic(), viewHolder.news_item_img);
        viewHolder.news_title.setText(entity.getTitle().equals("null") ? "" : entity.getTitle());
        // Here the "null" check runs on the raw time before formatting, so DateUtil.strToDate_s
        // receives an empty string instead of "null" when no time is set.
        String strTime = entity.getTime().equals("null") ? "" : entity.getTime();
        viewHolder.news_time.setText(DateUtil.strToDate_s(strTime));
        // The literal "null" intro is shown as an empty label.
        viewHolder.news_content.setText(entity.getIntro().equals("null") ? "" : entity.getIntro());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        public ImageView news_item_img;
        private TextView news_title;
        private TextView news_time;
        private TextView news_content;
        private LinearLayout newscenter_layout;
    }

}
