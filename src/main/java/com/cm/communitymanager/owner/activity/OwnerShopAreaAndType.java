/*
 * Shows three wheels for picking a shop area, a main category and a sub-category, and hands the
 * chosen ids back to the calling screen. onCreate builds the views, makes this activity the change
 * listener of all three wheels, reads the user data from the intent extras and starts a background
 * request for the area and category dictionary. The request thread only stores the entity and
 * posts 0 or 1 to handler, whose handleMessage runs on the UI thread and fills the area wheel and
 * both category wheels. Wheel changes keep the current area, main-category and sub-category ids up
 * to date, and the confirm and back paths put them, or empty strings, into the result bundle under
 * areaId, mTtypeId and typeId.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.GetShopDicDataEntity;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.wheel.OnWheelChangedListener;
import com.cm.communitymanager.viewutils.wheel.WheelView;
import com.cm.communitymanager.viewutils.wheel.adapter.ArrayWheelAdapter;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

// 选择地区和分类 界面
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerShopAreaAndType extends CommonBaseActivity implements
		OnClickListener, OnWheelChangedListener {

	private Button shop_confirm;
	private WheelView shop_area;
	private WheelView shop_type_left;
	private WheelView shop_type_right;

	// Selected ids start as empty strings, so confirming before the data has loaded returns empty
	// ids rather than nulls.
	protected String mCurrentArea = "";
	protected String mCurrentAreaId = "";
	protected String mCurrentMTypeId = "";
	protected String mCurrentTypeId = "";
	// Parallel arrays: index i of a name array and of its id array describe the same entry, and
	// that index is the wheel position.
	protected String[] mProvincAreaeDatas;
	protected String[] mAreaeDatasId;
	protected String[] mMaxTypeDatas;
	protected String[] mMaxTypeDatasId;
	protected String mCurrentMType;
	// Sub-category arrays are rebuilt by getData each time the main category changes; the id array
	// is null while the current main category has no sub-items.
	protected String[] mSubTypeDataId;
	protected String[] mSubTypeDatas;
	protected String mCurrentSubType;
	private Bundle mBundle;
	private UserData userData;
	private GetShopDicDataEntity shopDicDataEntity;

	// Expects the launching intent to carry a UserData under the key userData; its session id is
	// passed to the dictionary request, so it has to be read before getAreaAndTypeData starts.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		getAreaAndTypeData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitView must run before setUpListener and getUserData, because both use the wheel
		// fields and the handler later fills them; the layout is attached with setContentView only
		// at the end.
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_shop_select_area, null);
		InitView();
		setUpListener();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_shop_area);
		shop_confirm = (Button) mcontentView.findViewById(R.id.shop_confirms);
		shop_confirm.setVisibility(View.VISIBLE);
		shop_confirm.setOnClickListener(this);
		shop_area = (WheelView) mcontentView.findViewById(R.id.shop_area);
		shop_type_left = (WheelView) mcontentView
				.findViewById(R.id.shop_type_left);
		shop_type_right = (WheelView) mcontentView
				.findViewById(R.id.shop_type_right);
	}

	private void getAreaAndTypeData() {
		// 显示loading界面
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		// The network call runs off the UI thread; the result crosses back only through the
		// shopDicDataEntity field and one handler message, so the wheels are touched only in
		// handleMessage. A null entity or a non-empty message sends 1, which shows a toast and
		// leaves the wheels empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取服务器端地区和分类的数据
				shopDicDataEntity = GetJsonDataToEntity.getShopDicData("1",
						userData.getSessionId());
				if (shopDicDataEntity != null
						&& shopDicDataEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 设置地区城市数据
	 */
	private void setAreaData() {
		// With a null or empty area list the area wheel gets no adapter and mCurrentAreaId stays
		// an empty string.
		if (shopDicDataEntity.getAreaList() != null
				&& shopDicDataEntity.getAreaList().size() > 0) {
			mProvincAreaeDatas = new String[shopDicDataEntity.getAreaList()
					.size()];
			mAreaeDatasId = new String[shopDicDataEntity.getAreaList().size()];
			for (int i = 0; i < shopDicDataEntity.getAreaList().size(); i++) {
				mProvincAreaeDatas[i] = shopDicDataEntity.getAreaList().get(i)
						.getArea();
				mAreaeDatasId[i] = shopDicDataEntity.getAreaList().get(i)
						.getAreaId();
			}
			// 设置数组
			shop_area
					.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
							mProvincAreaeDatas));
			// 设置可见条目数量
			shop_area.setVisibleItems(7);
			shop_area.setCurrentItem(3, true);
			onChanged(shop_area, 0, shop_area.getCurrentItem());
		}
	}

	/**
	 * 设置类别数据
	 */
	private void setTypeData() {
		List<GetShopDicDataEntity> categoryListEntity = shopDicDataEntity
				.getCategoryList();
		// The category wheels are filled only when the list has more than one entry; with a single
		// category both stay empty and the type ids remain empty strings.
		if (categoryListEntity != null && categoryListEntity.size() > 1) {
			mMaxTypeDatas = new String[categoryListEntity.size()];
			mMaxTypeDatasId = new String[categoryListEntity.size()];
			for (int i = 0; i < categoryListEntity.size(); i++) {
				GetShopDicDataEntity data = categoryListEntity.get(i);
				String title = data.getTitle();
				String titleId = data.getTitleId();
				mMaxTypeDatas[i] = title;// 大类
				mMaxTypeDatasId[i] = titleId;// 大类id
			}
			// 设置数组
			shop_type_left.setViewAdapter(new ArrayWheelAdapter<String>(
					mContext, mMaxTypeDatas));
			// 设置可见条目数量
			shop_type_left.setVisibleItems(7);
			shop_type_right.setVisibleItems(7);
			shop_type_left.setCurrentItem(3, true);
			// updateSub reads the left wheel's current item, so it has to run after the adapter
			// and current item are set.
			updateSub();
		}
	}

	/**
	 * 根据大类更改小类
	 */
	private void updateSub() {
		// Keeps the main-category name and id, the sub-category wheel and mCurrentTypeId in step
		// with the left wheel's position.
		int pCurrent = shop_type_left.getCurrentItem();
		mCurrentMType = mMaxTypeDatas[pCurrent];
		mCurrentMTypeId = mMaxTypeDatasId[pCurrent];
		// 设置数据
		mSubTypeDatas = getData(mCurrentMType);
		// The single empty entry keeps the sub wheel from being empty; mSubTypeDataId stays null
		// then, so no sub id is handed back.
		if (mSubTypeDatas == null)
			mSubTypeDatas = new String[] { "" };
		shop_type_right.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mSubTypeDatas));
		shop_type_right.setCurrentItem(0, true);
		// Example: left wheel on index 2 whose category has sub-items A and B; the right wheel
		// shows A, B at position 0 and mCurrentTypeId becomes A's id. For a category without
		// sub-items it shows one blank row and mCurrentTypeId becomes an empty string.
		mCurrentTypeId = mSubTypeDataId == null ? "" : mSubTypeDataId[0];
	}

	/**
	 * 获取小类数据
	 * 
	 * @param maxType 大类名称
	 * @return 小类名称数组
	 */
	private String[] getData(String maxType) {
		if (shopDicDataEntity.getCategoryList() != null
				&& shopDicDataEntity.getCategoryList().size() > 0) {
			// Searches by title, not by index; titles come from the same list as mMaxTypeDatas,
			// and the loop does not stop at the first match, so with repeated titles the last
			// matching category supplies the sub-items.
			for (int i = 0; i < shopDicDataEntity.getCategoryList().size(); i++) {
				GetShopDicDataEntity data = shopDicDataEntity.getCategoryList()
						.get(i);
				String title = data.getTitle();
				if (title.equals(maxType)) {
					List<GetShopDicDataEntity> list = data.getSubItemList();

					if (list != null && list.size() > 0) {
						// Writes the fields directly, so mSubTypeDataId is set as a side effect
						// that updateSub and onChanged read afterwards.
						mSubTypeDatas = new String[list.size()];
						mSubTypeDataId = new String[list.size()];
						for (int j = 0; j < list.size(); j++) {
							mSubTypeDatas[j] = list.get(j).getSubtitle();
							mSubTypeDataId[j] = list.get(j).getSubtitleId();// 小类ID
						}
					} else {
						mSubTypeDatas = null;
						mSubTypeDataId = null;
					}
				}
			}
		}
		// If no title matches, the arrays from the previous call are returned unchanged.
		return mSubTypeDatas;
	}

	/**
	 * 设置监听器
	 */
	private void setUpListener() {
		// 改变监听器
		shop_area.addChangingListener(this);
		// All three wheels share this activity as listener, and onChanged tells them apart by
		// reference.
		shop_type_left.addChangingListener(this);
		shop_type_right.addChangingListener(this);
		// 事件监听
		shop_confirm.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// System back returns the same three keys holding empty strings, so the caller can read
		// them without null checks.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("areaId", "");
		bundle.putString("mTtypeId", "");
		bundle.putString("typeId", "");
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Area name and id are filled in here, also for the item the area wheel starts on.
		if (wheel == shop_area) {
			mCurrentArea = mProvincAreaeDatas[newValue];
			mCurrentAreaId = mAreaeDatasId[newValue];
		}
		if (wheel == shop_type_left) {
			updateSub();
		} else if (wheel == shop_type_right) {
			// The checks cover the blank-row case: mSubTypeDataId is null when the category has no
			// sub-items, and mCurrentTypeId then keeps the empty string updateSub set.
			int pCurrent = shop_type_right.getCurrentItem();
			if (mSubTypeDatas != null && mSubTypeDatas.length > 0) {
				mCurrentSubType = mSubTypeDatas[pCurrent];
			}
			if (mSubTypeDataId != null && mSubTypeDataId.length > 0) {
				mCurrentTypeId = mSubTypeDataId[pCurrent];// 小类Id
			}
		}
	}

	// Created as a field, so it is bound to the thread that constructs the activity, the UI
	// thread; messages from the load thread are handled here. The progress dialog is dismissed
	// before either branch.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				setAreaData();
				setTypeData();
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "加载数据失败，请重试");
			}
		}
	};

	/**
	 * 标题的回退按钮处理事件
	 */
	private OnClickListener return_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击的是返回按钮
			Intent intent = new Intent();
			// Builds the same empty result as onBackPressed, but closes through AppManager instead
			// of the default back handling.
			Bundle bundle = new Bundle();
			bundle.putString("areaId", "");
			bundle.putString("mTtypeId", "");
			bundle.putString("typeId", "");
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			AppManager.getAppManager().finishActivity();
		}
	};

	@Override
	public void onClick(View v) {
		// Only the confirm button registers this listener, so this sends the current selection:
		// the ids that onChanged and updateSub last stored, or empty strings if the data never
		// loaded.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("areaId", mCurrentAreaId);// 地区Id
		bundle.putString("mTtypeId", mCurrentMTypeId);// 大类Id
		bundle.putString("typeId", mCurrentTypeId);// 小类Id
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		AppManager.getAppManager().finishActivity();
	}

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
