/*
 * Collects an owner's name, ID-card number, mobile number and bank card number and submits them to
 * the server as a points-activation request. A submit click checks connectivity, validateSubmit
 * checks the fields in order and starts a worker thread that stores the server reply in result,
 * and handler, on the main thread, closes the progress dialog and then either clears the form and
 * returns to the caller or shows that reply. On success goBackToMe sends result code 1 with a
 * result extra of "ok" and finishes the page.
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
import com.cm.communitymanager.utils.FormatUtil;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 光大积分激活
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerGuangDaJiFen extends CommonBaseActivity {

	private UserData userData;
	private Bundle mBundle;
	// Written by the worker thread with the raw server reply; the failure toast shows it as is, so
	// the error text comes from the server.
	private String result="";
	private EditText jifen_name,jifen_state,jifen_phone,jifen_cardcode;
	private TextView fenji_submit;

	
	// Built on the main thread during construction, so its messages are handled there and it can
	// update the form and finish the page.
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs before either branch, so the dialog closes for every message code.
			mLoadingProgress.dismissProgressDialog();
			if(msg.what==0){
				// 清空数据
				jifen_name.setText("");
				jifen_state.setText("");
				jifen_phone.setText("");
				jifen_cardcode.setText("");
				ToastUtil.showToast(mContext, "您的申请提交成功，请等待审核通过");
				// The toast is shown first, then the page closes with a success result.
				goBackToMe();
			}
			if(msg.what==1){
				ToastUtil.showToast(mContext, result);
			}
		}
	};
	
	private View.OnClickListener submit_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(NetUtils.isConnected(mContext)){
				validateSubmit();
			}else{
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}
	};

	/**
	 * 返回
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// Requires the page to be started with extras holding a UserData under userData.
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_guangda_jifen, null);
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	/**
	 * 初始化View
	 */
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_guangda_jifen);
		
		jifen_name=(EditText)mcontentView.findViewById(R.id.jifen_name);
		jifen_state=(EditText)mcontentView.findViewById(R.id.jifen_state);
		jifen_phone=(EditText)mcontentView.findViewById(R.id.jifen_phone);
		jifen_cardcode=(EditText)mcontentView.findViewById(R.id.jifen_cardcode);
		fenji_submit=(TextView)mcontentView.findViewById(R.id.fenji_submit);
		fenji_submit.setOnClickListener(submit_listener);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	/**
	 * 回传结果并关闭页面
	 */
	private void goBackToMe() {
		// Reached only from the success branch of handler; the caller gets code 1 and can check
		// the "result" extra for "ok".
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("result", "ok");
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}

	/**
	 * 校验输入后在后台线程提交激活申请
	 */
	protected void validateSubmit() {
		// Only a completely empty field is rejected, since no trimming happens here; checks stop
		// at the first failure, and the phone format check runs only after the phone has passed
		// the empty check.
		if(jifen_name.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入姓名");
		}else if (jifen_state.getText().toString().equals("")) {
			ToastUtil.showToast(mContext, "请输入身份证号");
		}else if (jifen_phone.getText().toString().equals("")) {
			ToastUtil.showToast(mContext, "请输入手机号");
		}else if (!FormatUtil.isMobileNO(jifen_phone.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入正确的手机号");
		}else if (jifen_cardcode.getText().toString().equals("")) {
			ToastUtil.showToast(mContext, "请输入光大银行卡号");
		}else {
			// A new dialog is made for each submission, and handler dismisses this instance.
			mLoadingProgress=new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("加载中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread because the request blocks; any reply other than
					// "1", for example null or an error message, sends message 1.
					result=GetJsonDataToEntity.submitActivatePointFunc(userData.getUserid(), jifen_name.getText().toString(), 
							jifen_state.getText().toString(), jifen_phone.getText().toString(), jifen_cardcode.getText().toString(),
							userData.getSessionId());
					if (result!=null&&result.equals("1")) {
						handler.sendEmptyMessage(0);
					}else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}
}
