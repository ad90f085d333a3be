/*
 * Hosts two tab pages, "待处理" and "已处理", backed by WarrantyDoFragment and WarrantyDoneFragment in a
 * ViewPager linked to a ScrollTabView. onCreate fills the views, reads the launching intent's
 * extras, builds the tabs and then the pager. Both fragments get the same extras as their
 * arguments. Leaving by either the back arrow or the back key sets result code 1 for the caller.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.property.fragment.WarrantyDoFragment;
import com.cm.communitymanager.property.fragment.WarrantyDoneFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.tabs.PagerAdapter;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.viewutils.tabs.ScrollTabsAdapter;
import com.cm.communitymanager.viewutils.tabs.TabAdapter;

/**
 * 报修管理
 * 
 */
@SuppressLint("InflateParams")
public class WarrantyManagementActivity extends CommonBaseActivity {

	private Bundle mBundle;
	private UserData userData;
	/* Tabs控制 */
	private ScrollTabView warranty_tabs;
	private TabAdapter tabsAdapter;
	private ViewPager warranty_viewpager;

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which comes last in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_warranty, null);
		InitView();
		// Must run before initViewPager, because it assigns mBundle, which the fragments take as
		// arguments; if called later, they would receive null.
		getUserData();
		initTabs();
		initViewPager();
		setStateColumnColor();
		setContentView(mcontentView);

	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	// 初始化视图层
	private void InitView() {
		// 头部
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.property_warranty);

		// Tab控制
		warranty_tabs = (ScrollTabView) mcontentView
				.findViewById(R.id.warranty_tabs);
		warranty_viewpager = (ViewPager) mcontentView
				.findViewById(R.id.warranty_viewpager);

	}

	// 初始化tab处理流程
	private void initTabs() {
		// Labels are added in the same order as the fragments in initViewPager, so tab 0 matches
		// WarrantyDoFragment and tab 1 matches WarrantyDoneFragment.
		tabsAdapter = new ScrollTabsAdapter(this);
		tabsAdapter.add("待处理");
		tabsAdapter.add("已处理");

		warranty_tabs.setAdapter(tabsAdapter);
	}

	// 初始化ViewPagers
	private void initViewPager() {
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());

		WarrantyDoFragment warrantydoFragment = new WarrantyDoFragment("");
		// Both fragments receive the same Bundle instance as their arguments.
		warrantydoFragment.setArguments(mBundle);
		pagerAdapter.addFragment(warrantydoFragment);

		WarrantyDoneFragment warrantydoneFragment = new WarrantyDoneFragment("");
		warrantydoneFragment.setArguments(mBundle);
		pagerAdapter.addFragment(warrantydoneFragment);

		warranty_viewpager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive whichever is shown.
		warranty_viewpager.setOffscreenPageLimit(2);
		// Linked after the pager has its adapter, so the tabs bind to a populated pager.
		warranty_tabs.setViewPager(warranty_viewpager);
	}

	/**
	 * 返回键
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Result code 1 is set before finishing, matching onBackPressed, so the caller sees
			// the same code on both exit paths.
			setResult(1);
			AppManager.getAppManager().finishActivity();
		}
	};

	@Override
	public void onBackPressed() {
		this.setResult(1);
		super.onBackPressed();
	}
}
