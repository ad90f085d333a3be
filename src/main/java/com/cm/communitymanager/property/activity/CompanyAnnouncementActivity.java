/*
 * Hosts the company announcement page. It reads the intent extras, shows a top bar with a back
 * button and title, colours the status bar, and places a CompanyFragment in the company_fragment
 * container. The fragment gets the same extras bundle this activity received, so it sees userData
 * and any other values the caller passed.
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
import com.cm.communitymanager.property.fragment.CompanyFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/**
 * @ClassName: CompanyAnnouncementActivity
 * @Description: 公司公告页面
 */
@SuppressLint("InflateParams")
public class CompanyAnnouncementActivity extends CommonBaseActivity {
    private UserData userData;
    private Bundle mBundle;

    private void getUserData() {
	Intent intent = getIntent();
	mBundle = intent.getExtras();
	// The cast expects the extra stored under "userData" to be a UserData.
	userData = (UserData) mBundle.get("userData");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	minflater = getLayoutInflater();
	mcontentView = minflater.inflate(R.layout.property_company, null);
	getUserData();
	InitView();
	setStateColumnColor();
	InitFragment();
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
	mTitle.setText(R.string.property_company);
    }

    /**
     * 初始化内容页面
     */
    private void InitFragment() {
	// replace removes whatever fragment currently fills company_fragment, and commit only
	// schedules the transaction, so the fragment is attached after onCreate returns.
	CompanyFragment companyFragment = new CompanyFragment("");
	companyFragment.setArguments(mBundle);
	getSupportFragmentManager().beginTransaction()
		.replace(R.id.company_fragment, companyFragment).commit();
    }

    private View.OnClickListener return_listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    // The top-bar back button closes the page through AppManager, while the system back key
	    // uses the default onBackPressed.
	    AppManager.getAppManager().finishActivity();
	}
    };

    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }
}
