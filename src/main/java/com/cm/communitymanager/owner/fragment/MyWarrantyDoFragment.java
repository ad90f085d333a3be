/*
 * Shows the list that GetJsonDataToEntity.findRepair returns for the signed-in user when called
 * with "0", inside a pull-to-refresh layout with a reload button. Each load runs on a new
 * background thread. A successful result is stored in findRepairEntity, and a message code is then
 * posted to handler, which updates the views on the thread that created the fragment. Codes 0 and
 * 1 end a first load or reload that shows a progress dialog. Codes 2 and 3 end a pull-down
 * refresh. initView must finish before lazyLoad can start a load, and the isPrepared flag enforces
 * this.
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
import com.cm.communitymanager.owner.adapter.MyWarrantyListDoAdapter;
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 未处理的报修列表
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyWarrantyDoFragment extends CommonFragment {

	private CustomListView owner_mywarranty_dolist;
	private PullToRefreshLayout mywarranty_refresh_view;
	private Bundle mBundle;
	private UserData userData;
	private boolean isPrepared;
	private RelativeLayout error_layout, reload_btn;
	private MyWarrantyListDoAdapter warrantyListDoAdapter;
	private FindRepairEntity findRepairEntity;
	private List<FindRepairEntity> repairList;
	// Message codes are 0 for first-load success, 1 for first-load failure, 2 for refresh success
	// and 3 for refresh failure. It is built with the no-argument Handler constructor, so it is
	// bound to the Looper of the thread that constructs the fragment, and handleMessage runs there
	// rather than on the worker threads.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// This dismisses whatever progress object the field holds now, because InitData
				// creates a new one for each load.
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				// Reads the shared field rather than the message, so if two loads overlap this
				// shows whichever successful result was assigned last.
				repairList = findRepairEntity.getLists();
				// A null or empty list only raises a toast. setAdapter is skipped, so rows from an
				// earlier successful load stay on screen.
				if (repairList == null || repairList.size() < 1) {
					ToastUtil.showToast(mContext, "没有数据");
				} else {
					warrantyListDoAdapter = new MyWarrantyListDoAdapter(
							getActivity(), repairList);
					owner_mywarranty_dolist.setAdapter(warrantyListDoAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_mywarranty_dolist);
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// Only first loads and reloads show this panel, and the reload_btn inside it calls
				// InitData again.
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				// msg.obj carries the layout that started the refresh, so that same instance is
				// finished. It gets 0 here and 1 under code 3.
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				repairList = findRepairEntity.getLists();
				if (repairList == null || repairList.size() < 1) {
					ToastUtil.showToast(mContext, "没有数据");
				} else {
					warrantyListDoAdapter = new MyWarrantyListDoAdapter(
							getActivity(), repairList);
					owner_mywarranty_dolist.setAdapter(warrantyListDoAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_mywarranty_dolist);
				}
			}
			// A failed refresh only calls refreshFinish(1). error_layout and the list are left as
			// they were.
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};
	};

	public MyWarrantyDoFragment(String columnCode) {
		super(columnCode);
	}

	// This public constructor passes no column code to the base class. Android uses a no-argument
	// constructor when it re-creates a fragment.
	public MyWarrantyDoFragment() {
	}

	// Precondition: the arguments must hold a UserData under "userData", because every later
	// request reads userData.
	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.owner_mywarranty_dolist, null);
		// InitView needs mContentView already set. isPrepared becomes true only after getUserData,
		// so no load can start without the views and userData.
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from CommonFragment. Both checks must pass, otherwise the call does
		// nothing.
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表项点击监听
		}
	};

	private void InitView() {
		owner_mywarranty_dolist = (CustomListView) mContentView
				.findViewById(R.id.owner_mywarranty_dolist);
		owner_mywarranty_dolist.setOnItemClickListener(itemClickListener);
		mywarranty_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.mywarranty_refresh_view);
		mywarranty_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// Each call replaces the shared progress field before showing the dialog.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The third argument "0" is the only difference from the request in
				// MyWarrantyDoneFragment.
				FindRepairEntity entity = GetJsonDataToEntity
						.findRepair(userData.getUserid(),
								userData.getSessionId(), "0");
				// Failure means a null entity or any message other than "". For example, an entity
				// whose message is "" takes the else branch and posts code 0.
				if (entity == null
						|| !entity.getMessage().equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					// The field is assigned before the message is sent, so the handler reads this
					// entity when code 0 arrives.
					findRepairEntity = entity;
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private View.OnClickListener reload_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Unlike InitData, no progress dialog is shown here. The outcome is reported only
			// through the pull layout.
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindRepairEntity entity = GetJsonDataToEntity
							.findRepair(userData.getUserid(),
									userData.getSessionId(), "0");
					if (entity == null
							|| !entity.getMessage().equals("")) {
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 3;
						handler.sendMessage(message);
					} else {
						findRepairEntity = entity;
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 2;
						handler.sendMessage(message);
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// No further page is requested, and load-more is finished at once with 0.
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
