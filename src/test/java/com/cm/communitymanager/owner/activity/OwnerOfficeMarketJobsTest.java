/*
 * Robolectric tests that drive the owner's parcel, property-office, market, finance, hotline and
 * web-page screens against the test back end held in server, checking rows, toasts and the intents
 * each tap starts. Every test begins with owner(), which logs in, writes the village id preference
 * and returns the bundle the screens are started with. Helpers click a grid cell and capture the
 * intent it started, then open that intent only after checking it names the expected screen. Tests
 * stop and restart server to reach failure paths, and call ShadowToast.reset before a toast is
 * checked, so an earlier toast cannot satisfy the check.
 */
package com.cm.communitymanager.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.ProgressWebView;

/** Issue 10, jobs 6-10: parcels, property office, market and finance, hotlines, web pages. */
@RunWith(RobolectricTestRunner.class)
public class OwnerOfficeMarketJobsTest extends TestSupport {

	/** Logs the owner in and stores the village the way the owner home screen does. */
	private Bundle owner() {
		// A bare Activity is built only to supply a Context for PreferencesUtil; the key joins the
		// user's phone number with IConstant.VILLAGEID.
		UserData user = login(OWNER);
		Activity any = Robolectric.buildActivity(Activity.class).get();
		PreferencesUtil.putString(IConstant.Preferences.User, any, user.getPhoneNumber() + IConstant.VILLAGEID,
				user.getVillageId());
		return userBundle(user);
	}

