/*
 * Searches the residents of the user's village by a typed keyword and lists the matches. The
 * launching intent supplies a UserData, whose village id and session id go with the keyword to
 * GetJsonDataToEntity.queryUser on a worker thread. That thread stores the reply in
 * queryUserEntity and posts message 0 or 1 to handler. The handler runs on the thread that built
 * the activity, dismisses the progress dialog, and then either fills the list through
 * OwnerListAdapter or shows a failure toast. The Enter key and the search button both go through
 * validateSearch, so the network and blank-input checks guard every query.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.property.adapter.OwnerListAdapter;
import com.cm.communitymanager.property.model.QueryUserEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 业主查询
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerQueryActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;

	// 模块相关属性
	private ListView property_ownersearch_list;// 搜索列表
	private Button btn_seatch;// 查询提交
	private EditText owner_edit;// 搜索框
	private OwnerListAdapter ownerListAdapter;

	// Written by the search thread and read later by handler. The message is posted only after the
	// assignment, so handler sees this query's reply.
	private QueryUserEntity queryUserEntity;
	private List<QueryUserEntity> newsList;

	// Built in a field initializer, so it is bound to the looper of the thread constructing the
	// activity and can touch views the worker thread may not. Message 0 means a reply with an
	// empty message string. Message 1 means no reply or a non-empty message.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 获取服务器端加载的数据
				mLoadingProgress.dismissProgressDialog();

				// Reached only with a non-null queryUserEntity, since searchOwner posts 0 only in
				// that case.
				newsList = queryUserEntity.getLists();
				// A null or empty list clears the previous results and shows a toast.
				if (newsList != null && newsList.size() >= 1) {
					// A fresh adapter per successful search replaces the earlier results instead
					// of appending to them.
					ownerListAdapter = new OwnerListAdapter(
							OwnerQueryActivity.this, newsList);
					property_ownersearch_list.setAdapter(ownerListAdapter);
				} else {
					property_ownersearch_list.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {// 获取失败
				mLoadingProgress.dismissProgressDialog();
				// queryUserEntity is null when the request produced no reply, so the toast then
				// ends with an empty suffix.
				String message = queryUserEntity != null ? queryUserEntity
						.getMessage() : "";
				ToastUtil.showToast(mContext, "查询失败 " + message);
			}
		}

	};

	public OwnerQueryActivity() {
		super();
	}

	public OwnerQueryActivity(String TAG, FragmentActivity fragmentActivity) {
		super(TAG, fragmentActivity);
	}

	// Requires the launching intent to carry extras; without them mBundle is null and the lookup
	// throws. The cast assumes the "userData" entry is a UserData.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_ownersearch, null);
		// InitView looks views up on the inflated mcontentView, so it must follow the inflate
		// call; the view is attached only afterwards by setContentView.
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	// 初始化视图层
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.property_ownersearch);

		property_ownersearch_list = (ListView) mcontentView
				.findViewById(R.id.property_ownersearch_list);

		// 关键字监听
		owner_edit = (EditText) mcontentView.findViewById(R.id.owner_edit);
		owner_edit.setOnKeyListener(edit_keyListener);

		btn_seatch = (Button) mcontentView.findViewById(R.id.btn_seatch);
		btn_seatch.setVisibility(View.VISIBLE);
		btn_seatch.setOnClickListener(search_listener);

	}

	// Checks run in order: connectivity first, then the trimmed keyword. Either failure shows a
	// toast and returns before any dialog or thread is created; for example, "   " trims to blank
	// and sends no query.
	protected void validateSearch() {
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
			return;
		} else if (StringUtil.isTrimBlank(owner_edit.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入搜索内容");
			return;
		} else {
			searchOwner();
		}
	}

	protected void searchOwner() {
		// 初始化进度条
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("业主查询中...");
		// The network call runs off the UI thread. The keyword is read inside run, so it is the
		// field's text at the moment the thread executes.
		new Thread(new Runnable() {
			public void run() {
				queryUserEntity = GetJsonDataToEntity.queryUser(
						userData.getVillageId(), owner_edit.getText()
								.toString(), userData.getSessionId());

				// An empty message string marks success. Any other text, or a null reply, takes
				// the failure branch.
				if (queryUserEntity != null
						&& queryUserEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}

		}).start();
	}

	// 搜索关键字--键盘点击监听
	private View.OnKeyListener edit_keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the release of Enter starts a search. The press and all other keys return
			// false, so the EditText still handles them.
			boolean result = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden only if the input method is active, before
				// validation runs.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				validateSearch();
				// Consumes the Enter release so it is not delivered further.
				result = true;
			}

			return result;
		}
	};

	/** 点击提交 */
	private View.OnClickListener search_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			validateSearch();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 返回键
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

}
