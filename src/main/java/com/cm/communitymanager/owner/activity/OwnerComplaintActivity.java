/*
 * Lets a logged-in owner write a complaint with a contact name and phone number and send it to the
 * server. onCreate inflates the layout, wires the back and submit controls in InitView, then reads
 * the UserData extra. A submit click checks connectivity, submitComplaint validates the three
 * fields and starts a worker thread, and that thread reports back through handler, which closes
 * the progress dialog and shows the outcome on the main thread. submitComplaint and handler share
 * the mLoadingProgress instance created just before the thread starts.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 房主投诉
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerComplaintActivity extends CommonBaseActivity{
	
	// Extras of the launching intent; they must hold a UserData under the key userData.
	private Bundle mBundle;
	// Supplies the user id and session id sent with each complaint.
	private UserData userData;
	private EditText conplaint_content;
	private EditText conplaint_name;
	private EditText conplaint_phone;
	private TextView conplaint_conplaint;
	
	
	// Built during construction on the main thread, so it handles the worker's messages there and
	// may touch views; what 0 means the server replied "1", and what 1 covers any other reply,
	// including null.
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs before either branch, so the dialog closes for every message code.
			mLoadingProgress.dismissProgressDialog();
			if(msg.what==0){
				ToastUtil.showToast(mContext, "您的投诉提交成功");
				// 清空数据
				conplaint_content.setText("");
				conplaint_name.setText("");
				conplaint_phone.setText("");
			}
			if(msg.what==1){
				ToastUtil.showToast(mContext, "提交失败，请重试");
			}
		}
	};
	
	/**
	 * 提交投诉
	 */
	private View.OnClickListener complaint_listener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no connection, neither validation nor the request runs.
			if (NetUtils.isConnected(mContext)) {
				submitComplaint();
			}else{
				ToastUtil.showToast(mContext, "当前没有网络");
			}
		}
	};
	
	/**
	 * 返回
	 */
	private View.OnClickListener return_listener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void getUserData() {
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		// getExtras returns null when the intent carries no extras, so this page must be launched
		// with a bundle holding a UserData.
		userData=(UserData) mBundle.get("userData");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater=getLayoutInflater();
		mcontentView=minflater.inflate(R.layout.owner_complaint, null);
		// InitView looks views up in mcontentView, so it has to follow the inflate and run before
		// setContentView.
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void setStateColumnColor() {
		 color = R.color.top_statebar_color;
		 isSetTopTitleColor = true;
		 setTopTitleColor();
	}
	
	/**
	  * 初始化View
	 */
	private void InitView() {
		 mLeftBtn = (ImageButton)mcontentView.findViewById(R.id.retuan_img);
		 mLeftBtn.setVisibility(View.VISIBLE);
		 mLeftBtn.setOnClickListener(return_listener);
		 mTitle=(TextView)mcontentView.findViewById(R.id.top_title);
		 mTitle.setText(R.string.owner_complaint);
		 conplaint_content=(EditText)mcontentView.findViewById(R.id.conplaint_content);
		 conplaint_name=(EditText)mcontentView.findViewById(R.id.conplaint_name);
		 conplaint_phone=(EditText)mcontentView.findViewById(R.id.conplaint_phone);
		 conplaint_conplaint=(TextView)mcontentView.findViewById(R.id.conplaint_conplaint);
		 conplaint_conplaint.setOnClickListener(complaint_listener);
	}
	
	
	/**
	 * 校验输入后在后台线程提交投诉
	 */
	protected void submitComplaint() {
		// Checks run in order and stop at the first failure, so one click shows at most one
		// prompt; blank input is trimmed before testing, and the phone is tested for blank before
		// its format.
		if (StringUtil.isTrimBlank(conplaint_content.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入投诉内容");
		}else if (StringUtil.isTrimBlank(conplaint_name.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入联系人");
		}else if (StringUtil.isTrimBlank(conplaint_phone.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入联系电话");
		}else if (!StringUtil.isMobile(conplaint_phone.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入正确的手机号");
		}else {
            // A new dialog is made for each submission, and handler dismisses this instance.
            mLoadingProgress = new CommonLoadingProgress(mContext);
            mLoadingProgress.showProgressDialog("加载中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread because the request blocks; only the exact reply
					// "1" counts as success, so for example "0" or null sends message 1.
					String Result=GetJsonDataToEntity.submitFeedback(userData.getUserid(), 
							conplaint_content.getText().toString(), conplaint_name.getText().toString(), 
							conplaint_phone.getText().toString(), userData.getSessionId());
					if (Result!=null&&Result.equals("1")) {
						handler.sendEmptyMessage(0);
					}else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}
}
