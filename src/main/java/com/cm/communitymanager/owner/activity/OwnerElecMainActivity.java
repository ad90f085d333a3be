/*
 * Shows a menu of two external shopping sites. Tapping either entry puts a title and a fixed page
 * address into the launch bundle and opens OwnerOpenUrlActivity with it. The bundle is read from
 * the intent extras at the end of InitView and is reused on each tap, with both keys written in
 * each case, so title and url hold the latest choice.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * 电商平台
 */
@SuppressLint("InflateParams")
public class OwnerElecMainActivity extends CommonBaseActivity{

	private Bundle mBundle;
	private RelativeLayout gaopeng_layout,dianshang_layout;	
	private UserData userData;
	
	private View.OnClickListener return_listener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	
	private View.OnClickListener layout_clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both layouts share this listener; the clicked view's id picks the entry, and any
			// other id does nothing.
			switch (v.getId()) {
			case R.id.gaopeng_layout:
				// mBundle still carries the launch extras such as userData, so the opened page
				// receives them along with title and url.
				mBundle.putString("title", "高朋网");
				mBundle.putString("url", "http://m.gaopeng.com/");
				gotoActivity(mBundle, OwnerOpenUrlActivity.class);
				break;
			case R.id.dianshang_layout:
				mBundle.putString("title", "江西电商网");
				mBundle.putString("url", "http://www.jxds.net/weixin/index");
				gotoActivity(mBundle, OwnerOpenUrlActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	private void getUserData() {
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		userData=(UserData) mBundle.get("userData");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater=getLayoutInflater();
		mcontentView=minflater.inflate(R.layout.owner_elec_main, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {
		 mLeftBtn = (ImageButton)mcontentView.findViewById(R.id.retuan_img);
		 mLeftBtn.setVisibility(View.VISIBLE);
		 mLeftBtn.setOnClickListener(return_listener);
		 mTitle=(TextView)mcontentView.findViewById(R.id.top_title);
		 mTitle.setText(R.string.owner_elec);
		 
		 gaopeng_layout=(RelativeLayout)mcontentView.findViewById(R.id.gaopeng_layout);
		 gaopeng_layout.setOnClickListener(layout_clicklistener);
		 dianshang_layout=(RelativeLayout)mcontentView.findViewById(R.id.dianshang_layout);
		 dianshang_layout.setOnClickListener(layout_clicklistener);
		 
		 // Called from InitView rather than onCreate; the listeners read mBundle only when tapped,
		 // so it just needs to be set before any click.
		 getUserData();
	}

	private void setStateColumnColor() {
	    color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
