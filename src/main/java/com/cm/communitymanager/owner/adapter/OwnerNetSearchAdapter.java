/*
 * Lists search results as rows that hold a name and a call icon, taking each row's values from a
 * map with the keys "net_name" and "net_phone". Tapping the icon passes that row's phone value to
 * the owning OwnerNetSearchActivity through callPhone.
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
import com.cm.communitymanager.owner.activity.OwnerNetSearchActivity;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class OwnerNetSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 动态布局映射
    private List<HashMap<String, String>> netList;
    private OwnerNetSearchActivity searchActivity;

    public OwnerNetSearchAdapter(OwnerNetSearchActivity searchActivity,
            Context context, List<HashMap<String, String>> netList) {
        // The inflater comes from the separate context argument, while the activity is kept only
        // for its callPhone method.
        inflater = LayoutInflater.from(context);
        this.netList = netList;
        this.searchActivity = searchActivity;
    }

    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return netList.size();
    }

    public Object getItem(int position) {
        return netList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.owner_net_search_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.net_call = (ImageView) convertView
                    .findViewById(R.id.net_call);
            viewHolder.net_name = (TextView) convertView
                    .findViewById(R.id.net_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.net_name.setText(netList.get(position).get("net_name"));
        // A new listener is attached on every bind so a recycled row dials its current entry and
        // not the one it was first created for. The phone value is read from the list when the
        // icon is tapped, not when the row is bound.
        viewHolder.net_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchActivity.callPhone(netList.get(position).get("net_phone"));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public ImageView net_call;
        private TextView net_name;
    }
}
