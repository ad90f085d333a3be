/*
 * Shows the owner's seven payment categories, each with an icon and a button that opens the dialer
 * on that category's phone number. onCreate inflates the layout, and InitView binds every view,
 * reads the user from the intent extras and starts a background fetch of the payment list.
 * InitData then sets the icons and click listeners. The fetch result is posted to a Handler, which
 * either keeps the list in newList or shows an error panel. A dial button looks up its category
 * keyword in newList, so before a successful load the number it dials is empty.
 */
package com.cm.communitymanager.owner.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.DrawableManager;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindPaymentListEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PayCenterActivity extends CommonBaseActivity {

	private Bundle mBundle;
	private ImageView carplace_img;
	private ImageButton carplace_call;
	private ImageView property_img;
	private ImageButton property_call;
	private ImageView elec_img;
	private ImageButton elec_call;
	private ImageView water_img;
	private ImageButton water_call;
	private ImageView gas_img;
	private ImageButton gas_call;
	private ImageView wifi_img;
	private ImageButton wifi_call;
	private ImageView tv_img;
	private ImageButton tv_call;
	private UserData userData;
	private FindPaymentListEntity paymentListEntity;
	private LinearLayout pay_layout;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;
	private String villageId;
	private List<FindPaymentListEntity> newList;

	// The intent extras must contain a UserData under "userData". The village id comes from
	// preferences under the phone number plus IConstant.VILLAGEID, is empty if unset, and the
	// payment fetch starts right after it is read.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		villageId = PreferencesUtil.getString(IConstant.Preferences.User,
				mContext, userData.getPhoneNumber() + IConstant.VILLAGEID, "");
		getPropertyInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_pay_main, null);
		// InitView must run before InitData because InitData uses the views it binds. The fetch
		// started inside InitView posts to a handler on the thread running onCreate, so its
		// message is handled only after onCreate returns, when all views are bound.
		InitView();
		InitData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void getPropertyInfo() {
		// Every call, including reloads, creates and shows a new progress dialog, and the handler
		// dismisses it on either outcome.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread assigns paymentListEntity before posting, so the handler reads
				// it only after the message arrives.
				paymentListEntity = GetJsonDataToEntity.findPaymentList(
						villageId, userData.getSessionId());
				// A fetch succeeds only when the entity is non-null and its message is empty;
				// otherwise code 1 is sent.
				if (paymentListEntity != null
						&& paymentListEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				pay_layout.setVisibility(View.VISIBLE);
				newList = paymentListEntity.getPaylists();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
		}
	};

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_paycenter);
		carplace_img = (ImageView) mcontentView.findViewById(R.id.carplace_img);
		carplace_call = (ImageButton) mcontentView
				.findViewById(R.id.carplace_call);
		property_img = (ImageView) mcontentView
				.findViewById(R.id.property_img);
		property_call = (ImageButton) mcontentView
				.findViewById(R.id.property_call);
		elec_img = (ImageView) mcontentView.findViewById(R.id.elec_img);
		elec_call = (ImageButton) mcontentView.findViewById(R.id.elec_call);
		water_img = (ImageView) mcontentView.findViewById(R.id.water_img);
		water_call = (ImageButton) mcontentView.findViewById(R.id.water_call);
		gas_img = (ImageView) mcontentView.findViewById(R.id.gas_img);
		gas_call = (ImageButton) mcontentView.findViewById(R.id.gas_call);
		wifi_img = (ImageView) mcontentView.findViewById(R.id.wifi_img);
		wifi_call = (ImageButton) mcontentView.findViewById(R.id.wifi_call);
		tv_img = (ImageView) mcontentView.findViewById(R.id.tv_img);
		tv_call = (ImageButton) mcontentView.findViewById(R.id.tv_call);
		pay_layout = (LinearLayout) mcontentView.findViewById(R.id.pay_layout);
		reload_btn = (RelativeLayout) mcontentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mcontentView
				.findViewById(R.id.error_layout);
		// Called last, after pay_layout and error_layout are bound, because it starts the fetch
		// whose outcome the handler shows in them.
		getUserData();
	}

	private void InitData() {
		// The icons come from DrawableManager, and every dial button shares paylistener, which
		// tells the buttons apart by view id.
		carplace_img.setBackgroundResource(DrawableManager.getOwner_carplace());
		carplace_call.setOnClickListener(paylistener);
		property_img.setBackgroundResource(DrawableManager.getOwner_property());
		property_call.setOnClickListener(paylistener);
		elec_img.setBackgroundResource(DrawableManager.getOwner_elec());
		elec_call.setOnClickListener(paylistener);
		water_img.setBackgroundResource(DrawableManager.getOwner_water());
		water_call.setOnClickListener(paylistener);
		gas_img.setBackgroundResource(DrawableManager.getOwner_gas());
		gas_call.setOnClickListener(paylistener);
		wifi_img.setBackgroundResource(DrawableManager.getOwner_wifi());
		wifi_call.setOnClickListener(paylistener);
		tv_img.setBackgroundResource(DrawableManager.getOwner_tv());
		tv_call.setOnClickListener(paylistener);
	}

	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getPropertyInfo();
		}
	};

	private View.OnClickListener paylistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each button id maps to a category keyword matched against the entry names, and ids
			// not listed do nothing.
			switch (v.getId()) {
			case R.id.carplace_call:
				callPhone(getPhoneNumber(newList, "车位"));
				break;
			case R.id.property_call:
				callPhone(getPhoneNumber(newList, "物业"));
				break;
			case R.id.elec_call:
				callPhone(getPhoneNumber(newList, "电费"));
				break;
			case R.id.water_call:
				callPhone(getPhoneNumber(newList, "水费"));
				break;
			case R.id.gas_call:
				callPhone(getPhoneNumber(newList, "煤气"));
				break;
			case R.id.wifi_call:
				callPhone(getPhoneNumber(newList, "宽带"));
				break;
			case R.id.tv_call:
				callPhone(getPhoneNumber(newList, "电视"));
				break;
			}
		}
	};

	// Scans every entry and keeps the tel of the last one whose name contains the keyword. A null
	// or empty list, or no match, returns the empty string. For example, if two entries both
	// contain the keyword and their tels are "111" then "222", the result is "222".
	protected String getPhoneNumber(List<FindPaymentListEntity> newLists,
			String name) {
		String phone = "";
		if (newLists != null && newLists.size() > 0) {
			for (int i = 0; i < newLists.size(); i++) {
				if (newLists.get(i).getName().contains(name)) {
					phone = newLists.get(i).getTel();
				}
			}
			return phone;
		} else {
			return phone;
		}
	}

	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void callPhone(String number) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; an
		// empty number gives the URI "tel:".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ number));
		startActivity(intent);
	}

	private void setStateColumnColor() {
		// The inherited color and flag are assigned before setTopTitleColor is called.
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
