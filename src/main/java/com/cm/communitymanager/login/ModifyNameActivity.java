/*
 * Lets the user change their nickname. It reads the current nickname from preferences under a key
 * built from the user id plus NICKNAME. Confirm checks the network, then ValidateF checks the
 * input. A valid name is sent to GetJsonDataToEntity.changeRealName on a background thread, and
 * the handler receives 0 for success or 1 for failure. Success saves the new name under the same
 * preference key, returns result code 1 with a "nickName" extra, and closes the screen.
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
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ModifyNameActivity extends CommonBaseActivity {
	private Bundle mBundle;

	private EditText modify_name;
	private ImageButton delete;
	private TextView modify_name_comfirm;
	private UserData userData;
	// Stored nickname at startup; the input must differ from it. It stays "" if none is saved.
	private String oldNickName = "";

	/**
	 * 当有信息回馈时handler的消息处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				// Uses the same userid-plus-NICKNAME key that getUserData reads, so the next visit
				// compares against the new name.
				PreferencesUtil.putString(IConstant.Preferences.User, mContext,
						userData.getUserid() + IConstant.NICKNAME,
								modify_name.getText().toString());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickName", modify_name.getText().toString());
				intent.putExtras(bundle);
				// The caller receives the new name as "nickName" with result code 1.
				setResult(1, intent);
				ToastUtil.showToast(mContext, "昵称修改成功");
				finish();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "修改昵称失败，请重试");
			}
		}
	};

	/**
	 * 获得从上一个页面传递过来的用户数据，实例化
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		// Requires userData to be set first, because the preference key depends on its user id.
		oldNickName = PreferencesUtil
				.getString(
						IConstant.Preferences.User,
						mContext,
						userData.getUserid() + IConstant.NICKNAME, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.modify_name, null);
		initView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	/**
	 * 设置标题栏颜色
	 */
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	/**
	 * 对页面相关UI控件进行初始化
	 */
	private void initView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(returnListener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.modify_name_title);
		modify_name_comfirm = (TextView) mcontentView
				.findViewById(R.id.modify_name_comfirm);
		modify_name_comfirm.setOnClickListener(ok_listener);
		modify_name = (EditText) mcontentView.findViewById(R.id.modify_name);
		delete = (ImageButton) mcontentView.findViewById(R.id.delete);
		delete.setOnClickListener(deleteListener);
	}

	/**
	 * 验证用户输入的正确性
	 */
	protected void ValidateF() {
		// Only the first failing check is toasted. Emptiness uses trimmed text, while the sameness
		// and length checks use the raw text.
		if (modify_name.getText().toString().trim().equals("")) {
			ToastUtil.showToast(mContext, "请出入昵称");
		} else if (modify_name.getText().toString().equals(oldNickName)) {
			ToastUtil.showToast(mContext, "您输入的昵称与原昵称相同");
		} else if (modify_name.getText().toString().length() > 10) {
			ToastUtil.showToast(mContext, "昵称的长度不能超过10个字符");
		} else {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("修改中...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					String Result = GetJsonDataToEntity
							.changeRealName(modify_name.getText().toString(),
									userData.getSessionId());
					// Only an exact "1" reply is success; null or anything else sends message 1.
					if (Result != null && Result.equals("1")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}

	}

	private OnClickListener deleteListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the field so the user can type a new name from scratch.
			modify_name.setText("");
		}
	};
	private OnClickListener returnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private OnClickListener ok_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Offline taps stop here with a toast, and no validation or request runs.
			if (NetUtils.isConnected(ModifyNameActivity.this)) {
				ValidateF();
			} else {
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}
	};

}
