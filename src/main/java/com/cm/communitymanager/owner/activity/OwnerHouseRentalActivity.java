/*
 * Shows a two-page tab screen: rental listings on page 0 and sale listings on page 1, each in its
 * own fragment inside a ViewPager linked to a ScrollTabView. onCreate sets the bar colour, binds
 * the views, reads the extras, then builds the tabs and the pager in that order. Both fragments
 * are given the bundle received by this activity as their arguments.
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
 * 房屋出租
 * 
 */
@SuppressLint("InflateParams")
public class OwnerHouseRentalActivity extends CommonBaseActivity {
	private UserData userData;
	/**
	 * The extras from the launching Intent; the same object is set as the arguments of both
	 * fragments.
	 */
	private Bundle mBundle;

	private ScrollTabView house_tabs;
	private ViewPager housesale_viewpager;
	private TabAdapter tabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_housesale, null);
		setStateColumnColor();
		InitView();
		// getUserData must run before initViewPager, because initViewPager passes mBundle to the
		// fragments.
		getUserData();
		initTabs();
		initViewPager();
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
		userData = (UserData) mBundle.get("userData");
	}

	/**
	 * 初始化视图
	 */
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_housesale);
		house_tabs = (ScrollTabView) mcontentView.findViewById(R.id.house_tabs);
		housesale_viewpager = (ViewPager) mcontentView.findViewById(R.id.housesale_viewpager);
	}

	/**
	 * 初始化Tab
	 */
	private void initTabs() {
		tabsAdapter = new ScrollTabsAdapter(this);
		// Tab labels must follow the order the fragments are added in initViewPager: index 0 is
		// rental and index 1 is sale.
		tabsAdapter.add("房屋出租");
		tabsAdapter.add("房屋出售");
		house_tabs.setAdapter(tabsAdapter);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		OwnerHouseRentalFragment houseRentalFragment = new OwnerHouseRentalFragment("");
		// The same mBundle object is given to both fragments.
		houseRentalFragment.setArguments(mBundle);
		pagerAdapter.addFragment(houseRentalFragment);
		OwnerHouseSaleFragment houseSaleFragment = new OwnerHouseSaleFragment("");
		houseSaleFragment.setArguments(mBundle);
		pagerAdapter.addFragment(houseSaleFragment);
		housesale_viewpager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// between them.
		housesale_viewpager.setOffscreenPageLimit(2);
		// Linked after the pager has its adapter, so the tabs and the pages share the same
		// indices.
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
