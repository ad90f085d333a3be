/*
 * Shows a news list for the owner's village inside a fragment. The user data is read from the
 * fragment arguments while the view is built, and lazyLoad starts a background fetch whose result
 * reaches the UI through a Handler. The first load and pull-to-refresh both call
 * GetJsonDataToEntity.findNewsList on their own threads and store a successful result in the
 * shared newsListEntity field. Each then posts a message code that the handler turns into a new
 * adapter, an error panel or a finished refresh. Tapping a row opens the detail activity with that
 * row's news id added to the same Bundle.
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
import com.cm.communitymanager.owner.activity.NewsCenterContentActivity;
import com.cm.communitymanager.owner.adapter.NewsCenterListAdapter;
import com.cm.communitymanager.owner.model.FindNewsListEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class OwnerNewsCenterFragment extends CommonFragment {

	private CustomListView company_list;
	private UserData userData;
	private List<FindNewsListEntity> newsList;
	private NewsCenterListAdapter newsCenterListAdapter;
	private FindNewsListEntity newsListEntity;
	private Bundle mBundle;
	private PullToRefreshLayout company_refresh_view;
	private String villageId;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;

	// Passes the column code to CommonFragment unchanged.
	public OwnerNewsCenterFragment(String columnCode) {
		super(columnCode);
	}

	public OwnerNewsCenterFragment() {
	}

	// 得到业主的数据
	private void getUserData() {
		// The arguments must hold a serialized UserData under "userData". The village id is read
		// from preferences under the phone number with IConstant.VILLAGEID appended, and is empty
		// if that key is unset.
		mBundle = this.getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
		villageId = PreferencesUtil.getString(IConstant.Preferences.User,
				mContext, userData.getPhoneNumber() + IConstant.VILLAGEID, "");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(
				R.layout.property_company_fragment, null);
		// getUserData runs before InitView and before any load, so userData and villageId are
		// already set when lazyLoad or a refresh starts a fetch.
		getUserData();
		InitView();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		InitData();
	}

	// 初始化控件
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

	// Receives results from the worker threads as four codes. Codes 0 and 1 end the first load
	// (success, failure), and codes 2 and 3 end a pull-to-refresh (success, failure) with the
	// refreshing layout carried in msg.obj.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				newsList = newsListEntity.getLists();
				// An empty or missing list only shows a toast, so the adapter and rows from any
				// earlier load stay on screen.
				if (newsList != null && newsList.size() >= 1) {
					newsCenterListAdapter = new NewsCenterListAdapter(
							getActivity(), newsList);
					company_list.setAdapter(newsCenterListAdapter);
					// The height is recomputed only after the new adapter is attached, so it is
					// measured from the new rows.
					ListViewHeight.setListViewHeightBasedOnChildren(company_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// The list already shown is kept, and the error panel's reload button runs
				// InitData again.
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// Code 0 is passed here on success and code 1 below on failure, so the refresh is
				// finished in both cases.
				pullToRefreshLayout.refreshFinish(0);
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
				pullToRefreshLayout.refreshFinish(1);
			}

		}
	};

	// 初始化数据
	private void InitData() {
		// Each call makes a new progress dialog, including reloads from the error panel; the
		// handler dismisses it for code 0 or 1.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stored on success from this worker thread and read by the handler after the
				// message is posted.
				FindNewsListEntity entity = GetJsonDataToEntity.findNewsList(villageId,
						userData.getSessionId());
				// A result counts as success only when the entity is non-null and its message is
				// empty; any other result, including a null entity, posts code 1.
				if (entity != null
						&& entity.getMessage().equals("")) {
					newsListEntity = entity;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * listview点击事件监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FindNewsListEntity news = (FindNewsListEntity) parent
					.getItemAtPosition(position);
			// The news id is written into the arguments Bundle itself, so the activity also
			// receives userData, and each tap overwrites the previous id.
			mBundle.putString("newsId", news.getNewsId());
			gotoAct(mBundle, NewsCenterContentActivity.class);
		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	/**
	 * 下拉刷新加载的监听
	 */
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Uses the same request and success test as InitData, but sends codes 2 and 3
					// with the layout attached, and no progress dialog is shown.
					FindNewsListEntity entity = GetJsonDataToEntity.findNewsList(villageId,
							userData.getSessionId());
					if (entity != null
							&& entity.getMessage().equals("")) {
						newsListEntity = entity;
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
			// 加载操作
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};

}
