/*
 * Robolectric tests that drive the owner's property-service screens against the test backend held
 * by the shared test base: the services grid, the repair and complaint forms with their field
 * checks, the owner's own repair and complaint lists, and the house sale and rent lists with their
 * detail pages. Each test logs a user in, starts a screen with that user's bundle, clicks and
 * types, then asserts on toasts, started intents, list rows and the rows the server stored. Small
 * helpers walk the view tree upward to find the pull-to-refresh container or the tab page that
 * holds a list. Another helper clears recorded toasts before an action, so a message repeated by
 * consecutive checks still counts as new.
 */
package com.cm.communitymanager.owner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.property.activity.WarrantyManagementActivity;
import com.cm.communitymanager.owner.fragment.OwnerHouseSaleFragment;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.pulltorefresh.PullToRefreshLayout;
import com.cm.communitymanager.viewutils.tabs.ScrollTabView;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/** Issue 10, jobs 1-5: property services grid, repairs, complaints, my repairs/complaints, houses. */
@RunWith(RobolectricTestRunner.class)
public class OwnerServicesJobsTest extends TestSupport {

	/**
	 * Logged-in owner, set by services() or at the start of a test before anything reads it; later
	 * compared with the user handed to started screens.
	 */
	private UserData owner;

	/**
	 * Logs in as the owner, keeps the user in the field and starts the services screen with that
	 * user's bundle; tests that click into the grid call this first.
	 */
	private OwnerPropertyServiceActivity services() {
		owner = login(OWNER);
		return start(OwnerPropertyServiceActivity.class, userBundle(owner));
	}

	/**
	 * Fires a tap on the row at pos, passing the row view from the shared helper, the position,
	 * and an id equal to the position.
	 */
	private static void clickItem(AdapterView<?> list, int pos) {
		list.performItemClick(row(list, pos), pos, pos);
	}

	/** A finger dragging the list down past the refresh distance and letting go. */
	private static void pull(View list) {
		// Walks up the parents until the enclosing pull-to-refresh container, so the list must sit
		// inside one, and drags that container rather than the list.
		ViewParent p = list.getParent();
		while (!(p instanceof PullToRefreshLayout)) {
			p = p.getParent();
		}
		pullDown((View) p);
	}

	/**
	 * Clears the recorded toasts first, so the awaited toast can only come from this action even
	 * when the previous check showed the same message.
	 */
	private static void newToast(String text, Runnable action) {
		ShadowToast.reset();
		action.run();
		waitForToast(text);
	}

	// ---------------------------------------------------------------- job 1

	@Test
	public void servicesGridOpensEachScreenAndPayOnlyNotifies() {
		// The grid must offer six entries, matched by index to the array below.
		OwnerPropertyServiceActivity a = services();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.owner_elec_grid);
		assertEquals(6, grid.getAdapter().getCount());
		// Expected screen per grid position; null marks position 3, the payment entry, which
		// starts no activity and only shows a toast that the feature is coming later.
		Class<?>[] opens = { OwnerWarrantyActivity.class, OwnerComplaintActivity.class, OwnerHouseSaleActivity.class, null,
				OwnerCourierActivity.class, OwnerPropertyActivity.class };
		for (int i = 0; i < opens.length; i++) {
			clickItem(grid, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			Intent started = shadowOf(a).getNextStartedActivity();
			if (opens[i] == null) {
				assertNull(started);
				assertEquals("缴费功能后续推出，敬请关注，谢谢", toast());
				continue;
			}
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
			// Every opened screen must receive the same logged-in user under the userData extra.
			assertEquals(owner.getUserid(), ((UserData) started.getExtras().get("userData")).getUserid());
			// Position 2, the house sale and rent entry, also passes flag 0 and its title.
			if (i == 2) {
				assertEquals("0", started.getStringExtra("flag"));
				assertEquals("房屋租售", started.getStringExtra("title"));
			}
		}
	}

	// ---------------------------------------------------------------- job 2

