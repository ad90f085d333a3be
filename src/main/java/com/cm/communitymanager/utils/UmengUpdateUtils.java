/*
 * Reads an online config value listing versions that must update, checks whether the installed
 * version name appears in it, and drives the Umeng update agent to match. The one-argument
 * constructor sets the global update options, registers push and runs that check at once.
 * checkNewVersion runs the same check on demand behind a progress dialog and reports the result by
 * toast. A forced match sets flag to "1", which initDialog reads later.
 */
package com.cm.communitymanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.regex.Pattern;

import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 友盟更新管理类
 */
public class UmengUpdateUtils {
	private Context mContext;
	/**
	 * Holds "1" after a forced-update match and "0" otherwise; initDialog reads it, so it is only
	 * meaningful after one of the check paths has run.
	 */
	private String flag = "0";
	private String upgrade_mode;
	protected CommonLoadingProgress mLoadingProgress = null;
	private CustomPopDialog mDialog;

	public UmengUpdateUtils(Context context) {
		this.mContext = context;
		// Field initializers, including both dialog listeners, run before this body, so they are
		// already set when the check below installs one.
		initUmengUpdate();
	}

	// 不执行更新初始化的构造方法
	public UmengUpdateUtils(Context context, String flag) {
		this.mContext = context;
	}

	/**
	 * 友盟自动更新的初始化,在主界面初始化
	 */
	private void initUmengUpdate() {
		// 更新采用增量更新
		UmengUpdateAgent.setDeltaUpdate(true);
		// 注册友盟推送
		UmengRegistrar.registerToUmeng(mContext);

		// 自动更新出现在主界面
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// 设置非wifi环境自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(mContext);
		// 友盟自动更新
		UmengUpdate();

	}

	/**
	 * 友盟自动更新
	 */
	private void UmengUpdate() {
		// 读取在线参数中需要强制更新的版本
		upgrade_mode = MobclickAgent.getConfigParams(mContext, "gd_vercode");
		// With no gd_vercode value nothing below runs: no agent check is started and flag keeps
		// its current value.
		if (!StringUtils.isEmpty(upgrade_mode)) {
			// 获取当前版本
			String versionName = "";
			try {
				versionName = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionName;
				// The "f" must follow the version directly in the config text, so version 1.2
				// searches for "1.2f" and does not match inside "1.2.3f".
				versionName = versionName + "f";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// A listed version matches only where no digit or dot comes before it. If the package
			// lookup failed, versionName is still empty and always matches, so the forced path is taken.
			if (Pattern.compile("(?<![\\d.])" + Pattern.quote(versionName)).matcher(upgrade_mode).find()) {
				flag = "1";
				// 强制更新
				UmengUpdateAgent.forceUpdate(mContext);
				UmengUpdateAgent.setDialogListener(buttonListener_forse);
			} else {
				// 不是强制更新
				flag = "0";
				// Both branches start forceUpdate; this one keeps auto popup on and installs the
				// listener that ignores every click.
				UmengUpdateAgent.setUpdateAutoPopup(true);
				UmengUpdateAgent.forceUpdate(mContext);
				UmengUpdateAgent.setDialogListener(buttonListener_default);
			}
		}
	}

	// 前台自动更新,强制更新
	private UmengDialogButtonListener buttonListener_forse = new UmengDialogButtonListener() {

		@Override
		public void onClick(int status) {
			// Status 5 returns without action; every other status shows a toast and then ends the
			// process with System.exit(0).
			switch (status) {
			case 5: // 更新
				break;
			default:
				ToastUtil.showToast(mContext, "非常抱歉，您需要更新应用才能继续使用");
				// 强制退出应用
				System.exit(0);
				break;
			}
		}
	};
	// 前台自动更新
	private UmengDialogButtonListener buttonListener_default = new UmengDialogButtonListener() {

		@Override
		public void onClick(int status) {
		}
	};

	// 初始化Dialog
	public void initDialog() {
		// Builds the dialog only after a forced match; otherwise mDialog keeps its previous value,
		// which may be null.
		if (flag.equals("1")) {
			mDialog = new CustomPopDialog(mContext, "0", "提示",
					"抱歉，更新至最新版本才能继续使用！", oklistener);
		}
	}

	private View.OnClickListener oklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// oklistener is handed only to the dialog built in initDialog, so mDialog has been
			// assigned by the time this runs.
			UmengUpdateAgent.forceUpdate(mContext);
			mDialog.closeDialog();
		}
	};

	/**
	 * 检查更新，是不是强制更新,弹出框
	 */
	public void checkNewVersion() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("新版本检测中...");
		// Auto popup is off here because the update listener below shows the dialog itself through
		// showUpdateDialog on status 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 读取在线参数中需要强制更新的版本
		upgrade_mode = MobclickAgent.getConfigParams(mContext, "gd_vercode");
		// An empty or missing config value ends the check silently: the progress dialog is
		// dismissed and no toast appears.
		if (StringUtils.isEmpty(upgrade_mode)) {
			mLoadingProgress.dismissProgressDialog();
		} else {
			// 获取当前版本
			String versionName = "";
			try {
				versionName = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0).versionName;
				versionName = versionName + "f";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (Pattern.compile("(?<![\\d.])" + Pattern.quote(versionName)).matcher(upgrade_mode).find()) {
				// Unlike the constructor path, this branch installs no dialog listener, so
				// whichever one was set before stays in effect.
				flag = "1";
				// 强制更新
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						// Dismissed first so the progress dialog closes for every status,
						// including ones the switch does not handle.
						mLoadingProgress.dismissProgressDialog();
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent
									.showUpdateDialog(mContext, updateInfo);
							break;
						case 1: // has no update
							ToastUtil.showToast(mContext, "当前已是最新版本");
							break;
						case 2: // none wifi
							ToastUtil.showToast(mContext, "没有wifi连接， 只在wifi下更新");
							break;
						case 3: // time out
							ToastUtil.showToast(mContext, "连接超时");

							break;
						}
					}
				});
				UmengUpdateAgent.forceUpdate(mContext);

			} else {
				// 不是强制更新
				flag = "0";
				// Repeats the same update listener as the forced branch, and also replaces any
				// earlier dialog listener with the one that ignores clicks.
				UmengUpdateAgent.setDialogListener(buttonListener_default);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						mLoadingProgress.dismissProgressDialog();
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent
									.showUpdateDialog(mContext, updateInfo);
							break;
						case 1: // has no update
							ToastUtil.showToast(mContext, "当前已是最新版本");
							break;
						case 2: // none wifi
							ToastUtil.showToast(mContext, "没有wifi连接， 只在wifi下更新");
							break;
						case 3: // time out
							ToastUtil.showToast(mContext, "连接超时");

							break;
						}
					}
				});
				UmengUpdateAgent.forceUpdate(mContext);
			}
		}
	}

}
