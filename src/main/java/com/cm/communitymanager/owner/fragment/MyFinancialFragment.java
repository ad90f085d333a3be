/*
 * Shows the owner's finance items and lets an item be submitted for handling. The flag argument
 * chooses between the items still open for handling and those already submitted. Each fetch runs
 * on a new thread, stores its entity in a field and posts an integer code to the Handler, which
 * makes all view updates. The initial load, the reload button and pull-to-refresh share the same
 * flag-based choice of query. submitFinancial posts code 4 or 5, and a successful submission
 * starts a fresh InitData so the list is reloaded.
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
import com.cm.communitymanager.owner.adapter.MyFinancialListAdapter;
import com.cm.communitymanager.owner.model.FindFinanceListEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * @Description 我的财务
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MyFinancialFragment extends CommonFragment {
	/** 财务列表 */
	private CustomListView owner_myfinancial_list;
	private MyFinancialListAdapter myFinancialListAdapter;
	private List<FindFinanceListEntity> financeList;
	private FindFinanceListEntity findFinanceListEntity;
	/** 下拉刷新上拉刷新的布局 */
	private PullToRefreshLayout myfinancial_refresh_view;
	/** 加载失败时的重新加载按钮 */
	private RelativeLayout reload_btn;
	/** 加载失败的提示 */
	private RelativeLayout error_layout;
	/** "0" 查询可办理列表，其他查询已提交的列表 */
	private String flag = "0";

	/** 获取传过来的数据 */
	private Bundle mBundle;

	// Read from the arguments; its ids, nickname and phone number feed every query and submission.
	private UserData userData;
	
	// Last reply from submitFinance, written on the worker thread and shown in the failure toast
	// for code 5.
	private String Result = "";

	public MyFinancialFragment(String columnCode) {
		super(columnCode);
	}

	public MyFinancialFragment() {
	}

	// Replaces the "0" default of flag with whatever string the caller put under "flag", and reads
	// the user from "userData".
	private void getUserData() {
		mBundle = getArguments();
		flag = mBundle.getString("flag");
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(
				R.layout.owner_myfinancial_fragment, null);
		InitView();
		// Called after InitView, so the views exist before the flag and user data are read.
		getUserData();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// Starts a fetch on every call, with no readiness or visibility check of its own.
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
		owner_myfinancial_list = (CustomListView) mContentView
				.findViewById(R.id.owner_myfinancial_list);
		owner_myfinancial_list.setOnItemClickListener(itemClickListener);

		myfinancial_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.myfinancial_refresh_view);
		myfinancial_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);

		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);
	}

	// Shows a loading dialog and queries on a worker thread: flag "0" calls findFinanceList with
	// only the session id, while any other flag, such as "1", calls findSubmitFinanceList with the
	// user id and session id.
	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindFinanceListEntity entity;
				if (flag.equals("0")) {
					entity = GetJsonDataToEntity
							.findFinanceList(userData.getSessionId());
				} else {
					entity = GetJsonDataToEntity
							.findSubmitFinanceList(userData.getUserid(),
									userData.getSessionId());
				}
				// A non-null entity with an empty message is success and sends code 0; otherwise
				// code 1 shows the error panel.
				if (entity != null
						&& entity.getMessage().equals("")) {
					findFinanceListEntity = entity;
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
				financeList = findFinanceListEntity.getLists();
				// An empty or null list drops the previous adapter and shows a toast.
				if (financeList != null && financeList.size() >= 1) {
					// The adapter is built with this fragment and the current flag as well as the
					// list.
					myFinancialListAdapter = new MyFinancialListAdapter(
							MyFinancialFragment.this, getActivity(), financeList,
							flag);
					owner_myfinancial_list.setAdapter(myFinancialListAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_myfinancial_list);
				} else {
					owner_myfinancial_list.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}

			// On refresh success the header is finished with 0 and the list is rebuilt as for code
			// 0, except that an empty result only shows a toast and keeps the old adapter.
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				financeList = findFinanceListEntity.getLists();
				if (financeList != null && financeList.size() >= 1) {
					myFinancialListAdapter = new MyFinancialListAdapter(
							MyFinancialFragment.this, getActivity(), financeList,
							flag);
					owner_myfinancial_list.setAdapter(myFinancialListAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_myfinancial_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			// On a failed refresh the header is finished with 1, and the list and the error panel
			// are left untouched.
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
			// The submission was accepted, so the dialog from submitFinancial is dismissed and
			// InitData reloads the list with a new dialog.
			if (msg.what == 4) {
				mLoadingProgress.dismissProgressDialog();
				ToastUtil.showToast(mContext, "办理成功，稍后有工作人员与您联系");
				InitData();
			}
			if (msg.what == 5) {
				mLoadingProgress.dismissProgressDialog();
				// Result is appended as it is, so a null reply reads as "办理失败 null".
				ToastUtil.showToast(mContext, "办理失败 "+Result);
			}
		};

	};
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
		// Repeats InitData's flag-based query without a dialog, passing the refresh layout through
		// msg.obj to code 2 or 3.
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindFinanceListEntity entity;
					if (flag.equals("0")) {
						entity = GetJsonDataToEntity
								.findFinanceList(userData.getSessionId());
					} else {
						entity = GetJsonDataToEntity
								.findSubmitFinanceList(userData.getUserid(),
										userData.getSessionId());
					}
					if (entity != null
							&& entity.getMessage().equals("")) {
						findFinanceListEntity = entity;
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

	// Submits one finance item by id along with the user's id, nickname, phone number and session
	// id; only the exact reply "1" sends code 4, and null or any other string, such as "0", sends
	// code 5.
	public void submitFinancial(final String finId) {
		// Replaces mLoadingProgress with the dialog that the Handler dismisses on code 4 or 5.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("办理中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Result = GetJsonDataToEntity.submitFinance(
						userData.getUserid(), finId, userData.getNickName(),
						userData.getPhoneNumber(), userData.getSessionId());
				if (Result != null && Result.equals("1")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}
}
