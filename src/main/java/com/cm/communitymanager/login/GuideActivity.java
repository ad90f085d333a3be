/*
 * Shows a three-page introduction in a ViewPager, each page the guide_view layout with a different
 * image. Below it sits a row of dot indicators, one per page, with the dot for the current page
 * highlighted as the user scrolls. Views are built first, then the pages are added and the dots
 * are made from the page count. Tapping guide_out opens LoginActivity and finishes this screen.
 */
package com.cm.communitymanager.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

import java.util.ArrayList;

/**
 * 引导界面
 */
@SuppressLint("InflateParams")
public class GuideActivity extends CommonBaseActivity {

	private ViewPager guide_viewpager;
	private TextView guide_out;

	// 自定义适配器
	private GuidePageAdapter vpAdapter;
	private View view1, view2, view3;
	private LinearLayout point_container;
	private ArrayList<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.guide, null);
		// 第一次进入此界面，将是否第一次进入改为true
		PreferencesUtil.putString(
				IConstant.Preferences.User, this, "false","true");
		InitView();
		initData();
		setContentView(mcontentView);
	}

	private void InitView() {
		LayoutInflater mLi = LayoutInflater.from(this);
		view1 = mLi.inflate(R.layout.guide_view, null);
		view1.findViewById(R.id.view_img).setBackgroundResource(
				R.drawable.guide_img01);

		view2 = mLi.inflate(R.layout.guide_view, null);
		view2.findViewById(R.id.view_img).setBackgroundResource(
				R.drawable.guide_img02);

		view3 = mLi.inflate(R.layout.guide_view, null);
		view3.findViewById(R.id.view_img).setBackgroundResource(
				R.drawable.guide_img03);

		guide_viewpager = (ViewPager) mcontentView
				.findViewById(R.id.guide_viewpager);
		point_container = (LinearLayout) mcontentView
				.findViewById(R.id.point_container);

		views = new ArrayList<View>();
		// views is still empty here; initData adds the three pages and calls notifyDataSetChanged
		// so the pager shows them.
		vpAdapter = new GuidePageAdapter(views);

		guide_out = (TextView) mcontentView.findViewById(R.id.guide_out);

	}

	private void initData() {
		guide_viewpager.setOnPageChangeListener(changeListener);
		guide_viewpager.setAdapter(vpAdapter);

		views.add(view1);
		views.add(view2);
		views.add(view3);

		vpAdapter.notifyDataSetChanged();

		guide_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outbutton();
			}
		});

		// Must run after the pages are added, because one dot is made for each entry in views;
		// called earlier, it would make none.
		InitLeDianFocusIndicatorContainer();
	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			try {
				// Runs on every scroll frame, so the dot follows the page the pager reports as
				// current. The modulo keeps the index in 0..2.
				position = position % views.size();
				// Dots are found by ids equal to their page index. Example: moving to page 2 turns
				// dot 0 back to ic_focus, highlights dot 2 and sets preSelImgIndex to 2.
				final ImageView preSeImg = (ImageView) point_container
						.findViewById(preSelImgIndex);
				preSeImg.setImageDrawable(getApplicationContext()
						.getResources().getDrawable(R.drawable.ic_focus));

				final ImageView currentSeImg = (ImageView) point_container
						.findViewById(position);
				currentSeImg.setImageDrawable(getApplicationContext()
						.getResources().getDrawable(R.drawable.ic_focus_select));

				preSelImgIndex = position;
			} catch (Exception e) {
				// A missing dot, for example before the dots exist, lands here instead of crashing
				// the scroll.
				e.printStackTrace();

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Starts at 0 to match the first dot, which is drawn selected.
	 */
	private int preSelImgIndex = 0;

	private void InitLeDianFocusIndicatorContainer() {

		// Dots are built only while the container is empty, so a repeat call adds no duplicates.
		if (point_container.getChildAt(0) == null) {
			for (int i = 0; i < views.size(); i++) {
				ImageView imageView = new ImageView(getApplicationContext());
				// The id equals the page index so onPageScrolled can find each dot.
				imageView.setId(i);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(layoutParams);
				imageView.setPadding(8, 10, 8, 10);

				if (i == 0) {
					imageView.setImageResource(R.drawable.ic_focus_select);
				} else {
					imageView.setImageResource(R.drawable.ic_focus);
				}
				point_container.addView(imageView);
			}
		} else {
			return;
		}

	}

	private void outbutton() {
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing here means pressing back in the login screen doesn't return to the guide.
		finish();
	}

}
