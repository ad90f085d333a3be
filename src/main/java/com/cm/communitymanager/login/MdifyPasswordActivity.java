/*
 * Lets a signed-in user change their password and then updates the locally saved copy. onCreate
 * inflates the layout, wires the views, and reads the UserData passed by the caller. Tapping
 * confirm first checks the network, then validates the three fields in ValidateF. A valid form is
 * sent to GetJsonDataToEntity.changePwd on a background thread, and the outcome is posted to the
 * handler, which runs on the main thread. On success the encrypted local password is rewritten,
 * result code 1 is returned with a "flag" extra, and the screen closes.
 */
package com.cm.communitymanager.login;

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

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.AESHelper;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MdifyPasswordActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;
	private EditText pwd_old;
	private EditText pwd_new;
	private EditText pwd_new_comfirm;
	private TextView modify_pwd_comfirm;
	// Server reply from changePwd, written by the background thread and read by the handler to
	// append to the failure toast.
	private String result;

	/**
	 * 当有信息回馈时handler的消息处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/**
			 * 当回调是修改成功时，修改本地密码并关闭当前activity
			 */
			if (msg.what == 0) {
				// Runs before finish while pwd_new still holds the new password that
				// modifyLocalUserData encrypts and stores.
				modifyLocalUserData();
				mLoadingProgress.setProgressDialogSuccess("密码修改成功");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				// Result code 1 with flag "1" tells the launching screen the password changed.
				setResult(1, intent);
				finish();
			}
			/**
			 * 当回调是失败时，提示修改失败
			 */
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "密码修改失败" + " " + result);

			}
		}
	};

	/**
	 * 获得从上一个页面传递过来的用户数据，实例化
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// The launching intent must carry extras with a UserData under "userData"; its session id
		// and phone number are used later.
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.modify_pwd, null);
		initView();
		// Runs after initView; userData is only needed once confirm is tapped.
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	/**
	 * 对页面相关UI控件进行初始化
	 */
	@SuppressLint("CutPasteId")
	private void initView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(returnListener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.modify_pwd_title);
		modify_pwd_comfirm = (TextView) mcontentView
				.findViewById(R.id.modify_pwd_comfirm);
		modify_pwd_comfirm.setOnClickListener(ok_listener);
		pwd_old = (EditText) mcontentView.findViewById(R.id.pwd_old);
		pwd_new = (EditText) mcontentView.findViewById(R.id.pwd_new);
		pwd_new_comfirm = (EditText) mcontentView
				.findViewById(R.id.pwd_new_comfirm);
	}

	/**
	 * 验证用户输入的正确性
	 */
	protected void ValidateF() {
		// Checks run in order and only the first failure is reported. Emptiness is tested on
		// trimmed text, but equality on raw text, so old "abc" and new "abc " count as different.
		if (pwd_old.getText().toString().trim().equals("")) {
			ToastUtil.showToast(mContext, "请输入当前密码");
		} else if (pwd_new.getText().toString().trim().equals("")) {
			ToastUtil.showToast(mContext, "请输入新密码");
		} else if (pwd_new.getText().toString()
				.equals(pwd_old.getText().toString())) {
			ToastUtil.showToast(mContext, "新密码与当前密码一致");
		} else if (pwd_new_comfirm.getText().toString().trim().equals("")) {
			ToastUtil.showToast(mContext, "请再次输入新密码");
		} else if (!pwd_new_comfirm.getText().toString()
				.equals(pwd_new.getText().toString())) {
			ToastUtil.showToast(mContext, "两次密码输入不一致");
		} else {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("修改密码中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					result = GetJsonDataToEntity.changePwd(pwd_old.getText()
							.toString(), pwd_new.getText().toString(),
							userData.getSessionId());
					// Only an exact "1" counts as success; null or any other reply goes to the
					// failure branch.
					if (result != null && result.equals("1")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}

	/**
	 * 服务器上该用户的密码修改成功后，加密新密码并修改本地存储的该用户密码
	 */
	protected void modifyLocalUserData() {
		String userAccount = PreferencesUtil.getString(
				IConstant.Preferences.User, mContext, IConstant.USERNAME, "");
		String userPassword = PreferencesUtil.getString(
				IConstant.Preferences.User, mContext, IConstant.PASSWORD, "");
		// USERNAME and PASSWORD are parallel comma-separated lists, and the account's index
		// selects its password slot.
		String[] user_arr = userAccount.split(",");
		String[] pwd_arr = userPassword.split(",");
		// If no account matches the phone number, posi stays -1 and no stored password is replaced.
		int posi = -1;
		// The loop does not stop early, so the last matching account wins.
		for (int i = 0; i < user_arr.length; i++) {
			if (user_arr[i].equals(userData.getPhoneNumber())) {
				posi = i;
			}
		}
		if (posi < 0) {
			return;
		}
		String pwdString = "";
		String pwd = pwd_new.getText().toString();
		pwd = AESHelper.encrypt(pwd, IConstant.masterPassword);
		// Example: accounts "a,b,c", phone "b" gives posi 1, so passwords "x,y,z" become
		// "x,<encrypted new>,z".
		pwd_arr[posi] = pwd;
		// Rejoins the array with commas between items and no leading comma.
		for (int j = 0; j < pwd_arr.length; j++) {
			if (j == 0) {
				pwdString = pwdString + pwd_arr[0];
			} else {
				pwdString = pwdString + "," + pwd_arr[j];
			}
		}
		PreferencesUtil.putString(IConstant.Preferences.User, mContext,
				IConstant.PASSWORD, pwdString);
	}

	/**
	 * 设置标题栏颜色
	 */
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	private OnClickListener ok_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The network is checked before any field validation, so an offline tap shows only the
			// offline toast.
			if (NetUtils.isConnected(MdifyPasswordActivity.this)) {
				ValidateF();
			} else {
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}
	};
	private OnClickListener returnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
