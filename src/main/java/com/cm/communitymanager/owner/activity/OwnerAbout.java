package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

@SuppressLint({ "InflateParams" })
public class OwnerAbout extends CommonBaseActivity {
	private TextView about_txt,txt_copyright;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_about_platform, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		//中间标题
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_about_platform);
		about_txt=(TextView) mcontentView.findViewById(R.id.about_txt);
		//版权所有===txt_copyright
		txt_copyright=(TextView) mcontentView.findViewById(R.id.txt_copyright);
		txt_copyright.setText(R.string.copyright);
		// setData is called here, after about_txt is bound, because it writes into that view.
		setData();
	}
	
	private void setData(){
		String data=getResources().getString(R.string.about);
		// The about text passes through StringUtil.ToDBC before it is shown.
		data=StringUtil.ToDBC(data);
		about_txt.setText(data);
	}
	
	private View.OnClickListener return_listener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
    // Adds nothing to the superclass behaviour for the back key.
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
}
