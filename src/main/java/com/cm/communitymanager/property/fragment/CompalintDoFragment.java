/*
 * Shows complaint feedback records in a pull-to-refresh list and opens a handling popup for one of
 * them. Each load runs GetJsonDataToEntity.findAllFeedback on a new thread with userData's pcomId,
 * its session id and "0", then posts a what code to handler. Codes 0 and 1 cover the first load
 * and the reload button, and codes 2 and 3 cover a pull refresh. initView must run before any
 * load, because it reads userData from the arguments and sets isPrepared, which lazyLoad checks
 * together with the inherited isVisible flag. gotoDoPop starts CommonDoPopWindow with request code
 * 10, and a "true" isSuc result clears the rows and reloads.
 */
package com.cm.communitymanager.property.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.CommonFragment;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.property.activity.CommonDoPopWindow;
import com.cm.communitymanager.property.adapter.ComplaintListAdapter;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class CompalintDoFragment extends CommonFragment {

	private Bundle mBundle;
	private UserData userData;
	// Set only after the content view and userData exist; until then lazyLoad returns without
	// loading.
	private boolean isPrepared;

	private List<FindFeedbackEntity> newsList;

	private CustomListView property_complaint_dolist;
	private ComplaintListAdapter complaintListAdapter;
	// Written by the loader threads and read by handler after the matching message arrives.
	private FindFeedbackEntity findFeedbackEntity;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;// 错误重新加载布局

	private PullToRefreshLayout complaint_refresh_view;// 下拉刷新

	public CompalintDoFragment(String columnCode) {
		super(columnCode);
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	private void getUserData() {
		mBundle = getArguments();
		// Expects a Serializable UserData under "userData" in the arguments; every fetch and
		// gotoDoPop read it.
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		this.mContentView = inflater.inflate(R.layout.property_complaint_dofragment, null);
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}

	private void InitView() {
		property_complaint_dolist = (CustomListView) mContentView.findViewById(R.id.property_complaint_dolist);
		property_complaint_dolist.setOnItemClickListener(itemClickListener);
		complaint_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.complaint_refresh_view);
		complaint_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// A new dialog object is created for each load, and handler dismisses the latest one on
		// code 0 or 1.
		this.mLoadingProgress = new CommonLoadingProgress(mContext);
		this.mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				findFeedbackEntity = GetJsonDataToEntity.findAllFeedback(userData.getPcomId(),
						userData.getSessionId(), "0");
				// A non-null entity with an empty message counts as success. A null entity or any
				// message text sends code 1, which shows the error layout.
				if (findFeedbackEntity != null && findFeedbackEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Built with the no-argument constructor, so messages run on the looper of the thread that
	// creates the fragment, where the views are updated.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				newsList = findFeedbackEntity.getLists();
				// On an empty or null list the earlier rows are removed and a toast is shown.
				if (newsList != null && newsList.size() >= 1) {
					// A new adapter is built on every successful load rather than updating the old
					// one.
					complaintListAdapter = new ComplaintListAdapter(CompalintDoFragment.this, getActivity(), newsList);
					property_complaint_dolist.setAdapter(complaintListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_complaint_dolist);
				} else {
					complaintListAdapter = null;
					property_complaint_dolist.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				// msg.obj carries the exact layout that started the refresh, so that layout's
				// indicator is the one finished.
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// Success passes SUCCEED here, and the failure path passes FAIL.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				error_layout.setVisibility(View.GONE);
				// Same binding as code 0, but no progress dialog is dismissed because a pull
				// refresh never shows one.
				newsList = findFeedbackEntity.getLists();
				if (newsList != null && newsList.size() >= 1) {
					complaintListAdapter = new ComplaintListAdapter(CompalintDoFragment.this, getActivity(), newsList);
					property_complaint_dolist.setAdapter(complaintListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_complaint_dolist);
				} else {
					complaintListAdapter = null;
					property_complaint_dolist.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		}
	};

	// Row taps are ignored.
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reuses the full load path, so the progress dialog shows again and the error layout
			// is hidden only if the fetch succeeds.
			InitData();
		}
	};

	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Same fetch as InitData, but results are posted as codes 2 and 3 with the layout
			// attached, instead of codes 0 and 1.
			new Thread(new Runnable() {
				@Override
				public void run() {
					findFeedbackEntity = GetJsonDataToEntity.findAllFeedback(userData.getPcomId(),
							userData.getSessionId(), "0");
					if (findFeedbackEntity != null && findFeedbackEntity.getMessage().equals("")) {
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 2;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 3;
						handler.sendMessage(message);
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// There is no paging, so load-more finishes at once with SUCCEED.
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};

	// Packs the given fId, the staff user id, the session id and flag "0" for CommonDoPopWindow.
	// Request code 10 must match the case handled in onActivityResult.
	public void gotoDoPop(String fId) {
		Bundle bundle = new Bundle();
		bundle.putString("fId", fId);
		bundle.putString("staffId", userData.getUserid());
		bundle.putString("sessionId", userData.getSessionId());
		bundle.putString("flag", "0");
		gotoActForResult(bundle, CommonDoPopWindow.class, 10);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:// 处理结果
			// A null intent leaves the list as it is, and resultCode is not checked.
			if (data != null) {
				Bundle extras = data.getExtras();
				String isSuc = extras.getString("isSuc");
				if (isSuc.equals("true")) {
					if (complaintListAdapter != null) {
						// newsList was handed to the adapter, so clearing it and notifying empties
						// the rows before InitData fetches fresh ones.
						newsList.clear();
						complaintListAdapter.notifyDataSetChanged();
					}
					InitData();
					ToastUtil.showToast(mContext, "投诉处理成功");
				}
			}
			break;
		}

	}

}
