/*
 * Shows the name, address, contact and phone of the property office for the owner's village, and
 * dials that phone on tap. getUserData first renders the last row cached in the local database,
 * then fetches fresh data on a worker thread. On success the worker replaces propertyInfoEntity
 * and signals the handler, which renders the new data and saves it; on failure the handler shows a
 * toast. propertyInfoEntity is the state shared by the cache, the worker thread, the views and the
 * dial button.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.PropertyInfoEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.utils.xutils.DatabaseManager;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 物业服务
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerPropertyActivity extends CommonBaseActivity {

	private Bundle mBundle;
	private UserData userData;
	private RelativeLayout property_phone_layout;
	private String villageId;
	private TextView owner_property_name, property_addr, per_name, per_number;
	DatabaseManager manager;

	private PropertyInfoEntity propertyInfoEntity = new PropertyInfoEntity();

	// The handler is created as a field on the main thread, so updateUI and saveData run there.
	// Message 0 means success and message 1 means failure; both close the dialog.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				updateUI();
				saveData();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "加载数据失败，刷新重试");
			}
		};
	};
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		// manager must be set before getLocalData, and villageId before getPropertyInfo; both
		// calls follow below.
		manager = DatabaseManager.getInstance(mContext);
		villageId = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				userData.getPhoneNumber() + IConstant.VILLAGEID, "");
		// The cache is read first so the screen has content while the request is pending.
		getLocalData();
		getPropertyInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_property, null);
		InitView();
		// Runs after InitView because updateUI writes to the TextViews that InitView looks up.
		getUserData();
		setStateColumnColor();
		this.setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_peoperty);
		owner_property_name = (TextView) mcontentView
				.findViewById(R.id.owner_property_name);
		property_addr = (TextView) mcontentView
				.findViewById(R.id.property_addr);
		per_name = (TextView) mcontentView.findViewById(R.id.per_name);
		per_number = (TextView) mcontentView.findViewById(R.id.per_number);

		property_phone_layout = (RelativeLayout) mcontentView
				.findViewById(R.id.property_phone_layout);
		property_phone_layout.setOnClickListener(call_listener);
	}

	private View.OnClickListener call_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// propertyInfoEntity is empty until either the cached row or the fetched result has
			// been loaded.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + propertyInfoEntity.getTel()));
			startActivity(dialIntent);
		}
	};

	private void getPropertyInfo() {
		// A new dialog is shown on every call, and the handler closes it on either outcome.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		// The request runs off the main thread. Only a successful result replaces
		// propertyInfoEntity, so after a failure the cached office stays for the phone row.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PropertyInfoEntity entity = GetJsonDataToEntity
						.findVillageProp(villageId,
								userData.getSessionId());
				// A result counts as success only when it is non-null and its message equals "";
				// any other message is handled as a failure.
				if (entity != null
						&& entity.getMessage().equals("")) {
					propertyInfoEntity = entity;
					// 通知主线程更新UI
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}

		}).start();
	}

	protected void saveData() {
		// The write is skipped when manager.equal reports true for the current entity.
		Boolean tg = manager.equal(propertyInfoEntity);
		if (!tg) {
			manager.saveOrUpdate(propertyInfoEntity);
		}
	}

	/**
	 * 获取数据库中存储的信息
	 */
	private void getLocalData() {
		try {
			// Takes the last element in the order findAll returns. A null or empty result, or any
			// exception, leaves the entity unchanged: the fresh empty instance on first launch.
			List<PropertyInfoEntity> listPropertyInfoEntities = (List<PropertyInfoEntity>) manager
					.findAll(PropertyInfoEntity.class);
			if (listPropertyInfoEntities != null
					&& listPropertyInfoEntities.size() > 0) {
				propertyInfoEntity = listPropertyInfoEntities
						.get(listPropertyInfoEntities.size() - 1);
				updateUI();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateUI() {
		// Must run on the main thread. It is reached from the onCreate path and from the handler.
		owner_property_name.setText(propertyInfoEntity.getName());
		property_addr.setText(propertyInfoEntity.getAddr());
		per_name.setText(propertyInfoEntity.getContract());
		per_number.setText(propertyInfoEntity.getTel());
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
