/*
 * Shows the owner's complaints in two swipeable tabs, one backed by MyComplaintDoFragment and one
 * by MyComplaintDoneFragment. onCreate finds the views, reads the extras, fills the tab labels,
 * and then builds the ViewPager of fragments. The last step links the tab strip to the pager so
 * that tabs and pages stay in step. Each fragment receives the same launching extras bundle as its
 * arguments.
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
import com.cm.communitymanager.owner.fragment.MyComplaintDoFragment;
import com.cm.communitymanager.owner.fragment.MyComplaintDoneFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.tabs.PagerAdapter;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.viewutils.tabs.ScrollTabsAdapter;
import com.cm.communitymanager.viewutils.tabs.TabAdapter;

/**
 * @ClassName: OwnerMyComplaintActivity
 * @Description: 业主中心我的投诉
 */
@SuppressLint("InflateParams")
public class OwnerMyComplaintActivity extends CommonBaseActivity {

	private ScrollTabView mycomplaint_tabs;
	private TabAdapter tabsAdapter;
	private ViewPager mycomplaint_viewpager;
	private Bundle mBundle;
	private UserData userData;

	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_mycomplaint, null);
		InitView();
		// getUserData must run before initViewPager, because both fragments take mBundle as their
		// arguments.
		getUserData();
		setStateColumnColor();
		initTabs();
		initViewPager();
		setContentView(mcontentView);
	}

	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);

		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_mycomplaint);

		mycomplaint_tabs = (ScrollTabView) mcontentView
				.findViewById(R.id.mycomplaint_tabs);
		mycomplaint_viewpager = (ViewPager) mcontentView
				.findViewById(R.id.mycomplaint_viewpager);
	}

	private void initTabs() {
		tabsAdapter = new ScrollTabsAdapter(this);
		// Labels are matched to pages by position, so this order must match the order of
		// addFragment calls: the first label goes with doFragment and the second with
		// doneFragment.
		tabsAdapter.add("\u5f85\u5904\u7406");
		tabsAdapter.add("\u5df2\u5904\u7406");

		mycomplaint_tabs.setAdapter(tabsAdapter);
	}

	private void initViewPager() {
		PagerAdapter pagerAdapter = new PagerAdapter(
				getSupportFragmentManager());

		// Both fragments receive the same Bundle instance as their arguments.
		MyComplaintDoFragment doFragment = new MyComplaintDoFragment("");
		doFragment.setArguments(mBundle);
		pagerAdapter.addFragment(doFragment);

		MyComplaintDoneFragment doneFragment = new MyComplaintDoneFragment("");
		doneFragment.setArguments(mBundle);
		pagerAdapter.addFragment(doneFragment);

		mycomplaint_viewpager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive while swiping, so neither
		// is destroyed and rebuilt.
		mycomplaint_viewpager.setOffscreenPageLimit(2);

		// Called last, after the pager has its adapter, so the tab strip is bound to a pager that
		// already has both pages.
		mycomplaint_tabs.setViewPager(mycomplaint_viewpager);
	}

	/**
	 * Closes this screen through AppManager rather than by calling finish directly.
	 */
	private View.OnClickListener return_listener = new View.OnClickListener() {

		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

}
