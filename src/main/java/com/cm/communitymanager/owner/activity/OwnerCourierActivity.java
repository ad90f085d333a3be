/*
 * Hosts the owner's courier list. onCreate inflates the layout, sets up the title bar, reads the
 * launch extras and then places an OwnerCourierFragment in the courier_fragment container, giving
 * it those same extras. Both the back button and the system back key set result code 1 before
 * closing, so the calling screen receives the same code whichever way the page is left.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.OwnerCourierFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 快递信息
 */
@SuppressLint("InflateParams")
public class OwnerCourierActivity extends CommonBaseActivity{

	private Bundle mBundle;
	private UserData userData;
	
	/**
	 * 返回
	 */
	private View.OnClickListener return_listener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Result code 1 matches onBackPressed, so the caller sees the same code either way.
			 setResult(1);
			 AppManager.getAppManager().finishActivity();
		}
	};
	
	private void getUserData() {
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		// Fails when the intent has no extras; the page must be started with a bundle.
		userData=(UserData) mBundle.get("userData");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater=getLayoutInflater();
		mcontentView=minflater.inflate(R.layout.owner_courier, null);
		InitView();
		// getUserData must run before InitFragment, because the fragment's arguments are mBundle
		// and it would still be null otherwise.
		getUserData();
		InitFragment();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {
		 mLeftBtn = (ImageButton)mcontentView.findViewById(R.id.retuan_img);
		 mLeftBtn.setVisibility(View.VISIBLE);
		 mLeftBtn.setOnClickListener(return_listener);
		 mTitle=(TextView)mcontentView.findViewById(R.id.top_title);
		 mTitle.setText(R.string.owner_courier);
	}

	
	/**
	 * 加载快递列表Fragment
	 */
	private void InitFragment() {
	    OwnerCourierFragment courierFragment=new OwnerCourierFragment("");
	    // The fragment gets the whole launch bundle, including userData, as its arguments.
	    courierFragment.setArguments(mBundle);
	    getSupportFragmentManager().beginTransaction().replace(R.id.courier_fragment, courierFragment).commit();
	}

	private void setStateColumnColor() {
		 color = R.color.top_statebar_color;
		 isSetTopTitleColor = true;
		 setTopTitleColor();
	}
	
	@Override
	public void onBackPressed() {
		 // Set before super.onBackPressed finishes the activity, so the result reaches the caller.
		 setResult(1);
		 super.onBackPressed();
	}
}
