/*
 * Binds FindRepairEntity records to rows of the owner_mywarranty_donelist_item layout for an
 * Android list view. Each row shows the same six fields as the open-repair list (title, time,
 * content, address, order time and mobile), plus the staff member, deal time and deal content. Row
 * views are inflated once, cached in a ViewHolder stored as the view's tag, and rewritten from the
 * entity at the requested position on every getView call. Text equal to the literal "null" is
 * displayed as empty throughout.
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
public class MyWarrantyListDoneAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference from the caller; a null list counts as zero rows.
     */
    private List<FindRepairEntity> repairList;

    public MyWarrantyListDoneAdapter(Context context, List<FindRepairEntity> repairList) {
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
        // The record is read before the row view is prepared, so position must lie within the
        // list.
        FindRepairEntity entity = repairList.get(position);
        if (convertView == null) {
            // Inflated without a parent view, the case the InflateParams suppression on the class
            // covers.
            convertView = inflater.inflate(R.layout.owner_mywarranty_donelist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mywarranty_donelist_title = (TextView) convertView.findViewById(R.id.mywarranty_donelist_title);
            viewHolder.mywarranty_donelist_time = (TextView) convertView.findViewById(R.id.mywarranty_donelist_time);
            viewHolder.mywarranty_donelist_content = (TextView) convertView.findViewById(R.id.mywarranty_donelist_content);
            viewHolder.mywarranty_donelist_address = (TextView) convertView.findViewById(R.id.mywarranty_donelist_address);
            viewHolder.mywarranty_donelist_yuyue = (TextView) convertView.findViewById(R.id.mywarranty_donelist_yuyue);
            viewHolder.mywarranty_donelist_phone = (TextView) convertView.findViewById(R.id.mywarranty_donelist_phone);
            viewHolder.mywarranty_donelist_doner = (TextView) convertView.findViewById(R.id.mywarranty_donelist_doner);
            viewHolder.mywarranty_donelist_donetime = (TextView) convertView.findViewById(R.id.mywarranty_donelist_donetime);
            viewHolder.mywarranty_donelist_donedetail = (TextView) convertView.findViewById(R.id.mywarranty_donelist_donedetail);
            // The holder rides on the tag so later calls with this recycled view skip all nine
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All nine fields are rewritten on each call because a recycled row still shows the
        // previous record's text.
        viewHolder.mywarranty_donelist_title.setText(entity.getTitle().equals("null") ? "" : entity.getTitle());
        String alertTime = entity.getTime();
        // The time is formatted before the "null" check, so the check sees DateUtil's output
        // rather than the raw value.
        String alertTime_s = DateUtil.strToDate_s_h(alertTime);
        viewHolder.mywarranty_donelist_time.setText(alertTime_s.equals("null") ? "" : alertTime_s);
        viewHolder.mywarranty_donelist_content.setText(entity.getContent().equals("null") ? "" : entity.getContent());
        viewHolder.mywarranty_donelist_address.setText(entity.getAddr().equals("null") ? "" : entity.getAddr());
        String orderTime = entity.getOrderTime();
        // The order time goes through the same formatting and check as the time above.
        String orderTime_s = DateUtil.strToDate_s_h(orderTime);
        viewHolder.mywarranty_donelist_yuyue.setText(orderTime_s.equals("null") ? "" : orderTime_s);
        viewHolder.mywarranty_donelist_phone.setText(entity.getMobile().equals("null") ? "" : entity.getMobile());
        // The last three fields describe how the repair was handled; unlike the two times above,
        // the deal time is shown as stored, without DateUtil formatting.
        viewHolder.mywarranty_donelist_doner.setText(entity.getStaff().equals("null") ? "" : entity.getStaff());
        viewHolder.mywarranty_donelist_donetime.setText(entity.getDealTime().equals("null") ? "" : entity.getDealTime());
        viewHolder.mywarranty_donelist_donedetail.setText(entity.getDealContent().equals("null") ? "" : entity.getDealContent());
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        private TextView mywarranty_donelist_title;
        private TextView mywarranty_donelist_time;
        private TextView mywarranty_donelist_content;
        private TextView mywarranty_donelist_address;
        private TextView mywarranty_donelist_yuyue;
        private TextView mywarranty_donelist_phone;
        private TextView mywarranty_donelist_doner;
        private TextView mywarranty_donelist_donetime;
        private TextView mywarranty_donelist_donedetail;
    }

}
