/*
 * Shows the logged-in user's houses for one village as a pull-to-refresh list, fetched with type
 * "1". initView inflates the layout, wires the list, refresh and retry listeners and reads the
 * user and village id; lazyLoad must come after it and starts the first fetch once the fragment is
 * visible. Each fetch runs on a new thread, stores a good result in houseListEntity and posts a
 * code to handler: 0 and 1 end a first load or retry, 2 and 3 end a pull refresh. Tapping a row
 * opens OwnerHouseContentActivity with the row's ids added to the arguments bundle.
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
import com.cm.communitymanager.owner.activity.OwnerHouseContentActivity;
import com.cm.communitymanager.owner.adapter.HouseListAdapter;
import com.cm.communitymanager.owner.model.FindHouseListEntity;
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
public class OwnerHouseRentalFragment extends CommonFragment {

	private CustomListView owner_newscenter_list;// listview列表
	private PullToRefreshLayout newscenter_refresh_view;// 可加载列表
	private HouseListAdapter houseListAdapter;
	private RelativeLayout reload_btn;// 重试按钮
	private RelativeLayout error_layout;
	// Assigned only on the handler's thread; when a fetch returns no rows it keeps the previous
	// list.
	private List<FindHouseListEntity> listEntities; // 房屋列表集合
	// Written by the fetch threads and read by handler, so a success code may only be posted after
	// this field is assigned.
	private FindHouseListEntity houseListEntity = null; // 房屋列表对象
	// The fragment's own arguments bundle; the click listener writes into it, so keys from an
	// earlier tap are overwritten rather than cleared.
	private Bundle mBundle;
	private UserData userData;
	// Set at the end of initView so lazyLoad never starts a fetch before the views, userData and
	// villageId exist.
	private boolean isPrepared;
	private String villageId;

	// columnCode goes to CommonFragment; Android uses the no-argument constructor when it
	// re-creates the fragment from saved state.
	public OwnerHouseRentalFragment(String columnCode) {
		super(columnCode);
	}

	public OwnerHouseRentalFragment() {
	}

	/**
	 * 获取用户信息
	 */
	private void getUserData() {
		mBundle = getArguments();
		// Requires the creator to supply arguments holding a UserData under "userData". The
		// village id key is the phone number with IConstant.VILLAGEID appended, so each user has a
		// separate saved village, and "" is returned when none was saved.
		userData = (UserData) mBundle.get("userData");
		// 读取保存的社区id
		villageId = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				userData.getPhoneNumber() + IConstant.VILLAGEID, "");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(
				R.layout.owner_newscenter_content_fragment, null);
		InitView();
		// Set after InitView so lazyLoad finds the listeners and user data already in place.
		isPrepared = true;
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// No flag records a finished load, so every call that passes this check starts another
		// fetch.
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	/**
	 * 初始化view
	 */
	private void InitView() {
		owner_newscenter_list = (CustomListView) mContentView.findViewById(R.id.owner_newscenter_list);
		owner_newscenter_list.setOnItemClickListener(itemClickListener);
		newscenter_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.newscenter_refresh_view);
		newscenter_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
		getUserData();
	}

	/**
	 * 初始化房屋列表数据
	 */
	private void InitData() {
		// A new dialog per call means a retry replaces the reference, and handler dismisses only
		// the newest one.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		// 去webserver上获取房屋列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same "1" is passed to HouseListAdapter below. Success needs a non-null
				// entity whose message equals ""; any other result posts code 1, which shows the
				// error layout with its retry button.
				FindHouseListEntity entity = GetJsonDataToEntity.findHouseList(villageId,
						"1", userData.getSessionId());
				if (entity != null
						&& entity.getMessage().equals("")) {
					houseListEntity = entity;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// 点击监听
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FindHouseListEntity entity = (FindHouseListEntity) parent
					.getItemAtPosition(position);
			// mBundle still carries "userData", so the activity receives the user along with these
			// house keys.
			mBundle.putString("houseId", entity.getHouseId());// 房屋id
			mBundle.putString("houseCompany", entity.getPcomName());// 物业公司
			mBundle.putString("flag", "1");// 出租
			gotoAct(mBundle, OwnerHouseContentActivity.class);
		}
	};

	// 重试监听
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	/**
	 * 刷新列表
	 */
	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// No progress dialog here; the layout passed in travels in message.obj so handler can
			// call refreshFinish on it.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					FindHouseListEntity entity = GetJsonDataToEntity.findHouseList(villageId,
							"1", userData.getSessionId());
					if (entity != null
							&& entity.getMessage().equals("")) {
						houseListEntity = entity;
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
			// No paging is done: load-more ends at once with 0 and the list is unchanged.
			pullToRefreshLayout.loadmoreFinish(0);
		}

	};

	// Created without a Looper, so messages run on the thread that constructs the fragment, which
	// must be the thread that owns these views.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				// This reads the shared field, so it holds whatever the latest successful fetch
				// stored.
				listEntities = houseListEntity.getHouselists();
				// With a null or empty list only a toast appears and the adapter is not replaced,
				// so rows from an earlier load stay visible.
				if (listEntities != null && listEntities.size() >= 1) {
					houseListAdapter = new HouseListAdapter(getActivity(),
							listEntities, "1");
					owner_newscenter_list.setAdapter(houseListAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_newscenter_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			// Dismisses the dialog from InitData; the error layout stays visible until a later
			// success hides it.
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}

			// Same list update as code 0, but it ends the pull refresh with 0 instead of
			// dismissing a dialog.
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				listEntities = houseListEntity.getHouselists();
				if (listEntities != null && listEntities.size() >= 1) {
					houseListAdapter = new HouseListAdapter(getActivity(),
							listEntities, "1");
					owner_newscenter_list.setAdapter(houseListAdapter);
					ListViewHeight
							.setListViewHeightBasedOnChildren(owner_newscenter_list);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}

			// A failed refresh ends with 1 and leaves the current list and error layout untouched.
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};
	};
}
