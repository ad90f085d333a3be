/*
 * Lists the owner's orders, lets one be paid and tells the caller whether points need refreshing.
 * onCreate calls InitView, which calls getUserData, which calls getMyOrder. getMyOrder fetches the
 * orders on a worker thread and posts message 0 or 1 to handler. On the main thread, handler then
 * either builds the adapter or shows a failure toast. goPay remembers the chosen order in
 * resultOrder and launches payment with request code 16. onActivityResult updates that order's
 * state and may set isNeedRefreshPoints. Both back paths return result code 1 carrying that flag.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.adapter.OwnerMyOrderAdapter;
import com.cm.communitymanager.owner.model.MyOrderEntity;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

/** 我的订单 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerMyOrder extends CommonBaseActivity
{
	private UserData userData;
	
	public Bundle mBundle;
	
	private CustomListView owner_myorder_list;
	
	private OwnerMyOrderAdapter orderAdapter;
	private List<MyOrderEntity> orderLists;
	private MyOrderEntity orderEntity;
	
	// The order last sent to payment; it is saved in onSaveInstanceState and restored in onCreate,
	// so onActivityResult can still read its points after the activity is recreated.
	private MyOrderEntity resultOrder;
	
	// 是否需要刷新积分,默认是0，不刷新，如果1则刷新
	private String isNeedRefreshPoints = "0";
	
	// 更新订单列表
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// What 0 means the fetch succeeded; the worker thread assigned orderEntity before
			// sending the message.
			if (msg.what == 0)
			{
				// 数据更新成功，更新适配器
				orderLists = orderEntity.getMyOrderLists();
				
				if (orderLists != null && orderLists.size() >= 1)
				{
					// When orders exist, the progress dialog is dismissed one second later, after
					// the adapter has been set, rather than at once.
					new Handler().postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							mLoadingProgress.dismissProgressDialog();
						}
					}, 1000L);
					
					orderAdapter = new OwnerMyOrderAdapter(OwnerMyOrder.this, orderLists);
					
					owner_myorder_list.setAdapter(orderAdapter);
					
				}
				else
				{
					// A null or empty list is treated as a successful fetch with no orders: the
					// dialog closes immediately and a toast says so.
					mLoadingProgress.dismissProgressDialog();
					ToastUtil.showToast(mContext, "当前没有订单");
				}
			}
			if (msg.what == 1)
			{
				mLoadingProgress.dismissProgressDialog();
				// 如果msg.what == 1 则更新失败！
				ToastUtil.showToast(mContext, "获取订单失败，请点击重试");
			}
		};
		
		
	};
	
	/** 返回的监听 */
	private View.OnClickListener return_listener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Gives the same result as onBackPressed: code 1 with isNeedRefreshPoints, which is
			// "1" only after a returned payment whose order had non-zero points.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("isNeedRefreshPoints", isNeedRefreshPoints);
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
	};
	
	/** 获取传进来的UserData数据 */
	private void getUserData()
	{
		Intent intent = getIntent();
		// goPay later adds keys to this same Bundle, so it keeps whatever earlier calls put into
		// it.
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		// Reached from InitView, so the fetch starts before setContentView runs in onCreate.
		getMyOrder();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 页面被系统重建后仍能核对正在支付的订单的积分
		if (savedInstanceState != null)
			resultOrder = (MyOrderEntity) savedInstanceState.getSerializable("resultOrder");
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_myroder, null);
		InitView();
		setContentView(mcontentView);
	}
	
	/** 初始化所有控件和设置监听 */
	private void InitView()
	{
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_myorder);
		
		owner_myorder_list = (CustomListView) mcontentView.findViewById(R.id.owner_myorder_list);
		
		getUserData();
	}
	
	/** 获取我的订单 */
	private void getMyOrder()
	{
		// With no connection nothing is fetched and the list stays empty; only a toast is shown.
		if (NetUtils.isConnected(mContext))
		{
			// 显示进度框
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("我的订单获取中...");
			
			new Thread(new Runnable()
			{
				public void run()
				{
					// Runs off the main thread; its result reaches the views only through handler.
					orderEntity = GetJsonDataToEntity.queryOrderByOwner(userData.getUserid(), userData.getSessionId());
					
					// An empty message string counts as success; a null entity or any non-empty
					// message sends what 1.
					if (orderEntity != null && orderEntity.getMessage().equals(""))
					{
						handler.sendEmptyMessage(0);
					}
					else
					{
						// 获取失败
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
		else
		{
			ToastUtil.showToast(mContext, "当前没有网络");
		}
	}
	
	/** 跳转至缴费页面进行缴费 */
	public void goPay(MyOrderEntity item)
	{
		mBundle.putString("from", "myorder");
		mBundle.putString("title", "订单");
		mBundle.putSerializable("MyOrderEntity", item);
		resultOrder = item;
		// Request code 16 has to match the case handled in onActivityResult.
		gotoActivityForResult(mBundle, OwnerOldVillageBillPaymentActivity.class, 16);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("resultOrder", resultOrder);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent arg2)
	{
		super.onActivityResult(requestCode, arg1, arg2);
		switch (requestCode)
		{
			case 16:
				// A null result Intent leaves both the list and the refresh flag unchanged.
				if (arg2 != null)
				{
					Bundle bundle = arg2.getExtras();
					
					String orderId = bundle.getString("orderId");
					String orderState = bundle.getString("orderState");
					
					// Every entry with this orderId gets the new state, then the adapter redraws.
					refreshList(orderId, orderState);
					
					// 如果该积分总数不为零，则刷新积分数量，不为零说明获得了积分。
					if (!resultOrder.getPoints().equals("0"))
					{
						isNeedRefreshPoints = "1";
					}
				}
				break;
			
		}
	}
	
	private void refreshList(String orderId, String orderState)
	{
		// Nothing happens before orders have loaded or when none came back; a non-empty orderLists
		// only exists once handler has also created orderAdapter.
		if (orderLists != null && orderLists.size() > 0)
		{
			for (int i = 0; i < orderLists.size(); i++)
			{
				if (orderLists.get(i).getOrderId().equals(orderId))
				{
					orderLists.get(i).setState(orderState);
				}
			}
			orderAdapter.notifyDataSetChanged();
		}
	}
	
	/** 设定状态栏与标题栏颜色 */
	private void setStateColumnColor()
	{
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("isNeedRefreshPoints", isNeedRefreshPoints);
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
		super.onBackPressed();
	}
}
