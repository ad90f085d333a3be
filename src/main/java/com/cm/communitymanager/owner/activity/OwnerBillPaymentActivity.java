/*
 * Second step of a utility payment: it queries the amount owed, then pays an amount the user
 * enters. onCreate reads the title, binds views and loads item, code and UserData from the extras,
 * which at once starts the balance query. The pay button checks the network and the amount, then
 * sends the payment. Both run on worker threads and report to one handler: 0/1 mean query
 * success/failure, 2/3 mean payment success/failure. After a successful payment a dialog appears;
 * its OK button closes the dialog and this screen.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.owner.model.PayEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.xutils.DatabaseManager;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerBillPaymentActivity extends CommonBaseActivity {
	private Button btn_pay;
	
	private Bundle mBundle;
	private UserData userData;
	DatabaseManager manager;
	private EditText owner_pay_company, owner_pay_code,owner_pay_bill_money,owner_pay_pay_money;
	private LinearLayout owner_pay_layout;
	private String payItem = "";
	private String payCode = "";
	// Fixed city value sent with both the query and the payment request.
	private String payCity = "南昌市";
	private String payResult = "";
	private String Title = "";
	private OrderEntity orderResult;
	private PayEntity payEntity;
	private CustomPopDialog popDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_bill_pay, null);

		// Title is read before InitView because InitView puts it into the top title bar.
		Title = getIntent().getExtras().getString("title");
		InitView();
		getUserData();
		setContentView(mcontentView);
	}

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		payItem = mBundle.getString("payItem");
		owner_pay_company.setText(payItem);
		payCode = mBundle.getString("payCode");
		owner_pay_code.setText(payCode);
		userData = (UserData) mBundle.get("userData");
		
		//查询缴费金额
		searchPay();
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(Title);
		owner_pay_company = (EditText) mcontentView.findViewById(R.id.owner_pay_company);
		owner_pay_code = (EditText) mcontentView.findViewById(R.id.owner_pay_code);
		owner_pay_layout = (LinearLayout) mcontentView.findViewById(R.id.owner_pay_layout);
		owner_pay_bill_money=(EditText)mcontentView.findViewById(R.id.owner_pay_bill_money);
		owner_pay_pay_money=(EditText)mcontentView.findViewById(R.id.owner_pay_pay_money);
		btn_pay = (Button) mcontentView.findViewById(R.id.btn_pay);
		btn_pay.setVisibility(View.VISIBLE);
		
		btn_pay.setOnClickListener(next_listener);
	}

	private View.OnClickListener return_listener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	
	private View.OnClickListener next_listener = new View.OnClickListener() {
		public void onClick(View v) {
				if(NetUtils.isConnected(mContext)){
					// Rejects an empty field or exactly "0"; values such as "0.0" or "00" pass
					// this check.
					if(owner_pay_pay_money.getText().toString().equals("")||
							owner_pay_pay_money.getText().toString().equals("0")){
						ToastUtil.showToast(mContext, "请输入缴费金额");
					}else {
						// The new dialog replaces the shared field, so the handler dismisses this
						// one when the payment result arrives.
						mLoadingProgress = new CommonLoadingProgress(mContext);
						mLoadingProgress.showProgressDialog("支付中...请稍等");
						//支付刷新界面
						pay_cloud();
					}
				}else {
					ToastUtil.showToast(mContext, "当前网络未连接");
				}
		}
	};

	// Used as the OK action of the success dialog; finishing returns past this screen, since the
	// form before it already finished itself.
	private View.OnClickListener ok_listener = new View.OnClickListener() {
		public void onClick(View v) {
			popDialog.closeDialog();
			finish();
		}
	};

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	//查询缴费请求
	private void searchPay(){
		// Without a network the query is skipped and only a toast is shown; the bill amount field
		// stays empty.
		if(NetUtils.isConnected(mContext)){
			mLoadingProgress=new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("余额查询中...");
			new Thread(new Runnable() {
				public void run() {
					// The type code comes from the title, for example 电费 gives "2".
					String payType=getPayType(Title);
					payEntity=GetJsonDataToEntity.doPayQuery(userData.getUserid(), payType, payCity, payItem, payCode, userData.getSessionId());
					// The query succeeds only with a non-null entity and an empty message;
					// otherwise code 1 is posted.
					if(payEntity!=null && payEntity.getMessage().equals("")){
						handler.sendEmptyMessage(0);	
					}else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}else {
			 ToastUtil.showToast(mContext, "当前没有网络，查询费用失败");
		}
	}
	
	//执行缴费请求
	private void pay_cloud(){
		new Thread(new Runnable() {
			public void run() {
				String payType=getPayType(Title);
				// The amount text is read from the EditText on the worker thread when the request
				// is built.
				payResult=GetJsonDataToEntity.doPay(userData.getUserid(), payType, payCity, payItem, payCode, 
						owner_pay_pay_money.getText().toString(), userData.getSessionId());
				// doPay returns a string; only "1" counts as success, and null or any other value
				// posts code 3.
				if(payResult!=null && payResult.equals("1")){
					handler.sendEmptyMessage(2);
				}else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}
	
	// Maps the screen title to the request's type code: 水费 gives "1", 电费 gives "2", 煤气费 gives "3",
	// and any other title gives an empty string.
	private String getPayType(String title){
		String type="";
		if(Title.equals("水费")){
			type="1";
		}
		if(Title.equals("电费")){
			type="2";
		}
		if(Title.equals("煤气费")){
			type="3";
		}
		return type;
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed before branching, so each of the four result codes closes whichever
			// progress dialog is current.
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				// Shows the arrears after a yen sign and a space; an arrear of 35.5 is shown as "¥
				// 35.5".
				owner_pay_bill_money.setText("\u00a5 "+payEntity.getArrear());
			}
			if(msg.what == 1){
				ToastUtil.showToast(mContext, "获取账单金额失败，请重新缴费");
			}
			if(msg.what == 2){
				// The success dialog's action is ok_listener, which closes the dialog and finishes
				// the activity.
				popDialog = new CustomPopDialog(mContext, "0", "缴费", "您的"+Title+"已缴费成功！", ok_listener);
				CustomPopDialog.setCancelBtnMis();
			}
			
			if(msg.what == 3){
				ToastUtil.showToast(mContext, "抱歉，支付失败，请重试");
			}
		}
	};
}
