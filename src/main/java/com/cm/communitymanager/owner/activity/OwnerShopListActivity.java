/*
 * Shows one shop's goods for an owner inside a ShopListFragment and keeps a checkout bar under it.
 * The fragment receives the launch extras plus the shop id, and changes the bar's price and points
 * totals through this activity's public add, sub and set methods. The select-all checkbox forwards
 * to the fragment's selectAll or cancelSelectAll. Tapping the checkout area runs count(), which
 * checks the totals and quantities, places the order on a background thread and reports back
 * through the handler. After a placed order, a dialog offers to pay, and its confirm button hands
 * the returned order to the payment screen.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.ShopListFragment;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.StringUtil;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 业主版 商品列表
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerShopListActivity extends CommonBaseActivity {
	// Extras from the launching intent, reused as the fragment's arguments and again as the
	// payment screen's extras, so every key put here piles up in one bundle.
	private Bundle mBundle;
	private LinearLayout owner_accounts_layout;
	private LinearLayout shop_select_all_layout;
	private CheckBox shop_select_all;
	private TextView shop_price;
	private TextView shop_jifen;
	public UserData userData;
	private LinearLayout jifen_layout;
	private TextView shop_result;
	private LinearLayout shop_count;
	private LinearLayout money_layout;
	// Written by the worker thread in count() and read later by the handler and ok_listener; null
	// when the order request returned nothing.
	private OrderEntity orderEntity;
	private CustomPopDialog popDialog;
	private String shopId;
	private ShopListFragment shopFragment;

	public String getShopId() {
		return shopId;
	}

	/**
	 * 从上个界面得到userData对象
	 */

	private void getUserData() {
		Intent intent = this.getIntent();
		mBundle = intent.getExtras();
		// The shop id is sent with the order and is also put back into the bundle for the
		// fragment.
		shopId = mBundle.getString("shopId");
		userData = (UserData) mBundle.get("userData");
	}

	// Created on the main thread, so handleMessage runs there; what 0 means the order was placed,
	// what 1 means it failed, and the progress dialog is dismissed first in both cases.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				// The dialog's confirm button runs ok_listener; the fragment's selection is
				// cleared once the order exists.
				popDialog = new CustomPopDialog(mContext, "0", "下单成功",
						"您的商品已成功下单，现在去支付？", ok_listener);
				shopFragment.cancelSelectAll();
			}
			if (msg.what == 1) {
				// 下单请求失败时 orderEntity 可能为空
				if (orderEntity != null) {
					ToastUtil.showToast(mContext, orderEntity.getMessage());
				}
			}
		}
	};

	// Swaps the checkbox background between the selected and default circle icons and selects or
	// clears every good in the fragment to match.
	private CompoundButton.OnCheckedChangeListener checkbox_listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				shop_select_all
						.setBackgroundResource(R.drawable.shop_select_circlr_icon);
				shopFragment.selectAll();

			} else {
				shop_select_all
						.setBackgroundResource(R.drawable.shop_default_circlr_icon);
				shopFragment.cancelSelectAll();

			}
		}
	};

	private OnClickListener result_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				count();
			} else {
				ToastUtil.showToast(mContext, "当前没有网络");
			}
		}
	};

	// Totals are read back from the displayed text, so the price view must hold a decimal number
	// and the points view an integer; a nonzero value in either means something is selected.
	protected void count() {
		Double price = Double.parseDouble(shop_price.getText().toString());
		int jifen = Integer.valueOf(shop_jifen.getText().toString());
		if (price != 0 || jifen != 0) {
			// getGoodNum gives a comma-separated quantity list; for example "2,0,1" splits into
			// three entries with one zero, and that zero blocks the order.
			String[] goodsNums = shopFragment.getAdapter().getGoodNum()
					.split(",");
			int zeroNum = 0;
			for (int i = 0; i < goodsNums.length; i++) {
				if (goodsNums[i].equals("0")) {
					zeroNum++;
				}
			}
			if (zeroNum > 0) {
				ToastUtil.showToast(mContext, "亲，还有商品已选中但数量为0哦");
			} else {
				// Needed points are compared with IConstant.USERPOINTS parsed as an int; for
				// example 120 needed against "100" held shows the not-enough-points toast.
				if (jifen > Integer.parseInt(IConstant.USERPOINTS)) {
					ToastUtil.showToast(mContext, "抱歉，您的积分不足");
				} else {
					// The handler dismisses this dialog whichever message arrives.
					mLoadingProgress = new CommonLoadingProgress(mContext);
					mLoadingProgress.showProgressDialog("下单中...请稍后");
					new Thread(new Runnable() {
						@Override
						public void run() {
							String goodsId = shopFragment.getAdapter()
									.getGoodId();
							String goodsNum = shopFragment.getAdapter()
									.getGoodNum();
							// Goods ids and quantities are read again on the worker thread and
							// sent with the user id, shop id and session id.
							orderEntity = GetJsonDataToEntity.placeOrder(
									userData.getUserid(), shopId, goodsId,
									goodsNum, userData.getSessionId());
							// An entity with an empty message counts as success; a null entity or
							// any other message goes to what 1, where that message is toasted.
							if (orderEntity != null
									&& orderEntity.getMessage().equals("")) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				}
			}
		} else {
			ToastUtil.showToast(mContext, "当前没有选中商品或商品数量为0");
		}
	}

	// Adds the source marker, title and returned order to the shared bundle, opens the payment
	// screen for a result with request code 16, then closes the dialog.
	private OnClickListener ok_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 支付--订单
			mBundle.putString("from", "shop");
			mBundle.putString("title", "订单");
			mBundle.putSerializable("orderEntity", orderEntity);
			gotoActivityForResult(mBundle, OwnerOldVillageBillPaymentActivity.class, 16);
			popDialog.closeDialog();
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		// Inflated with no parent so InitView can find views in this tree before setContentView
		// attaches it.
		mcontentView = minflater.inflate(R.layout.owner_shop_list, null);
		InitView();
		// Must run before InitFragment, which puts shopId into mBundle and hands that bundle to
		// the fragment.
		getUserData();
		setStateColumnColor();
		InitFragment();
		setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_shop);
		owner_accounts_layout = (LinearLayout) mcontentView
				.findViewById(R.id.owner_accounts_layout);
		shop_select_all = (CheckBox) mcontentView
				.findViewById(R.id.shop_select_all);
		shop_select_all.setOnCheckedChangeListener(checkbox_listener);
		shop_select_all_layout = (LinearLayout) mcontentView
				.findViewById(R.id.shop_select_all_layout);
		shop_price = (TextView) mcontentView.findViewById(R.id.shop_price);
		shop_jifen = (TextView) mcontentView.findViewById(R.id.shop_jifen);
		shop_result = (TextView) mcontentView.findViewById(R.id.shop_result);
		shop_count = (LinearLayout) mcontentView
				.findViewById(R.id.shop_count);
		jifen_layout = (LinearLayout) mcontentView
				.findViewById(R.id.jifen_layout);
		money_layout = (LinearLayout) mcontentView
				.findViewById(R.id.money_layout);
		shop_count.setOnClickListener(result_listener);
	}

	// Shows the checkout bar; called from outside this class, as are the other public methods
	// below.
	public void setLayoutVisiable() {
		owner_accounts_layout.setVisibility(View.VISIBLE);
	}

	public void setLayoutGone() {
		owner_accounts_layout.setVisibility(View.GONE);
	}

	/**
	 * 金额
	 */
	public void setPrice(String price) {
		shop_price.setText(price);
	}

	public Double getPrice() {
		return Double.parseDouble(shop_price.getText().toString());
	}

	// Adds to the displayed total and formats it with StringUtil; for example "10.5" added to "3"
	// shows the formatted 13.5. It also switches the bar to the money view and hides points.
	public void addPrice(String price) {
		Double money = Double.parseDouble(shop_price.getText().toString());
		money += Double.parseDouble(price);
		shop_price.setText(StringUtil.formatDoubleToString(money));
		money_layout.setVisibility(View.VISIBLE);
		jifen_layout.setVisibility(View.GONE);
	}

	// Subtracts from the displayed total but leaves layout visibility unchanged.
	public void subPrice(String price) {
		Double money = Double.parseDouble(shop_price.getText().toString());
		money -= Double.parseDouble(price);
		shop_price.setText(StringUtil.formatDoubleToString(money));
	}

	/**
	 * 积分
	 */
	public void setJiFen(String jifen) {
		shop_jifen.setText(jifen);
	}

	public int getJiFen() {
		return Integer.valueOf(shop_jifen.getText().toString());
	}

	// Integer addition on the displayed points, for example "20" on "30" shows "50"; it switches
	// the bar to the points view.
	public void addJiFen(String jifen) {
		int jif = Integer.valueOf(shop_jifen.getText().toString());
		jif += Integer.valueOf(jifen);
		shop_jifen.setText(String.valueOf(jif));
		money_layout.setVisibility(View.GONE);
		jifen_layout.setVisibility(View.VISIBLE);

	}

	public void subJiFen(String jifen) {
		int jif = Integer.valueOf(shop_jifen.getText().toString());
		jif -= Integer.valueOf(jifen);
		shop_jifen.setText(String.valueOf(jif));
	}

	/**
	 * 合计
	 */
	public void setResultData(String result) {
		shop_result.setText(result);
	}

	public String getResultData() {
		return shop_result.getText().toString();
	}

	public void setSelectAllLayoutGone() {
		shop_select_all_layout.setVisibility(View.GONE);
	}

	// 1 shows money only, 2 points only, 3 both; any other value leaves visibility as it is.
	public void setResultLayout(int type) {
		switch (type) {
		case 1:
			money_layout.setVisibility(View.VISIBLE);
			jifen_layout.setVisibility(View.GONE);
			break;
		case 2:
			money_layout.setVisibility(View.GONE);
			jifen_layout.setVisibility(View.VISIBLE);
			break;
		case 3:
			money_layout.setVisibility(View.VISIBLE);
			jifen_layout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void InitFragment() {
		// Built with this activity so the fragment can call the public setters above.
		shopFragment = new ShopListFragment("", this);
		mBundle.putString("shopId", shopId);
		shopFragment.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.owner_shop_list_fragment, shopFragment)
				.commit();
	}

	// Stores the top bar color and flag on the base class, then applies them with
	// setTopTitleColor.
	private void setStateColumnColor() {
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}
	// The back button hands closing to AppManager's finishActivity.
	private OnClickListener return_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();

		}
	};
}
