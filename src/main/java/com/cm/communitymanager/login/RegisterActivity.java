/*
 * Handles new-user registration: it collects account details, requests an SMS verification code
 * for the entered phone number, and submits the registration. Button listeners check the input on
 * the UI thread and then start background threads for the network calls. Those threads store the
 * server reply in the shared result field and post a numbered message to handler, which updates
 * the UI on the main thread. A countdown Chronometer keeps the send button hidden until it expires
 * or a request fails. An SMS receiver callback can fill the code field automatically.
 */
package com.cm.communitymanager.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.owner.activity.OwnerUserXieYi;
import com.cm.communitymanager.utils.FormatUtil;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 文件名：RegisterActivity.java
 * 功能概述：注册
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class RegisterActivity extends CommonBaseActivity{
	/**页面布局*/
	private ScrollView register_scroll;
	// Input fields, all looked up from mcontentView in InitView; they must be bound before any
	// listener or background thread reads them.
	private EditText register_username,register_pwd,register_confirmpwd,register_name,register_address,register_phone,register_code;
	private Button register_send;
	private Chronometer register_timedown;
	/**倒计时剩余秒数*/
	private long timeLeftInS = 0;
	private CheckBox user_remember;
	private TextView register_xieyi;
	/**服务器反馈信息结果集变量*/
	private String result;
	/**注册按钮*/
	private TextView user_register_button;
	private String message="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views are looked up in the inflated mcontentView, so InitView can run before
		// setContentView attaches that view.
		super.onCreate(savedInstanceState);
		minflater= getLayoutInflater();
		mcontentView=minflater.inflate(R.layout.register, null);
		
		/**初始化布局*/
        InitView();
        
		setContentView(mcontentView);	
		setStateColumnColor();
	}
	private void setStateColumnColor() {
		// color and isSetTopTitleColor must be assigned before setTopTitleColor is called, because
		// that method uses them.
		color=R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	/**
	 * 初始化布局函数
	 */
	private void InitView()	{
		mLeftBtn=(ImageButton)mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle=(TextView)mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.register_title);
		
        register_scroll=(ScrollView)mcontentView.findViewById(R.id.register_scroll);
        register_username=(EditText)mcontentView.findViewById(R.id.register_username);
        register_pwd=(EditText)mcontentView.findViewById(R.id.register_pwd);
        register_confirmpwd=(EditText)mcontentView.findViewById(R.id.register_confirmpwd);
        register_name=(EditText)mcontentView.findViewById(R.id.register_name);
        register_address=(EditText)mcontentView.findViewById(R.id.register_address);
        register_phone=(EditText)mcontentView.findViewById(R.id.register_phone);
        register_code=(EditText)mcontentView.findViewById(R.id.register_code);
        register_send=(Button)mcontentView.findViewById(R.id.register_send);
		register_send.setOnClickListener(send_listener);
		register_timedown=(Chronometer)mcontentView.findViewById(R.id.register_timedown);		
		user_remember=(CheckBox)mcontentView.findViewById(R.id.user_remember);
		user_register_button=(TextView)mcontentView.findViewById(R.id.user_register_button);
		user_register_button.setOnClickListener(register_listener);
		register_xieyi=(TextView)mcontentView.findViewById(R.id.register_xieyi);
		register_xieyi.setOnClickListener(xieyi_listener);
		
		// Registers a static callback on SMSReceiver, so a code read from an incoming SMS reaches
		// this screen's handler as message 6.
		SMSReceiver.setCallBack(smsCallback);
		
	}
	
	/**
	 * 返回键监听事件
	 */
	private View.OnClickListener return_listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}};
	/**
	 * 发送键监听事件
	 */
	private View.OnClickListener send_listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(NetUtils.isConnected(RegisterActivity.this)){
				// The checks run in order: network, then a non-empty phone number, then the
				// mobile-number format; only the first failing check shows a toast.
				if(!register_phone.getText().toString().equals("")){
					if(FormatUtil.isMobileNO(register_phone.getText().toString())){
						// Hiding the send button blocks repeat requests; it comes back when the
						// countdown times out or when handler gets message 1, 4 or 5.
						register_send.setVisibility(View.GONE);
						// The countdown starts before the request finishes, so a failed send
						// (message 1) has to stop it again.
						setTime();
						sendVerCode();
					}else{
						ToastUtil.showToast(mContext, "请输入正确的手机号");
					}
				}else{
					ToastUtil.showToast(mContext, "请输入手机号");
				}
			}else{
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}};
	/**
	 * 注册按钮监听事件
	 */
	private View.OnClickListener register_listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(NetUtils.isConnected(RegisterActivity.this)){
				validateLogin();
			}else{
				ToastUtil.showToast(mContext, "当前没有网络");
			}
		}};
		
	/**
	 * 发送验证码请求
	 */
	private void sendVerCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The second argument to sendSms is passed as "0" here.
				result= GetJsonDataToEntity.sendSms(register_phone.getText().toString(),"0");
				if(result!=null && result.equals("1")){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}).start(); 
	}
			
	
	/**
	 * 启动倒计时
	 */
	private void setTime(){
		register_timedown.setVisibility(View.VISIBLE);
		// Each call resets timeLeftInS and replaces the tick listener, so pressing resend starts a
		// fresh countdown.
		initTimer(IConstant.time);
		register_timedown.start();
	}
	/**
	 *初始化定时器
	 * @param total long(总的时间，单位秒)
	 */
	private void initTimer(long total){
		timeLeftInS = total;
		register_timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener(){
			public void onChronometerTick(Chronometer chronometer) {
				// With a total of 3, the ticks display "2 S", "1 S" and "0 S", and the following
				// tick shows the timeout toast and restores the resend button.
				if (timeLeftInS <= 0) { // 倒计时结束，恢复发送按钮
					ToastUtil.showToast(mContext, "已超时");
					register_timedown.stop();
					register_send.setText("重发");
					register_send.setVisibility(View.VISIBLE);
					register_timedown.setVisibility(View.GONE);
				} else {
					timeLeftInS = timeLeftInS - 1;
					refreshTimeLeft();
				}
			}
		});
	}
	/**
	 * 刷新剩余时间显示
	 */
	private void refreshTimeLeft() {
		register_timedown.setText(timeLeftInS + " S");
	}	
	
	// setCode may be called off the main thread, so the code is wrapped in message 6 and handled
	// by handler instead of being set on the view directly.
	private SMSReceiver.CallBack smsCallback = new SMSReceiver.CallBack(){
		@Override
		public void setCode(String code) {
			Message msg = new Message();
			msg.what=6;
			msg.obj=code;
			handler.sendMessage(msg);
		}};

	/**
	 * 消息机制函数
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtil.showToast(mContext, "验证码发送至您的手机");
			}
			if(msg.what == 1){
				ToastUtil.showToast(mContext, "验证码发送失败  "+result);
				register_timedown.stop();
				register_send.setText("重发");
				register_send.setVisibility(View.VISIBLE);
				register_timedown.setVisibility(View.GONE);
			}
			if(msg.what == 4){
				 // mLoadingProgress is only created in validateLogin, so codes 4 and 5 rely on a
				 // registration having been started first.
				 mLoadingProgress.dismissProgressDialog();
			   ShowPopWindow();
			   register_timedown.stop();
			   // After success the button is reset to the initial send label rather than the
			   // resend label.
			   register_send.setText("发送");
			   register_send.setVisibility(View.VISIBLE);
			   register_timedown.setVisibility(View.GONE);
			}
			if(msg.what == 5){
			   mLoadingProgress.dismissProgressDialog();
			   ToastUtil.showToast(mContext, "注册失败，请重试  "+result);
			   register_timedown.stop();
			   register_send.setText("重发");
			   register_send.setVisibility(View.VISIBLE);
			   register_timedown.setVisibility(View.GONE);
			}
			if(msg.what == 6){
				String code = (String) msg.obj;
				register_code.setText(code);
			}
		}};

	/**
	 * 校验注册信息并提交注册
	 */
	protected void validateLogin(){
		// Each rule shows a single toast for the first field that fails; nothing is sent until
		// every check passes.
		if(register_username.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入用户名");
		}else if(register_pwd.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入密码");
		}else if(register_confirmpwd.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请再次输入密码");
		}else if(register_name.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入真实姓名");
		}else if(register_address.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入地址");
		}
		else if ((register_phone.getText().toString().equals("")) || ((register_phone.getText().toString() != null) && (!FormatUtil.isMobileNO(register_phone.getText().toString())))) {
			ToastUtil.showToast(mContext, "手机号为空或手机号码格式错误");
		}
		else if(!register_pwd.getText().toString().equals(register_confirmpwd.getText().toString())){
			ToastUtil.showToast(mContext, "两次输入密码不一致");
		}
		else if(register_code.getText().toString().equals("")){
			ToastUtil.showToast(mContext, "请输入验证码");
		}else if(!FormatUtil.isVercodeUPSix(register_code.getText().toString())){
			ToastUtil.showToast(mContext, "请正确输入验证码");
		}else if(user_remember.isChecked()==false){
			ToastUtil.showToast(mContext, "请勾选已阅读免责协议");
		}
		else{
			// A new progress dialog is created for each attempt, and handler dismisses it when it
			// gets message 4 or 5.
			mLoadingProgress= new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("注册中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The password is hashed with MD5.getMD5Str before sending; the phone number
					// and SMS code are sent as typed.
					result= GetJsonDataToEntity.goRegister(register_username.getText().toString(), MD5.getMD5Str(register_pwd.getText().toString()),
							register_name.getText().toString(), register_address.getText().toString(), register_phone.getText().toString(),register_code.getText().toString());
					if(result!=null && result.equals("1")){
						handler.sendEmptyMessage(4);
					}else{
						handler.sendEmptyMessage(5);
					}
				}
			}).start(); 
		}
	}
	
	/**
	 * 弹框
	 */
	private void ShowPopWindow() {
		@SuppressWarnings("unused")
		CustomPopDialog customDialog = new CustomPopDialog(RegisterActivity.this,"0", "恭喜您", "注册成功，现在登陆？", ok_CliListener);
	}
	
	private View.OnClickListener ok_CliListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent result = new Intent();
			Bundle bundle = new Bundle();
			// The phone number is returned as the login account, with the plain password, so the
			// calling screen can fill in its login form.
			bundle.putString("userAccount", register_phone.getText().toString());
			bundle.putString("userPassword", register_pwd.getText().toString());
			result.putExtras(bundle);
			// Result code 1 tells the starting activity that registration succeeded and that the
			// extras hold credentials.
			RegisterActivity.this.setResult(1, result); 
			RegisterActivity.this.finish();
			// Dismisses the dialog through the static CustomPopDialog.dialog field after finish(),
			// so the dialog does not stay open over a finished activity.
			CustomPopDialog.dialog.dismiss();
		}};

	/**
	 * 用户协议的点击监听事件
	 */
	private View.OnClickListener xieyi_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the user-agreement screen through the base class's gotoActivity helper.
			gotoActivity(OwnerUserXieYi.class);
		}
	};
}
