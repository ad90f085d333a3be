/*
 * Shows the list returned by GetJsonDataToEntity.findAllExpress for a village id stored in
 * preferences, with pull-to-refresh and a reload button. getUserData takes UserData from the
 * fragment arguments and looks up villageId. Worker threads then send that id with the user's
 * phone number and session id, store a successful result in findAllExpressEntity and post a code
 * to handler. handler updates the views on the fragment's creating thread: codes 0 and 1 finish a
 * load that shows a progress dialog, and codes 2 and 3 finish a pull-down refresh.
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
import com.cm.communitymanager.owner.adapter.CourierListadapter;
import com.cm.communitymanager.owner.model.FindAllExpressEntity;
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
public class OwnerCourierFragment extends CommonFragment {

	private CustomListView owner_courier_list;
	private PullToRefreshLayout courier_refresh_view;
	private RelativeLayout reload_btn, error_layout;
	private UserData userData;
	private Bundle mBundle;
	private CourierListadapter courierListadapter;
	private FindAllExpressEntity findAllExpressEntity;
	private List<FindAllExpressEntity> listEntities;
	// The field starts as "" and is replaced in getUserData. The preference default is also "", so
	// when no value is stored, "" is what the request sends.
	private String villageId = "";
	// Codes 0 and 1 are InitData success and failure, and codes 2 and 3 are onRefresh success and
	// failure. The no-argument Handler constructor binds handleMessage to the creating thread's
	// Looper, so views are touched only there.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// Each InitData call creates a new progress object, and this dismisses the one
				// currently in the field.
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				// Reads the shared field, so if loads overlap the list shows the successful result
				// assigned last.
				listEntities = findAllExpressEntity.getLists();
				// A null or empty list produces only a toast. The adapter is not replaced, so
				// earlier rows remain visible.
				if (listEntities == null || listEntities.size() < 1) {
					ToastUtil.showToast(mContext, "没有数据");
				} else {
					courierListadapter = new CourierListadapter(getActivity(),
							listEntities);
					owner_courier_list.setAdapter(courierListadapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_courier_list);
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				// Only failures of dialog-backed loads show this panel, and reload_btn calls
				// InitData again.
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				// msg.obj is the layout that started this refresh, so the same instance is
				// finished with 0. Code 3 uses 1.
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				listEntities = findAllExpressEntity.getLists();
				if (listEntities == null || listEntities.size() < 1) {
					ToastUtil.showToast(mContext, "没有数据");
				} else {
					courierListadapter = new CourierListadapter(getActivity(),
							listEntities);
					owner_courier_list.setAdapter(courierListadapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_courier_list);
				}
			}
			// After a failed refresh, error_layout and the list are left as they were.
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};
	};

	public OwnerCourierFragment(String columnCode) {
		super(columnCode);
	}

	// The no-argument form passes no column code to the base class. Android re-creates fragments
	// through a public no-argument constructor.
	public OwnerCourierFragment() {
	}

	private void getUserData() {
		mBundle = getArguments();
		// The value is read with Bundle.get and a cast. The next line dereferences userData, so
		// the arguments must carry a UserData under "userData".
		userData = (UserData) mBundle.get("userData");
		// The key is the phone number followed by IConstant.VILLAGEID, so each phone number keeps
		// its own village id. For example, phone number P reads the key P + VILLAGEID.
		villageId = PreferencesUtil.getString(IConstant.Preferences.User, mContext,
				userData.getPhoneNumber() + IConstant.VILLAGEID, "");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// This uses the activity's inflater rather than the parameter, so getActivity must be
		// non-null at this point.
		mContentView = getActivity().getLayoutInflater().inflate(
				R.layout.owner_courier_fragment, null);
		// getUserData must run before any load, because the worker threads read both villageId and
		// userData.
		InitView();
		getUserData();
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		InitData();
	}

	private void InitView() {
		owner_courier_list = (CustomListView) mContentView
				.findViewById(R.id.owner_courier_list);
		owner_courier_list.setOnItemClickListener(itemClickListener);
		courier_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.courier_refresh_view);
		courier_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView
				.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView
				.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// A new progress object replaces the shared field on each call before the dialog is shown.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs on a background thread. It sends the village id, phone number and
				// session id in that order.
				FindAllExpressEntity entity = GetJsonDataToEntity.findAllExpress(
						villageId, userData.getPhoneNumber(),
						userData.getSessionId());
				// Failure means a null entity or any message other than "". For example, an entity
				// whose message is "" is stored and posts code 0.
				if (entity == null
						|| !entity.getMessage().equals("")) {
					handler.sendEmptyMessage(1);
				} else {
					// The field is set before sending, so the handler reads this entity when code
					// 0 arrives.
					findAllExpressEntity = entity;
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表项点击监听
		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InitData();
		}
	};

	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// No progress dialog is shown for a refresh. Completion goes back through the layout
			// carried in the message.
			new Thread(new Runnable() {

				@Override
				public void run() {
					FindAllExpressEntity entity = GetJsonDataToEntity.findAllExpress(
							villageId, userData.getPhoneNumber(),
							userData.getSessionId());
					if (entity == null
							|| !entity.getMessage().equals("")) {
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 3;
						handler.sendMessage(message);
					} else {
						findAllExpressEntity = entity;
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
			// Nothing is fetched for load-more, which is finished immediately with 0.
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
