/*
 * Shows the list that GetJsonDataToEntity.findRepair returns when called with "1" instead of "0",
 * using the same structure as MyWarrantyDoFragment. Worker threads fetch the data and store a
 * successful result in findRepairEntity before posting a code. handler then applies the result on
 * the fragment's creating thread. Codes 0 and 1 end a load that shows a progress dialog, and codes
 * 2 and 3 end a pull-down refresh. isPrepared and the inherited isVisible decide whether lazyLoad
 * may fetch.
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
import com.cm.communitymanager.owner.adapter.MyWarrantyListDoneAdapter;
import com.cm.communitymanager.owner.model.FindRepairEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/**
 * 已处理的报修列表
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class MyWarrantyDoneFragment extends CommonFragment {
	
	private CustomListView owner_mywarranty_donelist;
	private PullToRefreshLayout mywarranty_refresh_view;
	private Bundle mBundle;
	private UserData userData;
	private boolean isPrepared;
	private RelativeLayout error_layout,reload_btn;
	private MyWarrantyListDoneAdapter warrantyListDoneAdapter;
	private FindRepairEntity findRepairEntity;
	private List<FindRepairEntity> repairList;
	// Codes: 0 and 1 are success and failure of InitData, and 2 and 3 are success and failure of
	// onRefresh. The no-argument Handler constructor ties handleMessage to the creating thread's
	// Looper, which keeps view changes off the worker threads.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// InitData swaps in a new progress object for every load, and this closes
				// whichever one is current.
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				// Taken from the shared field, so with overlapping loads the last successful result
				// wins.
				repairList = findRepairEntity.getLists();
				// With a null or empty list only the toast appears, and the previously set adapter
				// keeps its rows.
				if(repairList == null || repairList.size() < 1){
					ToastUtil.showToast(mContext, "没有数据");
				}else{
					warrantyListDoneAdapter = new MyWarrantyListDoneAdapter(getActivity(), repairList);
					owner_mywarranty_donelist.setAdapter(warrantyListDoneAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mywarranty_donelist);
				}
			}
			if(msg.what == 1){
				mLoadingProgress.dismissProgressDialog();
				// Shown only after a failed dialog-backed load. reload_btn then repeats InitData.
				error_layout.setVisibility(View.VISIBLE);
			}
			if(msg.what == 2){
				// The layout that triggered the refresh travels in msg.obj so it can be finished.
				// This path passes 0, and code 3 passes 1.
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(0);
				error_layout.setVisibility(View.GONE);
				repairList = findRepairEntity.getLists();
				if(repairList == null || repairList.size() < 1){
					ToastUtil.showToast(mContext, "没有数据");
				}else{
					warrantyListDoneAdapter = new MyWarrantyListDoneAdapter(getActivity(), repairList);
					owner_mywarranty_donelist.setAdapter(warrantyListDoneAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_mywarranty_donelist);
				}
			}
			// On refresh failure, error_layout and the list stay unchanged. Only refreshFinish(1)
			// is called.
			if(msg.what == 3){
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				pullToRefreshLayout.refreshFinish(1);
			}
		};
	};

	public MyWarrantyDoneFragment(String columnCode) {
		super(columnCode);
	}

	// This constructor leaves the column code unset in the base class. Android needs a public
	// no-argument constructor to re-create fragments.
	public MyWarrantyDoneFragment() {
	}
	
	private void getUserData(){
		mBundle = getArguments();
		// The arguments must contain a UserData under "userData", because both request paths
		// dereference it.
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.owner_mywarranty_donelist, null);
		// The order matters: views first, then userData, then isPrepared, so lazyLoad cannot fetch
		// before both exist.
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}
	
	@Override
	protected void lazyLoad() {
		// A call made before initView has finished, or while the fragment is not visible, returns
		// without loading.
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
		owner_mywarranty_donelist = (CustomListView) mContentView.findViewById(R.id.owner_mywarranty_donelist);
		owner_mywarranty_donelist.setOnItemClickListener(itemClickListener);
		mywarranty_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.mywarranty_refresh_view);
		mywarranty_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	private void InitData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// This runs off the main thread, and "1" is the only argument that differs from
				// the request made by MyWarrantyDoFragment.
				FindRepairEntity entity = GetJsonDataToEntity.findRepair(userData.getUserid(), userData.getSessionId(), "1");
				// Any non-empty message counts as failure, the same as a null entity. Only an
				// entity whose message is "" is stored.
				if(entity == null || !entity.getMessage().equals("")){
					handler.sendEmptyMessage(1);
				}else{
					// Storing the entity before sending code 0 guarantees that the handler sees
					// it.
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
			// Refresh shows no progress dialog. Its result reaches the handler as code 2 or 3
			// together with the layout.
			new Thread(new Runnable() {
				@Override
				public void run() {
					FindRepairEntity entity = GetJsonDataToEntity.findRepair(userData.getUserid(), userData.getSessionId(), "1");
					if(entity == null || !entity.getMessage().equals("")){
						Message message = new Message();
						message.obj = pullToRefreshLayout;
						message.what = 3;
						handler.sendMessage(message);
					}else{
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
			// Load-more fetches nothing and finishes immediately with 0.
			pullToRefreshLayout.loadmoreFinish(0);
		}
	};
}
