/*
 * Robolectric tests for the owner's payment flows: paying a shop order by points, money or both;
 * paying from the order list and reporting back to the home screen; utility bills by customer
 * number; monthly bills; the payment phones screen and the bill list. Before each test the owner
 * logs in through the shop tests' helper, which also fills the shared points value. Shop orders
 * are placed by adding goods in shop 3 and confirming the dialog. open() then builds the payment
 * screen from the intent the previous screen started and keeps that intent, so results can be
 * handed back by receiveResult. Installing the payment assistant package decides whether the pay
 * button pays or the payment begins as soon as the screen opens.
 */
package com.cm.communitymanager.owner.activity;

import static com.cm.communitymanager.owner.activity.ShopJobsTest.click;
import static com.cm.communitymanager.owner.activity.ShopJobsTest.goodsOfShop3;
import static com.cm.communitymanager.owner.activity.ShopJobsTest.lastOrder;
import static com.cm.communitymanager.owner.activity.ShopJobsTest.list;
import static com.cm.communitymanager.owner.activity.ShopJobsTest.okDialog;
import static com.cm.communitymanager.owner.activity.ShopJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.OwnerIndexActivity;
import com.cm.communitymanager.owner.fragment.PayCenterActivity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/** Paying orders, my orders, utility bills, payment phones and my bills (issue 11, jobs 5-8). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends TestSupport {
	/**
	 * Owner logged in before each test; its id and session are used to place orders directly.
	 */
	private UserData user;

	@Before
	public void owner() {
		user = ShopJobsTest.ownerLogin(this);
	}

	/** The phone has the payment assistant app, so the pay button pays instead of starting it. */
	private static void assistantInstalled() {
		// Registers a package of that name with the shadow package manager; it must happen before
		// the payment screen opens.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.allinpay.appayassistex";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Polls until the latest alert dialog is showing with exactly this message; String.valueOf
	 * keeps a null message from throwing.
	 */
	private static void waitForPayAnswer(String message) {
		waitFor("pay answer " + message, () -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	/** Orders one item of the goods row in shop 3 and opens the payment the order dialog offers. */
	private OwnerOldVillageBillPaymentActivity orderAndPay(int row) {
		// Adds one unit of the given row in shop 3, checks out, confirms the order dialog and
		// opens the payment screen that follows.
		OwnerShopListActivity goods = goodsOfShop3(user);
		click(list(goods, R.id.owner_shop_list, 3).getChildAt(row), R.id.shop_add, 1);
		goods.findViewById(R.id.shop_count).performClick();
		okDialog();
		return open(goods, OwnerOldVillageBillPaymentActivity.class);
	}

	@Test
	public void pointsOrderFromTheShopIsPaidByPointsAndLowersThem() {
		assistantInstalled();
		// Row 1 costs 200 points and no money, so the screen shows 200 points.
		OwnerOldVillageBillPaymentActivity pay = orderAndPay(1);// 食用油 200 积分
		assertEquals("200", text(pay, R.id.owner_pay_pay_jifen));
		pay.findViewById(R.id.btn_pay).performClick();
		assertTrue(dialogMessage().startsWith("您的订单已支付成功"));
		okDialog();
		// Paying finishes the screen with result code 1 and orderState 1; the owner's points fall
		// from 500 to 300 on the server and in the shared value.
		assertTrue(pay.isFinishing());
		assertEquals(1, shadowOf(pay).getResultCode());
		assertEquals("1", shadowOf(pay).getResultIntent().getStringExtra("orderState"));
		assertEquals("1", lastOrder(server).optString("state"));
		assertEquals("300", server.rows("users").get(0).optString("points"));
		assertEquals("300", IConstant.USERPOINTS);
	}

	@Test
	public void moneyOrderGoesToThePaymentStandInWhichAnswersUnpaid() {
		// without the assistant app the payment starts as soon as the screen opens
		OwnerOldVillageBillPaymentActivity pay = orderAndPay(0);// 矿泉水 2.5
		assertEquals("¥ 2.5", text(pay, R.id.owner_pay_pay_money));
		waitForPayAnswer("支付失败！");
		pay.findViewById(R.id.btn_pay).performClick();
		waitForToast("请到我的订单中进行支付");
		assertEquals("0", lastOrder(server).optString("state"));
	}

	@Test
	public void moneyAndPointsOrderChecksPointsAndNetworkThenPaysPointsBeforeMoney() {
		assistantInstalled();
		OwnerOldVillageBillPaymentActivity pay = orderAndPay(2);// 大米 30.0 + 50 积分
		// Points below the 50 this order needs make the points check fail first.
		IConstant.USERPOINTS = "10";
		pay.findViewById(R.id.btn_pay).performClick();
		waitForToast("抱歉，您的积分不足");
		// Clearing the active network makes the network check fail next; the saved network info is
		// restored for the last attempt.
		ConnectivityManager cm = (ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pay.findViewById(R.id.btn_pay).performClick();
		waitForToast("当前网络未连接");
		shadowOf(cm).setActiveNetworkInfo(connected);

		// With enough points the 50 points are paid first (500 − 50 = 450, pointsPaid 1), then the
		// money payment fails, so the order stays at state 0.
		IConstant.USERPOINTS = "500";
		pay.findViewById(R.id.btn_pay).performClick();
		waitForPayAnswer("支付失败！");
		assertEquals("450", server.rows("users").get(0).optString("points"));
		assertEquals("1", lastOrder(server).optString("pointsPaid"));
		assertEquals("0", lastOrder(server).optString("state"));
	}

	@Test
	public void myOrdersPayAnUnpaidOrderShowItPaidAndTheMeTabRefreshesPoints() {
		assistantInstalled();
		// Places an unpaid points order in shop 3 straight through the web-service layer, so the
		// order list has a row awaiting payment.
		GetJsonDataToEntity.placeOrder(user.getUserid(), "3", "2", "1", user.getSessionId());// 未付的积分订单
		OwnerIndexActivity index = start(OwnerIndexActivity.class, userBundle(user));
		AdapterView<?> tabs = (AdapterView<?>) index.findViewById(R.id.owner_grid);
		// Selects the second home tab; its views exist only once it is shown, hence the wait.
		tabs.performItemClick(null, 1, 1);
		waitFor("me tab", () -> index.findViewById(R.id.my_order) != null);
		index.findViewById(R.id.my_order).performClick();
		OwnerMyOrder orders = open(index, OwnerMyOrder.class);
		// Intent that opened the order list, kept to hand its result back to the home screen.
		Intent toOrders = ShopJobsTest.opened;

		ListView rows = list(orders, R.id.owner_myorder_list, 3);
		assertEquals("待支付", text(rows.getChildAt(0), R.id.myorder_order_state));
		// The third row is not awaiting payment, so its pay button is hidden.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.myorder_pay).getVisibility());
		rows.getChildAt(0).findViewById(R.id.myorder_pay).performClick();
		OwnerOldVillageBillPaymentActivity pay = open(orders, OwnerOldVillageBillPaymentActivity.class);
		Intent toPay = ShopJobsTest.opened;
		assertEquals("myorder", toPay.getStringExtra("from"));
		pay.findViewById(R.id.btn_pay).performClick();
		okDialog();
		// The test hands the payment screen's result to the order list itself, and the first row
		// then turns to paid.
		shadowOf(orders).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		waitFor("row paid", () -> text(rows.getChildAt(0), R.id.myorder_order_state).equals("已支付"));

		orders.findViewById(R.id.retuan_img).performClick();
		// Leaving the order list asks for a points refresh; once that result reaches the home
		// screen, the me tab shows 300.
		assertEquals("1", shadowOf(orders).getResultIntent().getStringExtra("isNeedRefreshPoints"));
		shadowOf(index).receiveResult(toOrders, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
		waitFor("points refreshed", () -> text(index, R.id.jifen_state).equals("300"));
	}

	@Test
	public void utilityBillByCustomerNumberQueriesArrearsAndPays() {
		// This pay centre offers five entries.
		OwnerPayActivity centre = start(OwnerPayActivity.class, userBundle(user));
		AdapterView<?> grid = (AdapterView<?>) centre.findViewById(R.id.owner_pay_grid);
		assertEquals(5, grid.getAdapter().getCount());
		// Position 4 hands over to another screen with from set to newVillage.
		grid.performItemClick(null, 4, 4);// 物业费
		assertEquals("newVillage", shadowOf(centre).getNextStartedActivity().getStringExtra("from"));
		grid.performItemClick(null, 0, 0);// 水费
		// Position 0 opens the water bill form, which shows the company name.
		OwnerBillActivity bill = open(centre, OwnerBillActivity.class);
		assertEquals("南昌市洪城水费", text(bill, R.id.owner_bill_company));
		// An empty customer number is refused.
		bill.findViewById(R.id.btn_next).performClick();
		waitForToast("请填写客户编号");
		((TextView) bill.findViewById(R.id.owner_bill_code)).setText("100001");
		// With a number, the form opens the payment screen and finishes itself, so back does not
		// return to it.
		bill.findViewById(R.id.btn_next).performClick();
		OwnerBillPaymentActivity pay = open(bill, OwnerBillPaymentActivity.class);
		assertTrue(bill.isFinishing());
		// Arrears for customer 100001 load asynchronously and show as ¥ 56.3.
		waitFor("arrears", () -> text(pay, R.id.owner_pay_bill_money).equals("¥ 56.3"));

		// An amount is required; paying 56.3 shows the success dialog, and after OK the server's
		// arrear is 0.0.
		pay.findViewById(R.id.btn_pay).performClick();
		waitForToast("请输入缴费金额");
		((TextView) pay.findViewById(R.id.owner_pay_pay_money)).setText("56.3");
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("您的水费已缴费成功！", dialogMessage());
		okDialog();
		assertTrue(pay.isFinishing());
		assertEquals("0.0", server.rows("utilities").get(0).optString("arrear"));

		// Started directly with the extras the form would pass, an unknown customer number fails
		// the arrears lookup with a toast.
		Bundle unknown = userBundle(user);
		unknown.putString("title", "电费");
		unknown.putString("payItem", "南昌市洪城电费");
		unknown.putString("payCode", "999999");
		start(OwnerBillPaymentActivity.class, unknown);
		waitForToast("获取账单金额失败，请重新缴费");
	}

	@Test
	public void monthlyBillsShowAmountsAndGoToPaymentThroughTheStandIn() {
		assistantInstalled();
		// Position 2 of this pay centre opens the monthly bill screen.
		OwnerOldVillagePayActivity centre = start(OwnerOldVillagePayActivity.class, userBundle(user));
		AdapterView<?> grid = (AdapterView<?>) centre.findViewById(R.id.owner_pay_grid);
		grid.performItemClick(null, 2, 2);// 水电煤气费
		OwnerOldVillageBillActivity bill = open(centre, OwnerOldVillageBillActivity.class);
		waitFor("bill", () -> text(bill, R.id.owner_bill_elec).equals("¥ 120.5"));
		assertEquals("¥ 48.0", text(bill, R.id.owner_bill_gas));
		// Spinner item 1 is the second month; selecting it reloads the amounts.
		Spinner months = (Spinner) bill.findViewById(R.id.owner_bill_date);
		assertEquals("2024年05月", months.getAdapter().getItem(1));
		months.setSelection(1);
		waitFor("second month", () -> text(bill, R.id.owner_bill_elec).equals("¥ 98.0"));

		// Next creates a pay order titled with the chosen month; its number equals the number of
		// the server's newest order and its state is unpaid.
		bill.findViewById(R.id.btn_next).performClick();
		OwnerOldVillageBillPaymentActivity pay = open(bill, OwnerOldVillageBillPaymentActivity.class);
		waitFor("pay order", () -> text(pay, R.id.owner_pay_title).equals("2024-05 生活缴费"));
		assertEquals(lastOrder(server).optString("no"), text(pay, R.id.owner_pay_code));
		assertEquals("待支付", text(pay, R.id.owner_pay_bill_state));
		pay.findViewById(R.id.btn_pay).performClick();
		// An amount is required; after 341.0 the money payment fails, and that month's bill stays
		// unpaid on the server.
		waitForToast("请输入订单金额");
		((TextView) pay.findViewById(R.id.owner_pay_pay_money)).setText("341.0");
		pay.findViewById(R.id.btn_pay).performClick();
		waitForPayAnswer("支付失败！");
		assertEquals("0", server.rows("lifeBills").get(1).optString("paid"));
	}

	@Test
	public void paymentPhonesDialAndMyBillsList() {
		// Village id stored under the owner key plus the village suffix before the phones screen
		// loads.
		PreferencesUtil.putString(IConstant.Preferences.User, RuntimeEnvironment.getApplication(),
				OWNER + IConstant.VILLAGEID, "1");
		PayCenterActivity phones = start(PayCenterActivity.class, userBundle(user));
		waitFor("phones", () -> phones.findViewById(R.id.pay_layout).getVisibility() == View.VISIBLE);
		// Each pair is an id prefix and the number its call button must dial.
		String[][] calls = { { "water", "0755-96166" }, { "tv", "0755-96933" }, { "carplace", "0755-88886602" },
				{ "gas", "0755-83333333" } };
		for (String[] c : calls) {
			// Resolves each id by name, so one loop covers the four call buttons.
			int id = phones.getResources().getIdentifier(c[0] + "_call", "id", phones.getPackageName());
			phones.findViewById(id).performClick();
			Intent dial = shadowOf(phones).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + c[1], dial.getDataString());
		}

		// The bill list must show three rows, with the management fee first.
		OwnerMyBillActivity bills = start(OwnerMyBillActivity.class, userBundle(user));
		ListView rows = list(bills, R.id.owner_mybill_list, 3);
		assertEquals("物业管理费", text(rows.getChildAt(0), R.id.mybill_title));
	}

	@Test
	public void myOrdersRebuiltByTheSystemWhilePayingStillTakesThePaymentsResult() {
		// Same flow as the order-list test, but the order list is recreated while the payment
		// screen is open; the new instance must still take the result and ask for a points
		// refresh.
		assistantInstalled();
		GetJsonDataToEntity.placeOrder(user.getUserid(), "3", "2", "1", user.getSessionId());// 未付的积分订单
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerMyOrder.class).putExtras(userBundle(user));
		// Built through a controller so the test can recreate it.
		ActivityController<OwnerMyOrder> screen = Robolectric.buildActivity(OwnerMyOrder.class, intent).setup();
		ListView rows = list(screen.get(), R.id.owner_myorder_list, 3);
		rows.getChildAt(0).findViewById(R.id.myorder_pay).performClick();
		OwnerOldVillageBillPaymentActivity pay = open(screen.get(), OwnerOldVillageBillPaymentActivity.class);
		Intent toPay = ShopJobsTest.opened;
		screen.recreate();// 例如转屏
		pay.findViewById(R.id.btn_pay).performClick();
		okDialog();
		// After recreate, get() returns the new instance, and that instance must receive the
		// result.
		OwnerMyOrder orders = screen.get();
		shadowOf(orders).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		orders.findViewById(R.id.retuan_img).performClick();
		assertEquals("1", shadowOf(orders).getResultIntent().getStringExtra("isNeedRefreshPoints"));
	}
}
