/*
 * Lists the owner's complaint feedback in a pull-to-refresh list. It fetches the records with
 * findFeedback, always passing "0" as the third argument. Loading is gated: initView builds the
 * views, reads the "userData" argument and then sets isPrepared. lazyLoad starts InitData only
 * when isPrepared is true and isVisible is also true. InitData, the reload button and the pull
 * gesture each fetch on a worker thread. The worker saves a successful entity in
 * findFeedbackEntity and then posts a code for the handler to render.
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
import com.cm.communitymanager.owner.adapter.MyComplaintListDoAdapter;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyComplaintDoFragment extends CommonFragment {
	private CustomListView owner_mycomplaint_dolist;
	private PullToRefreshLayout mycomplaint_refresh_view;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;
	// Holds the last successful response. It is written just before code 0 or 2 is posted, and the
	// handler reads it for those codes.
	private FindFeedbackEntity findFeedbackEntity;
	
	private List<FindFeedbackEntity> complaintList;
	
	private Bundle mBundle;
	private UserData userData;
	private MyComplaintListDoAdapter myComplaintListDoAdapter;
	// False until initView has bound the views and read userData.
	private boolean isPrepared;

	public MyComplaintDoFragment(String columnCode) {
		super(columnCode);
	}

	public MyComplaintDoFragment() {
	}
	
	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.owner_mycomplaint_dolist, null);
		InitView();
		getUserData();
		// Set last, so a request can only start once userData and the error and list views exist.
		isPrepared=true;
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// If lazyLoad runs before the view is built, or while the fragment is hidden, it just
		// returns. Nothing is retried here; the data loads on a later lazyLoad call.
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	// Codes 0 and 1 end a load that showed a dialog. Codes 2 and 3 end a pull refresh, and msg.obj
	// carries the refresh layout to finish.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				complaintList=findFeedbackEntity.getLists();
				// An empty or null list leaves the current adapter in place and shows only the
				// no-data toast.
				if(complaintList!=null && complaintList.size()>=1){
					myComplaintListDoAdapter=new MyComplaintListDoAdapter(getActivity(), complaintList);
					owner_mycomplaint_dolist.setAdapter(myComplaintListDoAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mycomplaint_dolist);
				}else{
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// Only a failed load with a dialog shows the error layout; code 3 only ends the
				// gesture with status 1.
				error_layout.setVisibility(View.VISIBLE);
			}
			
			//下拉刷新执行
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				complaintList=findFeedbackEntity.getLists();
				if(complaintList!=null && complaintList.size()>=1){
					myComplaintListDoAdapter=new MyComplaintListDoAdapter(getActivity(), complaintList);
					owner_mycomplaint_dolist.setAdapter(myComplaintListDoAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mycomplaint_dolist);
				}else{
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			//下拉刷新失败执行
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	// Retry goes back through InitData, skipping the isPrepared and isVisible guard in lazyLoad.
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	private void InitView() {
		owner_mycomplaint_dolist = (CustomListView) mContentView.findViewById(R.id.owner_mycomplaint_dolist);
		owner_mycomplaint_dolist.setOnItemClickListener(itemClickListener);
		mycomplaint_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.mycomplaint_refresh_view);
		mycomplaint_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Failure is a null entity or a non-empty message. The entity is saved only on
				// success, so code 0 always renders this response.
				FindFeedbackEntity entity = GetJsonDataToEntity.findFeedback(userData.getUserid(),userData.getSessionId(),"0");
				if (entity == null || !entity.getMessage().equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					findFeedbackEntity = entity;
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		
		// This implements the interface method even without @Override. It runs no dialog and
		// reports through codes 2 and 3 instead.
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindFeedbackEntity entity = GetJsonDataToEntity.findFeedback(userData.getUserid(),userData.getSessionId(),"0");
					// This test is the exact negation of the InitData failure test, so both paths
					// accept the same responses.
					if (entity != null && entity.getMessage().equals("")) {
						findFeedbackEntity = entity;
						Message message=new Message();
						message.obj=pullToRefreshLayout;
						message.what=2;
						handler.sendMessage(message);
					} else {
						Message message=new Message();
						message.obj=pullToRefreshLayout;
						message.what=3;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