	/** Taps the time field and sets the picker: on 15 June of the year given, or as it opens (year 0). */
	private static void pickTime(Activity a, int year) {
		// Tapping the time field opens a date picker dialog, read back as the latest alert dialog.
		a.findViewById(R.id.warranty_time).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Month 5 is June because months count from zero, so a positive year sets 15 June of that
		// year; year 0 leaves the picker on its preset date.
		if (year > 0) {
			((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, 5, 15);
		}
		// Confirming posts work to the main looper; idling it runs that work, including the
		// dismissal, before the closed check.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!picker.isShowing());
	}

	@Test
	public void repairWithPickedTimeIsSubmittedAndFieldsClear() {
		OwnerPropertyServiceActivity services = services();
		clickItem((AdapterView<?>) services.findViewById(R.id.owner_elec_grid), 0);
		OwnerWarrantyActivity a = next(services, OwnerWarrantyActivity.class);
		assertEquals("在线报修", text(a, R.id.top_title));

		type(a, R.id.warranty_address, "阳光花园2栋803");
		// Next year keeps the picked date in the future whenever the test runs; if the current
		// year is Y the field must read Y+1年06月15日 08:00.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		pickTime(a, year);
		// The picker sets only the date; the form adds the fixed 08:00 time.
		assertEquals(year + "年06月15日 08:00", text(a, R.id.warranty_time));
		type(a, R.id.warranty_phone, "13800000001");
		type(a, R.id.warranty_content, "卫生间水龙头漏水");
		a.findViewById(R.id.warranty_warranty).performClick();

		// On success all four fields are cleared and the newest stored repair carries the typed
		// content, time and phone with status 0.
		waitForToast("您的报修提交成功");
		for (int id : new int[] { R.id.warranty_address, R.id.warranty_time, R.id.warranty_phone, R.id.warranty_content }) {
			assertEquals("", text(a, id));
		}
		List<JSONObject> repairs = server.rows("repairs");
		JSONObject r = repairs.get(repairs.size() - 1);
		assertEquals("卫生间水龙头漏水", r.optString("content"));
		assertEquals(year + "年06月15日 08:00", r.optString("orderTime"));
		assertEquals("13800000001", r.optString("mobile"));
		assertEquals("0", r.optString("status"));
		// 物业的待处理报修显示填写的报修地址
		ListView pending = (ListView) start(WarrantyManagementActivity.class, userBundle(login(STAFF))).findViewById(R.id.property_warranty_dolist);
		// The staff view of pending repairs must list two rows, with the repair just submitted
		// first and showing the address typed into the form.
		waitForRows(pending, 2);
		assertEquals("阳光花园2栋803", rowText(pending, 0, R.id.warranty_dolist_address));
	}

	@Test
	public void repairChecksStopEachMissingOrWrongFieldAndFailureKeepsFields() {
		// Started directly rather than through the grid, since only the form is under test.
		OwnerWarrantyActivity a = start(OwnerWarrantyActivity.class, userBundle(login(OWNER)));
		View submit = a.findViewById(R.id.warranty_warranty);
		// Stored repair count before the checks; every refused submit must leave it unchanged.
		int before = server.rows("repairs").size();

		// Checks run in a fixed order (address, time, past time, content, phone, phone format), so
		// each field is filled only after its message appears; an address of spaces counts as
		// missing.
		newToast("请输入报修地址", submit::performClick);
		type(a, R.id.warranty_address, "  ");
		newToast("请输入报修地址", submit::performClick);
		type(a, R.id.warranty_address, "1栋101");
		newToast("请输入预约时间", submit::performClick);
		// the picker opens on its preset 2015年10月01日 08:00, which is past
		pickTime(a, 0);
		assertEquals("2015年10月01日 08:00", text(a, R.id.warranty_time));
		// The preset time lies in the past, so submit is refused with the earlier-than-now
		// message.
		newToast("预约时间不能早于当前时间", submit::performClick);
		// Typing the time directly sets 1 January next year at 09:00, in the field's own format,
		// so the time checks pass.
		type(a, R.id.warranty_time, (Calendar.getInstance().get(Calendar.YEAR) + 1) + "年01月01日 09:00");
		newToast("请输入报修内容", submit::performClick);
		type(a, R.id.warranty_content, "门锁坏了");
		newToast("请输入联系电话", submit::performClick);
		// A seven-digit number fails the format check; the eleven-digit one after it passes.
		type(a, R.id.warranty_phone, "1380000");
		newToast("请输入正确的手机号", submit::performClick);
		type(a, R.id.warranty_phone, "13800000001");
		assertEquals(before, server.rows("repairs").size());

		// With the server stopped the request fails: the failure toast shows and, unlike on
		// success, the typed content stays.
		server.stop();
		newToast("提交失败，请重试", submit::performClick);
		assertEquals("门锁坏了", text(a, R.id.warranty_content));
		// After offline() the screen reports no network instead of the failure toast.
		offline();
		newToast("当前没有网络", submit::performClick);
	}

	// ---------------------------------------------------------------- job 3

	@Test
	public void complaintIsSubmittedAndFieldsClear() {
		OwnerPropertyServiceActivity services = services();
		// Grid position 1 opens the complaint form.
		clickItem((AdapterView<?>) services.findViewById(R.id.owner_elec_grid), 1);
		OwnerComplaintActivity a = next(services, OwnerComplaintActivity.class);
		type(a, R.id.conplaint_content, "小区门口垃圾无人清理");
		type(a, R.id.conplaint_name, "张三");
		type(a, R.id.conplaint_phone, "13800000001");
		a.findViewById(R.id.conplaint_conplaint).performClick();

		waitForToast("您的投诉提交成功");
		assertEquals("", text(a, R.id.conplaint_content));
		assertEquals("", text(a, R.id.conplaint_name));
		assertEquals("", text(a, R.id.conplaint_phone));
		// The newest stored complaint holds the typed content, the contact name under contract,
		// the phone, and ownerId 1.
		List<JSONObject> feedback = server.rows("feedback");
		JSONObject f = feedback.get(feedback.size() - 1);
		assertEquals("小区门口垃圾无人清理", f.optString("content"));
		assertEquals("张三", f.optString("contract"));
		assertEquals("13800000001", f.optString("mobile"));
		assertEquals("1", f.optString("ownerId"));
	}

	@Test
	public void complaintChecksStopEachMissingOrWrongFieldAndFailureKeepsFields() {
		OwnerComplaintActivity a = start(OwnerComplaintActivity.class, userBundle(login(OWNER)));
		View submit = a.findViewById(R.id.conplaint_conplaint);
		int before = server.rows("feedback").size();

		// Order of checks: content, contact name (a single space counts as missing), phone, then
		// format; an eleven-digit number starting with 2 is rejected.
		newToast("请输入投诉内容", submit::performClick);
		type(a, R.id.conplaint_content, "噪音");
		newToast("请输入联系人", submit::performClick);
		type(a, R.id.conplaint_name, " ");
		newToast("请输入联系人", submit::performClick);
		type(a, R.id.conplaint_name, "张三");
		newToast("请输入联系电话", submit::performClick);
		type(a, R.id.conplaint_phone, "23800000001");
		newToast("请输入正确的手机号", submit::performClick);
		type(a, R.id.conplaint_phone, "13800000001");
		assertEquals(before, server.rows("feedback").size());

		server.stop();
		newToast("提交失败，请重试", submit::performClick);
		assertEquals("噪音", text(a, R.id.conplaint_content));
		offline();
		newToast("当前没有网络", submit::performClick);
	}

	// ---------------------------------------------------------------- job 4

	@Test
	public void myRepairsListPendingAndHandledAndRefreshAfterStaffHandles() {
		owner = login(OWNER);
		// Submits a repair as the owner straight through the web-service layer, so the pending
		// list holds it as well as the repair already in the data.
		GetJsonDataToEntity.submitRepair(owner.getUserid(), "阳台灯不亮", "2030年01月02日 10:00", "1栋101", "13800000001",
				owner.getSessionId());
		OwnerMyWarrantyActivity a = start(OwnerMyWarrantyActivity.class, userBundle(owner));
		ListView pending = (ListView) a.findViewById(R.id.owner_mywarranty_dolist);
		ListView handled = (ListView) a.findViewById(R.id.owner_mywarranty_donelist);
		// Pending shows two rows, the new repair first; the handled list holds no rows until its
		// tab is chosen.
		waitForRows(pending, 2);
		assertEquals("阳台灯不亮", rowText(pending, 0, R.id.mywarranty_dolist_content));
		assertEquals("厨房水管漏水", rowText(pending, 1, R.id.mywarranty_dolist_title));
		assertEquals(0, rows(handled));

		((ScrollTabView) a.findViewById(R.id.mywarranty_tabs)).getChildAt(1).performClick();
		// Choosing the second tab loads the handled list with one finished repair, its handler and
		// its handling note.
		waitForRows(handled, 1);
		assertEquals("门锁损坏", rowText(handled, 0, R.id.mywarranty_donelist_title));
		assertEquals("王物业", rowText(handled, 0, R.id.mywarranty_donelist_doner));
		assertEquals("已更换锁芯。", rowText(handled, 0, R.id.mywarranty_donelist_donedetail));

		UserData staff = login(STAFF);
		// Staff handles repair 1 through the web-service layer; the call returns 1 on success.
		assertEquals("1", GetJsonDataToEntity.handleRepair("1", "已换水管", staff.getUserid(), staff.getSessionId()));
		// Pulling refreshes the handled list, which now has two rows with the new note first;
		// pulling pending drops it to one row.
		pull(handled);
		waitForRows(handled, 2);
		assertEquals("已换水管", rowText(handled, 0, R.id.mywarranty_donelist_donedetail));
		pull(pending);
		waitForRows(pending, 1);
	}

	@Test
	public void myComplaintsListPendingAndHandledAndShowErrorThenReload() throws Exception {
		owner = login(OWNER);
		// With the server stopped the first load fails, so the pending page shows its error
		// layout.
		server.stop();
		OwnerMyComplaintActivity a = start(OwnerMyComplaintActivity.class, userBundle(owner));
		View pendingPage = a.findViewById(R.id.owner_mycomplaint_dolist);
		waitFor("error layout", () -> pageView(pendingPage, R.id.error_layout).getVisibility() == View.VISIBLE);

		// After restarting the server, the reload button must fill the list and hide the error
		// layout again.
		server.start();
		pageView(pendingPage, R.id.reload_btn).performClick();
		ListView pending = (ListView) pendingPage;
		waitForRows(pending, 1);
		assertEquals(View.GONE, pageView(pendingPage, R.id.error_layout).getVisibility());
		assertEquals("楼道灯不亮", rowText(pending, 0, R.id.mycomplaint_dolist_title));
		assertEquals("张三", rowText(pending, 0, R.id.mycomplaint_name));

		ListView handled = (ListView) a.findViewById(R.id.owner_mycomplaint_donelist);
		((ScrollTabView) a.findViewById(R.id.mycomplaint_tabs)).getChildAt(1).performClick();
		waitForRows(handled, 1);
		assertEquals("夜间噪音", rowText(handled, 0, R.id.mycomplaint_donelist_title));
		assertEquals("已与商铺沟通，夜间十点后停止装卸。", rowText(handled, 0, R.id.mycomplaint_donelist_donedetail));
	}

	@Test
	public void myRepairsAndComplaintsSayNoDataWhenEmpty() {
		// This login has no rows in either list, so the no-data toast must show on opening each
		// screen, on switching to the handled tab and on pulling it.
		UserData other = login(OWNER_NO_VILLAGE);
		newToast("没有数据", () -> start(OwnerMyWarrantyActivity.class, userBundle(other)));
		newToast("没有数据", () -> start(OwnerMyComplaintActivity.class, userBundle(other)));
		// A fresh start is kept here because the screens started inside the toast checks are not
		// held.
		OwnerMyComplaintActivity a = start(OwnerMyComplaintActivity.class, userBundle(other));
		ListView handled = (ListView) a.findViewById(R.id.owner_mycomplaint_donelist);
		newToast("没有数据", () -> ((ScrollTabView) a.findViewById(R.id.mycomplaint_tabs)).getChildAt(1).performClick());
		newToast("没有数据", () -> pull(handled));
		assertEquals(0, rows(handled));
	}

	/** A view of the same tab page as the given list. */
	private static View pageView(View list, int id) {
		// Climbs from the list until an ancestor contains the id; the first such ancestor is the
		// list's own tab page, so the error layout and reload button of another page are not
		// picked.
		ViewParent p = list.getParent();
		while (((View) p).findViewById(id) == null) {
			p = p.getParent();
		}
		return ((View) p).findViewById(id);
	}

	// ---------------------------------------------------------------- job 5

	private void villageOf(UserData user, String villageId) {
		// Stores the village id in the user preferences under the user's phone number plus the
		// village key; each house test sets it before opening a house screen.
		PreferencesUtil.putString(IConstant.Preferences.User, RuntimeEnvironment.getApplication(),
				user.getPhoneNumber() + IConstant.VILLAGEID, villageId);
	}

	@Test
	public void housesForSaleAndRentOpenTheirDetailsWithPictureAndDial() {
		OwnerPropertyServiceActivity services = services();
		villageOf(owner, "1");
		// Grid position 2 opens the house sale and rent screen.
		clickItem((AdapterView<?>) services.findViewById(R.id.owner_elec_grid), 2);
		OwnerHouseSaleActivity a = next(services, OwnerHouseSaleActivity.class);
		assertEquals("房屋租售", text(a, R.id.top_title));
		// houseLists sorts the two lists by fragment type, so the tab order of the pager does not
		// matter.
		ListView[] lists = houseLists(a);
		ListView sale = lists[0], rent = lists[1];
		waitForRows(sale, 1);
		assertEquals("阳光花园三房出售", rowText(sale, 0, R.id.house_title));
		assertEquals("450", rowText(sale, 0, R.id.house_money));
		clickItem(sale, 0);
		OwnerHouseContentActivity detail = next(a, OwnerHouseContentActivity.class);
		// The detail loads asynchronously; the list shows the sale price as 450 while the detail
		// shows 450/套.
		waitFor("sale detail", () -> text(detail, R.id.house_money).equals("450/套"));
		assertEquals("房屋出售", text(detail, R.id.top_title));
		assertEquals("精装修", text(detail, R.id.other_value));
		assertEquals("3室2厅", text(detail, R.id.huxing_value));
		assertEquals("120", text(detail, R.id.mianji_value));
		assertEquals("阳光物业服务有限公司", text(detail, R.id.house_company));
		assertEquals("12/18", text(detail, R.id.louceng_value));
		ImageView pic = (ImageView) detail.findViewById(R.id.top_img);
		// Waits for the fetched picture, recognised by its width of 160 pixels.
		waitFor("picture", () -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 160);
		// The call icon only opens the dialler with the listing's number filled in.
		detail.findViewById(R.id.phone_call_img).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000003", dial.getDataString());

		((ScrollTabView) a.findViewById(R.id.house_tabs)).getChildAt(1).performClick();
		// The rent tab lists two houses whose prices already carry the per-month suffix.
		waitForRows(rent, 2);
		assertEquals("3500/月", rowText(rent, 0, R.id.house_money));
		clickItem(rent, 0);
		OwnerHouseContentActivity rentDetail = next(a, OwnerHouseContentActivity.class);
		waitFor("rent detail", () -> text(rentDetail, R.id.house_money).equals("3500/月"));
		assertEquals("房屋出租", text(rentDetail, R.id.top_title));
		assertEquals("一般装修", text(rentDetail, R.id.other_value));
		assertEquals("13700000001", text(rentDetail, R.id.phone_time));
	}

	@Test
	public void rentalScreenStartedDirectlyOpensOnRentTab() {
		owner = login(OWNER);
		villageOf(owner, "1");
		// Started directly, the rental screen fills only the rent list; the sale list stays empty.
		OwnerHouseRentalActivity a = start(OwnerHouseRentalActivity.class, userBundle(owner));
		ListView[] lists = houseLists(a);
		waitForRows(lists[1], 2);
		// The second rent row is tapped to show that a row other than the first opens its own
		// detail.
		assertEquals("精装单间出租", rowText(lists[1], 1, R.id.house_title));
		assertEquals(0, rows(lists[0]));
		clickItem(lists[1], 1);
		OwnerHouseContentActivity detail = next(a, OwnerHouseContentActivity.class);
		waitFor("rent detail", () -> text(detail, R.id.house_money).equals("1800/月"));
	}

	@Test
	public void houseDetailOfMissingHouseSaysLoadFailed() {
		owner = login(OWNER);
		Bundle extras = userBundle(owner);
		// House id 99 is absent from the server data, so loading the detail fails with a toast.
		extras.putString("houseId", "99");
		extras.putString("flag", "1");
		extras.putString("houseCompany", "阳光物业");
		start(OwnerHouseContentActivity.class, extras);
		waitForToast("获取消息内容失败");
	}

	/** The sale and the rent list of a house screen, whichever page each sits on. */
	private static ListView[] houseLists(Activity a) {
		// Slot 0 takes the list of the sale fragment and slot 1 the other; the assertion fails if
		// both fragments are of the same kind.
		ListView[] out = new ListView[2];
		ViewPager pager = (ViewPager) a.findViewById(R.id.housesale_viewpager);
		for (int i = 0; i < 2; i++) {
			Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			ListView l = (ListView) f.getView().findViewById(R.id.owner_newscenter_list);
			// getItem must return fragments whose views already exist, or getView returns null.
			out[f instanceof OwnerHouseSaleFragment ? 0 : 1] = l;
		}
		assertTrue(out[0] != null && out[1] != null);
		return out;
	}
}
