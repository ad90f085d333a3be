/*
 * Base activity that subclasses extend to get common setup: a title-less window, registration with
 * AppManager, a push-service start, and analytics calls on resume, pause and destroy. Leaving
 * through back or through destroy removes the activity from AppManager again. Subclasses may call
 * InitSlidingActivity with their SildingFinishLayout to close the page by swiping, and they can
 * use the gotoActivity helpers to start other screens. Several fields are static, so they are
 * shared by every activity built on this class, and the last value set wins.
 */
package com.cm.communitymanager.viewutils.slidingactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.SystemBarTintManager;
import com.cm.communitymanager.viewutils.percentlayout.PercentRelativeLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class CommonBaseActivity extends FragmentActivity {

	/**
	 * Refers to this activity itself, so it can be used as a Context once the activity is
	 * attached.
	 */
	protected Context mContext = this;
	protected TextView mTitle = null;
	protected ImageView mLeftBtn = null;
	protected ImageView mRightAddBtn = null;
	protected TextView mLeftXiaoQuBtn = null;
	protected PercentRelativeLayout mTitleBarBg = null;
	protected CommonLoadingProgress mLoadingProgress = null;
	private static String tag = null;
	protected static int TitleBarcolor = R.color.white;//顶部title 栏背景
	private static FragmentActivity fragmentActivity = null;
	/**
	 * Static, so it holds only the layout from the most recent InitSlidingActivity call across all
	 * activities, and setTouchView acts on that one.
	 */
	protected static SildingFinishLayout mSildingFinishLayout = null;
	/**
	 * Read in setListenter. Set it to false before InitSlidingActivity to use
	 * onSildingFinishCommonListener instead of finishing the page. Because it is static, the
	 * choice also applies to every later activity.
	 */
	public static Boolean isDefaultListener = true; //是否使用滑动关闭页面的默认事件处理
	public static Boolean isSetTopTitleColor = false; // 是否设置顶部TITLE 栏背景颜色
	public static int color = R.color.white; //顶部栏背景色
	public LayoutInflater minflater;
	public View mcontentView;


	public CommonBaseActivity() {};
	/**
	 * Activities started by the system use the no-arg constructor. This one only fills the static
	 * tag and fragmentActivity; the default sliding listener finishes the activity that was swiped.
	 */
	public CommonBaseActivity(String TAG,FragmentActivity fragmentActivity){
		this.tag = TAG;
		this.fragmentActivity = fragmentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses should call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
		// 注册Activity,关联当前界面
		AppManager.getAppManager().addActivity(this);
		PushAgent.getInstance(mContext).onAppStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化Title头布局
	 */
	protected void initTitle() {

	}

	/**
	 * 设置侧滑关闭
	 * @param mSildingFinishLayout
	 */
	protected void InitSlidingActivity(SildingFinishLayout mSildingFinishLayout){
		// Assigns the static field through this, so the latest call replaces the layout for all
		// activities.
		this.mSildingFinishLayout = mSildingFinishLayout;
		setListenter();
	}

	/**
	 * 设置拖动针对的view
	 * @param view
	 */
	public static void setTouchView(View view){
		mSildingFinishLayout.setTouchView(view);
	}

	/**
	 * 初始化滑动关闭页面
	 */
	private void  setListenter(){
		if(isDefaultListener){
			 mSildingFinishLayout.setOnSildingFinishListener(onSildingFinishListener);
		}else{
			 // Passes onSildingFinishCommonListener, which stays null unless a subclass assigns it
			 // before calling InitSlidingActivity.
			 setOnSlidingFinishListenter(onSildingFinishCommonListener);
		}
	}
	public SildingFinishLayout.OnSildingFinishListener onSildingFinishCommonListener = null;
	public SildingFinishLayout.OnSildingFinishListener onSildingFinishListener = new SildingFinishLayout.OnSildingFinishListener() {

		@Override
		public void onSildingFinish() {
			// Finishes the activity that created this listener.
			CommonBaseActivity.this.finish();
		}
	};

	/**
	 * 设置滑动关闭事件
	 * @param onSildingFinishListener
	 */
	public void setOnSlidingFinishListenter(SildingFinishLayout.OnSildingFinishListener onSildingFinishListener){
		mSildingFinishLayout.setOnSildingFinishListener(onSildingFinishListener);
	}

	/**
	 * 顶部栏背景色   android 4.4  以上版本使用
	 */
	protected void setTopTitleColor(){
		if(isSetTopTitleColor){



		}else{

		}
	}
	public void gotoActivity(Class<?> activityClassReference) {
		Intent intent = new Intent(CommonBaseActivity.this, activityClassReference);
		startActivity(intent);
	}

	public void gotoActivity(Bundle bundle, Class<?> activityClassReference) {
		Intent intent = new Intent(CommonBaseActivity.this, activityClassReference);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void gotoActivityForResult(Bundle bundle,
			Class<?> activityClassReference, int requestCode) {
		Intent intent = new Intent(CommonBaseActivity.this, activityClassReference);
		intent.putExtras(bundle);
		// The result comes back to onActivityResult with this requestCode.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 修改顶部栏颜色  app 版本大于4.4 适用
	 * @param color
	 */
	public void setColor(int color){
		// Writes the static color, so the change holds for every activity until it is set again.
		this.color = color;
	}
	/**
	 * 修改顶部栏颜色  app 版本大于4.4 适用
	 *  CommonBaseActivity.color
	 */
	private void ModifyTopTitleColor(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus();
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// Takes a color resource id, as the default R.color.white is.
			tintManager.setStatusBarTintResource(this.color);//通知栏所需颜色
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus() {
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	public static void reportError(Context context, String error) {

	}

	public static void reportError(Context context, Throwable e) {

	}

	/**
	 *重写系统的back下的事件，结束当前页面
	 ****/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// An enter animation of 0 means none; the page being closed plays base_slide_right_out.
		overridePendingTransition(0, R.anim.base_slide_right_out);
		// 结束Activity&从栈中移除该Activity
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Called each time an activity is destroyed, not only when the whole app exits.
		MobclickAgent.onKillProcess(mContext);

		// 结束Activity&从栈中移除该Activity
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 退出系统
	 */
	public void exitSystem() {
		// Delegates quitting the whole app to AppManager.
		AppManager.getAppManager().AppExit(mContext);
	}



}
