/*
 * Hosts the owner news centre. onCreate first reads the launching Intent's extras, then inflates
 * the layout, wires the back button and title, and colours the top bars. Last, it places an
 * OwnerNewsCenterFragment into the owner_newscenter_fragment container, with those extras as the
 * fragment's arguments.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.OwnerNewsCenterFragment;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

/** 新闻中心 */
@SuppressLint("InflateParams")
public class OwnerNewsCenterActivity extends CommonBaseActivity
{
	private Bundle mBundle;
	
	private UserData userData;
	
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
	
	public OwnerNewsCenterActivity()
	{
		super();
	}
	
	/**
	 * Forwards a tag and a host FragmentActivity to the matching base-class constructor; Android
	 * itself creates activities through the no-argument constructor above.
	 */
	public OwnerNewsCenterActivity(String TAG, FragmentActivity fragmentActivity)
	{
		super(TAG, fragmentActivity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_newscenter, null);
		// Runs first so that mBundle is set before InitFragment passes it to the fragment; a
		// launch without extras makes the get call throw a NullPointerException.
		getUserData();
		InitView();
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
		mTitle.setText(R.string.owner_newscenter);
	}
	
	/** 初始化Fragment*/
	private void InitFragment()
	{
		OwnerNewsCenterFragment newsCenterFragment = new OwnerNewsCenterFragment("");
		newsCenterFragment.setArguments(mBundle);
		// replace() removes any fragment already in the container before adding this one, so only
		// one news fragment sits there.
		getSupportFragmentManager().beginTransaction().replace(R.id.owner_newscenter_fragment, newsCenterFragment).commit();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
