/*
 * Drives the staff side of the app under Robolectric. Most tests log in as the staff account,
 * start the property home screen and click a grid cell. They then build the screen from the exact
 * Intent that click produced, act on it, and check both its views and the rows held by the shared
 * server fixture. home() must run first, because grid(), badge() and open() read the field it
 * sets. Complaint and repair handling goes through CommonDoPopWindow, whose result is handed back
 * by hand to the page that started it.
 */
package com.cm.communitymanager.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.owner.activity.NewsCenterContentActivity;
import com.cm.communitymanager.owner.activity.OwnerAbout;
import com.cm.communitymanager.owner.activity.OwnerMyComplaintActivity;
import com.cm.communitymanager.property.activity.AddressBookActivity;
import com.cm.communitymanager.property.activity.CommonDoPopWindow;
import com.cm.communitymanager.property.activity.CompanyAnnouncementActivity;
import com.cm.communitymanager.property.activity.ComplaintManagementActivity;
import com.cm.communitymanager.property.activity.MeterCounterActivity;
import com.cm.communitymanager.property.activity.OwnerQueryActivity;
import com.cm.communitymanager.property.activity.SettingActivity;
import com.cm.communitymanager.property.activity.VehicleQueryActivity;
import com.cm.communitymanager.property.activity.WarrantyManagementActivity;
import com.cm.communitymanager.viewutils.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest extends TestSupport {

	/**
	 * Set by home(). The grid helpers and open() dereference it, so calling them before home()
	 * throws.
	 */
	private PropertyIndexActivity home;

	/** 物业首页，等九宫格建好。 */
	private PropertyIndexActivity home() {
		// The staff login is packed into the start bundle; the first test checks that every grid
		// click forwards a userData extra.
		home = start(PropertyIndexActivity.class, userBundle(login(STAFF)));
		// Waiting for an attached adapter keeps badge() and open() from reading a grid that has no
		// cells yet.
		waitFor("grid", () -> grid().getAdapter() != null);
		return home;
	}

	private MyGridView grid() {
		return (MyGridView) home.findViewById(R.id.property_grid);
	}

	/** 首页角标（GONE 时为 null）。 */
	private String badge(int pos) {
		// Inflates a fresh cell with no convertView instead of reading the on-screen child, so the
		// result depends only on the adapter's data for pos.
		TextView tips = (TextView) grid().getAdapter().getView(pos, null, grid()).findViewById(R.id.tips);
		return tips.getVisibility() == View.VISIBLE ? tips.getText().toString() : null;
	}

	/** 点首页第 pos 格，断言打开的页面并启动它。 */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(int pos, Class<T> cls) {
		// The view argument is null, so this only works while the grid's click handling uses
		// position and id, not the clicked view.
		grid().performItemClick(null, pos, pos);
		// Pops the Intent the click queued. If nothing was started it is null, and the next line
		// throws.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Building from that same Intent gives the new screen exactly the extras the app sent;
		// setup() brings it to the resumed, visible state.
		return (T) Robolectric.buildActivity(cls, next).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** 在处理弹窗里提交文本，把结果交回打开它的页面。 */
	private void handleInPopup(Activity host, String text) {
		// The row button must start the popup for a result, not with a plain start, or this
		// request is missing.
		ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CommonDoPopWindow.class.getName(), req.intent.getComponent().getClassName());
		CommonDoPopWindow pop = Robolectric.buildActivity(CommonDoPopWindow.class, req.intent).setup().get();
		((TextView) pop.findViewById(R.id.do_edit)).setText(text);
		pop.findViewById(R.id.do_submit).performClick();
		// Submitting is asynchronous, and the popup finishes itself only after the server accepts;
		// the refusal test below shows it stays open otherwise.
		waitFor("popup closes", pop::isFinishing);
		// Code 1 is expected here, which differs from Activity.RESULT_OK (-1).
		assertEquals(1, shadowOf(pop).getResultCode());
		// Replays the popup's code and data into the host as if the system had returned them; the
		// callers then expect the pending list to reload.
		shadowOf(host).receiveResult(req.intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	@Test
	public void staffHomeShowsPendingCountsOpensEachScreenAndWarnsOnFirstBack() {
		home();
		// Nine cells, one for each entry of screens below.
		assertEquals(9, grid().getAdapter().getCount());
		// In the fixture data, cells 1 and 2 each have one pending item and cell 0 has none.
		assertEquals("1", badge(1));
		assertEquals("1", badge(2));
		assertNull(badge(0));
		// 带角标的格子被重用给没有角标的格子
		View cell = grid().getAdapter().getView(0, grid().getAdapter().getView(1, null, grid()), grid());
		assertEquals(View.GONE, cell.findViewById(R.id.tips).getVisibility());
		// The order matches grid positions 0 to 8, the same indexes that open() is given in the
		// other tests.
		Class<?>[] screens = { CompanyAnnouncementActivity.class, ComplaintManagementActivity.class,
				WarrantyManagementActivity.class, OwnerQueryActivity.class, MeterCounterActivity.class,
				VehicleQueryActivity.class, AddressBookActivity.class, SettingActivity.class, OwnerAbout.class };
		for (int i = 0; i < screens.length; i++) {
			// Each queued start is popped right away and never built, so home stays the front
			// screen for the next click.
			grid().performItemClick(null, i, i);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertTrue(next.getExtras().containsKey("userData"));
		}
		// Both halves of one back press are sent; the first press must only warn, not finish.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
	}

	@Test
	public void announcementsListCompanyNewsAndOpenTheArticle() {
		home();
		CompanyAnnouncementActivity a = open(0, CompanyAnnouncementActivity.class);
		ListView lv = list(a, R.id.company_list);
		// The fixture serves three announcements, and row 0 is the one with id 1.
		waitForRows(lv, 3);
		lv.performItemClick(row(lv, 0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsCenterContentActivity.class.getName(), next.getComponent().getClassName());
		// The id travels as a String extra, not an int.
		assertEquals("1", next.getStringExtra("newsId"));
		NewsCenterContentActivity article = Robolectric.buildActivity(NewsCenterContentActivity.class, next).setup().get();
		// The article is fetched after start, so its title is polled rather than read once.
		waitFor("article", () -> text(article, R.id.content_title).equals("小区停水通知"));
	}

	@Test
	public void handlingAComplaintMovesItToHandledForStaffAndOwnerAndClearsTheBadge() throws Exception {
		home();
		ComplaintManagementActivity a = open(1, ComplaintManagementActivity.class);
		ListView pending = list(a, R.id.property_complaint_dolist);
		waitForRows(pending, 1);
		// Each pending row carries its own handle button, and clicking it starts the popup for
		// that row.
		row(pending, 0).findViewById(R.id.complaint_bottomlayout_submit).performClick();
		handleInPopup(a, "已更换灯泡");
		// The success toast comes first. The reload that follows finds no pending rows and shows
		// the empty-data toast.
		assertEquals("投诉处理成功", toast());
		waitForToast("没有数据");
		assertEquals(0, rows(pending));
		// The server row itself gets status 1 and the handler's name; it is not just hidden from
		// the list.
		JSONObject f = server.rows("feedback").get(0);
		assertEquals("1", f.getString("status"));
		assertEquals("王物业", f.getString("staff"));

		((ViewPager) a.findViewById(R.id.property_complaint_viewpager)).setCurrentItem(1, false);
		ListView done = list(a, R.id.property_complaint_donelist);
		// Two handled rows: the one just handled, listed first, plus one already in the fixture.
		waitForRows(done, 2);
		assertEquals("已更换灯泡", rowText(done, 0, R.id.mycomplaint_donelist_donedetail));

		// 返回首页，待办数重新取
		a.onBackPressed();
		// Leaving the complaint page reports code 1 to whoever started it.
		assertEquals(1, shadowOf(a).getResultCode());
		// Home started this screen for a result. Replaying that request with code 1 is what makes
		// it fetch the pending counts again.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 1, null);
		// Badge 1 goes from "1" to hidden, while badge 2 keeps its value because the repair is
		// still pending.
		waitFor("badge cleared", () -> badge(1) == null);
		assertEquals("1", badge(2));

		// The owner's own complaint screen reads the same server rows, so the staff's handling
		// text must appear there too.
		OwnerMyComplaintActivity owner = start(OwnerMyComplaintActivity.class, userBundle(login(OWNER)));
		((ViewPager) owner.findViewById(R.id.mycomplaint_viewpager)).setCurrentItem(1, false);
		ListView mine = list(owner, R.id.owner_mycomplaint_donelist);
		waitForRows(mine, 2);
		assertEquals("已更换灯泡", rowText(mine, 0, R.id.mycomplaint_donelist_donedetail));
	}

	@Test
	public void handlingARepairMovesItToHandled() throws Exception {
		home();
		WarrantyManagementActivity a = open(2, WarrantyManagementActivity.class);
		ListView pending = list(a, R.id.property_warranty_dolist);
		waitForRows(pending, 1);
		assertEquals("阳光花园1栋101", rowText(pending, 0, R.id.warranty_dolist_address));
		row(pending, 0).findViewById(R.id.warranty_bottomlayout_submit).performClick();
		handleInPopup(a, "已更换水管");
		assertEquals("报修处理成功", toast());
		waitForToast("没有数据");
		// Repair row 0 on the server now has status 1.
		assertEquals("1", server.rows("repairs").get(0).getString("status"));

		((ViewPager) a.findViewById(R.id.warranty_viewpager)).setCurrentItem(1, false);
		ListView done = list(a, R.id.property_warranty_donelist);
		waitForRows(done, 2);
		assertEquals("已更换水管", rowText(done, 0, R.id.mywarranty_donelist_donedetail));
		// The handled row also names the staff member who did the work.
		assertEquals("王物业", rowText(done, 0, R.id.mywarranty_donelist_doner));
	}

	@Test
	public void pendingComplaintsAndRepairsHandledElsewhereLeaveTheListsOnRefresh() throws Exception {
		home();
		ComplaintManagementActivity c = open(1, ComplaintManagementActivity.class);
		ListView complaints = list(c, R.id.property_complaint_dolist);
		waitForRows(complaints, 1);
		// The repair page is opened while the complaint page is still alive, and both lists stay
		// usable.
		WarrantyManagementActivity w = open(2, WarrantyManagementActivity.class);
		ListView repairs = list(w, R.id.property_warranty_dolist);
		waitForRows(repairs, 1);
		// 别的物业人员已处理：下拉刷新后列表为空
		server.rows("feedback").get(0).put("status", "1");
		server.rows("repairs").get(0).put("status", "1");
		for (ListView lv : new ListView[] { complaints, repairs }) {
			// The pull-to-refresh widget that wraps each list is the list's third ancestor;
			// pulling it makes the list fetch again.
			pullDown((View) lv.getParent().getParent().getParent());
			waitForRows(lv, 0);
		}
	}

	@Test
	public void handlingPopupRefusesBlankTextAndStaysOpenWhenTheServerRefuses() {
		// Only the session id is needed, because the popup is built directly without going through
		// home.
		String sid = login(STAFF).getSessionId();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDoPopWindow.class)
				.putExtra("fId", "2").putExtra("staffId", "3").putExtra("sessionId", sid).putExtra("flag", "1");
		CommonDoPopWindow pop = Robolectric.buildActivity(CommonDoPopWindow.class, intent).setup().get();
		((TextView) pop.findViewById(R.id.do_edit)).setText("   ");
		pop.findViewById(R.id.do_submit).performClick();
		assertEquals("请输入处理详情", toast());
		// 2 号报修已处理过：后台拒绝，弹窗不关
		((TextView) pop.findViewById(R.id.do_edit)).setText("再处理一次");
		pop.findViewById(R.id.do_submit).performClick();
		waitForToast("提交处理失败");
		// On refusal the popup stays open, so the text can be resent.
		assertFalse(pop.isFinishing());
		// The earlier handling text on the server is left as it was.
		assertEquals("已更换锁芯。", server.rows("repairs").get(1).optString("dealContent"));
	}

	@Test
	public void ownerLookupByNameRoomOrPhoneAndItsChecks() {
		home();
		OwnerQueryActivity a = open(3, OwnerQueryActivity.class);
		TextView box = (TextView) a.findViewById(R.id.owner_edit);
		View search = a.findViewById(R.id.btn_seatch);
		ListView lv = list(a, R.id.property_ownersearch_list);
		// A single space is refused just like an empty box.
		box.setText(" ");
		search.performClick();
		assertEquals("请输入搜索内容", toast());
		for (String q : new String[] { "张三", "1栋101", "13800000001" }) {
			// Each search installs a new adapter. Comparing identity shows that the reply arrived,
			// even when the row count would stay the same.
			Object before = lv.getAdapter();
			box.setText(q);
			search.performClick();
			waitFor("owner " + q, () -> lv.getAdapter() != before);
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals("13800000001", rowText(lv, 0, R.id.property_ownersearch_pbone));
			assertEquals("张三", rowText(lv, 0, R.id.carsearch_name));
			// An owner's plates are shown in one comma-separated field.
			assertEquals("粤B12345,粤B6789E", rowText(lv, 0, R.id.property_ownersearch_car));
		}
		box.setText("王五");
		search.performClick();
		// A search with no match shows a toast and empties the list instead of keeping the
		// previous results.
		waitForToast("没有数据");
		assertEquals(0, rows(lv));
		offline();
		// The box still holds text, so getting the network message instead shows that connectivity
		// is checked before any search runs.
		search.performClick();
		assertEquals("当前网络未连接", toast());
	}

	@Test
	public void vehicleLookupByPlateAndItsChecks() {
		home();
		VehicleQueryActivity a = open(5, VehicleQueryActivity.class);
		TextView box = (TextView) a.findViewById(R.id.car_edit);
		ListView lv = list(a, R.id.property_carsearch_list);
		// An empty box is refused before any lookup.
		a.findViewById(R.id.btn_seatch).performClick();
		assertEquals("请输入搜索内容", toast());
		// A lower-case fragment of the plate is expected to find the full plate.
		box.setText("b12345");
		a.findViewById(R.id.btn_seatch).performClick();
		waitForRows(lv, 1);
		assertEquals("粤B12345", rowText(lv, 0, R.id.carsearch_carcard));
		assertEquals("张三", rowText(lv, 0, R.id.carsearch_name));
		assertEquals("大众朗逸", rowText(lv, 0, R.id.carsearch_carname));
		box.setText("沪A00000");
		a.findViewById(R.id.btn_seatch).performClick();
		// The no-match toast wording differs from the owner search's.
		waitForToast("没有查询到数据");
		assertEquals(0, rows(lv));
	}

	@Test
	public void ownerRowReusedForAnotherOwnerShowsOnlyThatOwnersFlags() throws Exception {
		// Moves the second user into village 1, so that the prefix search below returns two owners
		// instead of one.
		server.rows("users").get(1).put("villageId", "1");
		home();
		OwnerQueryActivity a = open(3, OwnerQueryActivity.class);
		ListView lv = list(a, R.id.property_ownersearch_list);
		((TextView) a.findViewById(R.id.owner_edit)).setText("1380000000");
		a.findViewById(R.id.btn_seatch).performClick();
		waitForRows(lv, 2);
		// 张三：有宠物、无电动车；李四相反。张三的行重用给李四
		View r = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals("李四", text(r, R.id.carsearch_name));
		assertNull(((ImageView) r.findViewById(R.id.ownersearch_pet_yes)).getDrawable());
		assertNotNull(((ImageView) r.findViewById(R.id.ownersearch_pet_no)).getDrawable());
		assertNotNull(((ImageView) r.findViewById(R.id.ownersearch_elec_yes)).getDrawable());
		assertNull(((ImageView) r.findViewById(R.id.ownersearch_elec_no)).getDrawable());
	}

	@Test
	public void meterReadingForAPickedOwnerIsStoredAndNeedsAllThreeReadingsAndAnOwner() throws Exception {
		home();
		MeterCounterActivity a = open(4, MeterCounterActivity.class);
		AutoCompleteTextView owner = (AutoCompleteTextView) a.findViewById(R.id.metercount_addr);
		TextView power = (TextView) a.findViewById(R.id.metercount_power);
		TextView water = (TextView) a.findViewById(R.id.metercount_water);
		TextView gas = (TextView) a.findViewById(R.id.metercount_gas);
		View submit = a.findViewById(R.id.metercount_submit);
		// Owner suggestions arrive after start.
		waitFor("owner list", () -> owner.getAdapter() != null);
		assertEquals(1, owner.getAdapter().getCount());
		assertEquals("张三", owner.getAdapter().getItem(0));

		// The readings are checked in the order power, water, gas, and each submit stops at the
		// first empty field.
		submit.performClick();
		assertEquals("请输入电费", toast());
		power.setText("120.5");
		submit.performClick();
		assertEquals("请输入水费", toast());
		water.setText("30");
		submit.performClick();
		assertEquals("请输入煤气费", toast());
		gas.setText("12");
		submit.performClick();
		// With all three readings filled, the next check is the owner, and it refuses because none
		// was picked.
		waitForToast("当前没有选择业主或该业主不存在");
		assertTrue(server.rows("meters").isEmpty());

		// 输入姓名，从下拉中选业主
		owner.setText("张三");
		// Robolectric 的窗口不算可见，下拉不会自己弹出：照手机上的样子弹出它
		owner.showDropDown();
		ListView dropdown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		// Picking from the dropdown sets the owner to submit; the click passes row 0's view and
		// position 0.
		dropdown.performItemClick(row(dropdown, 0), 0, 0);
		assertEquals("张三", owner.getText().toString());
		submit.performClick();
		waitForToast("数据提交成功");
		// A successful submit clears every field, the owner box included.
		assertEquals("", power.getText().toString());
		assertEquals("", owner.getText().toString());
		assertEquals(1, server.rows("meters").size());
		JSONObject m = server.rows("meters").get(0);
		// ownerId 1 is the picked owner, and staffId 3 is the logged-in staff member.
		assertEquals("1", m.getString("ownerId"));
		assertEquals("3", m.getString("staffId"));
		assertEquals("120.5", m.getString("power"));
		assertEquals("30", m.getString("water"));
		assertEquals("12", m.getString("gas"));

		// 业主框已清空：再提交不能记到上一位业主名下
		power.setText("1");
		water.setText("2");
		gas.setText("3");
		submit.performClick();
		waitForToast("当前没有选择业主或该业主不存在");
		assertEquals(1, server.rows("meters").size());
	}

	@Test
	public void staffDirectoryGroupsDialsRefreshesAndAnswersSearchAsCoded() throws Exception {
		home();
		AddressBookActivity a = open(6, AddressBookActivity.class);
		PullToRefreshExpandableListView ptr = (PullToRefreshExpandableListView) a.findViewById(R.id.property_addressbook_list);
		ExpandableListView elv = ptr.getRefreshableView();
		// The adapter appears once the directory has loaded.
		waitFor("directory", () -> elv.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		// Three departments: the first has two people and the third has none.
		assertEquals(3, ad.getGroupCount());
		assertEquals(2, ad.getChildrenCount(0));
		assertEquals(0, ad.getChildrenCount(2));
		View group = ad.getGroupView(0, false, null, elv);
		assertEquals("客服部", text(group, R.id.tv_contact_title));
		// The header count is formatted as "[ n ]".
		assertEquals("[ 2 ]", text(group, R.id.tv_contact_number));
		View child = ad.getChildView(0, 1, false, null, elv);
		assertEquals("刘前台", text(child, R.id.tv_contact_name));
		child.findViewById(R.id.contact_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone icon opens the dialer with ACTION_DIAL rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-88886662", dial.getDataString());

		// 下拉刷新取到新加的人
		server.rows("contacts").get(2).getJSONArray("person")
				.put(new JSONObject().put("head", "").put("name", "孙保安").put("tel", "13600000002"));
		pullDown(ptr);
		// A new adapter identity plus one child in group 2 shows that the refresh really fetched
		// again.
		waitFor("refreshed", () -> elv.getExpandableListAdapter() != ad
				&& elv.getExpandableListAdapter().getChildrenCount(2) == 1);
		waitFor("refresh ends", () -> !ptr.isRefreshing());

		// 后台不可达：提示刷新失败，列表不变
		server.stop();
		pullDown(ptr);
		waitForToast("刷新失败");
		// After the failure, the groups loaded earlier are still shown.
		assertEquals(3, elv.getExpandableListAdapter().getGroupCount());

		TextView box = (TextView) a.findViewById(R.id.addressbook_edit);
		a.findViewById(R.id.btn_seatch).performClick();
		assertEquals("请输入搜索内容", toast());
		box.setText("陈");
		a.findViewById(R.id.btn_seatch).performClick();
		// A non-empty query only gets the not-yet-available reply.
		assertEquals("敬请期待", toast());
		offline();
		// With text present, going offline yields the network message, so connectivity is checked
		// before that reply.
		a.findViewById(R.id.btn_seatch).performClick();
		assertEquals("当前网络未连接", toast());
	}
}
