/*
 * Wraps a non-cancelable ProgressDialog that shows a loading text and can then switch, in place,
 * to a success state (check mark and new text) or a failure state (alert block with a message).
 * Call showProgressDialog first. The success and failure setters only change views while the
 * dialog is showing, and the caller closes it with dismissProgressDialog.
 */
package com.cm.communitymanager.viewutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cm.communitymanager.R;

/**
 * @describe  读取指令状态提示框封装类
 *
 */
public class CommonLoadingProgress {
	private ProgressDialog mDialog;
	private Context mContext;

	public CommonLoadingProgress(Context _context) {
		this.mContext = _context;
		initViews();
	}

	private void initViews() {
		mDialog = new ProgressDialog(mContext, R.style.Dialog);
		// 设置是否可以按退回按键取消
		mDialog.setCancelable(false);
		// 点击屏幕不会取消
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void showProgressDialog(String _startText) {
		// The content view is set after show(), which re-inflates progress_bar_dialog on each
		// call, so the views looked up below belong to the fresh layout.
		mDialog.show();
		mDialog.setContentView(R.layout.progress_bar_dialog);
		TextView tvLoading = (TextView) mDialog
				.findViewById(R.id.tv_loading);
		tvLoading.setText(_startText);
	}
	/**
	 * progress_bar_dialog布局文件包含了三个资源:progress_bar、iv_checkmark和layout_alert，可以通过setVisibility(View.VISIBLE)和setVisibility(View.GONE)显示和隐藏它们以实现指令状态提示
	 * 
	 * */
	public void dismissProgressDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Leaves tv_loading as it was; only the alert block receives the message.
	 */
	public void setProgressDialogFailure(String _alertMessage) {
		if (mDialog.isShowing()) {
			mDialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			mDialog.findViewById(R.id.layout_alert).setVisibility(
					View.VISIBLE);
			TextView tvAlertMessage = (TextView) mDialog
					.findViewById(R.id.tv_alert_message);
			tvAlertMessage.setText(_alertMessage);
		}
	}

	public void setProgressDialogSuccess(String _successText) {
		if (mDialog.isShowing()) {
			mDialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			mDialog.findViewById(R.id.iv_checkmark).setVisibility(View.VISIBLE);
			TextView tvLoading = (TextView) mDialog.findViewById(R.id.tv_loading);
			tvLoading.setText(_successText);
		}
	}

}
