/*
 * Settings screen with five tappable rows: check for a new version, clear the cache, open the
 * about page, open the user agreement, and log out. One click listener routes each row by view id.
 * Logout and cache clearing run their slow work on worker threads. Each worker stores its result
 * in a field and posts code 0, 1 or 2 to the handler, which updates dialogs and toasts on the main
 * thread. Logout reads the "userData" argument, so the fragment must be given that argument before
 * the button can work.
 */
package com.cm.communitymanager.owner.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.LogoutEntity;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.activity.OwnerAbout;
import com.cm.communitymanager.owner.activity.OwnerUserXieYi;
import com.cm.communitymanager.utils.DataCleanManager;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.UmengUpdateUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MoreFragment extends CommonFragment {

	// All five rows share itemClickListener, which tells them apart by view id.
	private RelativeLayout new_version, clear_cache, about_platform, user_annotion;
	private TextView login_btn;
	// The cache worker sets this before it posts code 2, and the handler appends it to the toast;
	// it starts empty.
	private String cachesize = "";
	private Bundle bundle;
	// The logout worker writes this and the handler reads it for code 1; it is null when the
	// request returned nothing.
	private LogoutEntity logoutEntity;
	// Only the two-argument constructor sets this. Both the version row and onDestroyView call
	// methods on it.
	private UmengUpdateUtils umengUpdateUtils;
	private UserData userData;
	

	public MoreFragment(String columnCode, UmengUpdateUtils umengUpdateUtils) {
		super(columnCode);
		this.umengUpdateUtils = umengUpdateUtils;
	}

	public MoreFragment() {
	}

	// logout_system later reads the nickname and session id from this object, so a logout click
	// depends on this having run.
	private void getUserData() {
		bundle = getArguments();
		userData = (UserData) bundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(R.layout.owner_more, null);
		initView();
		getUserData();
		return mContentView;
	}

	private void initView() {
		new_version = (RelativeLayout) mContentView.findViewById(R.id.new_version);
		new_version.setOnClickListener(itemClickListener);
		clear_cache = (RelativeLayout) mContentView.findViewById(R.id.clear_cache);
		clear_cache.setOnClickListener(itemClickListener);
		about_platform = (RelativeLayout) mContentView.findViewById(R.id.about_platform);
		about_platform.setOnClickListener(itemClickListener);
		user_annotion = (RelativeLayout) mContentView.findViewById(R.id.user_annotion);
		user_annotion.setOnClickListener(itemClickListener);
		login_btn = (TextView) mContentView.findViewById(R.id.login_btn);
		login_btn.setOnClickListener(itemClickListener);
	}

	// Nothing is fetched in advance; every action here starts from a row click.
	@Override
	protected void lazyLoad() {
	}

	// The no-argument Handler is bound to the looper of the thread that builds the fragment.
	// Worker threads post codes here so that dialog and toast calls run on that thread.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 注销账号
			if (msg.what == 0) {
				mLoadingProgress.setProgressDialogSuccess("注销成功");
				// The success text stays up for 1000 ms. Only after that is the logged-in flag set
				// to false and the app exited, so the flag is already cleared when AppExit runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadingProgress.dismissProgressDialog();
						PreferencesUtil.putBoolean(IConstant.Preferences.User, mContext, IConstant.ISLOGINED, false);
						AppManager.getAppManager().AppExit(mContext);
					}
				}, 1000);
			}
			// 失败原因提示
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// If the request returned null, the toast shows only the failure prefix with
				// nothing after it.
				ToastUtil.showToast(mContext, "注销失败 " + (logoutEntity == null ? "" : logoutEntity.getMessage()));
			}
			// 成功清空缓存
			if (msg.what == 2) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "成功清空缓存  " + cachesize);
			}
		}
	};

	protected void clearCache() {
		// Each call stores a new progress dialog in mLoadingProgress, and code 2 later dismisses
		// that one.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("缓存清理中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The size is measured before the cache is cleared, so the toast reports how
					// much there was, not what is left.
					cachesize = DataCleanManager.getTotalCacheSize(mContext);
					DataCleanManager.clearAllCache(mContext);
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					// If measuring or clearing throws, the stack trace is printed and code 2 is
					// never posted.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				logout_system();
				break;
			case R.id.new_version:
				umengUpdateUtils.checkNewVersion();
				break;
			case R.id.clear_cache:
				clearCache();
				break;
			case R.id.about_platform:
				gotoAct(OwnerAbout.class);
				break;
			case R.id.user_annotion:
				gotoAct(OwnerUserXieYi.class);
				break;
			default:
				break;
			}
		}
	};

	protected void logout_system() {
		// When offline only a toast appears; no dialog is shown and no thread is started.
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
		} else {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("账户注销中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					logoutEntity = GetJsonDataToEntity.goLogout(userData.getNickName(), userData.getSessionId());
					// Example outcomes: a null entity or a non-empty message posts 1. An empty
					// message with isLogout "1" posts 0. An empty message with isLogout "0" posts
					// 1, and the toast adds the empty message.
					if (logoutEntity == null || !logoutEntity.getMessage().equals("")) {
						handler.sendEmptyMessage(1);
					} else {
						if (logoutEntity.getIsLogout().equals("1")) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs each time this fragment's view is torn down, after the superclass cleanup.
		umengUpdateUtils.initDialog();
	}
}
