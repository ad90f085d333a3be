/*
 * Lets a user reset a password by phone verification code. The send button checks the number,
 * starts a countdown and requests an SMS code on a worker thread, while an SMS callback can fill
 * in the code field by itself. The confirm button checks every input and submits the phone, the
 * code and the MD5 of the new password on another worker thread. Worker threads report back only
 * through the handler with codes 0, 1, 4, 5 and 6, which update the views on the main thread. On
 * success a dialog offers to go to login, returning the phone and new password as result code 1.
 */
package com.cm.communitymanager.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.FormatUtil;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.Toasts;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class FindPasswordActivity extends CommonBaseActivity {
	// 输入手机号码
	private EditText find_phone;
	// 验证码
	private EditText find_code;

	// 新密码
	private EditText find_pwd;

	// 确认
	private TextView find_pwd_comfirm;

	// 发送验证码按钮
	private Button find_send;

	private Chronometer find_timedown;

	private long timeTotalInS = 0;
	private long timeLeftInS = 0;

	private Bundle mBundle;

	private String result;

	private String message = "";

	private UserData userData;

	private String userAccount, userPassword;

	// Created with the activity on the main thread, so its messages run on the UI thread. Codes: 0
	// code sent, 1 send failed, 4 reset succeeded, 5 reset failed, 6 code received by SMS.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 验证码发送成功
			if (msg.what == 0) {
				ToastUtil.showToast(mContext, "验证码发送成功");
			}
			// 验证码发送失败
			if (msg.what == 1) {
				// result is the raw reply stored by sendVerCode's thread before it posts 1; a null
				// reply shows as "null".
				ToastUtil.showToast(mContext, "验证码发送失败  " + result);
				// 暂时隐藏计时
				find_timedown.stop();
				find_send.setText("重发");
				find_send.setVisibility(View.VISIBLE);
				find_timedown.setVisibility(View.GONE);
			}

			// The progress dialog dismissed here was created in ValidateF; the countdown is
			// stopped so the send button shows again as "发送".
			if (msg.what == 4) {
				mLoadingProgress.dismissProgressDialog();
				ShowPopWindow();
				// 暂时隐藏计时
				find_timedown.stop();
				find_send.setText("发送");
				find_send.setVisibility(View.VISIBLE);
				find_timedown.setVisibility(View.GONE);
			}

			if (msg.what == 5) {
				mLoadingProgress.dismissProgressDialog();
				// message holds the reply stored by ValidateF's thread before it posts 5.
				Toasts.toastF(FindPasswordActivity.this, "抱歉", "找回失败" + message);

				// 暂时隐藏计时
				find_timedown.stop();
				find_send.setText("重发");
				find_send.setVisibility(View.VISIBLE);
				find_timedown.setVisibility(View.GONE);
			}
			
			//获取验证码成功
			if(msg.what == 6){
				// obj carries the code that smsCallback put in the message.
				String code = (String) msg.obj;
				find_code.setText(code);
			}
		}

	};
	
	// Routes a received SMS code through the handler as code 6, so the field is set on the UI
	// thread whatever thread calls setCode.
	private SMSReceiver.CallBack smsCallback = new SMSReceiver.CallBack() {
		
		@Override
		public void setCode(String smsCode) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = smsCode;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.find_pwd, null);
		// Views are looked up in the inflated mcontentView, so this works before setContentView.
		initView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	// The launching intent must carry extras with a "userData" entry, or reading the bundle fails.
	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	private void initView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(returnListener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.find_pwd_title);
		
		find_send = (Button) mcontentView.findViewById(R.id.find_send);
		find_send.setOnClickListener(send_listener);
		find_timedown = (Chronometer) mcontentView
				.findViewById(R.id.find_timedown);
		find_phone = (EditText) mcontentView
				.findViewById(R.id.find_phones_edit);
		
		find_code = (EditText) mcontentView.findViewById(R.id.find_code);
		find_pwd = (EditText) mcontentView.findViewById(R.id.find_pwd);
		find_pwd_comfirm = (TextView) mcontentView.findViewById(R.id.find_pwd_comfirm);
		find_pwd_comfirm.setOnClickListener(ok_listener);
		
		// 自动接收验证码
		SMSReceiver.setCallBack(smsCallback);
	}
	

	// 返回
	private View.OnClickListener returnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返回
			finish();
		}
	};
	
	// 确认
		private View.OnClickListener ok_listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetUtils.isConnected(FindPasswordActivity.this)) {
					ValidateF();
				} else {
					ToastUtil.showToast(mContext, "当前没有网络");
				}

			}
		};

	// Shows the chronometer, resets the counter to IConstant.time seconds and starts ticking.
	private void setTime() {
		find_timedown.setVisibility(View.VISIBLE);
		initTimer(IConstant.time);
		find_timedown.start();
	}

	/**
	 * 初始化计时
	 */
	private void initTimer(long sec) {
		timeTotalInS = sec;
		timeLeftInS = sec;

		find_timedown
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
					public void onChronometerTick(Chronometer chronometer) {

						// Each tick, about once a second, takes one second off the count. Starting
						// from 60, the first tick shows "59 S"; after 60 ticks the count is 0, and
						// the next tick times out and brings back the "重发" button.
						if (timeLeftInS > 0) {
							timeLeftInS--;
							refreshTimeLeft();
						} else {
							ToastUtil.showToast(mContext, "已超时");

							// 暂时隐藏计时
							find_timedown.stop();
							find_send.setText("重发");
							find_send.setVisibility(View.VISIBLE);
							find_timedown.setVisibility(View.GONE);
						}
					}
				});
	}

	private void refreshTimeLeft() {
		// Replaces the chronometer's elapsed-time text with the seconds left, for example "42 S".
		find_timedown.setText(timeLeftInS + " S");
	}

	// 发送验证码
	private View.OnClickListener send_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(FindPasswordActivity.this)) {

				// The number is checked for emptiness first, then by FormatUtil.isMobileNO. Only a
				// valid number hides the button, so it can't be pressed again until a timeout or
				// failure shows it again.
				if (find_phone.getText().toString().equals("")) {
					ToastUtil.showToast(mContext, "请输入手机号");
				} else {
					if (FormatUtil.isMobileNO(find_phone.getText().toString())) {
						find_send.setVisibility(View.GONE);
						// The countdown starts before the request, so it is visible while the
						// network call runs.
						setTime();
						sendVerCode();
					} else {
						ToastUtil.showToast(mContext, "请输入正确的手机号");
					}
				}

			} else {
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}

	};

	// 发送验证码
	private void sendVerCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = GetJsonDataToEntity.sendSms(find_phone.getText()
						.toString(), "1");
				// Only the reply "1" counts as success; any other reply, including null, posts
				// code 1.
				if (result != null && result.equals("1")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	protected void ValidateF() {
		// Checks run in order: phone filled and valid, code filled, code passing isVercodeUPSix,
		// password not blank after trimming. Only the first failure is shown.
		if (!find_phone.getText().toString().equals("")
				&& FormatUtil.isMobileNO(find_phone.getText().toString())) {

			if (find_code.getText().toString().equals("")) {
				ToastUtil.showToast(mContext, "请输入验证码");
			} else {
				if (!FormatUtil.isVercodeUPSix(find_code.getText().toString())) {
					ToastUtil.showToast(mContext, "验证码格式错误");
				} else {
					if (find_pwd.getText().toString().trim().equals("")) {
						ToastUtil.showToast(mContext, "请输入密码");
					} else {
							mLoadingProgress = new CommonLoadingProgress(
									mContext);
							mLoadingProgress.showProgressDialog("找回中...");
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The blank check trims the password, but the text hashed here
									// is untrimmed. Phone and code are sent as typed.
									String Result = GetJsonDataToEntity.findPwd(
											find_phone.getText().toString(),
											find_code.getText()
													.toString(), MD5.getMD5Str(find_pwd
													.getText().toString()));
									if(Result!=null&&Result.equals("1")){
										handler.sendEmptyMessage(4);
									}else{
										// Kept for the code 5 toast; it may be null.
										message = Result;
										handler.sendEmptyMessage(5);
									}

								}
							}).start();
						
					}
					
				}
			}

		} else {
			ToastUtil.showToast(mContext, "请输入手机号");
		}
	}
	
	// The dialog instance is not kept; ok_CliListener closes it through the static
	// CustomPopDialog.dialog.
	private void ShowPopWindow(){
		@SuppressWarnings("unused")
		CustomPopDialog customDialog = new CustomPopDialog(this,"0","恭喜您","找回成功，现在登陆？",ok_CliListener);
	}
	
	//返回重载
	@Override
	public void onBackPressed() {
		// Finishing without setResult gives the caller RESULT_CANCELED, so nothing is prefilled.
		finish();
	}
	
	private View.OnClickListener ok_CliListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returns result code 1 with the phone as "username" and the plain new password as
			// "newPwd".
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("username", find_phone.getText().toString());
			bundle.putString("newPwd", find_pwd.getText().toString());
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
			CustomPopDialog.dialog.dismiss();
		}
	};

}
