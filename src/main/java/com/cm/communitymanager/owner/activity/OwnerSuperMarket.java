/*
 * Hosts a MyFinancialFragment for the supermarket part of an owner's finances. onCreate sets the
 * title and status bar color, reads the launch extras, and passes them on as the fragment's
 * arguments with "flag" set to "0".
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.MyFinancialFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 我的财务 --- 超市
 *
 */
@SuppressLint("InflateParams")
public class OwnerSuperMarket extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;

	/*
	 * 从上个界面得到userData对象
	 */
	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_super_market, null);
		InitView();
		// Must run before InitFragment, which writes into the mBundle read here.
		getUserData();
		setStateColumnColor();
		InitFragment();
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
		mTitle.setText(R.string.owner_super_market);
	}
	
	private void InitFragment() {
		MyFinancialFragment financialFragment = new MyFinancialFragment("");
		// The flag is added to the launch extras themselves, which then become the fragment's
		// arguments.
		mBundle.putString("flag", "0");
		financialFragment.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.owner_super_fragment, financialFragment).commit();
	}
	private OnClickListener return_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();

		}
	};
}
