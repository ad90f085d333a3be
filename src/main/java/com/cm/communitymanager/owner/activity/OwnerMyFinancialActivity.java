/*
 * Shows the owner's bill screen. onCreate inflates the layout, wires the back button and the
 * title, reads the extras Bundle from the launching Intent and colours the top bars. It then
 * places a MyFinancialFragment into the owner_financial_fragment container. The fragment's
 * arguments are the caller's extras plus one added "flag" entry.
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
import com.cm.communitymanager.owner.fragment.MyFinancialFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/** 账单 */
@SuppressLint("InflateParams")
public class OwnerMyFinancialActivity extends CommonBaseActivity
{
	private UserData userData;
	private Bundle mBundle;
	
	/** 返回的监听 */
	private View.OnClickListener return_listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Closing is delegated to AppManager's finishActivity() instead of calling finish()
			// here.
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
		mcontentView = minflater.inflate(R.layout.owner_myfinancial, null);
		InitView();
		// Must run before InitFragment, which writes into and hands over mBundle; if the Intent
		// carries no extras, mBundle is null and the get call throws a NullPointerException.
		getUserData();
		setStateColumnColor();
		InitFragment();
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
		mTitle.setText(R.string.owner_myfinancial);
	}
	
	/** 初始化Fragment容器 */
	private void InitFragment()
	{
		MyFinancialFragment financialFragment = new MyFinancialFragment("");
		// Writes "flag"="1" into the same Bundle object that becomes the fragment's arguments
		// below, so the caller's extras and this entry arrive together.
		mBundle.putString("flag", "1");
		
		financialFragment.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.owner_financial_fragment, financialFragment).commit();
	}
	
}
