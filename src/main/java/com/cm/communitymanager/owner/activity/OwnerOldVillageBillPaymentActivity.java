/*
 * Shows one order or property bill and pays for it, in a mode chosen by the "from" extra: "shop",
 * "myorder" or "newVillage". Points-only payments run on worker threads through
 * GetJsonDataToEntity. Money payments build a JSON request with PaaCreator and hand it to the
 * APPayAssistEx SDK, whose answer comes back in onActivityResult. Worker threads store their
 * result in a field such as orderResult or jiaofei_Order and then post a numeric message, so the
 * Handler on the main thread reads that field only after it has been set. IConstant.USERPOINTS
 * holds the user's point balance and is lowered locally after each successful points payment.
 */
package com.cm.communitymanager.owner.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.cm.communitymanager.R;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.model.GoodsEntity;
import com.cm.communitymanager.owner.model.MyOrderEntity;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.owner.model.QueryBillEntity;
import com.cm.communitymanager.owner.pay.PaaCreator;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.NetUtils;
import com.cm.communitymanager.utils.xutils.DatabaseManager;
import com.cm.communitymanager.viewutils.CommonLoadingProgress;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.ToastUtil;
import com.cm.communitymanager.viewutils.slidingactivity.CommonBaseActivity;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class OwnerOldVillageBillPaymentActivity extends CommonBaseActivity {
	// Session and user id taken from the launching Intent; every server call below sends its
	// session id.
	private UserData userData;
	private OrderEntity orderEntity;
	private MyOrderEntity myOrderEntity;
	private Bundle mBundle;
	private EditText owner_pay_code, owner_pay_title, owner_pay_bill_state,
			owner_pay_pay_money, owner_pay_pay_jifen;
	private LinearLayout owner_pay_layout, money_layout, jifen_layout;
	private Button btn_pay;
	// Mode string from the extras; each branch compares it with equals, so it must not be null
	// once getUserData has run.
	private String from = "";
	// Payment outcome that worker threads, onActivityResult, the Handler and ok_listener all
	// share; it must be set before messages 2, 3, 4 or 5 are posted or the OK button is pressed.
	private OrderEntity orderResult;
	private String Result = "";
	private QueryBillEntity cur_select_entity;
	// Order the server creates for a bill in "newVillage" mode; pay_village charges its number and
	// amount.
	private OrderEntity jiaofei_Order;
	private String Title = "";
	private CustomPopDialog popDialog;
	// Fields parsed from the SDK's result JSON in onActivityResult; updateDate later sends payTime
	// to the server.
	String payRes = null;
	String payAmount = null;
	String payTime = null;
	String payOrderId = null;
	DatabaseManager manager;
	private JSONObject payData = null;

	// Each message code names a result. 0/1: bill order created or failed. 2/3: points payment
	// succeeded or failed. 4: bill paid. 5: SDK payment accepted. 6: server reply text. 7: points
	// deducted, now charge the money part. 8: points deduction failed.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, closing the loading dialog of the task that posted the message
			// before the screen changes.
			mLoadingProgress.dismissProgressDialog();
			if (msg.what == 0) {
				owner_pay_code.setText(jiaofei_Order.getOrderNo());
				owner_pay_title.setText(jiaofei_Order.getOrderTitle());
				String state = getState(jiaofei_Order.getOrderState());
				owner_pay_bill_state.setText(state);
				money_layout.setVisibility(View.VISIBLE);
			}
			if (msg.what == 1) {
				ToastUtil.showToast(mContext, "加载订单数据失败，请返回重试");
			}
			if (msg.what == 2) {
				String state = "";
				String payResult = "";
				// Shop orders that carry points get a full receipt built from orderResult.
				// Money-only orders just get an "accepted" notice, since their final state comes
				// from the SDK.
				if (from.equals("shop")) {
					if ((!orderEntity.getOrderPoints().equals(""))
							&& (!orderEntity.getOrderPoints().equals("0"))) {
						state = getState(orderResult.getOrderState());
						payResult = "您的订单已支付成功 ！\n订单号：" + orderResult.getOrderNo()
								+ "\n订单标题：" + orderResult.getOrderTitle()
								+ "\n订单状态：" + state + "\n订单积分："
								+ orderResult.getOrderPoints();
					} else {
						state = getState(orderResult.getOrderState());
						payResult = "您的支付已受理";
					}

				}
				if (from.equals("myorder")) {

					// Only the first goods entry's sell type is checked. Type "1" is the
					// money-only case, matching the routing in pay_shop1.
					if (((GoodsEntity) myOrderEntity.getGoodsLists().get(0)).getSellType()
							.equals("1")) {
						state = getState(orderResult.getOrderState());
						payResult = "您的支付已受理";
					} else {
						state = getState(orderResult.getOrderState());
						payResult = "您的订单已支付成功 ！\n订单号：" + myOrderEntity.getOrderNo()
								+ "\n订单标题：" + myOrderEntity.getTitle()
								+ "\n订单状态：" + state + "\n订单积分："
								+ myOrderEntity.getPoints();
					}

				}

				popDialog = new CustomPopDialog(mContext, "0", "支付结果",
						payResult, ok_listener);
				// Called right after the dialog is built, so the result dialog shows only its OK
				// action, which goes to ok_listener.
				CustomPopDialog.setCancelBtnMis();
			}
			if (msg.what == 3) {
				ToastUtil.showToast(mContext,
						"支付失败，请重试\n" + orderResult.getMessage());
			}

			if (msg.what == 4) {
				String state = getState(orderResult.getOrderState());
				String payResult = "您的" + Title + "已缴费成功 ！\n订单状态：" + state
						+ "\n缴费金额：" + orderResult.getOrderMoney();
				popDialog = new CustomPopDialog(mContext, "0", "缴费成功",
						payResult, ok_listener);
				CustomPopDialog.setCancelBtnMis();

			}
			if (msg.what == 5) {
				showAppayRes("您的支付已受理！");
			}
			if (msg.what == 6) {
				ToastUtil.showToast(mContext, Result);
			}
			if (msg.what == 7) {
				// Reached after the points part of a mixed order has been paid. The money part
				// then goes to the SDK, built from the same entity that was charged points.
				if (from.equals("shop")) {
					payData = PaaCreator.randomPaa(orderEntity.getOrderNo(),
							orderEntity.getOrderMoney(),
							orderEntity.getOrderTitle());
				}
				if (from.equals("myorder")) {
					payData = PaaCreator.randomPaa(myOrderEntity.getOrderNo(),
							myOrderEntity.getMoney(), myOrderEntity.getDate());
				}
				serPayData(payData);
			}
			if (msg.what == 8) {
				ToastUtil.showToast(mContext, "支付失败，请重新支付");
			}
		}
	};

	private View.OnClickListener return_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Result code 1 with no data, the same as onBackPressed, so the caller can tell this
			// exit from ok_listener's, which attaches order data.
			setResult(1);
			finish();
		}
	};

	private View.OnClickListener pay_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetUtils.isConnected(mContext)) {
				// When the flag is "1", checkAndroidInstallAPK has just started an SDK payment for
				// shop and myorder orders through install_TongLian_APK, so the click does no
				// routing of its own.
				if (!checkAndroidInstallAPK().equals("1")) {
					if (from.equals("shop")) {
						pay_shop();
					} else if (from.equals("myorder")) {
						pay_shop1();
					} else {
						// Bill mode only checks that the amount field is not "" or "0".
						// pay_village then charges jiaofei_Order's own amount, not the text typed
						// here.
						if (!owner_pay_pay_money.getText().toString()
								.equals("")
								&& !owner_pay_pay_money.getText().toString()
										.equals("0")) {
							pay_village();
						} else {
							ToastUtil.showToast(mContext, "请输入订单金额");
						}
					}
				}
			} else {
				ToastUtil.showToast(mContext, "当前网络未连接");
			}
		}
	};

	private View.OnClickListener pay_listener_fail = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set in place of pay_listener after a failed SDK payment, so the user cannot retry
			// from this screen.
			ToastUtil.showToast(mContext, "请到我的订单中进行支付");
		}
	};
	private View.OnClickListener ok_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popDialog.closeDialog();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Returns the id and state held in orderResult, so the caller can update that order's
			// row without reloading.
			bundle.putString("orderId", orderResult.getOrderId());
			bundle.putString("orderState", orderResult.getOrderState());
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
	};

	private void getUserData() {
		Intent intent = getIntent();
		mBundle = intent.getExtras();
		userData = (UserData) mBundle.get("userData");
		from = mBundle.getString("from");
		// Sets which amount rows show. Points "0" or "" means money only. Otherwise money "0.0" or
		// "" means points only, and anything else shows both. For example, points "50" with money
		// "0.0" shows only the points row. The fields are disabled because these amounts are
		// fixed.
		if (from.equals("shop")) {
			Title = mBundle.getString("title");
			mTitle.setText(Title);
			orderEntity = (OrderEntity) mBundle.getSerializable("orderEntity");
			owner_pay_code.setText(orderEntity.getOrderNo());
			owner_pay_title.setText(orderEntity.getOrderTitle());
			String state = getState(orderEntity.getOrderState());
			owner_pay_bill_state.setText(state);
			if (orderEntity.getOrderPoints().equals("0")
					|| orderEntity.getOrderPoints().equals("")) {
				money_layout.setVisibility(View.VISIBLE);
				jifen_layout.setVisibility(View.GONE);
				String money = "¥ " + orderEntity.getOrderMoney();
				owner_pay_pay_money.setText(money);
				owner_pay_pay_money.setEnabled(false);
			} else {
				if (orderEntity.getOrderMoney().equals("0.0")
						|| orderEntity.getOrderMoney().equals("")) {
					jifen_layout.setVisibility(View.VISIBLE);
					money_layout.setVisibility(View.GONE);
					String jifen = orderEntity.getOrderPoints();
					owner_pay_pay_jifen.setText(jifen);
					owner_pay_pay_jifen.setEnabled(false);
				} else {
					money_layout.setVisibility(View.VISIBLE);
					String money = "¥ " + orderEntity.getOrderMoney();
					owner_pay_pay_money.setText(money);
					owner_pay_pay_money.setEnabled(false);
					jifen_layout.setVisibility(View.VISIBLE);
					String jifen = orderEntity.getOrderPoints();
					owner_pay_pay_jifen.setText(jifen);
					owner_pay_pay_jifen.setEnabled(false);
				}
			}
		}
		if (from.equals("newVillage")) {
			Title = mBundle.getString("title");
			mTitle.setText(Title);
			cur_select_entity = (QueryBillEntity) mBundle
					.getSerializable("billEntity");
			// Bill mode starts with no order on screen; createOrder fills the fields when message
			// 0 arrives.
			createOrder();
		}

		if (from.equals("myorder")) {
			Title = mBundle.getString("title");
			mTitle.setText(Title);
			myOrderEntity = (MyOrderEntity) mBundle
					.getSerializable("MyOrderEntity");
			owner_pay_code.setText(myOrderEntity.getOrderNo());
			// In this mode the title field shows the order's date, which pay_shop1 also passes to
			// PaaCreator as the title.
			owner_pay_title.setText(myOrderEntity.getDate());
			String state = getState(myOrderEntity.getState());
			owner_pay_bill_state.setText(state);
			// Unlike shop mode, the literal string "null" also counts here as having no points.
			if (myOrderEntity.getPoints().equals("0")
					|| myOrderEntity.getPoints().equals("")
					|| myOrderEntity.getPoints().equals("null")) {
				money_layout.setVisibility(View.VISIBLE);
				jifen_layout.setVisibility(View.GONE);
				String money = "¥ " + myOrderEntity.getMoney();
				owner_pay_pay_money.setText(money);
				owner_pay_pay_money.setEnabled(false);
			} else {
				if (myOrderEntity.getMoney().equals("0.0")
						|| myOrderEntity.getMoney().equals("")) {
					jifen_layout.setVisibility(View.VISIBLE);
					money_layout.setVisibility(View.GONE);
					String jifen = myOrderEntity.getPoints();
					owner_pay_pay_jifen.setText(jifen);
					owner_pay_pay_jifen.setEnabled(false);
				} else {
					money_layout.setVisibility(View.VISIBLE);
					String money = "¥ " + myOrderEntity.getMoney();
					owner_pay_pay_money.setText(money);
					owner_pay_pay_money.setEnabled(false);
					jifen_layout.setVisibility(View.VISIBLE);
					String jifen = myOrderEntity.getPoints();
					owner_pay_pay_jifen.setText(jifen);
					owner_pay_pay_jifen.setEnabled(false);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		minflater = getLayoutInflater();
		// The view is inflated and its children found before getUserData, because getUserData
		// writes into those views. setContentView comes last, after they are filled.
		mcontentView = minflater.inflate(R.layout.owner_old_bill_pay, null);
		InitView();
		getUserData();
		// Must follow getUserData, because install_TongLian_APK reads from and the order entity
		// and may start an SDK payment straight away.
		checkAndroidInstallAPK();
		setContentView(mcontentView);
	}

	private void InitView() {
		mLeftBtn = (ImageButton) mcontentView.findViewById(R.id.retuan_img);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(return_listener);
		mTitle = (TextView) mcontentView.findViewById(R.id.top_title);
		mTitle.setText(Title);
		owner_pay_code = (EditText) mcontentView
				.findViewById(R.id.owner_pay_code);
		owner_pay_title = (EditText) mcontentView
				.findViewById(R.id.owner_pay_title);
		owner_pay_layout = (LinearLayout) mcontentView
				.findViewById(R.id.owner_pay_layout);
		owner_pay_bill_state = (EditText) mcontentView
				.findViewById(R.id.owner_pay_bill_state);

		owner_pay_pay_money = (EditText) mcontentView
				.findViewById(R.id.owner_pay_pay_money);
		owner_pay_pay_jifen = (EditText) mcontentView
				.findViewById(R.id.owner_pay_pay_jifen);

		money_layout = (LinearLayout) mcontentView
				.findViewById(R.id.money_layout);
		jifen_layout = (LinearLayout) mcontentView
				.findViewById(R.id.jifen_layout);

		btn_pay = (Button) mcontentView.findViewById(R.id.btn_pay);
		btn_pay.setVisibility(View.VISIBLE);
		btn_pay.setOnClickListener(pay_listener);
	}

	protected void pay_shop() {
		// Pay type "2" is points only, and "1" is money through the SDK. Any other value is mixed:
		// points are deducted first, and message 7 then charges the money.
		if (orderEntity.getPayType().equals("2")) {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("支付中...请稍后");
			new Thread(new Runnable() {
				@Override
				public void run() {
					orderResult = GetJsonDataToEntity.payViaPoints(
							orderEntity.getOrderId(),
							orderEntity.getOrderPoints(),
							userData.getSessionId());
					if ((orderResult != null)
							&& (orderResult.getMessage().equals(""))) {
						handler.sendEmptyMessage(2);
						// The balance is lowered locally instead of being fetched again:
						// USERPOINTS "500" minus order points "120" becomes "380".
						int userPoint = Integer.parseInt(IConstant.USERPOINTS)
								- Integer.parseInt(orderEntity
										.getOrderPoints());
						IConstant.USERPOINTS = userPoint + "";
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		} else if (orderEntity.getPayType().equals("1")) {
			payData = PaaCreator.randomPaa(orderEntity.getOrderNo(),
					orderEntity.getOrderMoney(), orderEntity.getOrderTitle());
			serPayData(payData);
		} else {
			// Compares against the local balance first, so an order costing more points than the
			// user holds never reaches the server.
			if (Integer.parseInt(orderEntity.getOrderPoints()) <= Integer
					.parseInt(IConstant.USERPOINTS)) {
				mLoadingProgress = new CommonLoadingProgress(mContext);
				mLoadingProgress.showProgressDialog("支付中...请稍后");
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = GetJsonDataToEntity.payPoints(
								orderEntity.getOrderId(),
								userData.getUserid(),
								orderEntity.getOrderPoints(),
								userData.getSessionId());
						// payPoints returns the string "1" on success; any other value, or null,
						// posts message 8.
						if ((result != null) && (result.equals("1"))) {
							handler.sendEmptyMessage(7);
							int userPoint = Integer.parseInt(IConstant.USERPOINTS)
									- Integer.parseInt(orderEntity
											.getOrderPoints());
							IConstant.USERPOINTS = userPoint + "";
						} else {
							handler.sendEmptyMessage(8);
						}
					}
				}).start();
			} else {
				ToastUtil.showToast(mContext, "抱歉，您的积分不足");
			}
		}
	}

	private void serPayData(JSONObject payData) {
		goPayViaSdk(payData.toString());
	}

	protected void pay_shop1() {
		// Routes on the first goods entry's sell type, in the same way pay_shop routes on pay
		// type.
		if (((GoodsEntity) myOrderEntity.getGoodsLists().get(0)).getSellType().equals("2")) {
			mLoadingProgress = new CommonLoadingProgress(mContext);
			mLoadingProgress.showProgressDialog("支付中...请稍后");
			new Thread(new Runnable() {
				@Override
				public void run() {
					orderResult = GetJsonDataToEntity.payViaPoints(
							myOrderEntity.getOrderId(),
							myOrderEntity.getPoints(), userData.getSessionId());
					if ((orderResult != null)
							&& (orderResult.getMessage().equals(""))) {
						handler.sendEmptyMessage(2);
						int userPoint = Integer.parseInt(IConstant.USERPOINTS)
								- Integer.parseInt(myOrderEntity.getPoints());
						IConstant.USERPOINTS = userPoint + "";
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		} else if (((GoodsEntity) myOrderEntity.getGoodsLists().get(0)).getSellType()
				.equals("1")) {
			payData = PaaCreator.randomPaa(myOrderEntity.getOrderNo(),
					myOrderEntity.getMoney(), myOrderEntity.getDate());
			serPayData(payData);
		} else {
			// Created before the branches because the direct message 7 below is also handled by
			// the Handler, which dismisses this dialog.
			mLoadingProgress = new CommonLoadingProgress(mContext);
			// A value other than "0" means the points part was already paid, so only the money
			// part is left and it goes straight to the SDK.
			if (myOrderEntity.getOrderPointsPaid().equals("0")) {
				if (Integer.parseInt(myOrderEntity.getPoints()) <= Integer
						.parseInt(IConstant.USERPOINTS)) {
					mLoadingProgress.showProgressDialog("支付中...请稍后");
					new Thread(new Runnable() {
						@Override
						public void run() {
							String result = GetJsonDataToEntity.payPoints(
									myOrderEntity.getOrderId(),
									userData.getUserid(),
									myOrderEntity.getPoints(),
									userData.getSessionId());
							if ((result != null) && (result.equals("1"))) {
								handler.sendEmptyMessage(7);
								int userPoint = Integer.parseInt(IConstant.USERPOINTS)
										- Integer.parseInt(myOrderEntity.getPoints());
								IConstant.USERPOINTS = userPoint + "";
							} else {
								handler.sendEmptyMessage(8);
							}
						}
					}).start();
				} else {
					ToastUtil.showToast(mContext, "抱歉，您的积分不足");
				}
			} else {
				handler.sendEmptyMessage(7);
			}
		}
	}

	protected void pay_village() {
		payData = PaaCreator.randomPaa(jiaofei_Order.getOrderNo(),
				jiaofei_Order.getOrderMoney(), jiaofei_Order.getOrderTitle());
		serPayData(payData);
	}

	// Asks the server to turn the selected bill into a payable order. The result is kept in
	// jiaofei_Order before message 0 or 1 is posted.
	private void createOrder() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("初始化中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				jiaofei_Order = GetJsonDataToEntity.createPayOrder(
						cur_select_entity.getBillId(), userData.getSessionId());
				if ((jiaofei_Order != null)
						&& (jiaofei_Order.getMessage().equals(""))) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// Sends the amount field's text with an empty first argument. Success or failure is judged
	// like the points calls, through messages 2 and 3.
	private void pay_Tonly_Pay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				orderResult = GetJsonDataToEntity.payViaAllInPay("",
						owner_pay_pay_money.getText().toString(),
						userData.getSessionId());
				if ((orderResult != null)
						&& (orderResult.getMessage().equals(""))) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	private void goPayViaSdk(String payData) {
		// startPay opens the SDK's payment screen; its outcome arrives in onActivityResult, not as
		// a return value.
		APPayAssistEx.startPay(this, payData, "00");

	}

	/*
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional data
	 * from it. The resultCode will be RESULT_CANCELED if the activity
	 * explicitly returned that, didn't return any result, or crashed during its
	 * operation.
	 * 
	 * You will receive this call immediately before onResume() when your
	 * activity is re-starting.
	 * 
	 * @param requestCode The integer request code originally supplied to
	 * startActivityForResult(), allowing you to identify who this result came
	 * from.
	 * 
	 * @param resultCode The integer result code returned by the child activity
	 * through its setResult().
	 * 
	 * @param data An Intent, which can return result data to the caller
	 * (various data can be attached to Intent "extras").
	 * 
	 * 支付响应结果，通联的交易结果在onActivityResult回调中返回
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes and results without data, such as when the payment screen is
		// closed without an answer.
		if (1356 == requestCode && data != null) {
			/*
			 * 处理返回的支付结果
			 */
			try {
				// All four keys are read in one try block; if any key is missing, the catch only
				// logs it and the success test below uses whatever payRes holds.
				JSONObject resultJson = new JSONObject(data.getExtras()
						.getString("result"));
				payRes = resultJson.getString("allinpay_pay_res");
				payAmount = resultJson.getString("payAmount");
				payTime = resultJson.getString("payTime");
				payOrderId = resultJson.getString("payOrderId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (payRes != null
					&& payRes
							.equals("allinpay_pay_success")) {

				// Builds a local result marked paid ("1") for the current order's id, so
				// ok_listener can report it without a server round trip.
				orderResult = new OrderEntity();
				orderResult.setOrderState("1");
				if (from.equals("shop")) {
					orderResult.setOrderId(orderEntity.getOrderId());
				}
				if (from.equals("myorder")) {
					orderResult.setOrderId(myOrderEntity.getOrderId());
				}
				handler.sendEmptyMessage(5);

			} else {
				showAppayRes("支付失败！");
				btn_pay.setOnClickListener(pay_listener_fail);
			}
		}
	}

	// Marks the current order as paid ("1") on the server with the SDK's payTime. A reply of "1"
	// shows the accepted notice; any other reply is shown as it is through message 6.
	private void updateDate() {
		mLoadingProgress = new CommonLoadingProgress(mContext);
		mLoadingProgress.showProgressDialog("提交中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (from.equals("shop")) {
					Result = GetJsonDataToEntity.updateOrderState(
							orderEntity.getOrderId(), "1", payTime,
							userData.getSessionId());
				}
				if (from.equals("myorder")) {
					Result = GetJsonDataToEntity.updateOrderState(
							myOrderEntity.getOrderId(), "1", payTime,
							userData.getSessionId());
				}

				if ((Result != null) && (Result.equals("1"))) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(6);
				}

			}
		}).start();
	}

	// Looks for any installed package whose name contains the SDK's package name. A match sets the
	// shared flag to "0"; this method never sets it back to "1". The flag is then passed to
	// install_TongLian_APK and returned.
	private String checkAndroidInstallAPK() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName
					.contains("com.allinpay.appayassistex")) {
				IConstant.UESER_FIRST_USER = "0";
			}
		}
		install_TongLian_APK();
		return IConstant.UESER_FIRST_USER;
	}

	private void install_TongLian_APK() {
		// When the flag is "1", this starts an SDK payment for shop and myorder orders at once;
		// bill mode does nothing here.
		if (IConstant.UESER_FIRST_USER.equals("1")) {
			if (from.equals("shop")) {
				payData = PaaCreator.randomPaa(orderEntity.getOrderNo(),
						orderEntity.getOrderMoney(),
						orderEntity.getOrderTitle());
				serPayData(payData);
			} else if (from.equals("myorder")) {
				payData = PaaCreator.randomPaa(myOrderEntity.getOrderNo(),
						myOrderEntity.getMoney(), myOrderEntity.getDate());
				serPayData(payData);
			}
		}
	}

	private String getState(String orderState) {
		// 订单状态，0待支付，1已支付，2支付失败
		if (orderState.equals("0")) {
			orderState = "待支付";
		}
		if (orderState.equals("1")) {
			orderState = "已支付";
		}
		if (orderState.equals("2")) {
			orderState = "支付失败";
		}
		return orderState;
	}

	private void setStateColumnColor() {
		// Sets the colour and the flag before calling setTopTitleColor, so it uses this colour.
		color = R.color.top_statebar_color;
		isSetTopTitleColor = true;
		setTopTitleColor();
	}

	public void showAppayRes(String res) {
		new AlertDialog.Builder(this).setMessage(res)
				.setPositiveButton("确定", null).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sends result code 1 with no data, the same as the return button.
		setResult(1);
		finish();
	}
}
