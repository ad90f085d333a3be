/*
 * Shows complaints on two swipeable pages, pending and handled, under a scrolling tab strip.
 * onCreate looks up the views first, then reads the extras, adds the tab labels and builds the
 * pager, so both fragments get the extras bundle before the pager is linked to the tabs. Both exit
 * paths, the top-bar button and the system back key, set result code 1 before closing.
 */
package com.cm.communitymanager.property.activity;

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
import com.cm.communitymanager.property.fragment.CompalintDoFragment;
import com.cm.communitymanager.property.fragment.CompalintDoneFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.tabs.PagerAdapter;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.viewutils.tabs.ScrollTabsAdapter;
import com.cm.communitymanager.viewutils.tabs.TabAdapter;

/**
 * @ClassName: ComplaintManagementActivity
 * @Description: 投诉管理页面
 */
@SuppressLint("InflateParams")
public class ComplaintManagementActivity extends CommonBaseActivity {
    private UserData userData;
    private Bundle mBundle;
    private ScrollTabView property_complaint_tabs;
    private ViewPager property_complaint_viewpager;
    private TabAdapter tabsAdapter;

    private void getUserData() {
	Intent intent = getIntent();
	mBundle = intent.getExtras();
	userData = (UserData) mBundle.get("userData");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	minflater = getLayoutInflater();
	mcontentView = minflater.inflate(R.layout.property_complaint, null);
	// InitView has to run before initTabs and initViewPager, because they use the tab strip and
	// pager it looks up.
	InitView();
	getUserData();
	initTabs();
	initViewPager();
	setStateColumnColor();
	setContentView(mcontentView);
    }

    // 设置状态栏颜色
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
	mTitle.setText(R.string.property_complaint);

	property_complaint_tabs = (ScrollTabView) mcontentView.findViewById(R.id.property_complaint_tabs);
	property_complaint_viewpager = (ViewPager) mcontentView.findViewById(R.id.property_complaint_viewpager);
    }

    private void initTabs() {
	// Tab labels are added in the same order as the fragments in initViewPager: index 0 is pending
	// and index 1 is handled. Changing one order without the other puts titles on the wrong pages.
	tabsAdapter = new ScrollTabsAdapter(this);
	tabsAdapter.add("待处理");
	tabsAdapter.add("已处理");
	property_complaint_tabs.setAdapter(tabsAdapter);
    }

    private void initViewPager() {
	PagerAdapter adapter = new PagerAdapter(this.getSupportFragmentManager());
	CompalintDoFragment compalintDoFragment = new CompalintDoFragment("");
	// Both fragments receive the same bundle, including userData.
	compalintDoFragment.setArguments(mBundle);
	adapter.addFragment(compalintDoFragment);
	CompalintDoneFragment compalintDoneFragment = new CompalintDoneFragment("");
	compalintDoneFragment.setArguments(mBundle);
	adapter.addFragment(compalintDoneFragment);
	property_complaint_viewpager.setAdapter(adapter);
	// A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
	// tabs.
	property_complaint_viewpager.setOffscreenPageLimit(2);
	// This runs once the pager has its adapter and the tab strip has its labels.
	property_complaint_tabs.setViewPager(property_complaint_viewpager);
    }

    private View.OnClickListener return_listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    // Result 1 is set before finishing, as in onBackPressed, so the caller gets the same code
	    // whichever way the page closes.
	    setResult(1);
	    AppManager.getAppManager().finishActivity();
	}
    };

    @Override
    public void onBackPressed() {
	setResult(1);
	super.onBackPressed();
    }
}
