/*
 * First step of paying a utility bill, where the user enters a customer code. The bill title and
 * UserData come in through the intent extras. The company field is prefilled with a fixed prefix
 * followed by the title. The next button checks that a code was entered, adds title, item name and
 * code to the same bundle and opens OwnerBillPaymentActivity. It then finishes this screen.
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
import com.cm.communitymanager.utils.xutils.DatabaseManager;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerBillActivity extends CommonBaseActivity {
	private Button btn_next;
	
	private Bundle mBundle;
	private UserData userData;
	DatabaseManager manager;
	private EditText owner_bill_company, owner_bill_code;
	private LinearLayout owner_bill_layout;
	private String itemName = "";
	private String Title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_bill, null);
		InitView();
		// Runs after InitView because it writes into mTitle and owner_bill_company.
		getUserData();
		setContentView(mcontentView);
	}

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		Title = mBundle.getString("title");
		mTitle.setText(Title);
		// The item name is a fixed prefix plus the title; for title 水费 it ends in 水费. It is
		// forwarded as payItem and sent with the requests on the next screen.
		itemName = "南昌市洪城" + Title;
		owner_bill_company.setText(itemName);
		userData = (UserData) mBundle.get("userData");
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		owner_bill_company = (EditText) mcontentView.findViewById(R.id.owner_bill_company);
		owner_bill_code = (EditText) mcontentView.findViewById(R.id.owner_bill_code);
		owner_bill_layout = (LinearLayout) mcontentView.findViewById(R.id.owner_bill_layout);
		btn_next = (Button) mcontentView.findViewById(R.id.btn_next);
		btn_next.setVisibility(View.VISIBLE);
		
		btn_next.setOnClickListener(next_listener);
	}

	private View.OnClickListener return_listener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	
	private View.OnClickListener next_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Only an empty field is rejected; a code made only of spaces passes.
			if(owner_bill_code.getText().toString().equals("")){
				ToastUtil.showToast(mContext, "请填写客户编号");
			}else {
				// The incoming extras bundle is reused, so userData travels on to the payment
				// screen alongside the new keys.
				mBundle.putString("title", Title);
				mBundle.putString("payItem", itemName);
				mBundle.putString("payCode", owner_bill_code.getText().toString());
				gotoActivity(mBundle, OwnerBillPaymentActivity.class);
				// Finishing here means back from the payment screen does not return to this form.
				finish();
			}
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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "加载数据失败，刷新重试");
			}
		}
	};
}
