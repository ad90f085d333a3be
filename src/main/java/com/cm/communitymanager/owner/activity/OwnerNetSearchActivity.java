/*
 * Shows network service providers with their phone numbers, read from two string-array resources,
 * and can place a call to a number. onCreate inflates the layout and calls InitView. InitView
 * finds the list and calls getUserData, which calls getLoalData to build the rows and set the
 * adapter. The adapter is given this activity. callPhone is public and is not called within this
 * file.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.OwnerNetSearchAdapter;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 业主的网络服务查询 */
@SuppressLint("InflateParams")
public class OwnerNetSearchActivity extends CommonBaseActivity
{
	
	private UserData userData;
	private Bundle mBundle;
	
	private ListView owner_net_list;
	
	private OwnerNetSearchAdapter searchAdapter;
	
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
		// The rows come only from local resources; userData is read here but not used to build the
		// list.
		getLoalData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_net_search, null);
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	
	/** 初始化所有控件和设置监听 */
	private void InitView()
	{
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_netsearch);
		
		owner_net_list = (ListView) mcontentView.findViewById(R.id.owner_net_list);
		getUserData();
	}
	
	/** 获取网络服务信息 */
	private void getLoalData()
	{
		String[] net_name = getResources().getStringArray(R.array.net_name);
		String[] net_phone = getResources().getStringArray(R.array.net_phone);
		
		List<HashMap<String, String>> NewList = new ArrayList<HashMap<String, String>>();
		// Names and phones are paired by index, so net_phone needs at least as many entries as
		// net_name or the lookup throws. With 3 names and 3 phones, 3 maps are built, each holding
		// "net_name" and "net_phone".
		for (int i = 0; i < net_name.length; i++)
		{
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("net_name", net_name[i]);
			hashMap.put("net_phone", net_phone[i]);
			NewList.add(hashMap);
		}
		
		searchAdapter = new OwnerNetSearchAdapter(this, mContext, NewList);
		owner_net_list.setAdapter(searchAdapter);
	}
	
	public void callPhone(String phoneNumber)
	{
		// ACTION_CALL starts the call directly rather than opening the dialer, and Android
		// requires the CALL_PHONE permission for it. The number is appended after "tel:" exactly
		// as given.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}
	
	/** 设定状态栏与标题栏颜色 */
	private void setStateColumnColor()
	{
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
