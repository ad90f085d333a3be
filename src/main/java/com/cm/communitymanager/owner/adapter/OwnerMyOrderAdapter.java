/*
 * Binds a list of order entities to rows that show the order number, date, status text, money
 * and/or points, and a nested list of the order's goods. Each bind recycles views through a
 * ViewHolder and decides from the order's string values which of the money and points sections to
 * show. A pay button appears only for orders whose state is "0", and tapping it hands the order
 * back to the owning OwnerMyOrder activity through goPay. The activity also serves as the context
 * for inflating rows and for each goods adapter.
 */
package com.cm.communitymanager.owner.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.activity.OwnerMyOrder;
import com.cm.communitymanager.owner.model.MyOrderEntity;
import com.cm.communitymanager.viewutils.CustomListView;

import java.util.List;

@SuppressLint("InflateParams")
public class OwnerMyOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyOrderEntity> orderList;
    /**
     * Overwritten on every getView call, so it only refers to the goods adapter of the most
     * recently bound row.
     */
    private MyOrderGoodsAdapter goodsAdapter;
    private OwnerMyOrder myOrder;

    public OwnerMyOrderAdapter(OwnerMyOrder myOrder,
            List<MyOrderEntity> orderList) {
        inflater = LayoutInflater.from(myOrder);
        this.orderList = orderList;
        this.myOrder = myOrder;
    }

    public int getCount() {
        return orderList != null ? orderList.size() : 0;
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the pay button's click listener can capture this row's order.
        final MyOrderEntity item = orderList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.owner_myorder_item, null);
            viewHolder = new ViewHolder();
            viewHolder.myorder_order_code = (TextView) convertView
                    .findViewById(R.id.myorder_order_code);
            viewHolder.myorder_order_time = (TextView) convertView
                    .findViewById(R.id.myorder_order_time);
            viewHolder.myorder_order_state = (TextView) convertView
                    .findViewById(R.id.myorder_order_state);
            viewHolder.myorder_order_money = (TextView) convertView
                    .findViewById(R.id.myorder_order_money);
            viewHolder.myorder_order_list = (CustomListView) convertView
                    .findViewById(R.id.myorder_order_list);
            viewHolder.myorder_pay = (Button) convertView
                    .findViewById(R.id.myorder_pay);
            viewHolder.money_layout = (LinearLayout) convertView
                    .findViewById(R.id.money_layout);
            viewHolder.jifen_layout = (LinearLayout) convertView
                    .findViewById(R.id.jifen_layout);
            viewHolder.myorder_order_jifen = (TextView) convertView
                    .findViewById(R.id.myorder_order_jifen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Values arrive as strings and may hold the literal text "null". getPoints and getMoney
        // must not return null, since equals is called on them. Example: points "" shows money
        // only; points "5" with money "12.0" shows both; points "5" with money "0.0" shows points
        // only.
        if (item.getPoints().equals("") || item.getPoints().equals("0")
                || item.getPoints().equals("null")) {
            viewHolder.money_layout.setVisibility(View.VISIBLE);
            viewHolder.jifen_layout.setVisibility(View.GONE);
            viewHolder.myorder_order_money.setText(item.getMoney().equals(
                    "null") ? "" : item.getMoney());
        } else {
            // Here the points are already known to be non-empty, not "0" and not "null", so in
            // effect only the money test chooses between showing both sections and showing points
            // alone.
            if (!item.getMoney().equals("0.0")
                    && !item.getPoints().equals("0")
                    && !item.getPoints().equals("null")) {
                viewHolder.money_layout.setVisibility(View.VISIBLE);
                viewHolder.jifen_layout.setVisibility(View.VISIBLE);
                viewHolder.myorder_order_money.setText(item.getMoney().equals(
                        "null") ? "" : item.getMoney());
                viewHolder.myorder_order_jifen.setText(item.getPoints()
                        .equals("null") ? "" : item.getPoints());
            } else {
                viewHolder.jifen_layout.setVisibility(View.VISIBLE);
                viewHolder.money_layout.setVisibility(View.GONE);
                viewHolder.myorder_order_jifen.setText(item.getPoints()
                        .equals("null") ? "" : item.getPoints());
            }
        }
        // Every text field is set again on each bind so a recycled row never keeps the previous
        // order's values. The order number and date getters must not return null.
        viewHolder.myorder_order_code.setText(item.getOrderNo().equals("null") ? "" : item.getOrderNo());
        viewHolder.myorder_order_time.setText(item.getDate().equals("null") ? "" : item.getDate());
        // getState receives an empty string in place of "null". Any code other than "0" to "3" is
        // shown unchanged.
        viewHolder.myorder_order_state.setText(getState(item.getState().equals("null") ? "": item.getState()));
        // Visibility and the listener are set in both branches because the row view may be reused
        // from an order in a different state.
        if (item.getState().equals("0")) {
            viewHolder.myorder_pay.setVisibility(View.VISIBLE);
            viewHolder.myorder_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myOrder.goPay(item);
                        }
                    });
        } else {
            viewHolder.myorder_pay.setVisibility(View.GONE);
        }
        // A new goods adapter is built on each bind so the nested list reflects this order's goods
        // and not those of the row's previous order.
        goodsAdapter = new MyOrderGoodsAdapter(myOrder, item.getGoodsLists());
        viewHolder.myorder_order_list.setAdapter(goodsAdapter);
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    static class ViewHolder {
        private TextView myorder_order_code, myorder_order_money,
                myorder_order_time, myorder_order_state, myorder_order_jifen;
        private Button myorder_pay;
        private CustomListView myorder_order_list;
        private LinearLayout money_layout, jifen_layout;
    }

    /**
     * Maps state codes "0" to "3" to labels for awaiting payment, paid, shipped and completed. The
     * checks run in sequence on the reassigned variable, but no label equals a later code, so each
     * input changes at most once.
     */
    private String getState(String state) {
        if (state.equals("0")) {
            state = "待支付";
        }
        if (state.equals("1")) {
            state = "已支付";
        }
        if (state.equals("2")) {
            state = "已发货";
        }
        if (state.equals("3")) {
            state = "已完成";
        }
        return state;
    }
}
