/*
 * Shows a grid menu of market services and routes each tap by its position. The grid is filled
 * from Index.getAdapterDataForMarket, so that list's order decides which cell reaches which case.
 * A tap opens the supermarket screen, the search screen or the in-app URL screen, or shows a
 * "coming soon" toast. The extras bundle from the caller is handed on to every screen opened from
 * here.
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
 * 超级市场界面
 * 
 */
@SuppressLint("InflateParams")
public class OwnerMarketMainActivity extends CommonBaseActivity {
	/**
	 * The launching extras, passed to gotoActivity for each opened screen; cases 4 and 8 add
	 * "title" and "url" to this same object, so those keys stay set for later taps.
	 */
	private Bundle mBundle;
	private OwnerMarketMainAdapter marketMainAdapter;
	private UserData userData;

	private MyGridView owner_super_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_suermarket_main, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	/**
	 * 设置顶部标题栏颜色
	 */
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	/**
	 * 初始化视图
	 */
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_super_market);
		owner_super_grid = (MyGridView) mcontentView.findViewById(R.id.owner_super_grid);
		owner_super_grid.setOnItemClickListener(grid_itemclick_listener);
		// Called last, so the grid view is bound before getUserData reaches initGrid and sets its
		// adapter.
		getUserData();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		initGrid();
	}

	/**
	 * 初始化Grid数据
	 */
	private void initGrid() {
		// The order of the data list fixes which position the click listener receives for each
		// cell.
		marketMainAdapter = new OwnerMarketMainAdapter(mContext, Index.getAdapterDataForMarket());
		owner_super_grid.setAdapter(marketMainAdapter);
	}

	/**
	 * Grid条目点击跳转
	 */
	private AdapterView.OnItemClickListener grid_itemclick_listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions 0, 4, 7 and 8 open screens; 1, 2, 3, 5 and 6 only show the "敬请期待" (coming
			// soon) toast; any other position does nothing.
			switch (position) {
			case 0:
				gotoActivity(mBundle, OwnerSuperMarket.class);
				break;
			case 1:
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			case 2:
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			case 3:
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			case 4:// 信用卡申请
				// "title" and "url" are written into mBundle before it is handed to gotoActivity
				// with OwnerOpenUrlActivity.
				mBundle.putString("title", "信用卡申请");
				mBundle.putString("url", "https://xyk.cebbank.com/cebmms/apply/ps/apply-card-list.htm");
				// For example, tapping 4 and then 0 gives OwnerSuperMarket a bundle that still
				// holds this title and url.
				gotoActivity(mBundle, OwnerOpenUrlActivity.class);
				break;
			case 5:
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			case 6:
				ToastUtil.showToast(mContext, "敬请期待");
				break;
			case 7:// 网络搜索
				gotoActivity(mBundle, OwnerNetSearchActivity.class);
				break;
			case 8:// ETC预约
				// Overwrites any title and url left in mBundle by case 4.
				mBundle.putString("title", "ETC预约");
				mBundle.putString("url", "http://203.0.113.10/weixin/weixin-common!activityPage.action?activityId=7");
				gotoActivity(mBundle, OwnerOpenUrlActivity.class);
				break;
			default:
				break;
			}
		}
	};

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

}
