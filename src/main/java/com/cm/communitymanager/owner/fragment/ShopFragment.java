/*
 * Loads the shop list for the current areaId and typeId on a worker thread and shows it in a
 * pull-to-refresh list, with a loading dialog, an error layout and a reload button. Both the first
 * load and a refresh call GetJsonDataToEntity.findShopList with the session id taken from the
 * fragment arguments. They keep the result in shopListEntity and post a code to the handler: 0 or
 * 1 for first-load success or failure, and 2 or 3 for refresh success or failure, with the refresh
 * layout in msg.obj. On each success the handler builds a new ShopListAdapter and resizes the list
 * to its rows. getUserData runs in initView, so userData must be set there before any load reads
 * it.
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
import com.cm.communitymanager.owner.activity.OwnerShopActivity;
import com.cm.communitymanager.owner.activity.OwnerShopContentActivity;
import com.cm.communitymanager.owner.adapter.ShopListAdapter;
import com.cm.communitymanager.owner.model.FindShopListEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ShopFragment extends CommonFragment {

	private RelativeLayout reload_btn, error_layout;
	private ShopListAdapter shopListAdapter;
	private UserData userData;
	// Public filter values sent unchanged to findShopList on every load and refresh; they start
	// empty and can be changed from outside before reLoadData is called.
	public String areaId = "";
	public String typeId = "";
	public String mTtypeId = "";
	private CustomListView owner_shop_list;
	// Latest successful response, written by the worker threads and read by the handler for codes
	// 0 and 2.
	private FindShopListEntity shopListEntity;
	private List<FindShopListEntity> shopList;
	// 显示下拉刷新
	private PullToRefreshLayout shop_refresh_view;
	// The fragment's own argument bundle; the item click listener adds shopId to it and passes the
	// same bundle on.
	private Bundle mBundle;
	private OwnerShopActivity shopActivity;

	// Keeps the host activity passed in, though initView replaces it with getActivity() in all
	// cases.
	public ShopFragment(String columnCode, OwnerShopActivity shopActivity) {
		super(columnCode);
		this.shopActivity = shopActivity;
	}

	public ShopFragment() {
	}

	// Requires arguments to be set, since getSerializable is called on the result without a null
	// check.
	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(R.layout.owner_shop_fragment, null);
		// 系统重建的页面没有经构造方法传入宿主
		shopActivity = (OwnerShopActivity) getActivity();
		InitView();
		getUserData();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		getInfoData();
	}

	private void InitView() {
		owner_shop_list = (CustomListView) mContentView.findViewById(R.id.owner_shop_list);
		owner_shop_list.setOnItemClickListener(itemClickListener);
		// 下拉刷新
		shop_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.shop_refresh_view);
		shop_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	private void getInfoData() {
		// A new dialog is made on each call, and the field is overwritten, so the handler
		// dismisses the one made by the latest call.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs on a worker thread. A successful result goes into a field that the
				// handler reads once the message arrives. A null entity or a non-empty message counts as
				// failure.
				FindShopListEntity entity = GetJsonDataToEntity.findShopList(areaId, typeId, userData.getSessionId());
				if (entity != null && entity.getMessage().equals("")) {
					shopListEntity = entity;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Built with the no-argument Handler constructor, so messages run on the looper of the thread
	// that creates the fragment, where the views are touched.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 加载数据成功
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				shopList = shopListEntity.getShoplists();
				// A null or empty list only shows a toast and leaves whatever adapter was set
				// before.
				if (shopList != null && shopList.size() >= 1) {
					shopListAdapter = new ShopListAdapter(shopActivity, shopList);
					owner_shop_list.setAdapter(shopListAdapter);
					// Recomputes the list height from its rows each time a new adapter is set.
					ListViewHeight.setListViewHeightBasedOnChildren(owner_shop_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			if (msg.what == 1) {
				// 加载失败
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}

			if (msg.what == 2) {
				// 下拉刷新
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// Ends the refresh with 0 on success, while code 3 below ends it with 1 on
				// failure; unlike code 1, a failed refresh does not show the error layout.
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				shopList = shopListEntity.getShoplists();
				if (shopList != null && shopList.size() >= 1) {
					shopListAdapter = new ShopListAdapter(shopActivity, shopList);
					owner_shop_list.setAdapter(shopListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_shop_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 3) {
				// 下拉刷新失败
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};
	};

	// 显示数据ListView控件的数据项点击监听
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The cast relies on ShopListAdapter returning FindShopListEntity items.
			FindShopListEntity findShopListEntity = (FindShopListEntity) parent.getItemAtPosition(position);
			// Writes into the shared argument bundle, so the shopId stays there and is replaced on
			// the next tap.
			mBundle.putString("shopId", findShopListEntity.getShopId());
			gotoAct(mBundle, OwnerShopContentActivity.class);

		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {
		public void onClick(View v) {
			getInfoData();
		}
	};

	/**
	 * 刷新监听
	 */
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindShopListEntity entity = GetJsonDataToEntity.findShopList(areaId, typeId, userData.getSessionId());
					if (entity != null && entity.getMessage().equals("")) {
						shopListEntity = entity;
						Message msg = new Message();
						msg.obj = pullToRefreshLayout;
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = pullToRefreshLayout;
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}
			}).start();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			// Load-more ends at once without fetching, so the list has no paging.
			pullToRefreshLayout.loadmoreFinish(0);

		}
	};

	// Drops the held response and empties shopList, redrawing the adapter if one exists, then runs
	// a full load with the dialog, so a failure shows the error layout.
	public void reLoadData() {

		if (shopListEntity != null) {
			shopListEntity = null;
		}
		if (shopList != null) {
			shopList.clear();
			if (shopListAdapter != null) {
				shopListAdapter.notifyDataSetChanged();
			}
		}
		getInfoData();
	}

}
