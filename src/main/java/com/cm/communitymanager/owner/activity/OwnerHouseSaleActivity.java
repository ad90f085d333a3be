/*
 * Shows the same two-page tab screen as the rental screen, but with sale on page 0 and rental on
 * page 1. The title and the starting page come from the launching extras. onCreate binds the
 * views, then getUserData reads flag and title and only then builds the tabs and the pager. A flag
 * of "0" opens the sale page; any other value opens the rental page.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.OwnerHouseRentalFragment;
import com.cm.communitymanager.owner.fragment.OwnerHouseSaleFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.tabs.PagerAdapter;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.viewutils.tabs.ScrollTabsAdapter;
import com.cm.communitymanager.viewutils.tabs.TabAdapter;

/**
 * 房屋出售
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerHouseSaleActivity extends CommonBaseActivity {
	private UserData userData;
	private Bundle mBundle;
	private String title = "";
	// Read from the extras in getUserData: "0" selects index 0 (sale) and any other value selects
	// index 1 (rental), for both the tab and the pager.
	private String flag;

	private ScrollTabView house_tabs;
	private ViewPager housesale_viewpager;
	private TabAdapter tabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_housesale, null);
		setStateColumnColor();
		// InitView must come first, because getUserData writes mTitle and builds the tabs and
		// pager on views that InitView looks up.
		InitView();
		getUserData();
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
	 * 获取用户信息
	 */
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		flag = mBundle.getString("flag");
		title = mBundle.getString("title");
		// The title comes only from the "title" extra; InitView sets no default here.
		mTitle.setText(title);
		userData = (UserData) mBundle.get("userData");
		initTabs();
		initViewPager();
	}

	/**
	 * 初始化视图
	 */
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		house_tabs = (ScrollTabView) mcontentView.findViewById(R.id.house_tabs);
		housesale_viewpager = (ViewPager) mcontentView.findViewById(R.id.housesale_viewpager);
	}

	/**
	 * 初始化Tab
	 */
	private void initTabs() {
		tabsAdapter = new ScrollTabsAdapter(this);
		// Labels must follow the order the fragments are added in initViewPager: index 0 is sale
		// and index 1 is rental.
		tabsAdapter.add("房屋出售");
		tabsAdapter.add("房屋出租");
		house_tabs.setAdapter(tabsAdapter);
		// For example, flag "1" highlights tab 1 here, and initViewPager moves the pager to the
		// same index so the two agree.
		if (flag.equals("0")) {
			house_tabs.selectedTab(0);
		} else {
			house_tabs.selectedTab(1);
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		OwnerHouseSaleFragment houseSaleFragment = new OwnerHouseSaleFragment("");
		houseSaleFragment.setArguments(mBundle);
		pagerAdapter.addFragment(houseSaleFragment);
		OwnerHouseRentalFragment houseRentalFragment = new OwnerHouseRentalFragment("");
		houseRentalFragment.setArguments(mBundle);
		pagerAdapter.addFragment(houseRentalFragment);
		housesale_viewpager.setAdapter(pagerAdapter);
		// The page is chosen before the tabs are linked, using the same flag test as initTabs.
		if (flag.equals("0")) {
			housesale_viewpager.setCurrentItem(0);
		} else {
			housesale_viewpager.setCurrentItem(1);
		}
		// With only two pages, a limit of 2 keeps both fragments alive.
		housesale_viewpager.setOffscreenPageLimit(2);
		house_tabs.setViewPager(housesale_viewpager);
	}

	/**
	 * 返回上级界面
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

}
