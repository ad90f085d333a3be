/*
 * Shows a grid of property service entries built from Index.getAdapterDataForProperty, and opens a
 * screen by position while forwarding the launch extras. onCreate calls InitView, which wires the
 * back button and the grid listener. InitView then calls getUserData, which reads the extras and
 * installs the adapter through initGrid. The position-to-screen mapping is fixed in the listener,
 * so it depends on the order of the list that Index returns.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.OwnerMarketMainAdapter;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 物业服务界面
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerPropertyServiceActivity extends CommonBaseActivity {

	private Bundle mBundle;
	private UserData userData;
	private MyGridView owner_elec_grid;
	private OwnerMarketMainAdapter gridAdapter;

	private AdapterView.OnItemClickListener grid_itemclick_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 0 opens warranty, 1 complaints, 2 house rental and sale, 4 courier (request code
			// 14), and 5 property info; 3 only shows a toast, and other positions do nothing.
			switch (position) {
			case 0:
				gotoActivity(mBundle, OwnerWarrantyActivity.class);
				setAnimation();
				break;
			case 1:
				gotoActivity(mBundle, OwnerComplaintActivity.class);// 意见投诉
				setAnimation();
				break;
			case 2:
				// Written into the shared mBundle, so these keys stay for later taps that forward
				// it.
				mBundle.putString("flag", "0");
				mBundle.putString("title", "房屋租售");
				gotoActivity(mBundle, OwnerHouseSaleActivity.class);// 房屋租售
				break;
			case 3:
				// Payment is not opened here; the toast says the feature is coming later.
				ToastUtil.showToast(mContext, "缴费功能后续推出，敬请关注，谢谢");
				break;
			case 4:
				gotoActivityForResult(mBundle, OwnerCourierActivity.class, 14);
				setAnimation();
				break;
			case 5:
				gotoActivity(mBundle, OwnerPropertyActivity.class); // 物业服务
				setAnimation();
				break;
			default:
				break;
			}
		}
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
		// Requires the launch intent to carry extras holding "userData". The adapter is set only
		// after mBundle exists, so the listener attached in InitView is never used with a null
		// bundle.
		userData = (UserData) mBundle.get("userData");
		initGrid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_property_service, null);
		InitView();
		setStateColumnColor();
		this.setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_peopertyservice);
		owner_elec_grid = (MyGridView) mcontentView
				.findViewById(R.id.owner_elec_grid);
		owner_elec_grid.setOnItemClickListener(grid_itemclick_listener);
		getUserData();
	}

	private void initGrid() {
		gridAdapter = new OwnerMarketMainAdapter(mContext,
				Index.getAdapterDataForProperty());
		owner_elec_grid.setAdapter(gridAdapter);
	}

	protected void setAnimation() {
		// Takes effect only when called right after starting an activity. Case 2 skips it and gets
		// the default transition.
		overridePendingTransition(R.anim.in_from_right, // 新界面从右侧进入
				R.anim.out_to_left); // 当前界面向左退出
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
