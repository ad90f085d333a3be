/*
 * Shows the owner's list of handled complaints, fetched from a web service on a background thread
 * and drawn by the fragment's Handler. initView inflates the layout, wires the list,
 * pull-to-refresh and reload views, reads the user from the arguments and marks the fragment
 * prepared. lazyLoad starts the first fetch only once the fragment is both prepared and visible.
 * The initial load, the reload button and pull-to-refresh all run the same feedback query and
 * store the result in findFeedbackEntity. They then post an integer code so the Handler can update
 * the list, the error panel or the refresh header.
 */
package com.cm.communitymanager.owner.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.MyComplaintListDoneAdapter;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * @Description 我的投诉
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MyComplaintDoneFragment extends CommonFragment {
	private Bundle mBundle;
	/** mycomplaint 已办理列表 */
	private CustomListView owner_mycomplaint_donelist;
	private MyComplaintListDoneAdapter myComplaintListDoneAdapter;
	private List<FindFeedbackEntity> complaintList;
	private FindFeedbackEntity findFeedbackEntity;
	/** 下拉刷新上拉刷新的布局 */
	private PullToRefreshLayout mycomplaint_refresh_view;
	/** 加载失败时的重新加载按钮 */
	private RelativeLayout reload_btn;
	/** 加载失败的提示 */
	private RelativeLayout error_layout;

	private UserData userData;

	// Set at the end of initView so that lazyLoad cannot fetch before the views and userData
	// exist; it is never reset in this class.
	private boolean isPrepared;

	public MyComplaintDoneFragment(String columnCode) {
		super(columnCode);
	}

	public MyComplaintDoneFragment() {
	}

	// Needs the fragment arguments to carry a serializable UserData under "userData", whose user
	// id and session id go into every fetch.
	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.owner_mycomplaint_donelist,
				null);
		InitView();
		// Runs after InitView and before isPrepared is set, so a lazyLoad that passes the check
		// can rely on both the views and the user data.
		getUserData();
		isPrepared = true;
		return mContentView;
	}
	
	@Override
	protected void lazyLoad() {
		// Both must hold: a fragment whose view is built but which is not visible (isVisible is
		// inherited) returns here without fetching.
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	/**
	 * 设置ListItem点击
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	private void InitView() {
		owner_mycomplaint_donelist = (CustomListView) mContentView
				.findViewById(R.id.owner_mycomplaint_donelist);
		owner_mycomplaint_donelist.setOnItemClickListener(itemClickListener);

		mycomplaint_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.mycomplaint_refresh_view);
		mycomplaint_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);

		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);

	}
	
	// Shows a loading dialog, then runs the blocking web call on a new thread; the result reaches
	// the views only through a message code to the Handler.
	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindFeedbackEntity entity = GetJsonDataToEntity.findFeedback(
						userData.getUserid(), userData.getSessionId(),
						"1");
				// Success means a non-null entity whose message is an empty string; a null entity
				// or any other message sends code 1, which shows the error panel.
				if (entity != null
						&& entity.getMessage().equals("")) {
					// Stored before the message is sent, so the Handler reads the lists from this
					// entity.
					findFeedbackEntity = entity;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				complaintList = findFeedbackEntity.getLists();
				// A null or empty list leaves whatever adapter the list already had and only shows
				// a toast.
				if (complaintList != null && complaintList.size() >= 1) {
					myComplaintListDoneAdapter = new MyComplaintListDoneAdapter(
							getActivity(), complaintList);
					owner_mycomplaint_donelist
							.setAdapter(myComplaintListDoneAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_mycomplaint_donelist);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}

			// Same list handling as code 0, but no dialog is involved; the refresh header carried
			// in msg.obj is finished with 0.
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				complaintList = findFeedbackEntity.getLists();
				if (complaintList != null && complaintList.size() >= 1) {
					myComplaintListDoneAdapter = new MyComplaintListDoneAdapter(
							getActivity(), complaintList);
					owner_mycomplaint_donelist
							.setAdapter(myComplaintListDoneAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_mycomplaint_donelist);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}

			}
			// On a failed refresh only the header is finished, with 1; the list and the error
			// panel stay as they were.
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};

	};
	// Runs the full initial load again, dialog included, from the error panel's reload button.
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};
	/**
	 * 下拉刷新上拉加载调用的方法
	 */
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindFeedbackEntity entity = GetJsonDataToEntity
							.findFeedback(userData.getUserid(),
									userData.getSessionId(), "1");
					if (entity != null
							&& entity.getMessage().equals("")) {
						findFeedbackEntity = entity;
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
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 上拉加载操作
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
