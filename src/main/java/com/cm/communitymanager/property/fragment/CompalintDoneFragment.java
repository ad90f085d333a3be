/*
 * Loads complaint feedback records with findAllFeedback and the argument "1" and shows them in a
 * pull-to-refresh list through MyComplaintListDoneAdapter. The flow matches CompalintDoFragment. A
 * background thread fetches the data, then posts code 0 or 1 for a first or reload-button load, or
 * code 2 or 3 for a pull refresh. handler then binds the rows or shows the error layout. lazyLoad
 * loads only after initView has read userData and set isPrepared, and only while the inherited
 * isVisible flag holds. No popup is opened here and no activity result is handled.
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
import com.cm.communitymanager.owner.adapter.MyComplaintListDoneAdapter;
import com.cm.communitymanager.owner.fragment.CommonFragment;
import com.cm.communitymanager.owner.model.FindFeedbackEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class CompalintDoneFragment extends CommonFragment {

	private Bundle mBundle;
	private UserData userData;
	// Becomes true at the end of initView; lazyLoad returns early before that.
	private boolean isPrepared;

	private List<FindFeedbackEntity> newsList;

	private CustomListView property_complaint_donelist;
	private MyComplaintListDoneAdapter myComplaintListDoneAdapter;
	// Written by the loader threads and read by handler once the matching message arrives.
	private FindFeedbackEntity findFeedbackEntity;
	private RelativeLayout reload_btn;
	private RelativeLayout error_layout;// 错误重新加载布局

	private PullToRefreshLayout complaint_refresh_view;// 下拉刷新

	public CompalintDoneFragment(String columnCode) {
		super(columnCode);
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		InitData();
	}

	private void getUserData() {
		mBundle = getArguments();
		// Expects a Serializable UserData under "userData"; both fetch paths read its pcomId and
		// session id.
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		this.mContentView = inflater.inflate(R.layout.property_complaint_donefragment, null);
		InitView();
		getUserData();
		isPrepared = true;
		return mContentView;
	}

	private void InitView() {
		property_complaint_donelist = (CustomListView) mContentView.findViewById(R.id.property_complaint_donelist);
		property_complaint_donelist.setOnItemClickListener(itemClickListener);
		complaint_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.complaint_refresh_view);
		complaint_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
	}

	private void InitData() {
		// Each load creates its own dialog, which handler dismisses on code 0 or 1.
		this.mLoadingProgress = new CommonLoadingProgress(mContext);
		this.mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				findFeedbackEntity = GetJsonDataToEntity.findAllFeedback(
						userData.getPcomId(), userData.getSessionId(), "1");
				// Success means a non-null entity whose message is empty. Anything else sends code
				// 1 and shows the error layout.
				if (findFeedbackEntity != null && findFeedbackEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// The no-argument constructor binds this handler to the creating thread's looper, so the view
	// updates below run there.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				newsList = findFeedbackEntity.getLists();
				// On an empty or null list only a toast is shown, and any adapter set by an
				// earlier load stays attached, unlike CompalintDoFragment, which detaches it.
				if (newsList != null && newsList.size() >= 1) {
					myComplaintListDoneAdapter = new MyComplaintListDoneAdapter(getActivity(), newsList);
					property_complaint_donelist.setAdapter(myComplaintListDoneAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_complaint_donelist);
				} else {
					ToastUtil.showToast(mContext, "没有数据");
				}
			}
			if (msg.what == 1) {
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 2) {
				// The layout that started the refresh travels in msg.obj, so the matching
				// indicator is finished.
				PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) msg.obj;
				// Success passes SUCCEED here, and the failure path passes FAIL.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				error_layout.setVisibility(View.GONE);
				newsList = findFeedbackEntity.getLists();
				// Same empty-list rule as code 0: earlier rows stay visible.
				if (newsList != null && newsList.size() >= 1) {
					myComplaintListDoneAdapter = new MyComplaintListDoneAdapter(getActivity(), newsList);
					property_complaint_donelist.setAdapter(myComplaintListDoneAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(property_complaint_donelist);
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

	// Row taps are ignored.
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	private View.OnClickListener reload_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Runs the full load again, including the progress dialog; the error layout hides only
			// when the fetch succeeds.
			InitData();
		}
	};

	public PullToRefreshLayout.OnRefreshListener onrefreshListener = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Repeats the InitData fetch but reports through codes 2 and 3 with the layout
			// attached, so no progress dialog is shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					findFeedbackEntity = GetJsonDataToEntity.findAllFeedback(
							userData.getPcomId(), userData.getSessionId(), "1");
					if (findFeedbackEntity != null && findFeedbackEntity.getMessage().equals("")) {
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
			// There is no paging, so load-more finishes at once with SUCCEED.
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};
}
