/*
 * Binds FindRepairEntity records to rows of the owner_mywarranty_dolist_item layout for an Android
 * list view. Each row shows the title, the entity's time, content, address, order time and mobile
 * number, and both times are passed through DateUtil.strToDate_s_h before display. Row views are
 * built once, cached in a ViewHolder kept as the view's tag, and refilled from the entity at the
 * requested position on every getView call.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.utils.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class MyWarrantyListDoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference from the caller; a null list counts as zero rows.
     */
    private List<FindRepairEntity> repairList;

    public MyWarrantyListDoAdapter(Context context, List<FindRepairEntity> repairList) {
        this.inflater = LayoutInflater.from(context);
        this.repairList = repairList;
    }

    @Override
    public int getCount() {
        return repairList != null ? repairList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return repairList.get(position);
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
        FindRepairEntity entity = repairList.get(position);
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_mywarranty_dolist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mywarranty_dolist_title = (TextView) convertView.findViewById(R.id.mywarranty_dolist_title);
            viewHolder.mywarranty_dolist_time = (TextView) convertView.findViewById(R.id.mywarranty_dolist_time);
            viewHolder.mywarranty_dolist_content = (TextView) convertView.findViewById(R.id.mywarranty_dolist_content);
            viewHolder.mywarranty_dolist_address = (TextView) convertView.findViewById(R.id.mywarranty_dolist_address);
            viewHolder.mywarranty_dolist_yuyue = (TextView) convertView.findViewById(R.id.mywarranty_dolist_yuyue);
            viewHolder.mywarranty_dolist_phone = (TextView) convertView.findViewById(R.id.mywarranty_dolist_phone);
            // The tag carries the holder so recycled rows reuse the looked-up views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still holds the previous record's
        // text; the literal "null" becomes an empty label.
        viewHolder.mywarranty_dolist_title.setText(entity.getTitle().equals("null") ? "" : entity.getTitle());
        String alertTime = entity.getTime();
        // The time is reformatted first, and the "null" check is made on the formatted string, not
        // on the raw value.
        String alertTime_s = DateUtil.strToDate_s_h(alertTime);
        viewHolder.mywarranty_dolist_time.setText(alertTime_s.equals("null") ? "" : alertTime_s);
        viewHolder.mywarranty_dolist_content.setText(entity.getContent().equals("null") ? "" : entity.getContent());
        viewHolder.mywarranty_dolist_address.setText(entity.getAddr().equals("null") ? "" : entity.getAddr());
        String orderTime = entity.getOrderTime();
        // The order time goes through the same formatting and "null" check as the time above.
        String orderTime_s = DateUtil.strToDate_s_h(orderTime);
        viewHolder.mywarranty_dolist_yuyue.setText(orderTime_s.equals("null") ? "" : orderTime_s);
        viewHolder.mywarranty_dolist_phone.setText(entity.getMobile().equals("null") ? "" : entity.getMobile());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        private TextView mywarranty_dolist_title;
        private TextView mywarranty_dolist_time;
        private TextView mywarranty_dolist_content;
        private TextView mywarranty_dolist_address;
        private TextView mywarranty_dolist_yuyue;
        private TextView mywarranty_dolist_phone;
    }

}
