/*
 * Shows the full text of one news item fetched from the server. onCreate binds the views, then
 * reads the news id and UserData from the intent extras, which starts a background fetch behind a
 * progress dialog. The worker thread stores the result in newsContentEntity and posts code 0 or 1
 * to handler. On the main thread, handler either fills in title, time, source and body, or shows
 * the error layout, whose reload button runs the same fetch again.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.FindNewsContentEntity;
import com.cm.communitymanager.utils.DateUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class NewsCenterContentActivity extends CommonBaseActivity{
	private RelativeLayout error_layout,reload_btn;
	private LinearLayout news_layout;
	private TextView content_title,content_time,content_company,content_content;
	private FindNewsContentEntity newsContentEntity;
	private Bundle mBundle;
	private String newsId = "";
	private UserData userData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_newscenter_content, null);
		// Views are bound before getUserData starts the fetch, because the handler writes into
		// these views once the fetch finishes.
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	
	private void getUserData(){
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		
		// The intent must carry extras: the news id picks the item, and the UserData supplies the
		// session id for the request.
		newsId= mBundle.getString("newsId");
		userData = (UserData) mBundle.get("userData");
		getInfoData();
	}
	
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		//中间标题
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_newscenter);
		
		content_title=(TextView) mcontentView.findViewById(R.id.content_title);
		content_time=(TextView) mcontentView.findViewById(R.id.content_time);
		content_company=(TextView) mcontentView.findViewById(R.id.content_company);
		content_content=(TextView) mcontentView.findViewById(R.id.content_content);
		news_layout=(LinearLayout) mcontentView.findViewById(R.id.news_layout);
		reload_btn=(RelativeLayout) mcontentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout=(RelativeLayout) mcontentView.findViewById(R.id.error_layout);
	}
	
	private void getInfoData(){
		mLoadingProgress=new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			public void run() {
				// This runs off the main thread; the result goes into the field so the handler can
				// read it after the message arrives.
				newsContentEntity=GetJsonDataToEntity.findNewsContent(newsId, userData.getSessionId());
				// Success needs a non-null entity with an empty message; a null entity or any
				// other message leads to the error view.
				if(newsContentEntity!=null && newsContentEntity.getMessage().equals("")){
					handler.sendEmptyMessage(0);	
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	// Created while the activity is being constructed, so handleMessage runs on the main thread
	// and may touch views.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				news_layout.setVisibility(View.VISIBLE);
				content_title.setText(newsContentEntity.getTitle());
				String time=newsContentEntity.getTime();
				time=DateUtil.strToDate_s_h(time);
				content_time.setText(time);
				content_company.setText(newsContentEntity.getProp());
				// Eight leading spaces indent the first line of the body text.
				content_content.setText("        "+newsContentEntity.getIntro());
			}
			// On failure only error_layout is made visible; news_layout keeps whatever visibility
			// it had.
			if(msg.what == 1){
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private View.OnClickListener reload_listener=new View.OnClickListener() {
		public void onClick(View v) {
			// Retries with the same newsId and userData and creates a fresh progress dialog.
			getInfoData();
		}
	};
	
	private View.OnClickListener return_listener = new View.OnClickListener() {
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	
	// The two base-class fields are assigned first so they already hold these values when
	// setTopTitleColor runs.
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
}
