/*
 * Shows the owner's address fetched from the server and lets the user edit and resubmit it.
 * onCreate calls InitView, which calls getUserData, which starts getInfoData on a worker thread.
 * The worker reports to the handler: message 0 shows the address, and message 1 shows an error
 * layout whose reload button repeats the fetch. Tapping the address label swaps it for an edit box
 * and sets clickNum to 1. Only after that does the edit button call validateAddr, whose update
 * thread answers with message 2, which finishes the activity, or message 3.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindOwnerAddrEntity;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * @ClassName: OwnerMyAddress
 * @Description: 业主中心中用户地址的编辑页
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerMyAddress extends CommonBaseActivity {

	private Button addr_edit;
	private EditText address_edt;
	// Starts at 0; the edit button refuses to submit while it is below 1. Only the address label's
	// click sets it to 1, and nothing in this class sets it back.
	private int clickNum = 0;
	private Bundle mBundle;
	private UserData userData;
	// Last fetched address record, written by the fetch thread and read by the handler and by
	// validateAddr to spot unchanged input.
	private FindOwnerAddrEntity ownerAddrEntity;
	private TextView address_txt;
	private RelativeLayout addr_re_layout;
	private RelativeLayout error_layout;
	private RelativeLayout reload_btn;

	// Main-thread handler. Messages 0 and 1 answer the fetch, and messages 2 and 3 answer the
	// update. All four use mLoadingProgress, which the thread that posted the message created
	// first.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();

				error_layout.setVisibility(View.GONE);
				addr_re_layout.setVisibility(View.VISIBLE);
				address_txt.setVisibility(View.VISIBLE);
				address_txt.setText(ownerAddrEntity.getAddr());
			}

			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}

			if (msg.what == 2) {
				// On success, the edited text is copied into the label and the edit box is hidden
				// before the activity finishes.
				mLoadingProgress.setProgressDialogSuccess("\u5730\u5740\u66f4\u65b0\u6210\u529f");
				address_txt.setText("");
				address_txt.setVisibility(View.VISIBLE);
				address_txt.setText(address_edt.getText().toString());
				address_edt.setVisibility(View.GONE);

				finish();
			}

			if (msg.what == 3) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "\u5730\u5740\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
			}
		}
	};

	// The launching intent must carry a "userData" extra; the fetch reads its user id and session
	// id.
	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");

		getInfoData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_my_address, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {

		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_my_addr);

		addr_edit = (Button) mcontentView.findViewById(R.id.addr_edit);
		addr_edit.setVisibility(View.VISIBLE);
		addr_edit.setOnClickListener(edit_listener);

		address_edt = (EditText) mcontentView.findViewById(R.id.address_edt);

		address_txt = (TextView) mcontentView.findViewById(R.id.address_txt);
		address_txt.setOnClickListener(address_OnClick_listener);

		addr_re_layout = (RelativeLayout) mcontentView
				.findViewById(R.id.addr_re_layout);

		reload_btn = (RelativeLayout) mcontentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);

		error_layout = (RelativeLayout) mcontentView
				.findViewById(R.id.error_layout);

		getUserData();
	}

	private void getInfoData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("\u52a0\u8f7d\u4e2d...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				ownerAddrEntity = GetJsonDataToEntity.findOwnerAddr(
						userData.getUserid(), userData.getSessionId());

				// A non-null record whose message equals "" counts as success. A null record or
				// any message text shows the error layout.
				if (ownerAddrEntity != null
						&& ownerAddrEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Checks run in this order: blank input first, then input equal to the stored address, then
	// length. The length check counts chars, so a 25-char address passes and a 26-char one is
	// refused. Only input that passes all three is sent on a worker thread.
	private void validateAddr() {

		if (StringUtil.isTrimBlank(address_edt.getText().toString())) {
			ToastUtil.showToast(mContext, "\u8bf7\u8f93\u5165\u65b0\u5730\u5740");
		} else if (ownerAddrEntity.getAddr().equals(
				address_edt.getText().toString())) {
			ToastUtil.showToast(mContext, "\u5730\u5740\u672a\u53d1\u751f\u66f4\u6539");
		} else if (address_edt.getText().toString().toCharArray().length > 25) {
			ToastUtil.showToast(mContext, "\u5730\u5740\u6700\u957f\u4e0d\u8d85\u8fc725\u4e2a\u5b57\u7b26");
		} else {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("\u66f4\u65b0\u4e2d...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					String Result = GetJsonDataToEntity.updateOwnerAddr(
							userData.getUserid(), address_edt.getText()
									.toString(), userData.getSessionId());

					// Only the reply "1" counts as success (message 2). Anything else, including
					// null, posts message 3.
					if (Result != null && Result.equals("1")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	// On key-up of Enter, hides the soft keyboard if it is active and submits the address. On
	// key-up of Delete, removes the last character through deleteText. Because it returns true for
	// every event, each key event is marked as handled.
	private View.OnKeyListener edit_keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);

				}
				validateAddr();

			} else if (keyCode == KeyEvent.KEYCODE_DEL
					&& event.getAction() == KeyEvent.ACTION_UP) {
				deleteText();
			}
			return true;
		}
	};

	private View.OnClickListener edit_listener = new View.OnClickListener() {

		public void onClick(View v) {

			// A click before the label has been tapped only shows a hint toast.
			if (clickNum < 1) {
				ToastUtil.showToast(mContext, "\u5f53\u524d\u4e0d\u5728\u7f16\u8f91\u6a21\u5f0f\uff0c\u8bf7\u70b9\u51fb\u5730\u5740\u8fdb\u884c\u7f16\u8f91");
			} else {
				validateAddr();
			}
		}
	};

	// Switches into edit mode: hides the label, shows the edit box prefilled with the current
	// address, and unlocks the edit button through clickNum.
	private View.OnClickListener address_OnClick_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			address_txt.setVisibility(View.GONE);
			address_edt.setVisibility(View.VISIBLE);
			address_edt.setFocusable(true);
			address_edt.setText(address_txt.getText().toString());

			clickNum = 1;
		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getInfoData();
		}
	};

	private View.OnClickListener return_listener = new View.OnClickListener() {

		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	// Rebuilds the text without its last character and puts the cursor at the end. For example,
	// "abcd" becomes "abc" with the cursor at 3. Empty text is left unchanged.
	protected void deleteText() {
		String Text = address_edt.getText().toString();
		if (!Text.equals("")) {
			char[] txt1 = Text.toCharArray(); // 文本框文字转为数组
			char[] txt2 = new char[txt1.length - 1]; // 建立一个新的少一个的数组，
			for (int i = 0; i < txt1.length - 1; i++) {
				txt2[i] = txt1[i]; // 文本框文字固定到数组
						// 假设数组txt1为[1，2，3，4，a]
			}
			String newText = "";
			for (int j = 0; j < txt2.length; j++) {
				newText += txt2[j];// 最后输出结果[1,2,3,4];
			}

			address_edt.setText(newText); // 输出
			address_edt.setSelection(txt2.length);
		}

	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
