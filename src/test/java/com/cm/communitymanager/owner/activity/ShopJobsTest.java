/*
 * Robolectric tests for the owner's shop flows: the shop list and its area and category filter
 * wheels, a shop's page, the goods list with basket totals and checks, and the goods detail that
 * carries its count back to the list. They also cover checkout that places an order and offers
 * payment, screens rebuilt by the system, and a failed first load. Static helpers here are shared
 * with the payment tests: ownerLogin fills the shared points and first-use values, open builds the
 * next screen from the intent the current one started and keeps it in opened, and list waits until
 * rows are loaded and laid out. The wheel tests draw each wheel into a bitmap and count dark
 * pixels to prove item text is drawn.
 */
package com.cm.communitymanager.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.server.BackendServer;
import com.cm.communitymanager.owner.model.OrderEntity;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.viewutils.wheel.WheelView;

/** Shops, shop page, goods list with its basket, goods detail (issue 11, jobs 1-4). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends TestSupport {
	/**
	 * Owner logged in before each test.
	 */
	private UserData user;
	/** The intent that started the screen last opened by {@link #open}. */
	static Intent opened;

	@Before
	public void owner() {
		user = ownerLogin(this);
	}

	/** The owner logs in; the owner's home screen keeps the points and the pay assistant's state. */
	static UserData ownerLogin(TestSupport test) {
		// Copies the owner's points into the shared constant, which other tests overwrite to force
		// a points shortfall, and sets the first-use value to 1.
		UserData owner = test.login(OWNER);
		IConstant.USERPOINTS = owner.getUserPoints();
		IConstant.UESER_FIRST_USER = "1";
		return owner;
	}

	/** Starts the screen that {@code from} started last, as the person sees it. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent; the class check stops before a wrong screen
		// is built, and setup brings the new screen to resumed so it can be used.
		opened = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(cls, opened).setup().get();
	}

	static ListView list(Activity a, int id, int rows) {
		// Waits for the adapter to hold the rows, then for the ListView to have that many
		// children, because getChildAt only reaches rows that are laid out; all rows must fit on
		// screen.
		ListView list = (ListView) a.findViewById(id);
		waitForRows(list, rows);
		waitFor("rows laid out", () -> list.getChildCount() == rows);
		return list;
	}

	/**
	 * Clicks the child with that id in the row the given number of times; three add clicks raise a
	 * count by three.
	 */
	static void click(View row, int id, int times) {
		for (int i = 0; i < times; i++) {
			row.findViewById(id).performClick();
		}
	}

	/** A total in the basket bar (the rows use the same ids). */
	static String total(Activity a, int id) {
		// Searches only inside the basket bar, so a row's view with the same id is not matched.
		return text(a.findViewById(R.id.owner_accounts_layout), id);
	}

	static void okDialog() {
		// The dialog is held in a static field of the dialog class; waits for it to show, then
		// presses OK.
		waitFor("dialog", () -> CustomPopDialog.dialog != null && CustomPopDialog.dialog.isShowing());
		CustomPopDialog.dialog.findViewById(R.id.dialog_ok).performClick();
	}

	static OwnerShopListActivity goodsOfShop3(UserData user) {
		android.os.Bundle b = userBundle(user);
		b.putString("shopId", "3");
		return start(OwnerShopListActivity.class, b);
	}

	static JSONObject lastOrder(BackendServer server) {
		// Most recently stored order; the orders table must not be empty.
		List<JSONObject> orders = server.rows("orders");
		return orders.get(orders.size() - 1);
	}

	/** Drags the wheel slowly by {@code items} items (positive: down, to the items above). */
	private static void drag(WheelView wheel, int items) {
		// The wheel is taken as seven items tall: the drag starts at mid-height and moves items ×
		// height/7, so a 350-pixel wheel dragged by 1 goes from 175 to 225.
		float y = wheel.getHeight() / 2f, to = y + items * wheel.getHeight() / 7f;
		// Down, a move one second later and up at the same point make a slow drag rather than a
		// fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 20, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 20, to, 0));
	}

	/** Dark (text) pixels the wheel draws in the item row {@code row} away from its centre band. */
	private static int textPixels(WheelView wheel, int row) {
		// Draws onto white, then takes one item band (height/7), centred for row 0 and shifted by
		// row items; 4 pixels are trimmed at top and bottom.
		Bitmap b = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		wheel.draw(new Canvas(b));
		// For a 350-pixel wheel, items are 50 pixels and row 0 starts at 150, so rows 154 to 195
		// are scanned; a pixel counts as dark when its red channel is below 128.
		int item = wheel.getHeight() / 7, top = (wheel.getHeight() - item) / 2 + row * item, dark = 0;
		for (int y = top + 4; y < top + item - 4; y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				dark += Color.red(b.getPixel(x, y)) < 0x80 ? 1 : 0;
			}
		}
		return dark;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shopListNarrowedByAreaAndCategoryOpensTheShop() {
		OwnerShopActivity shops = start(OwnerShopActivity.class, userBundle(user));
		list(shops, R.id.owner_shop_list, 3);

		shops.findViewById(R.id.shop_guolv).performClick();
		OwnerShopAreaAndType filter = open(shops, OwnerShopAreaAndType.class);
		Intent toFilter = opened;
		WheelView area = (WheelView) filter.findViewById(R.id.shop_area);
		WheelView type = (WheelView) filter.findViewById(R.id.shop_type_left);
		WheelView sub = (WheelView) filter.findViewById(R.id.shop_type_right);
		// The type wheel standing on item 1 shows the wheels have been filled.
		waitFor("wheels filled", () -> type.getCurrentItem() == 1);
		// 福田区 / 生活服务 / 超市 shown; the names are drawn in the centre band and around it
		for (WheelView w : new WheelView[] { area, type, sub }) {
			// More than 20 dark pixels means text is drawn: in the centre row of all three wheels,
			// in the row above on the type wheel and the row below on the sub wheel.
			assertTrue(textPixels(w, 0) > 20);
		}
		assertTrue(textPixels(type, -1) > 20);
		assertTrue(textPixels(sub, 1) > 20);
		drag(area, 1);// 南山区
		drag(type, 1);// 餐饮美食: the sub wheel stays on its first item (中餐)
		drag(type, -1);// 生活服务: 超市
		// After the three drags the area wheel stands on item 0 and the sub wheel on its first
		// item.
		assertEquals(0, area.getCurrentItem());
		assertEquals(0, sub.getCurrentItem());
		filter.findViewById(R.id.shop_confirms).performClick();
		Intent picked = shadowOf(filter).getResultIntent();
		// The result carries area id 1 and type id 21.
		assertEquals("1", picked.getStringExtra("areaId"));
		assertEquals("21", picked.getStringExtra("typeId"));
		shadowOf(shops).receiveResult(toFilter, shadowOf(filter).getResultCode(), picked);

		// The narrowed list has one shop; tapping it opens that shop's page with shopId 3.
		ListView narrowed = list(shops, R.id.owner_shop_list, 1);
		assertEquals("社区便利超市", text(narrowed.getChildAt(0), R.id.shop_title));
		narrowed.performItemClick(narrowed.getChildAt(0), 0, 0);
		OwnerShopContentActivity shop = open(shops, OwnerShopContentActivity.class);
		assertEquals("3", opened.getStringExtra("shopId"));
		waitFor("shop shown", () -> text(shop, R.id.shopname_txt).equals("社区便利超市"));
	}

	@Test
	public void shopPageShowsItsDataDialsAndEntersItsGoods() {
		android.os.Bundle b = userBundle(user);
		b.putString("shopId", "3");
		OwnerShopContentActivity shop = start(OwnerShopContentActivity.class, b);
		waitFor("shop shown", () -> text(shop, R.id.shopname_txt).equals("社区便利超市"));
		assertEquals("07:00-23:00", text(shop, R.id.worktime_time));
		assertEquals("0755-86001234", text(shop, R.id.phone_time));
		assertEquals("20", text(shop, R.id.money_time));
		assertEquals("南山区", text(shop, R.id.road_time));
		assertEquals("阳光花园南门商铺3号", text(shop, R.id.addr_time));
		assertTrue(text(shop, R.id.shop_detail).startsWith("日用百货"));

		shop.findViewById(R.id.phone_call_img).performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-86001234", dial.getDataString());

		shop.findViewById(R.id.btn_goshop).performClick();
		OwnerShopListActivity goods = open(shop, OwnerShopListActivity.class);
		assertEquals("食用油 5L", text(list(goods, R.id.owner_shop_list, 3).getChildAt(1), R.id.shop_goods));

		// The same bundle with an unknown shop id makes the shop load fail.
		b.putString("shopId", "99");
		start(OwnerShopContentActivity.class, b);
		waitForToast("加载店铺信息失败，请重试");
	}

	@Test
	public void basketTotalsAndCheckoutPlaceTheOrderAndOfferPayment() {
		OwnerShopListActivity goods = goodsOfShop3(user);
		ListView rows = list(goods, R.id.owner_shop_list, 3);
		// Totals: 2 × 2.5 + 30.0 = 35.00 money, 50 points, and 2 selected goods, counting goods
		// rather than units.
		click(rows.getChildAt(0), R.id.shop_add, 2);// 矿泉水 2 × 2.5
		click(rows.getChildAt(2), R.id.shop_add, 1);// 大米 30.0 + 50 积分
		assertEquals("2", text(rows.getChildAt(0), R.id.shop_num));
		assertEquals("35.00", total(goods, R.id.shop_price));
		assertEquals("50", total(goods, R.id.shop_jifen));
		assertEquals("2", total(goods, R.id.shop_result));

		// Checkout places the order and opens payment from the shop; the order number shown must
		// match the one passed along.
		goods.findViewById(R.id.shop_count).performClick();
		okDialog();
		OwnerOldVillageBillPaymentActivity pay = open(goods, OwnerOldVillageBillPaymentActivity.class);
		OrderEntity order = (OrderEntity) opened.getSerializableExtra("orderEntity");
		assertEquals("shop", opened.getStringExtra("from"));
		assertEquals(order.getOrderNo(), text(pay, R.id.owner_pay_code));
		assertEquals("35.0", lastOrder(server).optString("money"));
		assertEquals("50", lastOrder(server).optString("points"));
		// The first goods row on the server shows 98 in stock, and the basket is emptied to 0
		// selected goods.
		assertEquals("98", server.rows("goods").get(0).optString("num"));
		assertEquals("0", total(goods, R.id.shop_result));
	}

	@Test
	public void basketChecksStockPointsZeroCountsSelectAllAndUnselect() {
		OwnerShopListActivity goods = goodsOfShop3(user);
		ListView rows = list(goods, R.id.owner_shop_list, 3);
		View water = rows.getChildAt(0), oil = rows.getChildAt(1), rice = rows.getChildAt(2);
		goods.findViewById(R.id.shop_count).performClick();
		waitForToast("当前没有选中商品或商品数量为0");
		// Subtracting on a good that is not selected is refused with a toast.
		click(water, R.id.shop_sub, 1);
		waitForToast("当前商品未选中");

		click(water, R.id.shop_add, 1);
		// A good ticked with a count of 0 blocks checkout.
		click(rice, R.id.shop_item_selected, 1);// 选中但数量为0
		goods.findViewById(R.id.shop_count).performClick();
		waitForToast("亲，还有商品已选中但数量为0哦");
		click(rice, R.id.shop_item_selected, 1);// 取消选中

		// 21 adds against a stock of 20: the last is refused, the count stays 20 and the points
		// total is 20 × 200 = 4000.
		click(oil, R.id.shop_add, 21);// 库存 20
		waitForToast("亲，没货啦！");
		assertEquals("20", text(oil, R.id.shop_num));
		assertEquals("4000", total(goods, R.id.shop_jifen));
		goods.findViewById(R.id.shop_count).performClick();
		// 4000 exceeds the owner's 500 points; 19 subtractions leave 1 oil and 200 points.
		waitForToast("抱歉，您的积分不足");// 业主 500 积分
		click(oil, R.id.shop_sub, 19);
		assertEquals("200", total(goods, R.id.shop_jifen));

		// 全选：已选的按数量计价，其余数量为0
		((android.widget.CheckBox) goods.findViewById(R.id.shop_select_all)).setChecked(true);
		// Select all counts water 1 × 2.5 and oil 1 at no money, with rice at 0, so 3 goods and
		// 2.5 money.
		assertEquals("3", total(goods, R.id.shop_result));
		assertEquals("2.5", total(goods, R.id.shop_price));
		((android.widget.CheckBox) goods.findViewById(R.id.shop_select_all)).setChecked(false);
		assertEquals("0", total(goods, R.id.shop_result));

		// 取消一件后，其余商品的数量仍与编号对应
		rows = list(goods, R.id.owner_shop_list, 3);
		// Water 1, oil 2, then water unticked: the order holds only the oil, 2 × 200 = 400 points.
		click(rows.getChildAt(0), R.id.shop_add, 1);
		click(rows.getChildAt(1), R.id.shop_add, 2);
		click(rows.getChildAt(0), R.id.shop_item_selected, 1);
		goods.findViewById(R.id.shop_count).performClick();
		okDialog();
		// Its first goods entry has num 2, so the counts stayed with their goods after the untick.
		assertEquals("400", lastOrder(server).optString("points"));
		assertEquals("2", lastOrder(server).optJSONArray("goods").optJSONObject(0).optString("num"));
	}

	@Test
	public void goodsDetailCarriesTheBasketBackAndChecksOut() {
		OwnerShopListActivity goods = goodsOfShop3(user);
		ListView rows = list(goods, R.id.owner_shop_list, 3);
		// Tapping row 1 opens the oil detail; the intent is kept to hand its result back.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		OwnerGoodsDetail oil = open(goods, OwnerGoodsDetail.class);
		Intent toDetail = opened;
		waitFor("goods shown", () -> text(oil, R.id.shop_goods).equals("食用油 5L"));
		assertEquals("20", text(oil, R.id.shop_kucun_num));
		assertEquals("200", text(oil, R.id.shop_jifen));
		// Three adds on the detail: 3 × 200 = 600 points, above the 500 balance, so checkout is
		// refused.
		click(oil.getWindow().getDecorView(), R.id.shop_add, 3);
		assertEquals("600", text(oil, R.id.shop_jifen_all));
		oil.findViewById(R.id.shop_count).performClick();
		waitForToast("抱歉，您的积分不足");// 合计 600 > 500
		// One less leaves 2 oil; after back, the list shows 400 points, one selected good and a
		// row count of 2.
		click(oil.getWindow().getDecorView(), R.id.shop_sub, 1);
		oil.onBackPressed();
		shadowOf(goods).receiveResult(toDetail, shadowOf(oil).getResultCode(), shadowOf(oil).getResultIntent());
		assertEquals("400", total(goods, R.id.shop_jifen));
		assertEquals("1", total(goods, R.id.shop_result));
		rows = list(goods, R.id.owner_shop_list, 3);
		assertEquals("2", text(rows.getChildAt(1), R.id.shop_num));

		// On the rice detail one add gives 50 points for rice plus 400 for the oil carried in =
		// 450, and two selected goods; the order carries 30.0 money.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		OwnerGoodsDetail rice = open(goods, OwnerGoodsDetail.class);
		waitFor("goods shown", () -> text(rice, R.id.shop_goods).equals("大米 10kg"));
		click(rice.getWindow().getDecorView(), R.id.shop_add, 1);
		// The rice detail shows the whole basket, including the oil brought back from the list.
		assertEquals("450", text(rice, R.id.shop_jifen_all));
		assertEquals("2", text(rice, R.id.shop_result));
		rice.findViewById(R.id.shop_count).performClick();
		okDialog();
		open(rice, OwnerOldVillageBillPaymentActivity.class);
		assertEquals("shop", opened.getStringExtra("from"));
		assertEquals("450", lastOrder(server).optString("points"));
		assertEquals("30.0", lastOrder(server).optString("money"));
	}

	/** The system rebuilds each screen with its fragment (rotation, return after process death). */
	@Test
	public void shopAndGoodsScreensWorkAfterTheSystemRecreatesThem() {
		// Recreate rebuilds the activity and its fragment; the list must fill again.
		ActivityController<OwnerShopActivity> shops = Robolectric.buildActivity(OwnerShopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OwnerShopActivity.class).putExtras(userBundle(user))).setup();
		list(shops.get(), R.id.owner_shop_list, 3);
		shops.recreate();
		list(shops.get(), R.id.owner_shop_list, 3);

		// The goods screen is recreated before its first use, then its rows must still open a
		// detail.
		Intent toGoods = new Intent(shops.get(), OwnerShopListActivity.class).putExtras(userBundle(user)).putExtra("shopId", "3");
		ActivityController<OwnerShopListActivity> goods = Robolectric.buildActivity(OwnerShopListActivity.class, toGoods).setup();
		goods.recreate();
		ListView rows = list(goods.get(), R.id.owner_shop_list, 3);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		OwnerGoodsDetail oil = open(goods.get(), OwnerGoodsDetail.class);
		waitFor("goods shown", () -> text(oil, R.id.shop_goods).equals("食用油 5L"));
	}

	@Test
	public void goodsListFailedFirstLoadThenPullRefreshShowsTheGoods() throws Exception {
		// With the server stopped the first load shows the error layout; after a restart, a pull
		// reloads the goods and hides it.
		server.stop();
		OwnerShopListActivity goods = goodsOfShop3(user);
		View error = goods.findViewById(R.id.error_layout);
		waitFor("error layout", () -> error.getVisibility() == View.VISIBLE);
		server.start();
		pullDown(goods.findViewById(R.id.shop_refresh_view));
		list(goods, R.id.owner_shop_list, 3);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void goodsDetailAddsItsGoodAgainAfterItsCountWentToZeroAndAfterAnOrder() {
		// Water 2 and rice 1, then rice goes to 0 on its detail and is added again; the order must
		// include rice.
		OwnerShopListActivity goods = goodsOfShop3(user);
		ListView rows = list(goods, R.id.owner_shop_list, 3);
		click(rows.getChildAt(0), R.id.shop_add, 2);// 矿泉水 2
		click(rows.getChildAt(2), R.id.shop_add, 1);// 大米 1
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		OwnerGoodsDetail rice = open(goods, OwnerGoodsDetail.class);
		waitFor("goods shown", () -> text(rice, R.id.shop_goods).equals("大米 10kg"));
		View page = rice.getWindow().getDecorView();
		click(page, R.id.shop_sub, 1);// 减到0：只剩矿泉水
		click(page, R.id.shop_add, 1);
		rice.findViewById(R.id.shop_count).performClick();
		assertEquals("您的商品已成功下单，现在去支付？", dialogMessage());
		assertEquals("35.0", lastOrder(server).optString("money"));// 2 × 2.5 + 30

		// 下单后再加：重新选中这件商品
		click(page, R.id.shop_add, 1);
		// After the order, one more add sends back only rice: id 3, count 1, one selected good.
		rice.onBackPressed();
		Intent back = shadowOf(rice).getResultIntent();
		assertEquals("3", back.getStringExtra("goodsIdArray"));
		assertEquals("1", back.getStringExtra("goodsNumArray"));
		assertEquals("1", back.getStringExtra("result"));
	}

	@Test
	public void rowCheckedAgainBySelectAllIsUncheckedKeepingTheOtherGoodAndTheOrderClearsTheRows() {
		OwnerShopListActivity goods = goodsOfShop3(user);
		ListView rows = list(goods, R.id.owner_shop_list, 3);
		// Water 1, then select all ticks the oil and rice rows too.
		click(rows.getChildAt(0), R.id.shop_add, 1);// 矿泉水 1
		((android.widget.CheckBox) goods.findViewById(R.id.shop_select_all)).setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();// 列表重绘，三行都勾上
		click(rows.getChildAt(1), R.id.shop_item_selected, 1);
		click(rows.getChildAt(2), R.id.shop_item_selected, 1);// 只剩矿泉水
		// 看过矿泉水的详情回来：列表重绘，全选又勾上了食用油
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		OwnerGoodsDetail water = open(goods, OwnerGoodsDetail.class);
		waitFor("goods shown", () -> text(water, R.id.shop_goods).equals("矿泉水 550ml"));
		water.onBackPressed();
		// opened still holds the intent that started the water detail.
		shadowOf(goods).receiveResult(opened, shadowOf(water).getResultCode(), shadowOf(water).getResultIntent());
		rows = list(goods, R.id.owner_shop_list, 3);
		// After the redraw select all has ticked oil again; unticking it leaves water alone in the
		// order.
		android.widget.CheckBox oil = (android.widget.CheckBox) rows.getChildAt(1).findViewById(R.id.shop_item_selected);
		assertTrue(oil.isChecked());
		oil.performClick();
		goods.findViewById(R.id.shop_count).performClick();
		okDialog();
		// The order costs 1 × 2.5 and holds one unit of water.
		assertEquals("2.5", lastOrder(server).optString("money"));
		assertEquals("1", lastOrder(server).optJSONArray("goods").optJSONObject(0).optString("num"));
		// 下单后列表不再显示详情页带回的选择
		rows = list(goods, R.id.owner_shop_list, 3);
		// The water row is back at 0 and unticked.
		assertEquals("0", text(rows.getChildAt(0), R.id.shop_num));
		assertFalse(((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.shop_item_selected)).isChecked());
	}
}
