/*
 * Shows the owner's fault reports on two swipeable tabs, pending and handled. onCreate inflates
 * the layout, wires the back button and finds the tab strip and the ViewPager. It then reads the
 * launching Intent's extras, colours the top bars, adds the tab titles and builds the pager with
 * one fragment per tab. Finally it links the tab strip to the pager through setViewPager.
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
import com.cm.communitymanager.owner.fragment.MyWarrantyDoFragment;
import com.cm.communitymanager.owner.fragment.MyWarrantyDoneFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.tabs.PagerAdapter;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.viewutils.tabs.ScrollTabsAdapter;
import com.cm.communitymanager.viewutils.tabs.TabAdapter;

/** 我的报障 */
@SuppressLint("InflateParams")
public class OwnerMyWarrantyActivity extends CommonBaseActivity
{
	private UserData userData;
	private Bundle mBundle;
	
	/** 滑动选择的页卡和数据的ViewPager */
	private ScrollTabView mywarranty_tabs;
	private TabAdapter tabsAdapter;
	private ViewPager mywarranty_viewpager;
	
	/** 返回的监听 */
	private View.OnClickListener return_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			AppManager.getAppManager().finishActivity();
		}
	};
	
	/** 获取传进来的UserData数据 */
	private void getUserData()
	{
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_mywarranty, null);
		InitView();
		// Must precede initViewPager, which hands mBundle to both fragments as their arguments.
		getUserData();
		setStateColumnColor();
		initTabs();
		initViewPager();
		setContentView(mcontentView);
	}
	
	/** 设定状态栏与标题栏颜色 */
	private void setStateColumnColor()
	{
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	/** 初始化所有控件和设置监听 */
	private void InitView()
	{
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_mywarranty);
		
		mywarranty_tabs = (ScrollTabView) mcontentView.findViewById(R.id.mywarranty_tabs);
		mywarranty_viewpager = (ViewPager) mcontentView.findViewById(R.id.mywarranty_viewpager);
	}
	
	/** 初始化Tab页卡 */
	private void initTabs()
	{
		tabsAdapter = new ScrollTabsAdapter(this);
		// Titles are matched to pages by position, so they must stay in the same order as the
		// fragments added in initViewPager: pending first, handled second.
		tabsAdapter.add("待处理");
		tabsAdapter.add("已处理");
		
		mywarranty_tabs.setAdapter(tabsAdapter);
	}
	
	/** 初始化ViewPager */
	private void initViewPager()
	{
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		MyWarrantyDoFragment doFragment = new MyWarrantyDoFragment("");
		// Both fragments receive the same Bundle object as arguments.
		doFragment.setArguments(mBundle);
		pagerAdapter.addFragment(doFragment);
		
		MyWarrantyDoneFragment doneFragment = new MyWarrantyDoneFragment("");
		doneFragment.setArguments(mBundle);
		pagerAdapter.addFragment(doneFragment);
		
		mywarranty_viewpager.setAdapter(pagerAdapter);
		// With two pages, a limit of 2 keeps both fragments alive off screen, so switching tabs
		// does not tear down and rebuild either page's view.
		mywarranty_viewpager.setOffscreenPageLimit(2);
		
		// Called only after the pager has its adapter, so the tab strip is attached to a pager
		// that already holds both pages.
		mywarranty_tabs.setViewPager(mywarranty_viewpager);
	}
	
}
