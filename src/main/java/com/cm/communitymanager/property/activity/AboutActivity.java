/*
 * Shows a static about page with the property title bar and a visible back button that closes the
 * page through AppManager. onCreate inflates the layout, wires the title and button, reads the
 * "userData" extra, then applies the status bar colour before showing the view.
 */
package com.cm.communitymanager.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

@SuppressLint("InflateParams")
public class AboutActivity extends CommonBaseActivity {
	private Bundle mBundle;
	private UserData userData;

	
	private void getUserData(){
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// Requires the intent to carry extras; getExtras would return null otherwise and this line
		// would throw.
		userData = (UserData) mBundle.get("userData");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.property_about, null);
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	
	private void setStateColumnColor(){
		color=R.color.top_statebar_color;
		isSetTopTitleColor=true;
		setTopTitleColor();
	}
	
	private void InitView(){
		mLeftBtn = (ImageButton) mcontentView
				.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE); 
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.property_about);
	}
	
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing goes through AppManager's finishActivity instead of calling finish on this
			// instance.
			AppManager.getAppManager().finishActivity();
		}
	};

}
