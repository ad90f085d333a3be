/*
 * Shows the news list for the user's village in a pull-to-refresh list. The first load and each
 * pull-down both fetch on a new background thread with the village and session ids from the
 * arguments' userData. Each fetch stores its result in newsListEntity and posts a code to the
 * handler: 0 or 1 for the first load's success or failure, 2 or 3 for a refresh's. The handler
 * reads newsListEntity back, builds a new adapter and resizes the list, so the view must be
 * inflated before any load runs. Tapping a row opens the news content screen with that row's
 * newsId.
 */
package com.cm.communitymanager.property.fragment;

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
import com.cm.communitymanager.owner.activity.NewsCenterContentActivity;
import com.cm.communitymanager.owner.adapter.NewsCenterListAdapter;
import com.cm.communitymanager.owner.fragment.CommonFragment;
import com.cm.communitymanager.owner.model.FindNewsListEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 物业Frament-办公
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class CompanyFragment extends CommonFragment {
	private PullToRefreshLayout company_refresh_view;
	private CustomListView company_list;
	private NewsCenterListAdapter newsCenterListAdapter;
	private RelativeLayout error_layout, reload_btn;
	private UserData userData;
	// Written by the worker threads and read by the handler once the message arrives, so the
	// handler sees whatever the most recent fetch stored.
	private FindNewsListEntity newsListEntity;
	private List<FindNewsListEntity> newsList;
	// The fragment's argument bundle, kept so the item click listener can add newsId to it and
	// pass it on with userData still inside.
	private Bundle mBundle;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				newsList = newsListEntity.getLists();
				// Rows are shown only when the list holds at least one item; a null or empty list
				// just raises a toast.
				if (newsList != null && newsList.size() >= 1) {
					newsCenterListAdapter = new NewsCenterListAdapter(
							getActivity(), newsList);
					company_list.setAdapter(newsCenterListAdapter);
					// Recomputes the list's height from its children each time a new adapter is
					// set.
					ListViewHeight.setListViewHeightBasedOnChildren(company_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// The error layout holds the reload button, whose listener calls InitData again.
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// The success path passes SUCCEED to refreshFinish, while code 3 passes FAIL.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				error_layout.setVisibility(View.GONE);
				newsList = newsListEntity.getLists();
				if (newsList != null && newsList.size() >= 1) {
					newsCenterListAdapter = new NewsCenterListAdapter(
							getActivity(), newsList);
					company_list.setAdapter(newsCenterListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(company_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		}
	};

	// The column code goes to CommonFragment; arguments still have to be set, because getUserData
	// reads them.
	public CompanyFragment(String columnCode) {
		super(columnCode);
	}

	private void getUserData() {
		mBundle = getArguments();
		// If getArguments returns null, this line throws.
		userData = (UserData) mBundle.get("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(
				R.layout.property_company_fragment, null);
		// userData must be set before any load, as the worker threads read its ids.
		getUserData();
		InitView();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// Has no visibility check of its own, so each call shows a new progress dialog and starts
		// a new fetch.
		InitData();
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
		company_list = (CustomListView) mContentView
				.findViewById(R.id.company_list);
		company_list.setOnItemClickListener(itemClickListener);
		company_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.company_refresh_view);
		company_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// A new progress object per call; the handler dismisses whichever one was stored last.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				newsListEntity = GetJsonDataToEntity.findNewsList(
						userData.getVillageId(), userData.getSessionId());
				// Only a non-null entity whose message is empty counts as success; anything else
				// sends 1, which shows the error layout.
				if (newsListEntity == null
						|| !newsListEntity.getMessage().equals("")) {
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
			final FindNewsListEntity newsListEntity = (FindNewsListEntity) parent
					.getItemAtPosition(position);
			// Writes newsId into the shared argument bundle, so a later tap overwrites the earlier
			// id.
			mBundle.putString("newsId",newsListEntity.getNewsId());
			gotoAct(mBundle, NewsCenterContentActivity.class);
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
					// Same fetch as InitData but without a progress dialog; the layout travels in
					// message.obj so the handler can end this refresh.
					newsListEntity = GetJsonDataToEntity.findNewsList(
							userData.getVillageId(), userData.getSessionId());
					if (newsListEntity != null
							&& newsListEntity.getMessage().equals("")) {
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
			// Ends load-more at once with SUCCEED and fetches nothing.
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};

}
