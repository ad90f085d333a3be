package com.cm.communitymanager.property.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.MyWarrantyListDoneAdapter;
import com.cm.communitymanager.owner.fragment.CommonFragment;
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 相关维修->已处理
 * 与 WarrantyDoFragment 的加载和刷新流程相同，但查询状态 "1"，用 MyWarrantyListDoneAdapter 显示，无处理弹窗
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class WarrantyDoneFragment extends CommonFragment {
	// 维修列表
	private PullToRefreshLayout warranty_refresh_view;
	private CustomListView property_warranty_donelist;
	private MyWarrantyListDoneAdapter warrantyDoneListAdapter;
	private RelativeLayout error_layout, reload_btn;
	private UserData userData;
	private FindRepairEntity findRepairEntity;
	private List<FindRepairEntity> newsList;
	private Bundle mBundle;
	private boolean isPrepared;

	// 0/1：首次加载成功/失败；2/3：下拉刷新成功/失败，obj 为刷新布局
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				showList();
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				error_layout.setVisibility(View.GONE);
				showList();
			}
			if (msg.what == 3) {
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		}
	};

	public WarrantyDoneFragment(String columnCode) {
		super(columnCode);
	}

	private void getUserData() {
		mBundle = getArguments();
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.property_warranty_donefragment, null);
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}

	@Override
	protected void lazyLoad() {
		// 视图已创建且本页可见时才加载
		if (isPrepared && isVisible) {
			InitData();
		}
	}

	private void InitView() {
		property_warranty_donelist = (CustomListView) mContentView
				.findViewById(R.id.property_warranty_donelist);
		warranty_refresh_view = (PullToRefreshLayout) mContentView
				.findViewById(R.id.warranty_refresh_view);
		warranty_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	// 没有数据时只提示，保留原来的列表
	private void showList() {
		newsList = findRepairEntity.getLists();
		if (newsList != null && newsList.size() >= 1) {
			warrantyDoneListAdapter = new MyWarrantyListDoneAdapter(getActivity(), newsList);
			property_warranty_donelist.setAdapter(warrantyDoneListAdapter);
			ListViewHeight.setListViewHeightBasedOnChildren(property_warranty_donelist);
		} else {
			ToastUtil.showToast(mContext, "没有数据");
		}
	}

	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				findRepairEntity = GetJsonDataToEntity.findAllRepair(
						userData.getPcomId(), userData.getSessionId(), "1");
				if (findRepairEntity != null && findRepairEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/*
	 * 重新加载
	 */
	private View.OnClickListener reload_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InitData();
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
					findRepairEntity = GetJsonDataToEntity.findAllRepair(
							userData.getPcomId(), userData.getSessionId(), "1");
					Message message = new Message();
					message.obj = pullToRefreshLayout;
					if (findRepairEntity != null && findRepairEntity.getMessage().equals("")) {
						message.what = 2;
					} else {
						message.what = 3;
					}
					handler.sendMessage(message);
				}
			}).start();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 不分页，加载更多立即结束
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};
}
