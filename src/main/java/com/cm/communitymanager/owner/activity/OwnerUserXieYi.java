/*
 * Shows the owner user agreement as a top and a bottom text block, each loaded from string
 * resources and passed through StringUtil.ToDBC before it is set. The back button and status bar
 * color are handled as on the other owner screens.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 业主版 --- 用户使用协议
 */
@SuppressLint("InflateParams")
public class OwnerUserXieYi extends CommonBaseActivity {
	private TextView top_txt;
	private TextView bottom_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_user_xieyi, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_user_xieyi);
		top_txt = (TextView) mcontentView.findViewById(R.id.top_txt);
		bottom_txt = (TextView) mcontentView.findViewById(R.id.bottom_txt);
		// Runs only after both text views are found above.
		setData();
	}
	/**
	 * Each resource string goes through StringUtil.ToDBC before it reaches its view.
	 */
	private void setData() {
		String topText = getResources().getString(R.string.user_announcement_top);
		topText = StringUtil.ToDBC(topText);
		String bottomText = getResources().getString(R.string.user_announcement_bottom);
		bottomText = StringUtil.ToDBC(bottomText);
		top_txt.setText(topText);
		bottom_txt.setText(bottomText);
	}
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	private OnClickListener return_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();

		}
	};
	/**
	 * Defers to the default back behavior unchanged.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
