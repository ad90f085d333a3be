/*
 * Offers three settings actions: a version check, cache clearing and logout. clearCache and
 * logout_system each show a progress dialog, do their work on a worker thread and report through
 * handler: message 2 after the cache is cleared, 0 for a confirmed logout and 1 for a failed one.
 * A confirmed logout shows success, waits one second, stores ISLOGINED as false and exits through
 * AppManager. The UserData from the launching intent supplies the nickname and session id for the
 * logout request.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.LogoutEntity;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.DataCleanManager;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.UmengUpdateUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 设置
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SettingActivity extends CommonBaseActivity {

	private Bundle mBundle;
	private UserData userData;
	// ---------------------------------------
	private UmengUpdateUtils umengUpdateUtils;
	private LogoutEntity logoutEntity;
	// 布局声明
	private RelativeLayout new_version, clear_cache;
	private TextView login_exit;

	// 清理的缓存大小
	private String cachesize = "";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {// 注销成功
				// The dialog enters its success state now. The dismissal, the preference write and
				// the app exit all run together 1000 ms later on a local Handler.
				mLoadingProgress.setProgressDialogSuccess("注销成功");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						mLoadingProgress.dismissProgressDialog();
						// The logged-in flag is written before AppExit, so the stored state
						// changes before the app shuts down.
						PreferencesUtil.putBoolean(IConstant.Preferences.User,
								mContext, IConstant.ISLOGINED, false);
						AppManager.getAppManager().AppExit(mContext);
					}
				}, 1000);
			}

			if (msg.what == 1) {// 注销失败
				mLoadingProgress.dismissProgressDialog();
				// A null logoutEntity means no reply came back. A reply whose isLogout is not "1"
				// keeps its message, which may be empty.
				String message = logoutEntity != null ? logoutEntity
						.getMessage() : "";
				ToastUtil.showToast(mContext, "注销失败 " + message);
			}

			if (msg.what == 2) {// 清空缓存
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "成功清空缓存  " + cachesize);
			}
		}
	};

	// Requires extras on the launching intent; without them mBundle is null and the lookup throws.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_setting, null);
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);

	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.property_setting);

		new_version = (RelativeLayout) mcontentView
				.findViewById(R.id.new_version);
		new_version.setOnClickListener(click_listener);

		clear_cache = (RelativeLayout) mcontentView
				.findViewById(R.id.clear_cache);
		clear_cache.setOnClickListener(click_listener);

		login_exit = (TextView) mcontentView.findViewById(R.id.login_exit);
		login_exit.setOnClickListener(click_listener);

		// 初始化升级类
		umengUpdateUtils = new UmengUpdateUtils(SettingActivity.this, "");

	}

	// 点击事件监听器
	private View.OnClickListener click_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves all three rows and dispatches on the clicked view's id.
			switch (v.getId()) {
			case R.id.new_version:// 检查新版本
				umengUpdateUtils.checkNewVersion();
				break;
			case R.id.clear_cache:// 清空缓存
				clearCache();
				break;
			case R.id.login_exit:// 用户注销
				logout_system();
				break;
			}
		}
	};

	// 清空缓存
	protected void clearCache() {
		// 初始化进度条
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("缓存清理中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The size is read before clearing, so the toast reports the amount removed
					// rather than what remains.
					cachesize = DataCleanManager.getTotalCacheSize(mContext);
					DataCleanManager.clearAllCache(mContext);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 用户注销
	protected void logout_system() {
		// Only logout checks connectivity; clearCache starts without this check.
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
			return;
		} else {
			// 初始化进度条
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("账户注销中...");
			new Thread(new Runnable() {
				public void run() {
					logoutEntity = GetJsonDataToEntity.goLogout(
							userData.getNickName(), userData.getSessionId());
					// Success needs both an empty message and isLogout equal to "1". For example,
					// an empty message with isLogout "0" still posts 1.
					if (logoutEntity != null
							&& logoutEntity.getMessage().equals("")) {
						if (logoutEntity.getIsLogout().equals("1")) {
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

	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-runs initDialog on the update helper each time the activity returns from being
		// stopped.
		umengUpdateUtils.initDialog();
	}

}
