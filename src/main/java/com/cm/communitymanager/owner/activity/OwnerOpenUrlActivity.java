/*
 * Shows a web page in a ProgressWebView, with the screen title and address taken from the "title"
 * and "url" extras. onCreate calls InitView, which finds the views and then calls getUserData,
 * which sets the title and triggers loadContent.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.viewutils.ProgressWebView;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;

@SuppressLint({ "InflateParams","SetJavaScriptEnabled" })
public class OwnerOpenUrlActivity extends CommonBaseActivity {
	private ProgressWebView common_webview;
	private String title="",url="";
	private Bundle mBundle;
	private UserData userData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_open_url, null);
		// InitView has to locate common_webview before getUserData calls loadContent.
		InitView();
		setStateColumnColor();
		setContentView(mcontentView);
	}
	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		common_webview=(ProgressWebView)mcontentView.findViewById(R.id.common_webview);
		getUserData();
	}
	// Extras must carry "title" and "url"; loading starts as soon as they are read.
	private void getUserData(){
		Intent intent=getIntent();
		mBundle=intent.getExtras();
		title=mBundle.getString("title");
		mTitle.setText(title);
		url=mBundle.getString("url");
		userData=(UserData)mBundle.get("userData");
		loadContent();
	}
	private OnClickListener return_listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};
	private void loadContent() {
		WebSettings webSettings = common_webview.getSettings();
		// JavaScript, file access, zoom controls and script-opened windows are all enabled for the
		// loaded page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport with overview mode makes a page laid out for a wider screen start zoomed
		// out to fit the view's width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		if (common_webview != null) {
			// Setting any WebViewClient makes links clicked in the page load inside this view
			// instead of going to another app; onPageFinished adds no behaviour.
			common_webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			common_webview.loadUrl(url);
		}
		
	}
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	// Delegates to the base class back handling.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
