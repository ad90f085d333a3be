/*
 * Loads one shop's details by id and shows them, with actions to dial the shop's phone and to open
 * its list screen. onCreate inflates the layout and binds the views, then getUserData reads
 * userData and shopId from the intent extras and starts a background request. The request thread
 * stores the result in shopInfoEntity and posts 0 or 1 to handler, which on the UI thread fills
 * the image and text views or shows a failure toast. The dial listener builds its number from the
 * same shopInfoEntity.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindShopInfoEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

// 商铺的详细信息
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerShopContentActivity extends CommonBaseActivity {

	private TextView shopname_txt;// 商铺的名称
	private TextView worktime_time;// 营业时间
	private TextView phone_time;// 联系电话
	private TextView money_time;// 最低消费
	private TextView road_time;// 所在区域
	private TextView addr_time;// 商家地址
	private TextView shop_detail;// 商家简介

	private Button btn_goshop;
	private ImageView top_img;
	private ImageView phone_call_img;

	private LinearLayout shop_layout;

	private Bundle mBundle;
	private UserData userData;
	// Filled from the shopId extra; it is sent to the info request and, when entering the shop, to
	// OwnerShopListActivity.
	private String shopId = "";
	private FindShopInfoEntity shopInfoEntity;
	private ImageLoader imageLoader;

	// Requires extras with a UserData under userData and a String under shopId; the ImageLoader is
	// created before the load starts because handleMessage uses it for the shop picture.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		shopId = mBundle.getString("shopId");// 商家Id
		imageLoader = new ImageLoader(this.mContext, 6);
		getInfoData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitView runs before getUserData so the views the handler fills exist before the request
		// can answer.
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_shop_content, null);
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
		mTitle.setText(R.string.owner_shop);
		top_img = (ImageView) mcontentView.findViewById(R.id.top_img1);
		phone_call_img = (ImageView) mcontentView
				.findViewById(R.id.phone_call_img);
		phone_call_img.setOnClickListener(call_listener);
		shopname_txt = (TextView) mcontentView.findViewById(R.id.shopname_txt);// 商家的名称
		worktime_time = (TextView) mcontentView.findViewById(R.id.worktime_time);// 营业时间
		phone_time = (TextView) mcontentView.findViewById(R.id.phone_time);// 联系电话
		money_time = (TextView) mcontentView.findViewById(R.id.money_time);// 最低消费
		road_time = (TextView) mcontentView.findViewById(R.id.road_time);// 所在区域
		addr_time = (TextView) mcontentView.findViewById(R.id.addr_time);// 商家地址
		shop_detail = (TextView) mcontentView.findViewById(R.id.shop_detail);// 商家简介
		shop_layout = (LinearLayout) mcontentView.findViewById(R.id.shop_layout);
		btn_goshop = (Button) mcontentView.findViewById(R.id.btn_goshop);
		btn_goshop.setVisibility(View.VISIBLE);
		btn_goshop.setOnClickListener(goshop_listener);
	}

	private void getInfoData() {
		// 显示loading界面
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		// Only the entity field and one message cross back from the worker thread; a null result
		// or a non-empty message posts 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取服务器端的数据
				shopInfoEntity = GetJsonDataToEntity.findShopInfo(shopId,
						userData.getSessionId());
				if (shopInfoEntity != null
						&& shopInfoEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				// The details layout is made visible only in the success branch; on failure only
				// the toast is shown.
				shop_layout.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(shopInfoEntity.getPic(), top_img);
				shopname_txt.setText(shopInfoEntity.getName());// 商家的名称
				worktime_time.setText(shopInfoEntity.getOpenTime());// 营业时间
				phone_time.setText(shopInfoEntity.getTel());// 联系电话
				money_time.setText(shopInfoEntity.getMinMoney());// 最低消费
				road_time.setText(shopInfoEntity.getArea());// 所在区域
				addr_time.setText(shopInfoEntity.getAddr());// 商家地址
				shop_detail.setText(shopInfoEntity.getIntro());// 商家简介
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "加载店铺信息失败，请重试");
			}
		}
	};

	/**
	 * 拨打电话的处理事件
	 */
	private OnClickListener call_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
			// a tel value of 12345 becomes the URI tel:12345.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + shopInfoEntity.getTel()));
			startActivity(intent);
		}
	};

	/**
	 * 进入店铺的处理事件
	 */
	private OnClickListener goshop_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks connectivity before leaving; the received extras bundle, with shopId written
			// back into it, is forwarded, so the next screen also gets userData.
			if (NetUtils.isConnected(mContext)) {
				mBundle.putString("shopId", shopId);
				gotoActivity(mBundle, OwnerShopListActivity.class);
			} else {
				ToastUtil.showToast(mContext, "当前没有网络或网络较差");
			}

		}
	};

	/**
	 * 标题的回退按钮处理事件
	 */
	private OnClickListener return_listener = new OnClickListener() {
		// Closes through AppManager without setting a result.
		@Override
		public void onClick(View v) {
			// 点击的是返回按钮
			AppManager.getAppManager().finishActivity();
		}
	};
	
	/**
	 * 设置标题颜色
	 */
	private void setStateColumnColor() {
		// Sets base-class fields that setTopTitleColor reads, so they must be assigned before the
		// call.
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