	/**
	 * Passes a null view and uses the position as the item id too. Returns null when the tap
	 * started nothing, which the coming-soon check in marketGridOpensItsScreensOrComingSoon relies
	 * on.
	 */
	private static Intent click(Activity a, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
		grid.performItemClick(null, position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the screen the intent names, as the system would. */
	private static <T extends Activity> T open(Intent intent, Class<T> cls) {
		// Checking the target class first makes a wrong target fail here, before the wrong
		// activity is built; setup() then runs the create, start and resume steps.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Thin overloads that look the ListView up by id and defer to the row, text and count helpers
	 * of TestSupport.
	 */
	private static View row(Activity a, int listId, int pos) {
		return row((ListView) a.findViewById(listId), pos);
	}

	private static String rowText(Activity a, int listId, int pos, int id) {
		return text(row(a, listId, pos), id);
	}

	private static int rows(Activity a, int listId) {
		return rows((ListView) a.findViewById(listId));
	}

	/**
	 * Property-services cell 4 must start the parcel screen for a result with request code 14. Its
	 * back button must set result 1 and finish.
	 */
	@Test
	public void myParcelsFromPropertyServices() {
		OwnerPropertyServiceActivity services = start(OwnerPropertyServiceActivity.class, owner());
		AdapterView<?> grid = (AdapterView<?>) services.findViewById(R.id.owner_elec_grid);
		grid.performItemClick(null, 4, 4);
		ShadowActivity.IntentForResult started = shadowOf(services).getNextStartedActivityForResult();
		assertEquals(14, started.requestCode);
		OwnerCourierActivity courier = open(started.intent, OwnerCourierActivity.class);
		assertEquals("快递查询", text(courier, R.id.top_title));
		waitFor("parcels", () -> rows(courier, R.id.owner_courier_list) == 3);
		View first = row(courier, R.id.owner_courier_list, 0);
		assertEquals("您有 — 顺丰速运 请速来领取  !  \n单号: SF1234567890",
				text(first, R.id.courier_title));
		assertEquals("2024-05-20 16:20", text(first, R.id.courier_tiem));
		// The first row shows courier_no and hides courier_yes, while the third row shows
		// courier_yes, so both states of the row are covered.
		assertEquals(View.VISIBLE, first.findViewById(R.id.courier_no).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.courier_yes).getVisibility());
		assertEquals("单号:ZT5555666677", rowText(courier, R.id.owner_courier_list, 2, R.id.courier_code));
		assertEquals(View.VISIBLE, row(courier, R.id.owner_courier_list, 2).findViewById(R.id.courier_yes).getVisibility());

		courier.findViewById(R.id.retuan_img).performClick();
		assertEquals(1, shadowOf(courier).getResultCode());
		assertTrue(courier.isFinishing());
	}

	@Test
	public void parcelsEmptyAndFailedLoadThenReload() throws Exception {
		Bundle bundle = owner();
		// Rewrites the mobile field of every express row to another number. After that, the screen
		// is expected to show the no-data toast and zero rows.
		for (JSONObject r : server.rows("express")) {
			r.put("mobile", "13800000009");
		}
		OwnerCourierActivity empty = start(OwnerCourierActivity.class, bundle);
		waitForToast("没有数据");
		assertEquals(0, rows(empty, R.id.owner_courier_list));

		// With the back end stopped, the load fails and the error layout appears. Restarting it
		// before tapping reload_btn lets the same screen recover to three rows and hide the error
		// layout again.
		server.stop();
		ShadowToast.reset();
		OwnerCourierActivity failed = start(OwnerCourierActivity.class, bundle);
		View error = failed.findViewById(R.id.error_layout);
		waitFor("error layout", () -> error.getVisibility() == View.VISIBLE);
		server.start();
		failed.findViewById(R.id.reload_btn).performClick();
		waitFor("reloaded parcels", () -> rows(failed, R.id.owner_courier_list) == 3);
		assertEquals(View.GONE, error.getVisibility());
	}

	/** Waits, with the main looper held, until the fragments' worker threads have posted their replies. */
	private static void workersDone() throws InterruptedException {
		// Scans the stack of every live thread and polls every 10 ms while any frame belongs to a
		// class in the owner fragment package.
		while (Thread.getAllStackTraces().values().stream().anyMatch(frames -> Arrays.stream(frames)
				.anyMatch(f -> f.getClassName().startsWith("com.cm.communitymanager.owner.fragment.")))) {
			Thread.sleep(10);
		}
	}

	/** A pull refresh that fails must not take the place of the first load's reply still waiting to be shown. */
	@Test
	public void parcelsOfTheFirstLoadShowWhenAnOverlappingPullRefreshFails() throws Exception {
		Bundle bundle = owner();
		OwnerCourierActivity courier;
		synchronized (server) { // the first load's reply waits until the screen is up
			courier = start(OwnerCourierActivity.class, bundle);
		}
		// Once the lock is released the first load can finish. Waiting for the workers means its
		// reply is posted, and the non-idle main looper shows it has not yet been delivered.
		workersDone();
		assertTrue("the first load's reply waits", !shadowOf(Looper.getMainLooper()).isIdle());
		// The pull refresh is made against a stopped back end, so it fails while the first reply
		// is still queued. The second workersDone ensures the failure's reply is queued as well
		// before rows are awaited.
		server.stop();
		pullDown(courier.findViewById(R.id.courier_refresh_view));
		workersDone();
		// Passes only if the queued first reply still fills the list with three rows despite the
		// failed refresh.
		waitFor("parcels", () -> rows(courier, R.id.owner_courier_list) == 3);
	}

	@Test
	public void propertyOfficeIsSavedAndShownWithBackEndDown() throws Exception {
		Bundle bundle = owner();
		// A screen that has never loaded shows an empty office name, and its phone row dials the
		// bare "tel:" with no number.
		server.stop();
		OwnerPropertyActivity never = start(OwnerPropertyActivity.class, bundle);
		waitForToast("加载数据失败，刷新重试");
		assertEquals("", text(never, R.id.owner_property_name));
		never.findViewById(R.id.property_phone_layout).performClick();
		assertEquals("tel:", shadowOf(never).getNextStartedActivity().getDataString());
		server.start();
		ShadowToast.reset();

		OwnerPropertyServiceActivity services = start(OwnerPropertyServiceActivity.class, bundle);
		// Property-services cell 5 opens the office screen, which loads the office's name,
		// address, contact and number from the back end.
		OwnerPropertyActivity office = open(click(services, R.id.owner_elec_grid, 5), OwnerPropertyActivity.class);
		waitFor("office", () -> text(office, R.id.owner_property_name).equals("阳光物业服务有限公司"));
		assertEquals("幸福路1号物业服务中心", text(office, R.id.property_addr));
		assertEquals("李经理", text(office, R.id.per_name));
		assertEquals("0755-88886666", text(office, R.id.per_number));
		office.findViewById(R.id.retuan_img).performClick();

		// With the back end down again, the saved name, address and contact are checked before the
		// failure toast arrives. The number is then dialled with ACTION_DIAL from the saved value.
		server.stop();
		OwnerPropertyActivity offline = start(OwnerPropertyActivity.class, bundle);
		assertEquals("阳光物业服务有限公司", text(offline, R.id.owner_property_name));
		assertEquals("幸福路1号物业服务中心", text(offline, R.id.property_addr));
		assertEquals("李经理", text(offline, R.id.per_name));
		waitForToast("加载数据失败，刷新重试");
		assertEquals("0755-88886666", text(offline, R.id.per_number));
		offline.findViewById(R.id.property_phone_layout).performClick();
		Intent dial = shadowOf(offline).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-88886666", dial.getDataString());
	}

	@Test
	public void marketGridOpensItsScreensOrComingSoon() {
		OwnerMarketMainActivity market = start(OwnerMarketMainActivity.class, owner());
		assertEquals("超级市场", text(market, R.id.top_title));
		// The grid has nine cells. Cells 1, 2, 3, 5 and 6 start nothing and only toast; cells 4
		// and 8 are covered by webPagesFromMarketAndElecLinks.
		assertEquals(9, ((AdapterView<?>) market.findViewById(R.id.owner_super_grid)).getAdapter().getCount());
		for (int pos : new int[] {1, 2, 3, 5, 6}) {
			// Resetting on each pass makes toast() return this tap's toast, not the previous one.
			ShadowToast.reset();
			assertNull(click(market, R.id.owner_super_grid, pos));
			assertEquals("敬请期待", toast());
		}
		assertEquals(OwnerSuperMarket.class.getName(),
				click(market, R.id.owner_super_grid, 0).getComponent().getClassName());
		assertEquals(OwnerNetSearchActivity.class.getName(),
				click(market, R.id.owner_super_grid, 7).getComponent().getClassName());
	}

	@Test
	public void financeProductsApplyAndMyApplications() {
		Bundle bundle = owner();
		OwnerMarketMainActivity market = start(OwnerMarketMainActivity.class, bundle);
		OwnerSuperMarket products = open(click(market, R.id.owner_super_grid, 0), OwnerSuperMarket.class);
		waitFor("products", () -> rows(products, R.id.owner_myfinancial_list) == 3);
		View first = row(products, R.id.owner_myfinancial_list, 0);
		assertEquals("稳健理财一号", text(first, R.id.myfinancial_title));
		assertEquals("4.5%", text(first, R.id.myfinancial_beilv));
		assertEquals("90天", text(first, R.id.myfinancial_qixian));
		first.findViewById(R.id.myfinancial_btn).performClick();
		waitForToast("办理成功，稍后有工作人员与您联系");
		// The back end starts with one application, so a successful apply brings the count to two.
		// The new last entry carries product id 1 and the owner's phone.
		List<JSONObject> apps = server.rows("financeApps");
		assertEquals(2, apps.size());
		assertEquals("1", apps.get(1).optString("finId"));
		assertEquals(OWNER, apps.get(1).optString("tel"));

		// Product 2 was applied for already: the back end refuses and the reason is shown.
		View second = row(products, R.id.owner_myfinancial_list, 1);
		second.findViewById(R.id.myfinancial_btn).performClick();
		waitForToast("办理失败 您已预约过该产品");
		// The refused apply must not add an application.
		assertEquals(2, server.rows("financeApps").size());

		OwnerMyFinancialActivity mine = start(OwnerMyFinancialActivity.class, bundle);
		assertEquals("我的理财", text(mine, R.id.top_title));
		// The owner's applications list shows both entries, and rows in this list hide the apply
		// button.
		waitFor("my applications", () -> rows(mine, R.id.owner_myfinancial_list) == 2);
		assertEquals("稳健理财一号", rowText(mine, R.id.owner_myfinancial_list, 0, R.id.myfinancial_title));
		assertEquals("社区宝", rowText(mine, R.id.owner_myfinancial_list, 1, R.id.myfinancial_title));
		assertEquals(View.GONE, row(mine, R.id.owner_myfinancial_list, 0).findViewById(R.id.myfinancial_btn).getVisibility());
	}

	@Test
	public void hotlinesListAndCall() {
		OwnerMarketMainActivity market = start(OwnerMarketMainActivity.class, owner());
		OwnerNetSearchActivity hotlines = open(click(market, R.id.owner_super_grid, 7), OwnerNetSearchActivity.class);
		assertEquals("便民电话", text(hotlines, R.id.top_title));
		String[] names = hotlines.getResources().getStringArray(R.array.net_name);
		String[] phones = hotlines.getResources().getStringArray(R.array.net_phone);
		// The names and phones arrays are parallel: row i shows names[i], and its call button
		// places ACTION_CALL to phones[i].
		assertEquals(names.length, rows(hotlines, R.id.owner_net_list));
		for (int i = 0; i < names.length; i++) {
			View row = row(hotlines, R.id.owner_net_list, i);
			assertEquals(names[i], text(row, R.id.net_name));
			row.findViewById(R.id.net_call).performClick();
			Intent call = shadowOf(hotlines).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:" + phones[i], call.getDataString());
		}
	}

	/**
	 * Opens the page screen from the intent and checks its title. Through the web view's shadow,
	 * it also checks the URL last loaded and that JavaScript is enabled.
	 */
	private static void assertPage(Intent intent, String title, String url) {
		OwnerOpenUrlActivity page = open(intent, OwnerOpenUrlActivity.class);
		assertEquals(title, text(page, R.id.top_title));
		ProgressWebView web = (ProgressWebView) page.findViewById(R.id.common_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void webPagesFromMarketAndElecLinks() {
		Bundle bundle = owner();
		OwnerMarketMainActivity market = start(OwnerMarketMainActivity.class, bundle);
		// Market cells 4 and 8 open in-app web pages rather than native screens.
		assertPage(click(market, R.id.owner_super_grid, 4), "信用卡申请",
				"https://xyk.cebbank.com/cebmms/apply/ps/apply-card-list.htm");
		assertPage(click(market, R.id.owner_super_grid, 8), "ETC预约",
				"http://203.0.113.10/weixin/weixin-common!activityPage.action?activityId=7");

		OwnerElecMainActivity elec = start(OwnerElecMainActivity.class, bundle);
		assertEquals("电商平台", text(elec, R.id.top_title));
		// Each of the two layouts on the electronic-commerce screen starts the same web-page
		// screen, each with its own title and URL.
		elec.findViewById(R.id.gaopeng_layout).performClick();
		assertPage(shadowOf(elec).getNextStartedActivity(), "高朋网", "http://m.gaopeng.com/");
		elec.findViewById(R.id.dianshang_layout).performClick();
		assertPage(shadowOf(elec).getNextStartedActivity(), "江西电商网", "http://www.jxds.net/weixin/index");
	}
}
