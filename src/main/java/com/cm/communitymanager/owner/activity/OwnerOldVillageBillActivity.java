/*
 * Shows an owner's bills for one fee type, chosen by the incoming title. onCreate builds the
 * views, then getUserData reads the extras; when "from" is "newVillage" it reveals one fee block
 * and starts getBillData, whose worker thread fetches the bills and signals the handler. The
 * handler fills a month spinner whose labels run parallel to billList, shows the first bill, and
 * records it in cur_select_entity. Spinner picks update the amounts and that field, and the next
 * button forwards the chosen bill in the same bundle to the payment screen.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.QueryBillEntity;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.utils.xutils.DatabaseManager;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams","HandlerLeak"})
public class OwnerOldVillageBillActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;
	private Spinner owner_bill_date;
	// Starts as an empty list, so the next button reports no data before a fetch finishes or when
	// it fails; the handler replaces it with the fetched list, which may be null.
	private List<QueryBillEntity> billList=new ArrayList<QueryBillEntity>();
	private Button btn_next;
	// Month labels, index-aligned with billList and rebuilt on each successful fetch.
	private String[] dateArr;
	// Written by the worker thread in getBillData and read by the handler only after the message
	// arrives.
	private QueryBillEntity queryBillEntity;
	// Bill the next button passes on; set to the first bill on load and to each spinner selection
	// after that.
	private QueryBillEntity cur_select_entity;
	private ArrayAdapter<String> dateAdapter;
	private EditText owner_bill_elec,owner_bill_water,owner_bill_gas,owner_bill_property,owner_bill_car;
	private EditText owner_bill_code;
	DatabaseManager manager;
	private LinearLayout owner_bill_layout;
	private String Title="",from="";
	private LinearLayout owner_bill_carlayout, owner_bill_propertylayout,owner_bill_shuidianmei;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_old_bill, null);
		// InitView must run before getUserData, which writes into mTitle and the fee layouts that
		// InitView finds.
		InitView();
		getUserData();
		setContentView(mcontentView);
	}
	private void InitView(){
		mLeftBtn=(ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle=(TextView)mcontentView.findViewById(R.id.top_title);
		owner_bill_code=(EditText)mcontentView.findViewById(R.id.owner_bill_code);
		owner_bill_date=(Spinner)mcontentView.findViewById(R.id.owner_bill_date);
		owner_bill_date.setOnItemSelectedListener(spiner_listener);
		owner_bill_elec=(EditText)mcontentView.findViewById(R.id.owner_bill_elec);
		owner_bill_water=(EditText)mcontentView.findViewById(R.id.owner_bill_water);
		owner_bill_gas=(EditText)mcontentView.findViewById(R.id.owner_bill_gas);
		owner_bill_property=(EditText)mcontentView.findViewById(R.id.owner_bill_property);
		owner_bill_car=(EditText)mcontentView.findViewById(R.id.owner_bill_car);
		owner_bill_layout=(LinearLayout)mcontentView.findViewById(R.id.owner_bill_layout);
		owner_bill_shuidianmei =(LinearLayout)mcontentView.findViewById(R.id.owner_bill_shuidianmei);
		owner_bill_carlayout=(LinearLayout)mcontentView.findViewById(R.id.owner_bill_carlayout);
		owner_bill_propertylayout=(LinearLayout)mcontentView.findViewById(R.id.owner_bill_propertylayout);
		btn_next=(Button)mcontentView.findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		btn_next.setOnClickListener(next_listener);
	}
	// Expects extras holding "userData", "title" and "from"; "from" must be non-null because
	// equals is called on it. Any value other than "newVillage" leaves the fee blocks untouched
	// and starts no fetch.
	private void getUserData(){
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		userData=(UserData)mBundle.get("userData");
		Title=mBundle.getString("title");
		mTitle.setText(Title);
		from=mBundle.getString("from");
		if(from.equals("newVillage")){
			setLayout();
			getBillData();
		}
	}
	private void getBillData(){
		mLoadingProgress = new CommonLoadingProgress(mContext);
		// The dialog is created and shown on the UI thread before the worker starts, so either
		// handler message can dismiss it.
		mLoadingProgress.showProgressDialog("费用查询中...");
		new Thread(new Runnable(){
			@Override
			public void run() {
				queryBillEntity=GetJsonDataToEntity.queryBill(userData.getUserid(), userData.getSessionId());
				// Success needs a non-null result with an empty message; a null result or any
				// message sends 1, which only shows a failure toast.
				if(queryBillEntity!=null && queryBillEntity.getMessage().equals("")){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}
	// Created on the main thread, so messages run there and the view updates are made here rather
	// than in the worker. Both outcomes dismiss the loading dialog first.
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if(msg.what==0){
				billList=queryBillEntity.getLists();
				if(billList!=null && billList.size()>0){
					// Each bill date is formatted to a year-month label at the same index; for
					// example, three bills give three labels, and label 0 names billList.get(0).
					dateArr=new String[billList.size()];
					for(int i=0;i<billList.size();i++){
						QueryBillEntity entity=billList.get(i);
						dateArr[i]=DateUtil.strToDate_Y_M(entity.getDate());
					}
					dateAdapter=new ArrayAdapter<String>(mContext, R.layout.auto_complete_text_item, dateArr);
					owner_bill_date.setAdapter(dateAdapter);
					// The first bill fills the form and becomes the default selection, matching
					// the spinner's initial position.
					owner_bill_code.setText(billList.get(0).getUserHomeNo());
					setEditData(billList.get(0));
					cur_select_entity=billList.get(0);
				}else{
					ToastUtil.showToast(mContext, "暂时没有账单数据");
				}
			}
			if(msg.what==1){
				ToastUtil.showToast(mContext, "费用查询失败，请重试");
			}
		};
	};
	// Fills all five amount fields with a currency-prefixed value, whichever fee block is visible.
	protected void setEditData(QueryBillEntity entity) {
		owner_bill_car.setText("¥ "+entity.getCarMoney());
		owner_bill_elec.setText("¥ "+entity.getElecMoney());
		owner_bill_gas.setText("¥ "+entity.getGasMoney());
		owner_bill_water.setText("¥ "+entity.getWaterMoney());
		owner_bill_property.setText("¥ "+entity.getWuyeMoney());

	}
	private OnItemSelectedListener spiner_listener=new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Maps the picked label back to a bill by reformatting every date and comparing. The
			// loop keeps the last match, so two bills in the same month resolve to the later
			// index, and no match falls back to index 0.
			String itemName=dateArr[position];
			int cur_posi=0;
			for(int i=0;i<billList.size();i++){
				QueryBillEntity entity=billList.get(i);
				String date=DateUtil.strToDate_Y_M(entity.getDate());
				if(itemName.equals(date)){
					cur_posi=i;
				}
			}
			setEditData(billList.get(cur_posi));
			owner_bill_code.setText(billList.get(cur_posi).getUserHomeNo());
			cur_select_entity=billList.get(cur_posi);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	private OnItemClickListener autoText_Listener =new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same label-to-bill lookup as the spinner listener, reading the label from the
			// clicked adapter item.
			String itemName=(String)parent.getAdapter().getItem(position);
			int cur_posi=0;
			for(int i=0;i<billList.size();i++){
				QueryBillEntity entity=billList.get(i);
				String date=DateUtil.strToDate_Y_M(entity.getDate());
				if(itemName.equals(date)){
					cur_posi=i;
				}
			}
			setEditData(billList.get(cur_posi));
			owner_bill_code.setText(billList.get(cur_posi).getUserHomeNo());
			cur_select_entity=billList.get(cur_posi);
		}
	};

	private OnClickListener return_listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	private OnClickListener next_listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs at least one loaded bill. The chosen entity is added to the incoming bundle,
			// so the payment screen also receives userData, title and from.
			if(billList!=null && billList.size()>=1){
				mBundle.putSerializable("billEntity",cur_select_entity);
				gotoActivity(mBundle, OwnerOldVillageBillPaymentActivity.class);
			}else{
				ToastUtil.showToast(mContext, "暂时没有账单数据");
			}
		}
	};
	// An exact title match chooses one block: the car-place fee label shows the car layout, and
	// the property fee label shows the property layout. Every other title, including the third
	// grid label, shows owner_bill_shuidianmei.
	private void setLayout() {
		if (Title.equals("车位管理费")) {
			owner_bill_carlayout.setVisibility(View.VISIBLE);
		} else if (Title.equals("物业费")) {
			owner_bill_propertylayout.setVisibility(View.VISIBLE);
		}else {
			owner_bill_shuidianmei.setVisibility(View.VISIBLE);
		}
	}
	// Sets the base class colour flags, then applies them to the title bar.
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	// Delegates to the base class back handling.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
