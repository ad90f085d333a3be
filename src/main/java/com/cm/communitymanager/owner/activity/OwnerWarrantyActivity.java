/*
 * Collects a property repair request: address, appointment time, phone and content. The time field
 * opens a date-time picker seeded with a fixed starting value instead of taking typed input.
 * Submitting needs a network connection, checks the fields in a fixed order, then posts the
 * request on a background thread. The handler reports the result on the main thread and clears the
 * form after a successful submit.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.DateTimePickDialogUtil;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 业主版 物业报修
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerWarrantyActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;
	private EditText warranty_address;
	private EditText warranty_time;
	private EditText warranty_phone;
	private EditText warranty_content;
	private TextView warranty_warranty;
	// Starting value passed to the date-time picker each time it opens.
	private String initTime = "2015年10月01日 08:00";

	/**
	 * 从上个界面得到userData对象
	 */

	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	// Runs on the main thread: what 0 toasts success and empties all four fields, what 1 toasts a
	// retry message; the progress dialog is dismissed either way.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				ToastUtil.showToast(mContext, "您的报修提交成功");
				warranty_address.setText("");
				warranty_time.setText("");
				warranty_phone.setText("");
				warranty_content.setText("");
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "提交失败，请重试");
			}
		}
	};

	private OnClickListener warranty_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				submitRepare();
			} else {
				ToastUtil.showToast(mContext, "当前没有网络");
			}

		}
	};

	// Checks stop at the first failure with its own toast: address blank, time blank, a time that
	// DateUtil.idLateToCurrent flags (reported as earlier than now), content blank, phone blank,
	// phone not passing StringUtil.isMobile. Only when all pass does it show progress and submit.
	protected void submitRepare() {
		// 发送请求
		if (StringUtil.isTrimBlank(warranty_address.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入报修地址");
		} else if (StringUtil.isTrimBlank(warranty_time.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入预约时间");
		} else if (DateUtil.idLateToCurrent(warranty_time.getText().toString())) {
			ToastUtil.showToast(mContext, "预约时间不能早于当前时间");
		} else if (StringUtil.isTrimBlank(warranty_content.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入报修内容");
		} else if (StringUtil.isTrimBlank(warranty_phone.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入联系电话");
		} else if (!StringUtil.isMobile(warranty_phone.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入正确的手机号");
		} else {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("加载中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Field texts are read on the worker thread, in the order content, time,
					// address, phone, between the user id and the session id.
					String Result = GetJsonDataToEntity.submitRepair(
							userData.getUserid(), warranty_content.getText()
									.toString(), warranty_time.getText()
									.toString(), warranty_address.getText()
									.toString(), warranty_phone.getText()
									.toString(), userData.getSessionId());
					// Only the reply "1" counts as success; null or any other string, such as "0",
					// sends what 1.
					if (Result != null) {
						if (Result.equals("1")) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();

		}

	}

	private OnClickListener time_listenter = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new picker is built on each tap, seeded with initTime, and writes the chosen value
			// into the time field.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					OwnerWarrantyActivity.this, initTime);
			dateTimePicKDialog.dateTimePicKDialog(warranty_time);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_warranty, null);
		InitView();
		// userData is read after the views are set up; it is first used when a submit runs.
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_warranty);
		warranty_address = (EditText) mcontentView
				.findViewById(R.id.warranty_address);
		warranty_time = (EditText) mcontentView
				.findViewById(R.id.warranty_time);
		warranty_time.setOnClickListener(time_listenter);
		warranty_phone = (EditText) mcontentView
				.findViewById(R.id.warranty_phone);
		warranty_content = (EditText) mcontentView
				.findViewById(R.id.warranty_content);
		warranty_warranty = (TextView) mcontentView
				.findViewById(R.id.warranty_warranty);
		warranty_warranty.setOnClickListener(warranty_listener);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	// The back button hands closing to AppManager's finishActivity.
	private OnClickListener return_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
}
