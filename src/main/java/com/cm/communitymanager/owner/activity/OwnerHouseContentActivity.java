/*
 * Shows the details of one house listing, for sale or for rent, and lets the user dial the listed
 * phone number. onCreate binds the views first, then reads the extras and starts the load. The
 * load runs on a worker thread that stores the result in houseInfoEntity and posts message 0 on
 * success or 1 on failure. handler then fills the views on the main thread or shows an error
 * toast. The dial button reads the same houseInfoEntity field.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindHouseInfoEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 房屋详情界面
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerHouseContentActivity extends CommonBaseActivity {
	private ImageLoader imageLoader;
	private Bundle mBundle;
	private UserData userData; // 用户信息
	// Written by the worker thread in getInfoData, then read by handler and call_listener; it
	// stays null until a load returns.
	private FindHouseInfoEntity houseInfoEntity; // 房屋信息
	private String houseCompany = ""; // 小区名称
	// "0" selects the sale title and the "/套" price suffix; any other value selects the rent title
	// and "/月".
	private String flag = "0"; // 0 出售 1 出租
	private String houseId = ""; // 房屋id

	private ImageView top_img;
	private ImageView phone_call_img;
	private TextView house_title;
	private TextView house_money;
	private TextView house_time;
	private TextView house_company;
	private TextView huxing_value;
	private TextView mianji_value;
	private TextView louceng_value;
	private TextView other_value;
	private TextView house_detail;
	private TextView phone_time;
	private LinearLayout house_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		// The layout is inflated with no parent and kept in mcontentView, so every view lookup
		// goes through it; it becomes the content view only at the end of onCreate.
		mcontentView = minflater.inflate(R.layout.owner_house_content, null);
		// InitView must run before getUserData, because getUserData writes mTitle and starts the
		// load whose handler uses imageLoader and the bound views.
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		houseId = mBundle.getString("houseId");
		flag = mBundle.getString("flag");
		// Replaces the default title set in InitView; for example, flag "1" gives the rent title.
		if (flag.equals("0")) {
			mTitle.setText("房屋出售");
		} else {
			mTitle.setText("房屋出租");
		}
		houseCompany = mBundle.getString("houseCompany");
		userData = (UserData) mBundle.get("userData");
		// The load starts right here, so houseId and userData must already be read from the extras
		// above.
		getInfoData();
	}

	/**
	 * 初始化视图
	 */
	private void InitView() {
		imageLoader = new ImageLoader(mContext, 4);
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_houserental);
		top_img = (ImageView) mcontentView.findViewById(R.id.top_img);
		phone_call_img = (ImageView) mcontentView.findViewById(R.id.phone_call_img);
		phone_call_img.setOnClickListener(call_listener);
		house_title = (TextView) mcontentView.findViewById(R.id.house_title);
		house_money = (TextView) mcontentView.findViewById(R.id.house_money);
		house_time = (TextView) mcontentView.findViewById(R.id.house_time);
		house_company = (TextView) mcontentView.findViewById(R.id.house_company);
		huxing_value = (TextView) mcontentView.findViewById(R.id.huxing_value);
		mianji_value = (TextView) mcontentView.findViewById(R.id.mianji_value);
		louceng_value = (TextView) mcontentView.findViewById(R.id.louceng_value);
		other_value = (TextView) mcontentView.findViewById(R.id.other_value);
		house_detail = (TextView) mcontentView.findViewById(R.id.house_detail);
		phone_time = (TextView) mcontentView.findViewById(R.id.phone_time);
		house_layout = (LinearLayout) mcontentView.findViewById(R.id.house_layout);
	}

	/**
	 * 加载房屋详情数据
	 */
	private void getInfoData() {
		// Offline, only a toast is shown: no request is made and house_layout is never made
		// visible.
		if (!NetUtils.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "当前没有网络");
		} else {
			// A new dialog is created for each load; handler dismisses it in both the success and
			// the failure branch.
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("加载中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread, so the result is kept in a field and only a
					// message id is posted to the main thread.
					houseInfoEntity = GetJsonDataToEntity
							.findHouseInfo(houseId, userData.getSessionId());
					// Success needs a non-null entity whose message is empty; a null entity or any
					// non-empty message posts 1.
					if (houseInfoEntity != null
							&& houseInfoEntity.getMessage().equals("")) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	}

	/**
	 * 获取数据Handler
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				house_layout.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(houseInfoEntity.getPic(), top_img);
				house_title.setText(houseInfoEntity.getTitle());
				house_company.setText(houseCompany);
				String time = houseInfoEntity.getPubTime();
				house_time.setText(time);
				// The suffix follows flag: "/套" (per unit) for sale, "/月" (per month) for rent.
				if (flag.equals("0")) {
					house_money.setText(StringUtil.subZeroAndDot(houseInfoEntity.getPrice()) + "/套");
				} else {
					house_money.setText(StringUtil.subZeroAndDot(houseInfoEntity.getPrice()) + "/月");
				}
				huxing_value.setText(houseInfoEntity.getType());
				mianji_value.setText(houseInfoEntity.getArea());
				louceng_value.setText(houseInfoEntity.getFloor());
				// The decoration code is tested in order for "1", "2", then "3", and the first
				// match wins; for example, "23" contains "2" and shows 一般装修. Any value without
				// these digits falls back to 毛坯.
				String zhungx = houseInfoEntity.getDecorate();
				if (zhungx.contains("1")) {
					zhungx = "毛坯";
				} else if (zhungx.contains("2")) {
					zhungx = "一般装修";
				} else if (zhungx.contains("3")) {
					zhungx = "精装修";
				} else {
					zhungx = "毛坯";
				}
				other_value.setText(zhungx);
				house_detail.setText(houseInfoEntity.getIntro());
				// phone_time shows the contact number returned by getTel.
				phone_time.setText(houseInfoEntity.getTel());
			}
			if(msg.what==1){
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "获取消息内容失败");
			}
		};
	};

	/**
	 * 打电话
	 */
	private View.OnClickListener call_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + houseInfoEntity.getTel()));
			startActivity(intent);
		}
	};

	/**
	 * 设置顶部标题栏颜色
	 */
	private void setStateColumnColor() {
		// Sets the base-class fields color and isSetTopTitleColor before calling setTopTitleColor;
		// this screen uses white.
		color = R.color.white;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	/**
	 * 返回上级界面
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes the screen through AppManager instead of calling finish() directly.
			AppManager.getAppManager().finishActivity();
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
