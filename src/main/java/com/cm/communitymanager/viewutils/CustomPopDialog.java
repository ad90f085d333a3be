/*
 * Builds and immediately shows one of two AlertDialogs with custom layouts: flag "0" gives a title
 * and message box with OK and cancel buttons, and flag "1" gives an input box with an EditText and
 * a submit area; any other flag shows nothing. The caller's ok_listener is attached to OK or to
 * submit. The dialog, cancel button, divider and EditText live in static fields, so they always
 * refer to the most recently built dialog across all instances.
 */
package com.cm.communitymanager.viewutils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.utils.KeyBoardUtils;
import com.cm.communitymanager.utils.ScreenUtils;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class CustomPopDialog {
	// Shared by all instances, so closeDialog and the cancel button dismiss whichever dialog was
	// built last.
	public static Dialog dialog;
	private String Title;
	private String Message;
	private static Button btnCancel;
	private static TextView line_v;
	private Button btnOK;
	public String flag = "0"; //0弹出对话框，1弹出输入框
	private Context context;
	public View.OnClickListener ok_listener;
	public static TextView do_edit;

	public void closeDialog() {
		// Requires that some instance has already shown a dialog; before that the static field is
		// null.
		dialog.dismiss();
	}

	public CustomPopDialog(Context context, String flag, String Title,
			String Message, android.view.View.OnClickListener ok_listener) {
		this.context = context;
		this.Title = Title;
		this.Message = Message;
		this.ok_listener = ok_listener;
		this.flag = flag;
		if ("0".equals(flag)) {
			ShowPopWindow();
		}
		if ("1".equals(flag)) {
			ShowPopWindow_Do();
		}
	}

	private void ShowPopWindow() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.alert_dialog, null);
		dialog = new AlertDialog.Builder(this.context).create();

		// The back key does not close this box, so the user leaves it through cancel or through
		// whatever ok_listener does.
		dialog.setCancelable(false);
		// show() comes before setting the content so that the window exists and the custom layout
		// replaces the AlertDialog's default content.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView dialog_title = (TextView) layout
				.findViewById(R.id.dialog_title);
		dialog_title.setText(Title);
		TextView dialog_msg = (TextView) layout
				.findViewById(R.id.dialog_msg);
		dialog_msg.setText(Message);
		btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(ok_listener);
		btnOK.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false keeps the click listener working.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.list_item_select_bg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.alert_white_bg);
				}
				return false;
			}
		});
		btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
		line_v = (TextView) layout.findViewById(R.id.line_v);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnCancel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.list_item_select_bg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.alert_white_bg);
				}
				return false;
			}
		});
	}

	// Hides the cancel button and its divider in the last flag "0" dialog and leaves OK alone.
	// Call it after constructing such a dialog, because before that both static fields are null.
	public static void setCancelBtnMis() {
		btnCancel.setVisibility(View.GONE);
		line_v.setVisibility(View.GONE);
	}

	/**
	 * 渲染意见反映对话框
	 * */
	private void ShowPopWindow_Do() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.common_do_popwin,null);
		// Requests 90% of the screen width and 45% of its height, truncated to int; a 1080x1920
		// screen gives 972x864.
		RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams((int)(0.90 * ScreenUtils.getScreenWidth(context)), (int)(0.45 * ScreenUtils.getScreenHeight(context)));
		layout.setLayoutParams(layoutParams);
		dialog = new AlertDialog.Builder(this.context).create();
		// Unlike the flag "0" box, this one can be closed with the back key.
		dialog.setCancelable(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		// Kept static so that other code can reach the latest input box and its text.
		do_edit = (EditText) layout.findViewById(R.id.do_edit);
		do_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.openKeybord((EditText) do_edit,context);
			}
		});
		LinearLayout do_submit = (LinearLayout)layout.findViewById(R.id.do_submit);
		do_submit.setOnClickListener(ok_listener);
		do_submit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.list_item_select_bg);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.alert_white_bg);
				}
				return false;
			}
		});
	}
}
