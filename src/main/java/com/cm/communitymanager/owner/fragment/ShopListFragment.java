/*
 * Shows the goods of one shop, given by shopId in the arguments, and keeps a selection of goods
 * with counts that feeds the host OwnerShopListActivity's totals. Loading uses the same worker
 * thread and handler with codes 0 to 3 for load and refresh success or failure. The adapter holds
 * the selection as two comma-separated strings, goods ids and counts, where the n-th count belongs
 * to the n-th id. selectAll fills both strings for every good and sets the activity's price and
 * count, and cancelSelectAll empties them and zeroes price, points and count. Tapping a row opens
 * the goods detail screen for a result, and onActivityResult writes the returned selection back
 * into the adapter and activity.
 */
package com.cm.communitymanager.owner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.activity.OwnerGoodsDetail;
import com.cm.communitymanager.owner.activity.OwnerShopListActivity;
import com.cm.communitymanager.owner.adapter.ShopGoodsListAdapter;
import com.cm.communitymanager.owner.model.QueryGoodsByShopEntity;
import com.cm.communitymanager.utils.ListViewHeight;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomListView;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ShopListFragment extends CommonFragment {

	private RelativeLayout reload_btn, error_layout;
	private TextView page_nocontent;
	// Returns null until a load with at least one good has built the adapter.
	public ShopGoodsListAdapter getAdapter() {
		return shopListAdapter;
	}

	private ShopGoodsListAdapter shopListAdapter;
	private UserData userData;
	private CustomListView owner_shop_list;
	private QueryGoodsByShopEntity goodsByShopEntity;
	// Replaced by the list from each successful load or refresh; selectAll walks it to build the
	// selection strings.
	public List<QueryGoodsByShopEntity> goodsList;
	// 显示下拉刷新
	private PullToRefreshLayout shop_refresh_view;
	private Bundle mBundle;
	private String shopId;
	private OwnerShopListActivity shopListActivity;

	public ShopListFragment(String columnCode, OwnerShopListActivity shopListActivity) {
		super(columnCode);
		this.shopListActivity = shopListActivity;
	}

	// Used when the system re-creates the fragment; initView then takes the host as shopListActivity.
	public ShopListFragment() {
	}

	// Requires arguments to be set; a missing shopId stays null and is sent as such to
	// queryGoodsByShop.
	private void getUserData() {
		mBundle = getArguments();
		shopId = mBundle.getString("shopId");
		userData = (UserData) mBundle.getSerializable("userData");
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		mContentView = getActivity().getLayoutInflater().inflate(R.layout.owner_shop_list_fragment, null);
		// 系统重建的页面没有经构造方法传入宿主
		shopListActivity = (OwnerShopListActivity) getActivity();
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
		shop_refresh_view = (PullToRefreshLayout) mContentView.findViewById(R.id.shop_refresh_view);
		shop_refresh_view.setOnRefreshListener(onrefreshListener);
		reload_btn = (RelativeLayout) mContentView.findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(reload_listener);
		error_layout = (RelativeLayout) mContentView.findViewById(R.id.error_layout);
		page_nocontent = (TextView) mContentView.findViewById(R.id.page_nocontent);
	}

	// A new dialog is made on each call, and the handler dismisses whichever is stored last.
	private void getInfoData() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An empty message marks success; a null entity or any message text sends code 1.
				QueryGoodsByShopEntity entity = GetJsonDataToEntity.queryGoodsByShop(shopId, userData.getSessionId());
				if (entity != null && entity.getMessage().equals("")) {
					goodsByShopEntity = entity;
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Runs on the looper of the thread that creates the fragment, so the views are updated there
	// and not on the worker threads.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 加载数据成功
				mLoadingProgress.dismissProgressDialog();
				error_layout.setVisibility(View.GONE);
				goodsList = goodsByShopEntity.getGoodslists();
				if (goodsList != null && goodsList.size() >= 1) {
					shopListAdapter = new ShopGoodsListAdapter(shopListActivity, goodsList);
					owner_shop_list.setAdapter(shopListAdapter);
					ListViewHeight.setListViewHeightBasedOnChildren(owner_shop_list);
				} else {
					// Only the first load switches to the no-content text; an empty result from a
					// refresh at code 2 only shows a toast.
					page_nocontent.setVisibility(View.VISIBLE);
					owner_shop_list.setVisibility(View.GONE);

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
				pullToRefreshLayout.refreshFinish(0);
				// Refresh drops the current selection and zeroes the activity totals before the
				// new rows are bound, when an earlier non-empty load made an adapter.
				if (shopListAdapter != null)
					cancelSelectAll();
				error_layout.setVisibility(View.GONE);
				goodsList = goodsByShopEntity.getGoodslists();
				if (goodsList != null && goodsList.size() >= 1) {
					shopListAdapter = new ShopGoodsListAdapter(shopListActivity, goodsList);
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
			QueryGoodsByShopEntity goodsEntity = (QueryGoodsByShopEntity) parent.getItemAtPosition(position);
			// The adapter's selection strings and the activity's totals are passed on with the
			// tapped good, so the detail screen starts from the same selection.
			String goodsId = shopListAdapter.getGoodId();
			String goodsNum = shopListAdapter.getGoodNum();
			String result = shopListActivity.getResultData();
			int jifen = shopListActivity.getJiFen();
			Double money = shopListActivity.getPrice();
			mBundle.putString("goodsId", goodsEntity.getGoodsId());
			mBundle.putString("goodsIdArray", goodsId);
			mBundle.putString("goodsNumArray", goodsNum);
			// String concatenation turns a null result or price into the text "null".
			mBundle.putString("result", result + "");
			mBundle.putString("jifen", jifen + "");
			mBundle.putString("money", money + "");
			// The request code 0x13 passed below must match the case handled in onActivityResult.
			mBundle.putString("shopId", shopListActivity.getShopId());
			// 如果要获取页面返回值，使用gotoActForResult方法
			gotoActForResult(mBundle, OwnerGoodsDetail.class, 0x13);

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
					QueryGoodsByShopEntity entity = GetJsonDataToEntity.queryGoodsByShop(shopId, userData.getSessionId());
					if (entity != null && entity.getMessage().equals("")) {
						goodsByShopEntity = entity;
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

			// Load-more ends at once without fetching anything.
			pullToRefreshLayout.loadmoreFinish(0);

		}
	};

	// Needs a prior non-empty load, since the adapter and goodsList are used without null checks.
	public void selectAll() {
		shopListAdapter.setFlag("1");
		shopListAdapter.notifyDataSetChanged();
		String good = shopListAdapter.getGoodId();
		String goodNum = shopListAdapter.getGoodNum();
		String listString = "";
		String listStringNum = "";
		double money = 0;

		//没有选中任何商品
		if (good.equals("")) {
			// With nothing selected, every good is added with count 0, so goods A, B and C give
			// ids "A,B,C", counts "0,0,0" and a price of 0.
			shopListActivity.setPrice("0");
			for (int i = 0; i < goodsList.size(); i++) {
				QueryGoodsByShopEntity shopGoodsEntity = goodsList.get(i);
				if (i == 0) {
					listString = shopGoodsEntity.getGoodsId();
					listStringNum = "0";
				} else {
					listString += "," + shopGoodsEntity.getGoodsId();
					listStringNum += "," + "0";
				}
			}
			shopListAdapter.setGoodsId(listString);
			shopListAdapter.setGoodsNum(listStringNum);
		} else {//已经选中了部分商品
			// With a partial selection, each selected good adds its count times its price to the
			// total, and each good not yet selected is appended with count 0, keeping ids and
			// counts aligned.
			String[] selectedIds = good.split(",");
			for (int i = 0; i < goodsList.size(); i++) {
				QueryGoodsByShopEntity shopGoodsEntity = goodsList.get(i);
				int matches = 0;
				for (int m = 0; m < selectedIds.length; m++) {
					if (shopGoodsEntity.getGoodsId().equals(selectedIds[m])) {
						// 判断该商品是否选择
						String[] num = shopListAdapter.getGoodNum().split(",");
						// For ids "A,C", counts "2,1" and prices 5.00 and 3.50, money is 2*5+1*3.5 = 13.5.
						money += Integer.valueOf(num[m]) * Double.parseDouble(shopGoodsEntity.getPrice());
						matches++;
					}
				}
				// good and goodNum grow over the loop, and each call passes the whole string so
				// far; selection "A" with count "2" over goods A and B ends as ids "A,B" and
				// counts "2,0".
				if (matches == 0) {
					goodNum += "," + 0;
					good += "," + goodsList.get(i).getGoodsId();
					shopListAdapter.setGoodsId(good);
					shopListAdapter.setGoodsNum(goodNum);
				}
			}
			// The price covers only the goods that were already selected, because the appended
			// goods have count 0.
			shopListActivity.setPrice(money + "");
		}
		// The count set here is the number of goods in the list, whatever their counts.
		shopListActivity.setResultData(goodsList.size() + "");
	}

	// Needs a non-null adapter; the refresh handler checks this before calling it.
	public void cancelSelectAll() {
		shopListAdapter.clearGood();
		shopListAdapter.setFlag("0");
		shopListAdapter.notifyDataSetChanged();
		shopListActivity.setPrice("0");
		shopListActivity.setJiFen("0");
		shopListActivity.setResultData("0");
		shopListAdapter.setGoodsId("");
		shopListAdapter.setGoodsNum("");
		shopListAdapter.setIsSelectMoney("-1");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returned extras replace the adapter's selection strings and the activity's count, points
		// and price outright; curSelect must be present, since equals is called on it.
		switch (requestCode) {
		case 0x13:
			if (data != null) {
				Bundle bundle = data.getExtras();
				bundle.getString("goodsId");
				String goodsIdArray = bundle.getString("goodsIdArray");
				String goodsNumArray = bundle.getString("goodsNumArray");
				String result = bundle.getString("result");
				String jifen = bundle.getString("jifen");
				String money = bundle.getString("money");
				String curSelect = bundle.getString("curSelect");
				bundle.getString("shop_num");
				
				// 详情页返回当前选中的商品时，同步列表的选中状态
				if (curSelect.equals("1")) {
					// Only when curSelect is "1" does the adapter get the arrays through setCur_id
					// and redraw; otherwise the stored strings change with no redraw here.
					shopListAdapter.setCur_id(goodsIdArray, goodsNumArray);
					shopListAdapter.notifyDataSetChanged();
				}
				shopListAdapter.setGoodsId(goodsIdArray);
				shopListAdapter.setGoodsNum(goodsNumArray);
				shopListActivity.setResultData(result);
				shopListActivity.setJiFen(jifen);
				shopListActivity.setPrice(money);
			}
			break;
		default:
			break;
		}
	}
}
