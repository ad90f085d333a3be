/*
 * Builds the property staff home screen: a nine-cell grid in which cells 1 and 2 show pending
 * complaint and repair counts fetched from the server. onCreate sets up crash reporting and push,
 * stores the device token and model in IConstant statics, starts ApplicationServices, and inflates
 * the layout. It then runs InitView, getUserData and getTipsInfo in that order. getTipsInfo
 * fetches the counts on a worker thread and posts a code to handler, which builds the grid adapter
 * on the main thread. Returning from the complaint or repair screens fetches the counts again, and
 * the back key needs two presses within two seconds to exit.
 */
package com.cm.communitymanager.property;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.activity.OwnerAbout;
import com.cm.communitymanager.property.activity.AddressBookActivity;
import com.cm.communitymanager.property.activity.CompanyAnnouncementActivity;
import com.cm.communitymanager.property.activity.ComplaintManagementActivity;
import com.cm.communitymanager.property.activity.MeterCounterActivity;
import com.cm.communitymanager.property.activity.OwnerQueryActivity;
import com.cm.communitymanager.property.activity.SettingActivity;
import com.cm.communitymanager.property.activity.VehicleQueryActivity;
import com.cm.communitymanager.property.activity.WarrantyManagementActivity;
import com.cm.communitymanager.property.adapter.GridItemAdapter;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.property.model.TipsNumEntity;
import com.cm.communitymanager.service.ApplicationServices;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.UmengUpdateUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class PropertyIndexActivity extends CommonBaseActivity {
	private MyGridView property_grid;
	private GridItemAdapter adapter;
	private Bundle mBundle;
	private UserData userData;
	private UmengUpdateUtils umengUpdateUtils;
	// Replaced by the worker thread's result, which may be null; the failure branch of handler
	// swaps a null for a fresh object before InitGridData reads it.
	private TipsNumEntity tipsNumEntity = new TipsNumEntity();

	/*
	 * 获取个人信息
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// Requires the launching intent to carry extras with a "userData" entry, because the count
		// request reads the company id, user id and session id from it.
		userData = (UserData) mBundle.get("userData");
		getTipsInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); // 初始化bug信息
		umengUpdateUtils = new UmengUpdateUtils(mContext);
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(mContext);
		String device_model = Build.MODEL;
		// These statics must be set before InitView runs, because InitView reaches getTipsInfo,
		// which sends them with the count request.
		IConstant.DEVOICE_TOKEN = device_token;
		IConstant.DEVOICE_TYPE = device_model;
		startService(new Intent(this, ApplicationServices.class));
		minflater = getLayoutInflater();
		// Inflated with no parent and kept in mcontentView, so InitView can find views before
		// setContentView is called at the end.
		mcontentView = minflater.inflate(R.layout.property_main, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		// The home screen has no back button; leaving goes through onKeyUp.
		mLeftBtn.setVisibility(View.GONE);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.property_title);
		property_grid = (MyGridView) mcontentView
				.findViewById(R.id.property_grid);
		property_grid.setOnItemClickListener(grid_itemclick);
		getUserData();
	}

	/*
	 * 获取投诉和报修的待办数量
	 */
	private void getTipsInfo() {
		// A new dialog is made on each call and held in the shared mLoadingProgress field, which
		// handler dismisses when the result arrives.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; a non-null result with an empty message counts as
				// success (0), and anything else counts as failure (1).
				tipsNumEntity = GetJsonDataToEntity.findUpcomingCount(
						userData.getPcomId(), userData.getUserid(),
						IConstant.DEVOICE_TYPE, IConstant.DEVOICE_TOKEN,
						userData.getSessionId());
				if (tipsNumEntity != null
						&& tipsNumEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Created during construction on the main thread, so handleMessage runs there and may touch
	// views and the adapter.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				InitGridData();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				if (tipsNumEntity == null) {
					tipsNumEntity = new TipsNumEntity();
				}
				// On failure both counts are forced to "0", so the grid still appears, with zero
				// badges.
				tipsNumEntity.setComplaints("0");
				tipsNumEntity.setRepair("0");
				InitGridData();
			}
		}
	};

	/*
	 * 初始化数据
	 */
	private void InitGridData() {
		// Each entry lines up with a grid position from Index.getAdapterData(); only positions 1
		// and 2 carry counts, matching the complaint and repair cases in grid_itemclick.
		String[] nums = { "no", tipsNumEntity.getComplaints(),
				tipsNumEntity.getRepair(), "no", "no", "no", "no", "no", "no" };
		// Both branches build a new adapter from the current nums, so every refresh replaces the
		// grid contents.
		if (adapter == null) {
			adapter = new GridItemAdapter(this, Index.getAdapterData(), nums);
			property_grid.setAdapter(adapter);
		} else {
			adapter = null;
			adapter = new GridItemAdapter(this, Index.getAdapterData(), nums);
			property_grid.setAdapter(adapter);
		}
	}

	/*
	 * 点击窗口事件
	 */
	private AdapterView.OnItemClickListener grid_itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the grid order; complaints (12) and repairs (13) start for a result
			// so that onActivityResult can refresh their counts.
			switch (position) {
			case 0:
				gotoActivity(mBundle, CompanyAnnouncementActivity.class);
				break;
			case 1:
				gotoActivityForResult(mBundle, ComplaintManagementActivity.class, 12);
				break;
			case 2:
				gotoActivityForResult(mBundle, WarrantyManagementActivity.class, 13);
				break;
			case 3:
				gotoActivity(mBundle, OwnerQueryActivity.class);
				break;
			case 4:
				gotoActivity(mBundle, MeterCounterActivity.class);
				break;
			case 5:
				gotoActivity(mBundle, VehicleQueryActivity.class);
				break;
			case 6:
				gotoActivity(mBundle, AddressBookActivity.class);
				break;
			case 7:
				gotoActivity(mBundle, SettingActivity.class);
				break;
			case 8:
				gotoActivity(mBundle, OwnerAbout.class);
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so even a cancelled return from either screen fetches the
		// counts again.
		switch (requestCode) {
		case 12:
			getTipsInfo();
			break;
		case 13:
			getTipsInfo();
			break;
		}
	}

	// 退出
	private long firstTime = 0;

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// For example, presses at t and t+1500 ms end the process, while a second press at
			// t+2500 ms shows the toast again and restarts the two-second window.
			if (secondTime - firstTime > 2000) {
				ToastUtil.showToast(mContext, "再按一次退出程序");
				firstTime = secondTime;
				// Returning true consumes the first press, so the activity is not finished.
				return true;
			} else {
				System.exit(0);
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The update dialog is set up again each time the screen comes back from the background.
		umengUpdateUtils.initDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent_server = new Intent(PropertyIndexActivity.this,
				ApplicationServices.class);
		// ApplicationServices is started again as this activity is destroyed.
		startService(intent_server);
	}
}
