/*
 * Searches vehicles in the user's village by a typed keyword and lists the matches through
 * CarSearchListAdapter. The village id and session id come from the UserData in the launching
 * intent and go with the keyword to GetJsonDataToEntity.queryCar on a worker thread. That thread
 * stores the reply in queryCarEntity and posts message 0 or 1 to handler, which dismisses the
 * dialog and updates the list on the activity's thread. A failure clears the list and shows only
 * the server's message. The Enter key and the search button share validateSearch, so every query
 * passes the network and blank-input checks.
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
import com.cm.communitymanager.property.adapter.CarSearchListAdapter;
import com.cm.communitymanager.property.model.QueryCarEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 车辆查询
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class VehicleQueryActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;
	// 模块相关属性
	private ListView property_carsearch_list;// 搜索列表
	private Button btn_seatch;// 查询提交
	private EditText car_edit;// 搜索框
	private CarSearchListAdapter carSearchListAdapter;

	// Shared between the search thread, which assigns it, and handler, which reads it after the
	// message arrives.
	private QueryCarEntity queryCarEntity;
	private List<QueryCarEntity> newsList;

	// Bound to the looper of the thread that constructs the activity, since it is created in a
	// field initializer. Message 0 means a reply with an empty message string; message 1 means no
	// reply or a non-empty message.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {// 获取服务器端加载的数据
				mLoadingProgress.dismissProgressDialog();

				// Reached only with a non-null queryCarEntity, since searchCar posts 0 only in
				// that case.
				newsList = queryCarEntity.getLists();
				// Unlike message 1, an empty or null list here leaves the previous search's
				// adapter in place and only shows the no-data toast.
				if (newsList != null && newsList.size() >= 1) {
					// A new adapter per successful search replaces the earlier results.
					carSearchListAdapter = new CarSearchListAdapter(
							VehicleQueryActivity.this, newsList);
					property_carsearch_list.setAdapter(carSearchListAdapter);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {// 获取失败
				mLoadingProgress.dismissProgressDialog();
				// Message 1 covers both a null entity and a non-empty server message, "没有查询到数据"
				// for no match included, so the previous results are cleared.
				property_carsearch_list.setAdapter(null);
				// The toast carries the server text with no prefix; a null reply gives the empty
				// string.
				String message = queryCarEntity != null ? queryCarEntity
						.getMessage() : "";
				ToastUtil.showToast(mContext, message);
			}
		}

	};

	// 构造函数
	public VehicleQueryActivity() {
		super();
	}

	public VehicleQueryActivity(String TAG, FragmentActivity fragmentActivity) {
		super(TAG, fragmentActivity);
	}

	// Requires extras on the launching intent; without them mBundle is null and the lookup throws.
	// The cast assumes the "userData" entry is a UserData.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_carsearch, null);
		// InitView reads views from the inflated mcontentView, so it has to follow the inflate
		// call.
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
		mTitle.setText(R.string.property_carsearch);

		property_carsearch_list = (ListView) mcontentView
				.findViewById(R.id.property_carsearch_list);

		// 关键字监听
		car_edit = (EditText) mcontentView.findViewById(R.id.car_edit);
		car_edit.setOnKeyListener(edit_keyListener);

		btn_seatch = (Button) mcontentView.findViewById(R.id.btn_seatch);
		btn_seatch.setVisibility(View.VISIBLE);
		btn_seatch.setOnClickListener(search_listener);

	}

	// Connectivity is checked before the trimmed keyword. Either failure shows a toast and returns
	// without starting a dialog or thread; for example, "  " counts as blank.
	protected void validateSearch() {
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前网络未连接");
			return;
		} else if (StringUtil.isTrimBlank(car_edit.getText().toString())) {
			ToastUtil.showToast(mContext, "请输入搜索内容");
			return;
		} else {
			searchCar();
		}
	}

	private void searchCar() {
		// A fresh dialog per search; handler dismisses whichever instance mLoadingProgress holds
		// when the message arrives.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("车辆查询中...");
		// The request runs off the UI thread. The keyword is read inside run, so it reflects the
		// field when the thread executes.
		new Thread(new Runnable() {
			public void run() {
				queryCarEntity = GetJsonDataToEntity.queryCar(
						userData.getVillageId(), car_edit.getText().toString(),
						userData.getSessionId());
				// Success is a non-null reply with an empty message string; anything else posts 1.
				if (queryCarEntity != null
						&& queryCarEntity.getMessage().equals("")) {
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
			// Only the release of Enter triggers a search. Other keys and the Enter press return
			// false, so the EditText still processes them.
			boolean result = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				validateSearch();
				// Consuming the Enter release stops it from being delivered further.
				result = true;
			}
			return result;
		}
	};

	// 点击提交
	private View.OnClickListener search_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the soft keyboard, when the input method is active, before validation runs.
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			validateSearch();
		}
	};

	/**
	 * 返回键
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
