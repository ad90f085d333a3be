/*
 * Binds FindFinanceListEntity records to owner_myfinancial_item rows and routes a tap on each
 * row's button to the owning MyFinancialFragment. On first inflation getView caches the row's
 * TextViews in a ViewHolder. On every bind it fills in name, ret, start, period and desc, showing
 * "null" as empty. It then attaches a click listener that passes the row entity's finId to
 * fragment.submitFinancial. A flag of "1", set at construction, hides the button.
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
import com.cm.communitymanager.owner.fragment.MyFinancialFragment;
import com.cm.communitymanager.owner.model.FindFinanceListEntity;

import java.util.List;

@SuppressLint("InflateParams")
public class MyFinancialListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FindFinanceListEntity> financeList;
	
	/**
	 * Receives the submitFinancial calls made from row buttons.
	 */
	private MyFinancialFragment fragment;
	
	/**
	 * Replaced by the constructor argument. Only "1" has an effect: it hides the button.
	 */
	private String flag = "0";
	
	public MyFinancialListAdapter(MyFinancialFragment fragment,Context context,List<FindFinanceListEntity> financeList,String flag) {
		this.inflater = LayoutInflater.from(context);
		this.financeList = financeList;
		this.fragment = fragment;
		this.flag = flag;
	}

	public int getCount() {
		return financeList != null ? financeList.size() : 0;
	}

	public Object getItem(int position) {
		return financeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so that the click listener below can capture it.
		final FindFinanceListEntity entity = financeList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.owner_myfinancial_item, null);
			holder = new ViewHolder();
			holder.myfinancial_btn = (TextView) convertView.findViewById(R.id.myfinancial_btn);
			holder.myfinancial_title = (TextView) convertView.findViewById(R.id.myfinancial_title);
			holder.myfinancial_beilv = (TextView) convertView.findViewById(R.id.myfinancial_beilv);
			holder.myfinancial_qidian = (TextView) convertView.findViewById(R.id.myfinancial_qidian);
			holder.myfinancial_qixian = (TextView) convertView.findViewById(R.id.myfinancial_qixian);
			holder.myfinancial_intro = (TextView) convertView.findViewById(R.id.myfinancial_intro);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each of these five fields turns the literal "null" into empty text.
		holder.myfinancial_title.setText(entity.getName().equals("null") ? "" : entity.getName());
		holder.myfinancial_beilv.setText(entity.getRet().equals("null") ? "" : entity.getRet());
		holder.myfinancial_qidian.setText(entity.getStart().equals("null") ? "" : entity.getStart());
		holder.myfinancial_qixian.setText(entity.getPeriod().equals("null") ? "" : entity.getPeriod());
		holder.myfinancial_intro.setText(entity.getDesc().equals("null") ? "" : entity.getDesc());
		
		// The flag is set only in the constructor, so with "1" every row's button is gone.
		// Otherwise this adapter never hides any button.
		if(flag.equals("1")){
			holder.myfinancial_btn.setVisibility(View.GONE);
		}
		// A new listener is set on each bind, so a recycled row's button submits the finId of the
		// entity it now shows, not the one it showed before.
		holder.myfinancial_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fragment.submitFinancial(entity.getFinId());
			}
		});

		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	static class ViewHolder {
		private TextView myfinancial_title, myfinancial_beilv, myfinancial_qidian,
				myfinancial_qixian, myfinancial_btn,myfinancial_intro;
	}

}
