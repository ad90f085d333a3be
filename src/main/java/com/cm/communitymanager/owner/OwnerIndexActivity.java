/*
 * Runs the owner's main screen. A bottom grid of three tabs switches between home, me and more
 * fragments, which are cached in FragmentControl's static fields, and a title-bar button opens
 * VillageSwitchActivity with request code 9 to pick a village. onCreate starts crash reporting,
 * push registration and ApplicationServices, inflates owner_main, wires the views and reads
 * UserData from the launching intent's extras. onResume resolves the village and shows home, but
 * only while the home tab is current. Choosing a different village saves it to preferences, drops
 * the cached fragments and rebuilds home.
 */
package com.cm.communitymanager.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.OwnerIndexGridAdapter;
import com.cm.communitymanager.owner.fragment.FragmentControl;
import com.cm.communitymanager.owner.fragment.HomeFragment;
import com.cm.communitymanager.owner.fragment.MeFragment;
import com.cm.communitymanager.owner.fragment.MoreFragment;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.service.ApplicationServices;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.UmengUpdateUtils;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.MyGridView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.percentlayout.PercentRelativeLayout;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.viewutils.sortlistview.VillageSwitchActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

/* 
 * Function: 业主主界面
 */
@SuppressLint({ "InflateParams", "Recycle" })
public class OwnerIndexActivity extends CommonBaseActivity {
	private MyGridView owner_grid;
	private OwnerIndexGridAdapter adapter;
	// Empty until getVillageID or a village pick fills it; onActivityResult compares it with the
	// returned id, so picking the current village again changes nothing.
	private String villageId = "";
	private String villageName = "";
	private UserData userData;
	// The launching intent's extras, used as the arguments of every fragment created here and
	// passed to VillageSwitchActivity.
	private Bundle mBundle;
	// Index of the tab shown: 0 home, 1 me, 2 more; getCurrentPosiFragment reads it to find the
	// fragment to switch away from.
	private int fragmentPosi = 0;
	private UmengUpdateUtils umengUpdateUtils;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Bugly错误日志收集
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		umengUpdateUtils = new UmengUpdateUtils(mContext);
		//友盟推送Token
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.enable();
		// The registration id and device model are copied into IConstant's static fields for other
		// code to read.
		String device_token = UmengRegistrar.getRegistrationId(mContext);
		String device_model = Build.MODEL; 
		IConstant.DEVOICE_TOKEN = device_token;
		IConstant.DEVOICE_TYPE = device_model;
		//开启推送服务
		Intent service = new Intent(mContext,ApplicationServices.class);
		mContext.startService(service);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_main, null);
		
		// Views are looked up on the inflated mcontentView, so this works before setContentView;
		// userData is loaded here because onResume's getVillageID reads it.
		InitView();
		getUserData();
		setContentView(mcontentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到“我的”或“更多”标签时不重建首页：否则首页叠在当前标签上，底部高亮也回到首页
		if (fragmentPosi != 0) return;
		getVillageID();
		//初始化图标信息
		InitGridData();
	}

	private void InitView() {
		//小区名称
		mLeftXiaoQuBtn = (TextView) mcontentView.findViewById(R.id.index_execute_xiaoqu);
		mLeftXiaoQuBtn.setVisibility(View.VISIBLE);
		mLeftXiaoQuBtn.setOnClickListener(swich_village_listener);
		//小区按钮点击时背景改变
		mLeftXiaoQuBtn.setOnTouchListener(village_touchlistener);
		//隐藏顶部的返回按钮
		mLeftBtn = (ImageView) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.GONE);
		//标题
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		//底部按钮
		owner_grid = (MyGridView) mcontentView.findViewById(R.id.owner_grid);
		owner_grid.setOnItemClickListener(grid_itemclick);
		//顶部总体布局
		mTitleBarBg = (PercentRelativeLayout) mcontentView.findViewById(R.id.login_title_layout);
	}

	private View.OnTouchListener village_touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than ACTION_DOWN, including a move or an up, restores the default
			// colour.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				mLeftXiaoQuBtn.setTextColor(getResources().getColor(R.color.village_click));
			}else{
				mLeftXiaoQuBtn.setTextColor(getResources().getColor(R.color.village_default));
			}
			// Returning false leaves the touch unconsumed, so the click listener on the same view
			// still fires.
			return false;
		}
	};
	
	private View.OnClickListener swich_village_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Request code 9 is handled in onActivityResult.
			 gotoActivityForResult(mBundle, VillageSwitchActivity.class, 9);
		}
	};
	
	private void InitGridData() {
		//底部按钮点击时状态改变
		adapter = new OwnerIndexGridAdapter(this, Index.getAdapterDataForOwner());
		owner_grid.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener grid_itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id){
			// Only the highlight update is skipped on a repeat click; the switch below is then
			// skipped because the current fragment is already the target.
			if(fragmentPosi != position)
			{
				adapter.setIsSelected(position);
				adapter.notifyDataSetChanged();
			}
			Fragment from = new Fragment(),curFragment;
			switch (position) {
			case 0:
				mLeftXiaoQuBtn.setVisibility(View.VISIBLE);
				if(FragmentControl.homeFragment == null){
					FragmentControl.homeFragment = new HomeFragment("");
					FragmentControl.homeFragment.setArguments(mBundle);
				}
				//当前显示的Fragment
				curFragment = getCurrentPosiFragment();
				if(FragmentControl.homeFragment != curFragment)
					FragmentControl.switchContent(getSupportFragmentManager(),curFragment, FragmentControl.homeFragment);
				fragmentPosi = 0;
				mTitle.setText(villageName);
				// ISNOWMESHOW is "1" only while the me tab is shown, and ISMESHOWONCE always holds
				// the opposite value.
				IConstant.ISNOWMESHOW = "0";
				IConstant.ISMESHOWONCE = "1";
				break;
			case 1:
				mLeftXiaoQuBtn.setVisibility(View.GONE);
				if(FragmentControl.meFragment == null){
					FragmentControl.meFragment = new MeFragment("", OwnerIndexActivity.this);
					FragmentControl.meFragment.setArguments(mBundle);
				}
				curFragment = getCurrentPosiFragment();
				if(FragmentControl.meFragment != curFragment)
					FragmentControl.switchContentToRight(getSupportFragmentManager(),curFragment, FragmentControl.meFragment);
				fragmentPosi = 1;
				mTitle.setText("我的");
				IConstant.ISNOWMESHOW = "1";
				IConstant.ISMESHOWONCE = "0";
				break;
			case 2:
				mLeftXiaoQuBtn.setVisibility(View.GONE);
				if(FragmentControl.moreFragment == null){
					FragmentControl.moreFragment = new MoreFragment("", umengUpdateUtils);
					FragmentControl.moreFragment.setArguments(mBundle);
				}
				curFragment = getCurrentPosiFragment();
				if(FragmentControl.moreFragment != curFragment)
					FragmentControl.switchContentToRight(getSupportFragmentManager(),curFragment, FragmentControl.moreFragment);
				fragmentPosi = 2;
				mTitle.setText("更多");
				IConstant.ISNOWMESHOW = "0";
				IConstant.ISMESHOWONCE = "1";
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9:
			// Without a result intent the current village stays as it is.
			if(data != null){
				Bundle bundle = data.getExtras();
				String get_villageId = bundle.getString("villageId");
				// Example: with villageId "" and a returned "12", the new id, name and vNewFlag
				// are stored and home is rebuilt; a returned id equal to the current one skips all
				// of this.
				if(!villageId.equals(get_villageId)){
					villageId = get_villageId;
					villageName = bundle.getString("villagename");
					mTitle.setText(villageName);
					userData.setvNewFlag(bundle.getString("vNewFlag"));
					userData.setVillageId(villageId);
					userData.setVillageName(villageName);
					// Writes the changed village and vNewFlag back into the shared bundle, so
					// fragments created later from mBundle and getVillageID on resume receive them.
					mBundle.putSerializable("userData", userData);
					//更新用户的小区ID和小区名称
					PreferencesUtil.putBoolean(IConstant.Preferences.User, mContext, userData.getPhoneNumber()+"_"+IConstant.ISFirstLogin,false);
					PreferencesUtil.putString(IConstant.Preferences.User, mContext, userData.getPhoneNumber() + IConstant.VILLAGEID, villageId);
					PreferencesUtil.putString(IConstant.Preferences.User, mContext, userData.getPhoneNumber() + IConstant.VILLAGENAME, villageName);
					if(FragmentControl.homeFragment != null){
						// The old fragments are removed and the references cleared, so InitFragment
						// and later tab clicks build fresh fragments that carry the new villageId.
						FragmentTransaction drop = getSupportFragmentManager().beginTransaction();
						for (Fragment f : new Fragment[] { FragmentControl.homeFragment, FragmentControl.meFragment, FragmentControl.moreFragment })
							if (f != null) drop.remove(f);
						drop.commit();
						FragmentControl.homeFragment = null;
						FragmentControl.meFragment = null;
						FragmentControl.moreFragment = null;
					}
					// Runs even when no fragments were cached, creating home with the new
					// villageId in its arguments.
					InitFragment();
				}
			}
			break;
		default:
			break;
		}
	}

	// If the static field for fragmentPosi is empty, creates that fragment without arguments, so
	// callers get a non-null from-fragment; a fragmentPosi outside 0 to 2 yields a new empty
	// Fragment.
	protected Fragment getCurrentPosiFragment() {
		Fragment curFragment = new Fragment();
		switch (fragmentPosi) {
		case 0:
			if(FragmentControl.homeFragment == null){
				FragmentControl.homeFragment = new HomeFragment("");
			}
			curFragment = FragmentControl.homeFragment;
			break;
		case 1:
			if(FragmentControl.meFragment == null){
				FragmentControl.meFragment = new MeFragment("", OwnerIndexActivity.this);
			}
			curFragment = FragmentControl.meFragment;
			break;
		case 2:
			if(FragmentControl.moreFragment == null){
				FragmentControl.moreFragment = new MoreFragment("", umengUpdateUtils);
			}
			curFragment = FragmentControl.moreFragment;
			break;
		}
		return curFragment;
	}

	private void getVillageID() {
		// A user with no village and flag "1" is sent to pick one, and onActivityResult then
		// builds home; otherwise the stored village is saved per phone number and home is shown,
		// with the title kept when the name is empty.
		if(userData.getVillageId().equals("") && userData.getFlag().equals("1")){
			gotoActivityForResult(mBundle, VillageSwitchActivity.class, 9);
		}else{ 
			villageId = userData.getVillageId();
			villageName = userData.getVillageName();

			//更新用户的小区ID和小区名称
			PreferencesUtil.putString(IConstant.Preferences.User, mContext, userData.getPhoneNumber() + IConstant.VILLAGEID, villageId);
			PreferencesUtil.putString(IConstant.Preferences.User, mContext, userData.getPhoneNumber() + IConstant.VILLAGENAME, villageName);
			if(!villageName.equals("")){
				mTitle.setText(villageName);
			}
			InitFragment();
		}
	}

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		// Expects the intent to carry extras holding a UserData under "userData".
		userData = (UserData) mBundle.get("userData");
		IConstant.USERPOINTS = userData.getUserPoints();
	}

	//首页第一次打开时
	private void InitFragment() {
		// Only a newly made home fragment gets villageId put into mBundle before setArguments; an
		// existing one is reused unchanged.
		if (FragmentControl.homeFragment == null) {
			FragmentControl.homeFragment = new HomeFragment("");
			mBundle.putString("villageId", villageId);
			FragmentControl.homeFragment.setArguments(mBundle);
		}
		// The from argument is a new empty Fragment, not the fragment of the current tab.
		FragmentControl.switchContent(getSupportFragmentManager(), new Fragment(),FragmentControl.homeFragment);
	}
	
	/**
	 * 主页与物业和一部分的我的界面
	 */
	public void setTopBgForNoHead_Me() {
			// Each setTopBg method first stores a colour in the inherited color and
			// isSetTopTitleColor fields, then setStateBarColor applies it, so the pick must come
			// first.
			pickWhiteStateBarColorNoHead();
			setStateBarColor();
			mTitleBarBg.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	/**
	 *我的界面
	 */
	public void setTopBgForHasHead_Me(){
		pickWhiteStateBarColorHasHead();
		setStateBarColor();
		mTitleBarBg.setBackgroundResource(R.color.white);
	}
	
	/**
	 * 主页
	 */
	public void setTopBgForNoHead_Home() {
			pickTopStateBarColor();
			setStateBarColor();
			mTitleBarBg.setBackgroundColor(getResources().getColor(R.color.top_layout));
	}
	
	/**
	 * 更多
	 */
	public void setTopBgForHasHead_More() {
			pickTopStateBarColor();
			setStateBarColor();
			mTitleBarBg.setBackgroundResource(R.color.white);
	}
    
	/**
	 * 修改状态栏颜色
	 */
	public void setStateBarColor() {
		setTopTitleColor();
	}

	public void pickTopStateBarColor(){
		// Stores a colour resource id, not a resolved colour value, for setTopTitleColor to use.
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
	}
	public void pickWhiteStateBarColorNoHead(){
		color = R.color.white;
		isSetTopTitleColor = true;
	}
	public void pickWhiteStateBarColorHasHead(){
		color = R.color.white;
		isSetTopTitleColor = true;
	}

	private long firstTime=0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://如果是返回键
			long secondTime=System.currentTimeMillis();
			// Example: a first press at time t shows the toast and stores t; a second press at
			// t+1500 ms exits the process, while one at t+2500 ms shows the toast again and
			// restarts the window.
			if(secondTime-firstTime>2000){
				ToastUtil.showToast(mContext,"再按一次退出程序");
				firstTime=secondTime;
				return true;
			}else{
				System.exit(0);
			}
		default:
			return super.onKeyUp(keyCode,event);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-initialises the update dialog each time the activity returns from being stopped.
		umengUpdateUtils.initDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//服务单独保护
		startService(new Intent(this,ApplicationServices.class));
	}
}
