/*
 * Runs the login screen: it restores saved accounts into an autocomplete list, checks the input,
 * logs in on a background thread and opens one of two home screens depending on the returned flag.
 * Account names and AES-encrypted passwords are stored as two comma-joined preference strings
 * whose entries pair up by position. getUserData splits them into user_arr and pwd_arr, and
 * setUserData writes them back after a successful login. The login and SMS-sending threads report
 * results by posting numbered what codes to handler, which updates the widgets on the main thread.
 * A chronometer counts down the wait before a code can be resent, and an SMS callback fills in the
 * received code through message 8.
 */
package com.cm.communitymanager.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.OwnerIndexActivity;
import com.cm.communitymanager.property.PropertyIndexActivity;
import com.cm.communitymanager.utils.AESHelper;
import com.cm.communitymanager.utils.FormatUtil;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.KeyBoardUtils;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.utils.UmengUpdateUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 用户登录界面
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class LoginActivity extends CommonBaseActivity{

	private TextView login_btn, login_register, login_forgetpwd;
	private EditText login_password,login_code;
	private Chronometer login_timedown;
	private Button login_send;
	private CheckBox user_remember;
	private UserData userData;
	// Comma-joined account list and encrypted password list as read from preferences; setUserData
	// appends to them when an account not yet stored logs in.
	private String userAccount, userPassword;
	// Remember-password state saved at the last login; unlike checkTag it does not follow the
	// checkbox, so filling the password from the dropdown depends on the saved value.
	private Boolean isChecked;
	// Seconds left in the resend countdown, set by initTimer and reduced by one on each
	// chronometer tick.
	private long timeLeftInS = 0;
	// Parallel arrays in which pwd_arr[i] is the encrypted password for user_arr[i]; splitting ""
	// on "," gives one empty element, so user_arr has length 1 even with nothing saved.
	private String[] user_arr, pwd_arr;
	private UmengUpdateUtils umengUpdateUtils;
	// 判断用户是否重新登录
	private Boolean isLogined = false;
	private String last_login_username = "";
	// Current checkbox state set by remberListener; it is saved as ISCHECKED and decides whether
	// the real password or an empty string is stored.
	private Boolean checkTag = false;
	private AutoCompleteTextView login_username;
	private ArrayAdapter<String> userAdapter;
	// Raw reply from the SMS request, written on the worker thread and shown in the message 7
	// toast.
	private String result;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		umengUpdateUtils = new UmengUpdateUtils(mContext);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.login, null);
		// InitView must run before getUserData, because getUserData writes into the widgets that
		// InitView looks up in mcontentView.
		InitView();
		setStateColumnColor();
		getUserData();
		setContentView(mcontentView);
	}
	
	/** 设置顶部状态栏颜色 */
	private void setStateColumnColor() {
		color = R.color.white;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	// Looks up the widgets and attaches listeners; the login, register and forgot-password views
	// share login_listener, which dispatches on the view id.
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.login_title);
		
		login_btn = (TextView) mcontentView.findViewById(R.id.login_btn);
		login_btn.setOnClickListener(login_listener);
		login_register = (TextView) mcontentView
				.findViewById(R.id.login_register);
		login_register.setOnClickListener(login_listener);
		login_username = (AutoCompleteTextView) mcontentView.findViewById(R.id.login_username);
		login_username.setOnItemClickListener(autoText_Listener);
		login_password = (EditText) mcontentView.findViewById(R.id.login_password);
		login_code = (EditText) mcontentView.findViewById(R.id.login_code);
		login_send = (Button) mcontentView.findViewById(R.id.login_send);
		login_send.setOnClickListener(send_listener);
		login_timedown = (Chronometer) mcontentView.findViewById(R.id.login_timedown);
		user_remember = (CheckBox) mcontentView.findViewById(R.id.user_remember);
		user_remember.setOnCheckedChangeListener(remberListener);
		login_forgetpwd = (TextView)mcontentView.findViewById(R.id.login_forgetpwd);
		login_forgetpwd.setOnClickListener(login_listener);
		// Routes codes read from incoming SMS to smsCallback, which passes them to handler.
		SMSReceiver.setCallBack(smsCallback);
	}

	/**
	 * 获取本地登陆后存放的用户信息并设置到控件上
	 */
	private void getUserData() {
		userAccount = PreferencesUtil.getString(IConstant.Preferences.User, mContext, IConstant.USERNAME, "");
		userPassword = PreferencesUtil.getString(IConstant.Preferences.User, mContext, 
				IConstant.PASSWORD, "");
		isChecked = PreferencesUtil.getBoolean(IConstant.Preferences.User, mContext, 
				IConstant.ISCHECKED, false);
		isLogined = PreferencesUtil.getBoolean(IConstant.Preferences.User, mContext,
				IConstant.ISLOGINED, false);
		last_login_username = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				IConstant.LAST_LOGIN_USERNAME, "");
		// For example, "a,b" becomes ["a","b"], and the password string splits the same way, so
		// index i pairs each account with its password.
		user_arr = userAccount.split(",");
		pwd_arr = userPassword.split(",");
		userAdapter = new ArrayAdapter<String>(this, R.layout.auto_complete_text_item, user_arr);
		login_username.setAdapter(userAdapter);
		if (isChecked) {
			// setChecked fires remberListener, so checkTag also becomes true here.
			user_remember.setChecked(true);
		}
		if(isLogined){
			// If the last login name is not in the list, posi stays 0 and the first saved account
			// is shown; with duplicates the last match wins.
			int posi = 0;
			for (int i = 0; i < user_arr.length; i++) {
				if(last_login_username.equals(user_arr[i])){
					posi = i;
				}
			}
			login_username.setText(user_arr[posi]);
			String pass = pwd_arr[posi];
			// 解密出原密码
			String jiemi = AESHelper.decrypt(pass, IConstant.masterPassword);
			// 勾选了记住密码才填入
			login_password.setText(isChecked ? jiemi : "");
		}
	}

	/**
	 * 登录成功后将信息存放本地
	 */
	protected void setUserData() {
		// The logged-in flag set here is what lets getUserData prefill the fields on the next
		// launch.
		PreferencesUtil.putBoolean(IConstant.Preferences.User, mContext, IConstant.ISCHECKED, checkTag);
		PreferencesUtil.putBoolean(IConstant.Preferences.User, mContext, IConstant.ISLOGINED, true);
		// The nickname key is prefixed with the user id, so for id "12" the key is "12" followed
		// by NICKNAME, one entry per user.
		PreferencesUtil.putString(IConstant.Preferences.User, mContext, userData.getUserid() + IConstant.NICKNAME,
				userData.getNickName());
		PreferencesUtil.putString(IConstant.Preferences.User, mContext,
				IConstant.LAST_LOGIN_USERNAME, login_username.getText().toString());
		
		// 没勾选记住密码时存空密码，账号与密码两列仍一一对应
		String remembered = checkTag ? login_password.getText().toString() : "";
		// -1 means the account is not stored yet; otherwise the last matching index is used.
		int posi = -1;
		for (int i = 0; i < user_arr.length; i++) {
			if(user_arr[i].equals(login_username.getText().toString())){
				posi = i;
			}
		}
		//更新用户登录信息
		if(posi >= 0){
			String pass = pwd_arr[posi];
			String jiemi = AESHelper.decrypt(pass, IConstant.masterPassword);
			// PASSWORD is rewritten only when the stored value differs from the one to remember;
			// for example, unchecking the box replaces a stored password with an encrypted "" at
			// the same index.
			if (!jiemi.equals(remembered)) {
				String pwd = remembered;
				pwd = AESHelper.encrypt(pwd, IConstant.masterPassword);
				pwd_arr[posi] = pwd;
				// Rejoining with commas keeps every entry at its index, so a later split pairs the
				// accounts and passwords the same way.
				String pwdString = "";
				for (int i = 0; i < pwd_arr.length; i++) {
					if(i == 0){
						pwdString += pwd_arr[i];
					} else {
						pwdString += "," + pwd_arr[i];
					}
				}
				PreferencesUtil.putString(IConstant.Preferences.User, mContext, 
						IConstant.PASSWORD, pwdString);
			}
		} else {
			// A new account is appended to both lists so the positions still pair up; the blank
			// check avoids a leading comma on the first entry.
			if(StringUtil.isBlank(userAccount)){
				userAccount = login_username.getText().toString();
			} else {
				userAccount += "," + login_username.getText().toString();
			}
			if(StringUtil.isBlank(userPassword)){
				// 加密明文
				userPassword = remembered;
				userPassword = AESHelper.encrypt(userPassword, IConstant.masterPassword);
			} else {
				userPassword += ","
						+ AESHelper.encrypt(remembered, IConstant.masterPassword);
			}
			PreferencesUtil.putString(IConstant.Preferences.User, mContext, IConstant.USERNAME, userAccount);
			PreferencesUtil.putString(IConstant.Preferences.User, mContext, 
					IConstant.PASSWORD, userPassword);
		}
	}

	// Handles results on the main thread: 0 to 3 show input toasts, 4 is login success, 5 is login
	// failure, 6 and 7 are the SMS send result, and 8 fills in a received code.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtil.showToast(mContext, "帐户名不能为空");
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "密码不能为空");
			}
			if (msg.what == 2) {
				ToastUtil.showToast(mContext, "密码长度至少6位");
			}
			if (msg.what == 3) {
				ToastUtil.showToast(mContext, "请输入合法手机号");
			}
			// 登陆成功
			if (msg.what == 4) {
				// On success the countdown stops and the send button returns before the data is
				// saved and the next screen opens.
				mLoadingProgress.setProgressDialogSuccess("登录成功");
				login_timedown.stop();
				login_send.setText("发送");
				login_send.setVisibility(View.VISIBLE);
				login_timedown.setVisibility(View.GONE);
				setUserData();
				// Closes the dialog one second later and navigates: flag "1" opens the owner home,
				// and any other value opens the property home.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingProgress.dismissProgressDialog();
						if(userData.getFlag().equals("1")){
							//业主首页
							gotoOwnerIndexPage();
						} else {
							//物业首页
							gotoPropertyIndexPage();
						}
			    	}
				}, 1000L);
			}
			// 登陆失败
			if (msg.what == 5) {
				mLoadingProgress.dismissProgressDialog();
				// userData is null when the request returned nothing, and then no server message
				// is added.
				ToastUtil.showToast(mContext, "登录失败 " + (userData != null ? userData.getMessage() : ""));
				login_timedown.stop();
				login_send.setText("重发");
				login_send.setVisibility(View.VISIBLE);
				login_timedown.setVisibility(View.GONE);
			}
			if(msg.what == 6){
				ToastUtil.showToast(mContext, "验证码已发送至您的手机");
			}
			if(msg.what == 7){
				// result holds whatever the send request returned, including null.
				ToastUtil.showToast(mContext, "验证码发送失败  " + result);
				login_timedown.stop();
				login_send.setText("重发");
				login_send.setVisibility(View.VISIBLE);
				login_timedown.setVisibility(View.GONE);
			}
			if(msg.what == 8){
				// The code arrives as the message object posted by smsCallback.
				String code = (String) msg.obj;
				login_code.setText(code);
			}
		}
	};
	
	/**
	 * 自动填充验证码
	 */
	private SMSReceiver.CallBack smsCallback = new SMSReceiver.CallBack() {
		
		@Override
		public void setCode(String msgCode) {
			// Posting message 8 moves the text update onto handler's thread, whatever thread calls
			// setCode.
			Message message = new Message();
			message.what = 8;
			message.obj = msgCode;
			handler.sendMessage(message);
		}
	};
	
	private View.OnClickListener send_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checks run in order: a non-empty account, a mobile-number format, then network
			// access; accounts that are not mobile numbers are told no code is needed.
			if(!login_username.getText().toString().equals("")){
				if(FormatUtil.isMobileNO(login_username.getText().toString())){
					if (NetUtils.isConnected(LoginActivity.this)) {
						// The send button stays hidden during the countdown and comes back on
						// timeout, send failure, login success or login failure.
						login_send.setVisibility(View.GONE);
						setTime();
						sendVerCode();
					}else{
						ToastUtil.showToast(mContext, "当前网络未连接");
					}
				} else {
					ToastUtil.showToast(mContext, "您当前输入账号为非业主账号，无需验证码验证，请直接登陆");
				}
				
			} else {
				ToastUtil.showToast(mContext, "请输入账号");
			}
		}
	};

	private View.OnClickListener login_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				invalidate();
				break;
			case R.id.login_register:
				gotoRegister();
				break;
			case R.id.login_forgetpwd:
				gotoGetPwd();
				break;
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener remberListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
			if (checked) {
				checkTag = true;
			} else {
				checkTag = false;
			}
		}
	};
	
	private AdapterView.OnItemClickListener autoText_Listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    // Uses the saved isChecked, not the live checkTag, so a box ticked in this session
		    // does not enable auto-fill.
		    if(isChecked){
		    	// Splits again from userPassword, which setUserData may have extended since
		    	// startup.
		    	pwd_arr = userPassword.split(",");
		    	// The dropdown may be filtered, so its position can differ from the index in
		    	// user_arr; the account is matched by its text.
		    	String itemName = (String) parent.getAdapter().getItem(position);
			    for(int i = 0; i < user_arr.length; i++){
			    	if(user_arr[i].equals(itemName)){
			    		String pwd = pwd_arr[i];
			    		pwd = AESHelper.decrypt(pwd, IConstant.masterPassword);
			    		login_password.setText(pwd);
			    	} 
			    }
		    }
		}
    };

	/**
	 * 发送验证码
	 */
	private void sendVerCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the reply "1" counts as sent; null or any other reply leads to message 7.
				result = GetJsonDataToEntity.sendSms(login_username.getText()
						.toString(), "1");
				if (result != null && result.equals("1")) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		}).start();
	}

	/**
	 * 设置时间
	 */
	private void setTime() {
		login_timedown.setVisibility(View.VISIBLE);
		// Starts at IConstant.time seconds.
		initTimer(IConstant.time);
		login_timedown.start();
	}

	/**
	 * 初始化设置
	 * 
	 * @param total
	 */
	private void initTimer(long total) {
		// With a total of 60, the ticks show 59 S down to 0 S, and the next tick sees 0 and resets
		// the send controls.
		timeLeftInS = total;
		login_timedown
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						if (timeLeftInS <= 0) {
							ToastUtil.showToast(mContext, "已超时");
							login_timedown.stop();
							login_send.setText("重发");
							login_send.setVisibility(View.VISIBLE);
							login_timedown.setVisibility(View.GONE);
						} else {
							timeLeftInS--;
							refreshTimeLeft();
						}
					}
				});
	}

	/**
	 * 刷新剩余时间
	 */
	private void refreshTimeLeft() {
		login_timedown.setText(timeLeftInS + " S");
	}

	// Request codes 7 and 8 match the ones used by gotoRegister and gotoGetPwd, and each returns
	// credentials that are put into the fields.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册返回
		if (requestCode == 7 && data != null) {
			Bundle bundle = data.getExtras();
			// These locals shadow the fields, so the saved account list is not changed here.
			String userAccount = bundle.getString("userAccount");
			String userPassword = bundle.getString("userPassword");
			login_username.setText(userAccount);
			login_password.setText(userPassword);
		}
		if(requestCode == 8 && data != null){
			Bundle bundle = data.getExtras();
			String username = bundle.getString("username");
			String newPwd = bundle.getString("newPwd");
			login_username.setText(username);
			login_password.setText(newPwd);
		}
	}

	/** 跳转到获取密码页面 */
	protected void gotoGetPwd() {
		Bundle bundle = new Bundle();
		gotoActivityForResult(bundle, FindPasswordActivity.class, 8);
		setAnimation();
	}

	/** 跳转到注册页面 */
	protected void gotoRegister() {
		Bundle bundle = new Bundle();
		gotoActivityForResult(bundle, RegisterActivity.class, 7);
		setAnimation();
	}

	/** 校验数据 */
	protected void invalidate() {
		// The keyboard closes only when the network is available and validation goes ahead.
		if (!NetUtils.isConnected(this)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
		} else {
			// 校验 登陆
			KeyBoardUtils.closeKeybord(login_password, mContext);
			KeyBoardUtils.closeKeybord(login_username, mContext);
			loginValidate();
		}
	}

	/** 登陆验证 */
	private void loginValidate() {
		// A mobile-number account needs a code before the blank account and password checks run.
		if (FormatUtil.isMobileNO(login_username.getText().toString())
				&& FormatUtil.replaceBlank(login_code.getText().toString())
						.equals("")) {
			ToastUtil.showToast(mContext, "请输入验证码");
		} else if (FormatUtil.replaceBlank(login_username.getText().toString())
				.equals("")) {
			handler.sendEmptyMessage(0);
		} else if (FormatUtil.replaceBlank(login_password.getText().toString())
				.equals("")) {
			handler.sendEmptyMessage(1);
		} else {
			// A new progress dialog is made for each attempt and stored in the shared field that
			// handler and onDestroy use.
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("登录中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The password is sent as its MD5 hash, and the code field is sent even when
					// it is empty.
					userData = GetJsonDataToEntity.getLoginData(
							login_username.getText().toString(),
							MD5.getMD5Str(login_password.getText().toString()),
							login_code.getText().toString());
					// Success needs a non-null reply, an empty message and isLogined "true"; any
					// other reply posts 5.
					if (userData != null && userData.getMessage().equals("")) {
						if (userData.getIsLogined().equals("true")) {
							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(5);
						}
					} else {
						handler.sendEmptyMessage(5);
					}
				}
			}).start();
		}
	}

	/** 跳转到业主首页 */
	protected void gotoOwnerIndexPage() {
		// The typed account is stored as the phone number before userData is passed on, and
		// finish() takes the login screen off the back stack.
		userData.setPhoneNumber(login_username.getText().toString());
		Bundle bundle = new Bundle();
		bundle.putSerializable("userData", userData);
		gotoActivity(bundle, OwnerIndexActivity.class);
		finish();
	}
	
	/** 跳转到物业首页 */
	protected void gotoPropertyIndexPage() {
		userData.setPhoneNumber(login_username.getText().toString());
		Bundle bundle = new Bundle();
		bundle.putSerializable("userData", userData);
		gotoActivity(bundle, PropertyIndexActivity.class);
		finish();
	}

	/** 设置先进入动画 */
	protected void setAnimation() {
		// The new screen slides in from the right while the current one stays in place.
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 注册、找回密码页会换掉短信回调，回到登录页时重新接收
		SMSReceiver.setCallBack(smsCallback);
		// Sets up the update helper's dialog again whenever the screen returns to the foreground.
		umengUpdateUtils.initDialog();
	}

	/** 点击返回 */
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out-right animation as the screen closes.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/** 销毁回收 mLoadingProgress */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoadingProgress != null) {
			// 登录线程稍后仍会用它：只关掉对话框，不置空
			mLoadingProgress.dismissProgressDialog();
		}
	}
}
