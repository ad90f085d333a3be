/*
 * Shows one shop item and lets the owner change how many of it are in a shared selection, then
 * place one order for the whole selection. The caller passes the selection as two parallel
 * comma-separated strings, item ids and counts, along with running totals. getUserData copies
 * these into fields and views, so onCreate must run InitView first. The item loads on a worker
 * thread and reaches the UI through handler message 0 or 1; ordering works the same way and ends
 * with message 2 or 3. The add and sub buttons edit the lists and the totals held in TextViews,
 * and both the back key and the title return button hand the edited selection back with result
 * code 0.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.communitymanager.AppManager;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.owner.model.QueryGoodsInfoEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.lazylist.ImageLoader;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * 商品详情页面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerGoodsDetail extends CommonBaseActivity {

	private ImageLoader imageLoader;
	// Written by the worker thread in getInfoData and read on the UI thread by the handler and by
	// the add and sub code, which parse its amount, money and points; those buttons depend on the
	// load having filled it.
	private QueryGoodsInfoEntity goodsInfoEntity;
	private ImageView top_img1, shop_add, shop_sub;
	private TextView shop_goods, shop_price, shop_num, shop_kucun_num,
			shop_jifen_txt, shop_detail;
	private UserData userData;
	private Bundle mBundle;
	// goodsIdArray and goodsNumArray are parallel comma-separated lists: the count at position i
	// belongs to the id at position i, e.g. "5,9" with "2,3" means two of item 5 and three of item
	// 9. cur_isSelect holds "1" or "0" and goes back to the caller as curSelect.
	private String shopId, goodsId = "", goodsIdArray = "", goodsNumArray = "",
			result = "", jifen = "", money = "", cur_isSelect = "0",
			cur_Num = "0";
	// These TextViews also store the running totals: shop_result holds how many distinct items are
	// selected, shop_price_all the money sum and shop_jifen_all the points sum, and each is parsed
	// back from its text on every change.
	private TextView shop_result, shop_jifen, shop_price_all, shop_jifen_all;
	private LinearLayout shop_count;
	private LinearLayout jifen_layout, money_layout, shop_layout,
			owner_accounts_layout, shop_select_all_layout;
	private CustomPopDialog popDialog;
	private OrderEntity orderEntity;
	private CheckBox shop_select_all;
	// Runs on the UI thread and dismisses the loading dialog for every message: 0 and 1 end the
	// item load, and 2 and 3 end order placement.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				shop_layout.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(goodsInfoEntity.getImg(), top_img1);
				shop_goods.setText(goodsInfoEntity.getName());
				shop_price.setText("￥" + goodsInfoEntity.getMoney());
				shop_jifen.setText(goodsInfoEntity.getPoints());
				shop_kucun_num.setText(goodsInfoEntity.getAmount());
				// Fills the quantity box from the incoming lists now that the item id can be
				// matched against them.
				setSelectNum(shop_num);
				if (!goodsInfoEntity.getMemo().equals("")) {
					shop_detail.setVisibility(View.VISIBLE);
					shop_detail.setText(goodsInfoEntity.getMemo());
				} else {
					shop_detail.setVisibility(View.GONE);
				}
				// payType decides which prices show: "1" money only, "2" points only, "3" both;
				// any other value leaves the layout's default visibility.
				switch (goodsInfoEntity.getPayType()) {
				case "1":
					shop_price.setVisibility(View.VISIBLE);
					shop_jifen_txt.setVisibility(View.GONE);
					shop_jifen.setVisibility(View.GONE);
					break;
				case "2":
					shop_price.setVisibility(View.GONE);
					shop_jifen_txt.setVisibility(View.VISIBLE);
					shop_jifen.setVisibility(View.VISIBLE);
					break;
				case "3":
					shop_price.setVisibility(View.VISIBLE);
					shop_jifen_txt.setVisibility(View.VISIBLE);
					shop_jifen.setVisibility(View.VISIBLE);
					break;
				}
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "加载店铺信息失败，请重试");
			}
			if (msg.what == 2) {
				// The dialog's OK button continues to payment through ok_listener, and the
				// selection is cleared right away because the placed order now holds it.
				popDialog = new CustomPopDialog(mContext, "0", "下单成功",
						"您的商品已成功下单，现在去支付？", ok_listener);
				cancelSelectAll();
			}
			if (msg.what == 3) {
				ToastUtil.showToast(mContext, orderEntity.getMessage());
			}
		}
	};

	// Copies the caller's selection and totals into fields and views, chooses which total rows to
	// show, then starts the item load. The caller must supply every string extra read here, since
	// each one is compared with equals.
	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		goodsId = mBundle.getString("goodsId");
		goodsIdArray = mBundle.getString("goodsIdArray");
		goodsNumArray = mBundle.getString("goodsNumArray");

		jifen = mBundle.getString("jifen");
		shop_jifen_all.setText(jifen);
		// The points row hides only for the exact text "0".
		if (!jifen.equals("0")) {
			jifen_layout.setVisibility(View.VISIBLE);
		} else {
			jifen_layout.setVisibility(View.GONE);
		}
		result = mBundle.getString("result");
		shop_result.setText(result);
		// The order bar shows once at least one distinct item is counted; "0" or an empty string
		// hides it.
		if (!result.equals("0") && !result.equals("")) {
			owner_accounts_layout.setVisibility(View.VISIBLE);
		} else {
			owner_accounts_layout.setVisibility(View.GONE);
		}
		money = mBundle.getString("money");
		shop_price_all.setText(money);
		// The money row hides only for the exact text "0.0", which is the form the return bundle
		// produces through Double.parseDouble; for example "0.00" comes back as "0.0".
		if (!money.equals("0.0")) {
			money_layout.setVisibility(View.VISIBLE);
		} else {
			money_layout.setVisibility(View.GONE);
		}
		shopId = mBundle.getString("shopId");
		// Created before getInfoData starts, so the handler already has it when message 0 arrives.
		imageLoader = new ImageLoader(mContext, 6);
		getInfoData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		mcontentView = minflater.inflate(R.layout.owner_shop_goods_detail,
				null);
		// InitView must come before getUserData, which writes into the views it finds; the content
		// view is set last, after the inflated tree has been filled.
		InitView();
		getUserData();
		setStateColumnColor();
		setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(R.string.owner_goods_info);
		top_img1 = (ImageView) mcontentView.findViewById(R.id.top_img1);
		shop_goods = (TextView) mcontentView.findViewById(R.id.shop_goods);
		shop_sub = (ImageView) mcontentView.findViewById(R.id.shop_sub);
		shop_sub.setOnClickListener(sub_listener);
		shop_add = (ImageView) mcontentView.findViewById(R.id.shop_add);
		shop_add.setOnClickListener(add_listener);
		shop_price = (TextView) mcontentView.findViewById(R.id.shop_price);
		shop_jifen_txt = (TextView) mcontentView.findViewById(R.id.shop_jifen_txt);
		shop_jifen = (TextView) mcontentView.findViewById(R.id.shop_jifen);
		shop_num = (TextView) mcontentView.findViewById(R.id.shop_num);
		shop_kucun_num = (TextView) mcontentView.findViewById(R.id.shop_kucun_num);
		shop_detail = (TextView) mcontentView.findViewById(R.id.shop_detail);
		shop_layout = (LinearLayout) mcontentView.findViewById(R.id.shop_layout);
		owner_accounts_layout = (LinearLayout) mcontentView.findViewById(R.id.owner_accounts_layout);
		shop_select_all_layout = (LinearLayout) mcontentView.findViewById(R.id.shop_select_all_layout);
		shop_select_all_layout.setVisibility(View.GONE);
		shop_price = (TextView) mcontentView.findViewById(R.id.shop_price);
		shop_jifen = (TextView) mcontentView.findViewById(R.id.shop_jifen);
		shop_result = (TextView) mcontentView.findViewById(R.id.shop_result);
		shop_count = (LinearLayout) mcontentView.findViewById(R.id.shop_count);
		jifen_layout = (LinearLayout) mcontentView.findViewById(R.id.jifen_layout);
		money_layout = (LinearLayout) mcontentView.findViewById(R.id.money_layout);
		shop_count.setOnClickListener(result_listener);
		shop_price_all = (TextView) mcontentView.findViewById(R.id.shop_price_all);
		shop_jifen_all = (TextView) mcontentView.findViewById(R.id.shop_jifen_all);
		shop_price_all = (TextView) mcontentView.findViewById(R.id.shop_price_all);
	}

	private void getInfoData() {
		// Loads the item off the UI thread. A null result and a non-empty message both count as
		// failure and send message 1.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				goodsInfoEntity = GetJsonDataToEntity.queryGoodsInfo(goodsId,
						userData.getSessionId());
				if (goodsInfoEntity != null
						&& goodsInfoEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Finds this item's position in goodsIdArray and shows the count at the same position in
	// goodsNumArray, then marks the item selected. For example, ids "5,9", counts "2,3" and
	// goodsId "9" give 3. If the list is non-empty but lacks the id, the box keeps its current
	// text.
	protected void setSelectNum(TextView shop_num) {
		if (!(goodsIdArray == null || goodsIdArray.equals(""))) {
			String[] ids = goodsIdArray.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (goodsId.equals(ids[i])) {
					cur_isSelect = "1";
					String[] nums = goodsNumArray.split(",");
					cur_Num = nums[i];
					shop_num.setText(cur_Num);
				}
			}
		} else {
			shop_num.setText("0");
		}
	}

	protected void count() {
	}

	// 设置数量增加

	protected void addGoodsNum() {
		// cur_isSelect stays "1" after this good left the lists (count 0, or an order placed), as the
		// list page takes that to mean "take the lists back"; so the lists themselves decide here.
		if (("," + goodsIdArray + ",").contains("," + goodsId + ",")) {
			// The comma padding makes the test match whole ids only: ",12,3," does not contain
			// ",1,". In this branch the item is already in the lists, so only its count and the
			// totals change, and the stock amount caps the count.
			int num = Integer.parseInt(shop_num.getText().toString());
			if (num < Integer.parseInt(goodsInfoEntity.getAmount())) {
				num = num + 1;
				shop_num.setText(String.valueOf(num));
				// Rebuilds goodsNumArray with only this item's entry raised by one. For example,
				// ids "5,9", counts "2,3" and goodsId "9" give "2,4". new_num is built only when
				// the matching index is reached.
				String[] ids = goodsIdArray.split(",");
				String[] nums = goodsNumArray.split(",");
				String new_num = "";
				for (int i = 0; i < nums.length; i++) {
					if (goodsId.equals(ids[i])) {
						int cur_num = Integer.parseInt(nums[i]);
						nums[i] = String.valueOf(cur_num + 1);
						for (int j = 0; j < nums.length; j++) {
							if (j == 0) {
								new_num = nums[j];
							} else {
								new_num = new_num + "," + nums[j];
							}
						}
					}
				}
				goodsNumArray = new_num;
				// Adds one unit's money and/or points to the totals according to payType and shows
				// the matching total rows.
				switch (goodsInfoEntity.getPayType()) {
				case "1":
					money_layout.setVisibility(View.VISIBLE);
					Double cur_money = Double.parseDouble(shop_price_all
							.getText().toString());
					Double price = Double.parseDouble(goodsInfoEntity
							.getMoney());
					Double new_money = cur_money + price;
					shop_price_all.setText(String.valueOf(new_money));
					break;
				case "2":
					jifen_layout.setVisibility(View.VISIBLE);
					int cur_jifeny = Integer.parseInt(shop_jifen_all.getText()
							.toString());
					int jifen = Integer
							.parseInt(goodsInfoEntity.getPoints());
					int new_jifen = cur_jifeny + jifen;
					shop_jifen_all.setText(String.valueOf(new_jifen));
					break;
				case "3":
					money_layout.setVisibility(View.VISIBLE);
					jifen_layout.setVisibility(View.VISIBLE);
					Double cur_money1 = Double.parseDouble(shop_price_all
							.getText().toString());
					Double price1 = Double.parseDouble(goodsInfoEntity
							.getMoney());
					Double new_money1 = cur_money1 + price1;
					shop_price_all.setText(String.valueOf(new_money1));
					int cur_jifeny1 = Integer.parseInt(shop_jifen_all.getText()
							.toString());
					int jifen1 = Integer.parseInt(goodsInfoEntity.getPoints());
					int new_jifen1 = cur_jifeny1 + jifen1;
					shop_jifen_all.setText(String.valueOf(new_jifen1));
					break;
				}
				if (goodsIdArray.equals("")) {
					owner_accounts_layout.setVisibility(View.GONE);
					cur_isSelect = "0";
				} else {
					owner_accounts_layout.setVisibility(View.VISIBLE);
					cur_isSelect = "1";
				}
			} else {
				ToastUtil.showToast(mContext, "亲,没货啦!");
			}
		} else {
			// The item is not in the lists yet, so it is appended with its new count and the
			// distinct-item count in shop_result rises by one. At the stock limit nothing changes
			// and no message is shown.
			int num = Integer.parseInt(shop_num.getText().toString());
			if (num < Integer.parseInt(goodsInfoEntity.getAmount())) {
				num = num + 1;
				// The order bar appears when the first distinct item is added.
				if (Integer.parseInt(shop_result.getText().toString()) == 0) {
					owner_accounts_layout.setVisibility(View.VISIBLE);
				}
				cur_isSelect = "1";
				shop_result.setText(String.valueOf(Integer.parseInt(shop_result
						.getText().toString()) + 1));
				shop_num.setText(String.valueOf(num));
				// Appending to both lists in the same step keeps their positions aligned. For
				// example, ids "5" and counts "2" become "5,9" and "2,1".
				if (goodsIdArray.equals("")) {
					goodsIdArray = goodsId;
				} else {
					goodsIdArray = goodsIdArray + "," + goodsId;
				}
				if (goodsNumArray.equals("")) {
					goodsNumArray = String.valueOf(num);
				} else {
					goodsNumArray = goodsNumArray + "," + num;
				}
				switch (goodsInfoEntity.getPayType()) {
				case "1":
					money_layout.setVisibility(View.VISIBLE);
					Double cur_money = Double.parseDouble(shop_price_all
							.getText().toString());
					Double price = Double.parseDouble(goodsInfoEntity
							.getMoney());
					Double new_money = cur_money + price;
					shop_price_all.setText(String.valueOf(new_money));
					break;
				case "2":
					jifen_layout.setVisibility(View.VISIBLE);
					int cur_jifeny = Integer.parseInt(shop_jifen_all.getText()
							.toString());
					int jifen = Integer
							.parseInt(goodsInfoEntity.getPoints());
					int new_jifen = cur_jifeny + jifen;
					shop_jifen_all.setText(String.valueOf(new_jifen));
					break;
				case "3":
					money_layout.setVisibility(View.VISIBLE);
					jifen_layout.setVisibility(View.VISIBLE);
					Double cur_money1 = Double.parseDouble(shop_price_all
							.getText().toString());
					Double price1 = Double.parseDouble(goodsInfoEntity
							.getMoney());
					Double new_money1 = cur_money1 + price1;
					shop_price_all.setText(String.valueOf(new_money1));
					int cur_jifeny1 = Integer.parseInt(shop_jifen_all.getText()
							.toString());
					int jifen1 = Integer.parseInt(goodsInfoEntity.getPoints());
					int new_jifen1 = cur_jifeny1 + jifen1;
					shop_jifen_all.setText(String.valueOf(new_jifen1));
					break;
				}
			}
		}
	}

	// 设置数量减少

	protected void subGoodsNum() {
		// Acts only while the item is marked selected and its shown count is above zero. Each step
		// subtracts one unit's money and/or points from the totals.
		if (cur_isSelect.equals("1")) {
			int num = Integer.parseInt(shop_num.getText().toString());
			if (num > 0) {
				num = num - 1;
				shop_num.setText(String.valueOf(num));
				// When the count drops to zero, the item is removed from both lists and the
				// distinct-item count falls by one. For example, ids "5,9" and counts "2,1" with
				// goodsId "9" become "5" and "2".
				if (num == 0) {
					shop_result.setText(String.valueOf(Integer
							.parseInt(shop_result.getText().toString()) - 1));
					String[] ids = goodsIdArray.split(",");
					String new_ids = "";
					for (int i = 0; i < ids.length; i++) {
						if (ids.length == 1) {
							goodsIdArray = "";
						} else {
							if (!goodsId.equals(ids[i])) {
								if (new_ids.equals("")) {
									new_ids = ids[i];
								} else {
									new_ids = new_ids + "," + ids[i];
								}
							}
						}

					}
					goodsIdArray = new_ids;

					// Each count is kept or dropped by the id at the same index in ids, which
					// keeps the two lists aligned.
					String[] nums = goodsNumArray.split(",");
					String new_num = "";
					for (int i = 0; i < nums.length; i++) {
						if (nums.length == 1) {
							goodsNumArray = "";
						} else {
							if (!goodsId.equals(ids[i])) {
								if (new_num.equals("")) {
									new_num = nums[i];
								} else {
									new_num = new_num + "," + nums[i];
								}
							}
						}
					}
					goodsNumArray = new_num;
					cur_isSelect = "0";
					switch (goodsInfoEntity.getPayType()) {
					case "1":
						Double cur_money = Double.parseDouble(shop_price_all
								.getText().toString());
						Double price = Double.parseDouble(goodsInfoEntity
								.getMoney());
						Double new_money = cur_money - price;
						shop_price_all.setText(String.valueOf(new_money));
						break;
					case "2":
						int cur_jifeny = Integer.parseInt(shop_jifen_all
								.getText().toString());
						int jifen = Integer
								.parseInt(goodsInfoEntity.getPoints());
						int new_jifen = cur_jifeny - jifen;
						shop_jifen_all.setText(String.valueOf(new_jifen));
						break;
					case "3":
						Double cur_money1 = Double.parseDouble(shop_price_all
								.getText().toString());
						Double price1 = Double.parseDouble(goodsInfoEntity
								.getMoney());
						Double new_money1 = cur_money1 - price1;
						shop_price_all.setText(String.valueOf(new_money1));
						int cur_jifeny1 = Integer.parseInt(shop_jifen_all
								.getText().toString());
						int jifen1 = Integer.parseInt(goodsInfoEntity
								.getPoints());
						int new_jifen1 = cur_jifeny1 - jifen1;
						shop_jifen_all.setText(String.valueOf(new_jifen1));
						break;
					}
					// The order bar hides once no item is left in the lists.
					if (goodsIdArray.equals("")) {
						owner_accounts_layout.setVisibility(View.GONE);
						cur_isSelect = "0";
					} else {
						owner_accounts_layout.setVisibility(View.VISIBLE);
						cur_isSelect = "1";
					}
				} else {
					// The count stays above zero, so only this item's entry drops by one; for
					// example, counts "2,3" become "2,2" for the second id.
					String[] ids = goodsIdArray.split(",");
					String[] nums = goodsNumArray.split(",");
					String new_num = "";
					for (int i = 0; i < nums.length; i++) {
						if (goodsId.equals(ids[i])) {
							int cur_num = Integer.parseInt(nums[i]);
							nums[i] = String.valueOf(cur_num - 1);
							for (int j = 0; j < nums.length; j++) {
								if (new_num.equals("")) {
									new_num = nums[j];
								} else {
									new_num = new_num + "," + nums[j];
								}
							}
						}
					}
					goodsNumArray = new_num;
					
					switch (goodsInfoEntity.getPayType()) {
					case "1":
						Double cur_money = Double.parseDouble(shop_price_all
								.getText().toString());
						Double price = Double.parseDouble(goodsInfoEntity
								.getMoney());
						Double new_money = cur_money - price;
						shop_price_all.setText(String.valueOf(new_money));
						break;
					case "2":
						int cur_jifeny = Integer.parseInt(shop_jifen_all
								.getText().toString());
						int jifen = Integer
								.parseInt(goodsInfoEntity.getPoints());
						int new_jifen = cur_jifeny - jifen;
						shop_jifen_all.setText(String.valueOf(new_jifen));
						break;
					case "3":
						Double cur_money1 = Double.parseDouble(shop_price_all
								.getText().toString());
						Double price1 = Double.parseDouble(goodsInfoEntity
								.getMoney());
						Double new_money1 = cur_money1 - price1;
						shop_price_all.setText(String.valueOf(new_money1));
						int cur_jifeny1 = Integer.parseInt(shop_jifen_all
								.getText().toString());
						int jifen1 = Integer.parseInt(goodsInfoEntity
								.getPoints());
						int new_jifen1 = cur_jifeny1 - jifen1;
						shop_jifen_all.setText(String.valueOf(new_jifen1));
						break;
					}
				}
			}
		}
	}

	// Checks before ordering: there must be a network connection, no listed count may be "0", and
	// the points total must not exceed IConstant.USERPOINTS parsed as an int. An empty
	// goodsNumArray splits into one empty string, which is not "0", so it passes the count check.
	private View.OnClickListener result_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				String[] goodsNums = goodsNumArray.split(",");
				int zeroNum = 0;
				for (int i = 0; i < goodsNums.length; i++) {
					if (goodsNums[i].equals("0")) {
						zeroNum++;
					}
				}
				if (zeroNum > 0) {
					ToastUtil.showToast(mContext, "亲，还有商品已选中但数量为0哦");
					return;
				}
				// 合计积分不能超过业主的积分
				if (Integer.parseInt(shop_jifen_all.getText().toString()) <= Integer
						.parseInt(IConstant.USERPOINTS)) {
					goCount();
				} else {
					ToastUtil.showToast(mContext, "抱歉，您的积分不足");
				}
			} else {
				ToastUtil.showToast(mContext, "当前没有网络");
			}
		}
	};
	private View.OnClickListener sub_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			subGoodsNum();
		}
	};
	private View.OnClickListener add_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addGoodsNum();
		}
	};
	// Hands the edited selection and totals back under the same keys getUserData reads, plus
	// curSelect and shop_num. The money text passes through Double.parseDouble, so it takes
	// Double's text form; "0.00" becomes "0.0".
	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("goodsId", goodsId);
			bundle.putString("goodsIdArray", goodsIdArray);
			bundle.putString("goodsNumArray", goodsNumArray);
			bundle.putString("result", shop_result.getText().toString());
			bundle.putString("jifen", shop_jifen_all.getText().toString());
			bundle.putString("money", "" + Double.parseDouble(shop_price_all
					.getText().toString()));
			bundle.putString("curSelect", cur_isSelect);
			bundle.putString("shop_num", shop_num.getText().toString());
			intent.putExtras(bundle);
			setResult(0, intent);
			AppManager.getAppManager().finishActivity();
		}
	};

	// Builds the same result as return_listener, so leaving with the system back key also keeps
	// the edits. setResult must be called before super.onBackPressed finishes the activity.
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("goodsId", goodsId);
		bundle.putString("goodsIdArray", goodsIdArray);
		bundle.putString("goodsNumArray", goodsNumArray);
		bundle.putString("result", shop_result.getText().toString());
		bundle.putString("jifen", shop_jifen_all.getText().toString());
		bundle.putString("money", "" + Double.parseDouble(shop_price_all
				.getText().toString()));
		bundle.putString("curSelect", cur_isSelect);
		bundle.putString("shop_num", shop_num.getText().toString());
		intent.putExtras(bundle);
		setResult(0, intent);
		super.onBackPressed();
	}

	// 跳下单

	protected void goCount() {
		// Places one order for the whole selection on a worker thread. Success, meaning a non-null
		// result with an empty message, sends message 2; anything else sends message 3.
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("下单中...请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The lists are read here, on the worker thread, and sent as comma-separated ids
				// and counts.
				orderEntity = GetJsonDataToEntity.placeOrder(userData
						.getUserid(), shopId, goodsIdArray, goodsNumArray, userData
						.getSessionId());
				if (orderEntity != null && orderEntity.getMessage().equals("")) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	// Empties both lists and zeroes the count and totals, so the next add starts a new selection
	// through the append branch of addGoodsNum.
	protected void cancelSelectAll() {
		goodsIdArray = "";
		goodsNumArray = "";
		shop_num.setText("0");
		shop_price_all.setText("0.00");
		shop_jifen_all.setText("0");
		shop_result.setText("0");
		jifen_layout.setVisibility(View.GONE);
	}

	// Reuses the bundle that opened this screen, so userData and the other incoming extras go to
	// the payment screen with the order; request code 16 marks that screen's result.
	private View.OnClickListener ok_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mBundle.putString("from", "shop");
			mBundle.putString("title", "订单");
			mBundle.putSerializable("orderEntity", orderEntity);
			gotoActivityForResult(mBundle,
					OwnerOldVillageBillPaymentActivity.class, 16);
			popDialog.closeDialog();
		}
	};
	
	// 自定义标题栏颜色

		private void setStateColumnColor() {
			// The inherited color fields are assigned before setTopTitleColor is called.
			color = R.color.top_statebar_color;
			isSetTopTitleColor = true;
			setTopTitleColor();
		}
}
