/*
 * Loads the owner's bills from the server and shows them in a list inside a pull-to-refresh
 * layout. Data arrives in three ways: lazyLoad and the reload button both use InitData, which
 * shows a dialog, and a pull gesture uses onrefreshListener, which has no dialog. Workers save a
 * successful response in findBill and then post a code. The handler rebuilds the adapter from that
 * field, shows the error layout or finishes the refresh gesture.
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
import com.cm.communitymanager.owner.adapter.MyBillListAdapter;
import com.cm.communitymanager.owner.model.FindBill;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyBillFragment extends CommonFragment {
	private CustomListView owner_mybill_list;
	private PullToRefreshLayout mybill_refresh_view;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;
	private MyBillListAdapter myBillListAdapter;

	// Workers assign this only on success and only just before posting 0 or 2, so the handler
	// always reads the response that triggered it.
	private FindBill findBill;
	private UserData userData;
	// Replaced on each successful load. When the new list is null or empty, the adapter already on
	// screen keeps its rows.
	private List<FindBill> billList;
	private Bundle mBundle;

	public MyBillFragment(String columnCode) {
		super(columnCode);
	}

	public MyBillFragment() {
	}

	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// The inflater passed in is not used; the activity's inflater builds the view with no
		// parent.
		mContentView = getActivity().getLayoutInflater().inflate(R.layout.owner_mybill_fragment, null);
		InitView();
		getUserData();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		InitData();
	}

	// Codes 0 and 1 end a load that showed a dialog, as success and failure. Codes 2 and 3 end a
	// pull refresh, and msg.obj carries the layout whose gesture must be finished.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				billList = findBill.getLists();
				// A successful response with an empty list still hides the error layout, but it
				// only shows the no-data toast.
				if (billList != null && billList.size() >= 1) {
					myBillListAdapter = new MyBillListAdapter(getActivity(), billList);
					owner_mybill_list.setAdapter(myBillListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mybill_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// Only a failed load with a dialog shows the error layout; a failed refresh (code
				// 3) leaves it as it was.
				error_layout.setVisibility(View.VISIBLE);
			}

			// 下拉刷新执行
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// 0 marks the refresh as successful; code 3 passes 1 to mark failure.
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				billList = findBill.getLists();
				if (billList != null && billList.size() >= 1) {
					myBillListAdapter = new MyBillListAdapter(getActivity(), billList);
					owner_mybill_list.setAdapter(myBillListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mybill_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			// 下拉刷新失败执行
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

	// Reload reruns the full dialog path, the same one lazyLoad uses.
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	private void InitView() {
		owner_mybill_list = (CustomListView) mContentView.findViewById(R.id.owner_mybill_list);
		owner_mybill_list.setOnItemClickListener(itemClickListener);
		mybill_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.mybill_refresh_view);
		// onrefreshListener is a field initialised when the fragment is constructed, so it is
		// already non-null when initView runs.
		mybill_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	// Needs userData, which getUserData sets in initView. A null entity or a non-empty message
	// counts as failure.
	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindBill entity = GetJsonDataToEntity.findBill(userData.getUserid(), userData.getSessionId());
				if (entity == null || !entity.getMessage().equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					findBill = entity;
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindBill entity = GetJsonDataToEntity.findBill(userData.getUserid(), userData.getSessionId());
					// This test is the exact negation of the failure test in InitData, so both
					// paths accept the same responses.
					if (entity != null && entity.getMessage().equals("")) {
						findBill = entity;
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
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
