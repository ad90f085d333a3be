/*
 * Lists repair requests for the user's property company and lets staff send one on for handling.
 * InitData and pull-to-refresh fetch on background threads with pcomId, sessionId and "0", store
 * the result in findRepairEntity and post codes 0 to 3 to the handler. The handler then rebuilds
 * the adapter or clears it. Loading waits until initView has set isPrepared and the inherited
 * isVisible flag is true. gotoDoPop opens CommonDoPopWindow with request code 10; a result with
 * isSuc "true" empties the list and reloads it.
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
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.property.activity.CommonDoPopWindow;
import com.cm.communitymanager.property.adapter.WarrantyDoListAdapter;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 相关维修->完成服务中
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class WarrantyDoFragment extends CommonFragment {
	// 维修列表
	private PullToRefreshLayout warranty_refresh_view;
	private CustomListView property_warranty_dolist;
	private WarrantyDoListAdapter warrantyDoListAdapter;
	private RelativeLayout error_layout, reload_btn;
	private UserData userData;
	// Written by the worker threads and read by the handler after each message, the same way in
	// both load paths.
	private FindRepairEntity findRepairEntity;
	private List<FindRepairEntity> newsList;
	private Bundle mBundle;
	// Set only at the end of initView; lazyLoad checks it so no fetch starts before the list and
	// error views are bound.
	private boolean isPrepared;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				newsList = findRepairEntity.getLists();
				// A null or empty list removes the earlier rows and shows a toast.
				if (newsList != null && newsList.size() >= 1) {
					warrantyDoListAdapter = new WarrantyDoListAdapter(
							WarrantyDoFragment.this, getActivity(), newsList);
					property_warranty_dolist.setAdapter(warrantyDoListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_warranty_dolist);
				} else {
					warrantyDoListAdapter = null;
					property_warranty_dolist.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				error_layout.setVisibility(View.GONE);
				newsList = findRepairEntity.getLists();
				if (newsList != null && newsList.size() >= 1) {
					warrantyDoListAdapter = new WarrantyDoListAdapter(
							WarrantyDoFragment.this, getActivity(), newsList);
					property_warranty_dolist.setAdapter(warrantyDoListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_warranty_dolist);
				} else {
					warrantyDoListAdapter = null;
					property_warranty_dolist.setAdapter(null);
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		}
	};

	// The column code goes to CommonFragment; getUserData still needs arguments holding userData.
	public WarrantyDoFragment(String columnCode) {
		super(columnCode);
	}

	private void getUserData() {
		mBundle = getArguments();
		// Uses getSerializable, so UserData has to be stored under "userData" as a Serializable.
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(
				R.layout.property_warranty_dofragment, null);
		// Views are bound before userData is read, and both happen before isPrepared is set to
		// true.
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// Example: if initView has run but the fragment is hidden, nothing loads until a later
		// lazyLoad call finds isVisible true.
		if (isPrepared && isVisible) {
			InitData();
		}
	};

	/*
	 * 重新加载
	 */
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	private void InitView() {
		property_warranty_dolist = (CustomListView) mContentView
				.findViewById(R.id.property_warranty_dolist);
		property_warranty_dolist.setOnItemClickListener(itemClickListener);
		warranty_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.warranty_refresh_view);
		warranty_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// Each call creates and shows its own dialog; codes 0 and 1 dismiss the one stored last.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				findRepairEntity = GetJsonDataToEntity.findAllRepair(
						userData.getPcomId(), userData.getSessionId(), "0");
				// Success needs a non-null entity with an empty message; anything else sends 1 and
				// shows the error layout with its reload button.
				if (findRepairEntity == null
						|| !findRepairEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(1);
					return;
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
		}
	};

	/**
	 * 下拉刷新
	 */
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Same request as InitData but without a dialog; the refresh layout goes in
					// message.obj so the handler can finish it.
					findRepairEntity = GetJsonDataToEntity.findAllRepair(
							userData.getPcomId(), userData.getSessionId(), "0");
					if (findRepairEntity != null
							&& findRepairEntity.getMessage().equals("")) {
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
			// Ends load-more at once with SUCCEED; no further page is fetched.
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};
	
	/**
	 * 去报修处理
	 */
	public void gotoDoPop(String fId) {
		// Builds the extras for CommonDoPopWindow: the repair id, the staff user id, the session
		// id and flag "1". Request code 10 is the value onActivityResult matches.
		Bundle bundle = new Bundle();
		bundle.putString("fId", fId);
		bundle.putString("staffId", userData.getUserid());
		bundle.putString("sessionId", userData.getSessionId());
		bundle.putString("flag", "1");
		gotoActForResult(bundle, CommonDoPopWindow.class, 10);
	}
	
	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// Only request code 10 is handled; a null Intent, or any isSuc value other than "true",
		// leaves the list as it is.
		switch (req) {
		case 10:
			if (data != null) {
				Bundle extras = data.getExtras();
				String isSuc = extras.getString("isSuc");
				if (isSuc.equals("true")) {
					// Checking the adapter first matters, because newsList may be null when no
					// adapter was ever set.
					if (warrantyDoListAdapter != null) {
						// Emptying the shared list and notifying the adapter removes the old rows
						// while the reload runs in the background.
						newsList.clear();
						warrantyDoListAdapter.notifyDataSetChanged();
					}
					// The reload shows a new progress dialog and ends in code 0 or 1, like the
					// first load.
					InitData();
					ToastUtil.showToast(mContext, "报修处理成功");
				}
			}
			break;
		}
	}
}
