/*
 * Drives the owner home screen against the test back end. OwnerIndexActivity's bottom grid
 * switches the home, me and more fragments, which the tests reach through FragmentControl's static
 * fields. The tests cover village choice and switching, home pictures, notice rotation, news, the
 * me tab's points and head picture, address editing, and the points application. `home` holds the
 * controller of the last opened home so returnWithResult can replay leaving for a child screen and
 * coming back with its result. user(id) reads and writes back-end rows directly, both to set up
 * server state and to check what a screen changed.
 */
package com.cm.communitymanager.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.owner.activity.NewsCenterContentActivity;
import com.cm.communitymanager.owner.adapter.OwnerFragmentGridAdapter;
import com.cm.communitymanager.owner.activity.OwnerGuangDaJiFen;
import com.cm.communitymanager.owner.activity.OwnerMarketMainActivity;
import com.cm.communitymanager.owner.activity.OwnerModifyHeadPic;
import com.cm.communitymanager.owner.activity.OwnerMyAddress;
import com.cm.communitymanager.owner.activity.OwnerNewsCenterActivity;
import com.cm.communitymanager.owner.activity.OwnerPropertyServiceActivity;
import com.cm.communitymanager.owner.activity.OwnerShopActivity;
import com.cm.communitymanager.owner.activity.OwnerShopContentActivity;
import com.cm.communitymanager.owner.fragment.FragmentControl;
import com.cm.communitymanager.owner.fragment.HomeFragment;
import com.cm.communitymanager.owner.model.FindNewsListEntity;
import com.cm.communitymanager.owner.model.FindVillageListEntity;
import com.cm.communitymanager.property.model.Index;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.sortlistview.VillageSwitchActivity;

@RunWith(RobolectricTestRunner.class)
public class OwnerHomeJobsTest extends TestSupport {

	/**
	 * Set by openHome and by the back-end-down test. returnWithResult drives this controller.
	 */
	private ActivityController<OwnerIndexActivity> home;

	private OwnerIndexActivity openHome(String account) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerIndexActivity.class)
				.putExtras(userBundle(login(account)));
		home = Robolectric.buildActivity(OwnerIndexActivity.class, intent).setup();
		return home.get();
	}

	private static void tab(OwnerIndexActivity a, int position) {
		clickItem((AdapterView<?>) a.findViewById(R.id.owner_grid), position);
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// No row view is passed, and the id equals the position.
		list.performItemClick(null, position, position);
	}

	private static String startedClass(Activity from) {
		// Consumes the started intent, so each call checks the next screen started exactly once.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static void waitText(Activity a, int id, String expected) {
		waitFor(expected, () -> expected.equals(text(a, id)));
	}

	/** The person leaves the home for a started screen and comes back with its result. */
	private void returnWithResult(Intent started, Activity child) {
		home.pause().stop();
		// The result is delivered after restart and before resume, the order the platform uses
		// when a child returns.
		home.restart();
		shadowOf(home.get()).receiveResult(started, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		home.resume();
	}

	/** The back end's row of user 1 or 2 (rows in id order). */
	private JSONObject user(String id) {
		// "1" maps to index 0 and "2" to index 1. A non-numeric id throws NumberFormatException.
		return server.rows("users").get(Integer.parseInt(id) - 1);
	}

	@Test
	public void tabsSwitchFragmentsWithTitleAndFirstBackWarns() throws Exception {
		OwnerIndexActivity a = openHome(OWNER);
		// On the home tab the title shows the account's village name.
		waitText(a, R.id.top_title, "阳光花园");
		assertTrue(FragmentControl.homeFragment.isVisible());

		tab(a, 1);
		waitFor("me shown", () -> FragmentControl.meFragment.isVisible());
		assertTrue(FragmentControl.homeFragment.isHidden());
		assertEquals("我的", text(a, R.id.top_title));
		// The village switch button only shows on the home tab.
		assertEquals(View.GONE, a.findViewById(R.id.index_execute_xiaoqu).getVisibility());

		tab(a, 2);
		waitFor("more shown", () -> FragmentControl.moreFragment.isVisible());
		assertTrue(FragmentControl.meFragment.isHidden());
		assertEquals("更多", text(a, R.id.top_title));

		tab(a, 0);
		waitFor("home shown", () -> FragmentControl.homeFragment.isVisible());
		assertTrue(FragmentControl.moreFragment.isHidden());
		assertEquals("阳光花园", text(a, R.id.top_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.index_execute_xiaoqu).getVisibility());

		// 只按一次返回：第二次会结束进程
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForToast("再按一次退出程序");
		assertFalse(a.isFinishing());
	}

	private static void pickVillage(VillageSwitchActivity v, String name) {
		ListView list = (ListView) v.findViewById(R.id.country_lvcountry);
		// Expects exactly two villages, clicks the row with the matching name, and waits for the
		// chooser to close itself.
		waitFor("villages", () -> list.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			if (((FindVillageListEntity) list.getAdapter().getItem(i)).getName().equals(name)) {
				clickItem(list, i);
			}
		}
		waitFor("chooser closed", v::isFinishing);
	}

	private static int galleryCount(HomeFragment f) {
		AdapterView<?> g = (AdapterView<?>) f.getView().findViewById(R.id.gallery);
		// Returns -1 while no adapter is set, so "not loaded yet" can be told apart from an empty
		// gallery.
		return g.getAdapter() == null ? -1 : g.getAdapter().getCount();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownerWithoutVillageChoosesOneAtFirstLoginThenSwitches() {
		OwnerIndexActivity a = openHome(OWNER_NO_VILLAGE);
		// An account without a village is sent straight to the chooser when the home opens.
		Intent toChooser = shadowOf(a).getNextStartedActivity();
		assertEquals(VillageSwitchActivity.class.getName(), toChooser.getComponent().getClassName());
		VillageSwitchActivity chooser = Robolectric.buildActivity(VillageSwitchActivity.class, toChooser).setup().get();
		// 按拼音排序：翠湖小区 (cuihu) 在阳光花园 (yangguang) 之前
		ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
		waitFor("villages", () -> list.getAdapter().getCount() == 2);
		assertEquals("翠湖小区", rowText(list, 0, R.id.title));
		pickVillage(chooser, "阳光花园");
		// The choice is saved on the server: row 2, the villageless owner, now has villageId "1".
		assertEquals("1", user("2").optString("villageId"));

		returnWithResult(toChooser, chooser);
		assertEquals("阳光花园", text(a, R.id.top_title));
		HomeFragment first = FragmentControl.homeFragment;
		waitFor("village 1 notice", () -> "5月22日上午小区停水".equals(text(first.getView(), R.id.SlideTitle)));
		// 选好之后回到首页不再被送回选择页
		home.pause().stop();
		home.restart().resume();
		assertNull(shadowOf(a).getNextStartedActivity());
		// The village id is also saved locally under a key made of the account followed by
		// VILLAGEID.
		assertEquals("1", PreferencesUtil.getString(IConstant.Preferences.User, a, OWNER_NO_VILLAGE + IConstant.VILLAGEID, ""));

		a.findViewById(R.id.index_execute_xiaoqu).performClick();
		Intent again = shadowOf(a).getNextStartedActivity();
		VillageSwitchActivity second = Robolectric.buildActivity(VillageSwitchActivity.class, again).setup().get();
		pickVillage(second, "翠湖小区");
		returnWithResult(again, second);
		assertEquals("翠湖小区", text(a, R.id.top_title));
		HomeFragment now = FragmentControl.homeFragment;
		// Switching village replaces the home fragment rather than reusing it.
		assertFalse("the old village's home is gone", first.isAdded());
		waitFor("village 2 notice", () -> "本周绿化养护喷药".equals(text(now.getView(), R.id.SlideTitle)));
		// Village 2 has a single picture, so the gallery holds one item.
		assertEquals(1, galleryCount(now));
		// 被移除的首页不再轮换公告：公告轮换了几轮之后仍只有新小区的首页
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("本周绿化养护喷药", text(now.getView(), R.id.SlideTitle));
		assertEquals(now, FragmentControl.homeFragment);
		assertEquals("2", PreferencesUtil.getString(IConstant.Preferences.User, a, OWNER_NO_VILLAGE + IConstant.VILLAGEID, ""));
	}

	@Test
	public void homePageShowsPicturesNoticesDeliveriesAndOpensEntries() {
		OwnerIndexActivity a = openHome(OWNER);
		HomeFragment f = FragmentControl.homeFragment;
		View v = f.getView();
		waitFor("pictures", () -> galleryCount(f) == 2);
		// One indicator child per picture, two in all.
		assertEquals(2, ((LinearLayout) v.findViewById(R.id.focus_indicator_container)).getChildCount());
		TextView notice = (TextView) v.findViewById(R.id.SlideTitle);
		waitFor("notice", () -> "5月22日上午小区停水".equals(notice.getText().toString()));
		waitFor("delivery grid", () -> v.findViewById(R.id.index_layout).getVisibility() == View.VISIBLE);

		AdapterView<?> gallery = (AdapterView<?>) v.findViewById(R.id.gallery);
		clickItem(gallery, 0);
		NewsCenterContentActivity article = next(a, NewsCenterContentActivity.class);
		waitText(article, R.id.content_title, "端午节社区活动报名");
		notice.performClick();
		// The first notice opens news id "1". After one 8 s rotation the second notice, "本周五电梯年检",
		// opens id "3".
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("newsId"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // 公告每 8 秒轮换
		assertEquals("本周五电梯年检", notice.getText().toString());
		notice.performClick();
		assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("newsId"));

		AdapterView<?> grid = (AdapterView<?>) v.findViewById(R.id.owner_index_grid);
		clickItem(grid, 0);
		assertEquals(OwnerNewsCenterActivity.class.getName(), startedClass(a));
		// Grid cell 0 opens the news center. Cells 1 to 3 open shops with these ids, in the same
		// order.
		String[] shops = { "33", "34", "3" };
		for (int i = 1; i <= 3; i++) {
			clickItem(grid, i);
			Intent shop = shadowOf(a).getNextStartedActivity();
			assertEquals(OwnerShopContentActivity.class.getName(), shop.getComponent().getClassName());
			assertEquals(shops[i - 1], shop.getStringExtra("shopId"));
		}
		v.findViewById(R.id.owner_jifen).performClick();
		assertEquals(OwnerShopActivity.class.getName(), startedClass(a));
		v.findViewById(R.id.owner_supermarket).performClick();
		assertEquals(OwnerMarketMainActivity.class.getName(), startedClass(a));
		v.findViewById(R.id.owner_elec).performClick();
		assertEquals(OwnerPropertyServiceActivity.class.getName(), startedClass(a));
		v.findViewById(R.id.owner_community).performClick();
		// The community entry has no screen and only shows a toast.
		waitForToast("敬请期待");
	}

	@Test
	public void homeOpenedWithBackEndDownReloadsNoticesAndPicturesWithOneNoticeRotation() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerIndexActivity.class)
				.putExtras(userBundle(login(OWNER)));
		// The server is stopped before setup, so every first load on the home fails.
		server.stop();
		home = Robolectric.buildActivity(OwnerIndexActivity.class, intent).setup();
		HomeFragment f = FragmentControl.homeFragment;
		View v = f.getView();
		TextView notice = (TextView) v.findViewById(R.id.SlideTitle);
		// A failed notice load shows the reload prompt in the notice line, while the delivery grid
		// is still shown.
		waitFor("failed notices and deliveries", () -> "点击我重新加载公告".equals(notice.getText().toString())
				&& v.findViewById(R.id.index_layout).getVisibility() == View.VISIBLE);

		server.start();
		notice.performClick();
		waitFor("notice", () -> "5月22日上午小区停水".equals(notice.getText().toString()));
		// Tapping the placeholder picture reloads the pictures and the notices with them.
		clickItem((AdapterView<?>) v.findViewById(R.id.gallery), 0);// 点占位图重新加载图片，公告随之再加载
		waitFor("pictures", () -> galleryCount(f) == 2);
		waitFor("notices again", () -> "本周五电梯年检".equals(notice.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // 仍只有一个每 8 秒的轮换
		// A single 8 s rotation moves the title from "本周五电梯年检" back to "5月22日上午小区停水". Two
		// rotations running together would land back on "本周五电梯年检".
		assertEquals("5月22日上午小区停水", notice.getText().toString());
	}

	private static String newsTitle(ListView list, int i) {
		return ((FindNewsListEntity) list.getAdapter().getItem(i)).getTitle();
	}

	@Test
	public void newsListRefreshesAndOpensAnArticle() throws Exception {
		OwnerIndexActivity a = openHome(OWNER);
		View v = FragmentControl.homeFragment.getView();
		clickItem((AdapterView<?>) v.findViewById(R.id.owner_index_grid), 0);
		OwnerNewsCenterActivity news = next(a, OwnerNewsCenterActivity.class);
		ListView list = (ListView) news.findViewById(R.id.company_list);
		waitForRows(list, 3);
		assertEquals("小区停水通知", newsTitle(list, 0));

		// Edits the back end's first news row directly, so only a real reload can show the new
		// title.
		server.rows("news").get(0).put("title", "小区停水通知（更新）");
		pullDown(news.findViewById(R.id.company_refresh_view));
		waitFor("refreshed", () -> newsTitle(list, 0).endsWith("（更新）"));

		clickItem(list, 1);
		NewsCenterContentActivity article = next(news, NewsCenterContentActivity.class);
		waitText(article, R.id.content_title, "端午节社区活动报名");
		assertTrue(text(article, R.id.content_time).contains("2024"));
		assertTrue(text(article, R.id.content_content).contains("包粽子"));
	}

	@Test
	public void newsErrorBlocksReloadAfterAFailure() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerNewsCenterActivity.class)
				.putExtras(userBundle(login(OWNER)));
		// The home is skipped here, so the village id it would save is stored by hand.
		PreferencesUtil.putString(IConstant.Preferences.User, RuntimeEnvironment.getApplication(), OWNER + IConstant.VILLAGEID, "1");
		server.stop();
		OwnerNewsCenterActivity news = Robolectric.buildActivity(OwnerNewsCenterActivity.class, intent).setup().get();
		// The same intent, with its user extras, is reused with a new target class and newsId "3".
		intent.setClass(RuntimeEnvironment.getApplication(), NewsCenterContentActivity.class).putExtra("newsId", "3");
		NewsCenterContentActivity article = Robolectric.buildActivity(NewsCenterContentActivity.class, intent).setup().get();
		waitFor("list error", () -> news.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
		waitFor("article error", () -> article.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);

		server.start();
		news.findViewById(R.id.reload_btn).performClick();
		ListView list = (ListView) news.findViewById(R.id.company_list);
		waitForRows(list, 3);
		assertEquals(View.GONE, news.findViewById(R.id.error_layout).getVisibility());
		article.findViewById(R.id.reload_btn).performClick();
		waitText(article, R.id.content_title, "电梯年检公告");
		assertEquals(View.GONE, article.findViewById(R.id.error_layout).getVisibility());
	}

	private View openMe(OwnerIndexActivity a) {
		tab(a, 1);
		waitFor("me shown", () -> FragmentControl.meFragment.isVisible());
		return FragmentControl.meFragment.getView();
	}

	private static int headWidth(View me) {
		ImageView head = (ImageView) me.findViewById(R.id.owner_me_tx);
		return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void meTabShowsProfilePointsAndOpensItsScreens() {
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		assertEquals("张三", text(me, R.id.owner_me_name));
		// 96 is the width of the back end's head image, which proves the downloaded picture is
		// shown.
		waitFor("head picture", () -> headWidth(me) == 96);
		TextView state = (TextView) me.findViewById(R.id.jifen_state);
		waitFor("points", () -> "500".equals(state.getText().toString()));
		// The points value is also kept in the static IConstant.USERPOINTS.
		assertEquals("500", IConstant.USERPOINTS);

		AdapterView<?> grid = (AdapterView<?>) me.findViewById(R.id.owner_me_grid);
		String[] screens = { "OwnerMyOrder", "OwnerMyWarrantyActivity", "OwnerMyFinancialActivity", "OwnerMyComplaintActivity" };
		for (int i = 0; i < 4; i++) {
			clickItem(grid, i);
			assertEquals("com.cm.communitymanager.owner.activity." + screens[i], startedClass(a));
		}
		// Both the settings row and the head picture itself open OwnerModifyHeadPic.
		int[] rows = { R.id.modify_name, R.id.modify_pwd, R.id.setting_head, R.id.owner_me_tx, R.id.my_order, R.id.my_address };
		String[] targets = { "login.ModifyNameActivity", "login.MdifyPasswordActivity", "owner.activity.OwnerModifyHeadPic",
				"owner.activity.OwnerModifyHeadPic", "owner.activity.OwnerMyOrder", "owner.activity.OwnerMyAddress" };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals("com.cm.communitymanager." + targets[i], startedClass(a));
		}
	}

	@Test
	public void meTabAsksForThePointsAgainOnceTheNetworkIsBack() {
		OwnerIndexActivity a = openHome(OWNER);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back after going offline.
		NetworkInfo network = cm.getActiveNetworkInfo();
		offline();
		View me = openMe(a);
		waitForToast("当前没有网络");
		// Restoring the network makes the me tab ask for the points again without any further tap.
		shadowOf(cm).setActiveNetworkInfo(network);
		waitFor("points", () -> "500".equals(text(me, R.id.jifen_state)));
	}

	@Test
	public void meTabShowsThePointsAgainAfterAVillageSwitch() {
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		waitFor("points", () -> "500".equals(text(me, R.id.jifen_state)));
		tab(a, 0);
		a.findViewById(R.id.index_execute_xiaoqu).performClick();
		Intent toChooser = shadowOf(a).getNextStartedActivity();
		VillageSwitchActivity chooser = Robolectric.buildActivity(VillageSwitchActivity.class, toChooser).setup().get();
		pickVillage(chooser, "翠湖小区");
		returnWithResult(toChooser, chooser);
		View newMe = openMe(a);
		// A village switch rebuilds the me fragment, so a new view must load the points again.
		assertFalse(newMe == me);
		waitFor("points on the new Me tab", () -> "500".equals(text(newMe, R.id.jifen_state)));
	}

	@Test
	public void headPictureAddressRefusedAfterAChangeIsShownNotAskedForAgain() throws Exception {
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		waitFor("points", () -> "500".equals(text(me, R.id.jifen_state))); // 积分查询已结束，只剩头像请求
		me.findViewById(R.id.owner_me_tx).performClick();
		Intent toHead = shadowOf(a).getNextStartedActivity();
		// Changing the row's id makes the server no longer find this user.
		user("1").put("id", "9"); // 服务器不再认得这个用户
		// The result carries an empty headPath. The upload is refused, and the refusal is shown as
		// a toast with no retry.
		shadowOf(a).receiveResult(toHead, Activity.RESULT_OK, new Intent().putExtra("headPath", ""));
		waitForToast("用户不存在");
	}

	@Test
	public void pointsStateLabelsAndWhatThePointsRowDoes() throws Exception {
		// pointsEnable "-1" lets the points row open the application screen. "0" and "2" only show
		// toasts and start nothing.
		String[] states = { "-1", "0", "2" };
		String[] labels = { "未开通", "审核中", "审核未通过" };
		String[] toasts = { null, "您的积分申请正在审核中，请耐心等待", "您的积分申请审核未通过，请联系物业人员" };
		for (int i = 0; i < states.length; i++) {
			freshProcess();
			user("1").put("pointsEnable", states[i]);
			OwnerIndexActivity a = openHome(OWNER);
			View me = openMe(a);
			TextView state = (TextView) me.findViewById(R.id.jifen_state);
			String label = labels[i];
			waitFor(label, () -> label.equals(state.getText().toString()));
			me.findViewById(R.id.guda_jifen).performClick();
			if (toasts[i] == null) {
				assertEquals(OwnerGuangDaJiFen.class.getName(), startedClass(a));
			} else {
				waitForToast(toasts[i]);
				assertNull(shadowOf(a).getNextStartedActivity());
			}
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // 与启动时一样解码真实图片
	public void newHeadPictureIsUploadedAndShownOnTheMeTab() {
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		me.findViewById(R.id.owner_me_tx).performClick();
		Intent toHead = shadowOf(a).getNextStartedActivity();
		OwnerModifyHeadPic headPic = Robolectric.buildActivity(OwnerModifyHeadPic.class, toHead).setup().get();
		headPic.findViewById(R.id.owner_picture).performClick();
		Intent pick = shadowOf(headPic).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(headPic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(headPic).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 120 px crop, unlike the 96 px head from the server, so the width check below proves
		// the new picture is shown.
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(headPic).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor("uploaded", headPic::isFinishing);
		String head = user("1").optString("head");
		// The server names the stored file after the user, "head1_" for user 1.
		assertTrue(head, head.startsWith("head1_"));

		returnWithResult(toHead, headPic);
		// The saved head url is the server's base url, then "/pics/", then the stored file name.
		String url = server.baseUrl() + "/pics/" + head;
		waitFor("new head url", () -> url.equals(PreferencesUtil.getString(IConstant.Preferences.User, a, IConstant.HEAD_IMG, "")));
		assertEquals(120, headWidth(me));
		// Returning from the head screen keeps the me tab shown and the home fragment hidden.
		assertTrue("the Me tab stays alone", FragmentControl.homeFragment.isHidden());
	}

	@Test
	public void myAddressIsEditedAndShownChangedNextTime() {
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		me.findViewById(R.id.my_address).performClick();
		OwnerMyAddress addr = next(a, OwnerMyAddress.class);
		waitText(addr, R.id.address_txt, "阳光花园1栋101");
		addr.findViewById(R.id.address_txt).performClick();
		String newAddr = "阳光花园2栋1单元1203室（靠近南门的那一栋楼）"; // 25 个字符：正好不超长
		assertEquals(25, newAddr.length());
		((EditText) addr.findViewById(R.id.address_edt)).setText(newAddr);
		addr.findViewById(R.id.addr_edit).performClick();
		waitFor("saved", addr::isFinishing);
		assertEquals(newAddr, user("1").optString("addr"));

		me.findViewById(R.id.my_address).performClick();
		OwnerMyAddress again = next(a, OwnerMyAddress.class);
		waitText(again, R.id.address_txt, newAddr);
	}

	@Test
	public void myAddressChecks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerMyAddress.class).putExtras(userBundle(login(OWNER)));
		OwnerMyAddress addr = Robolectric.buildActivity(OwnerMyAddress.class, intent).setup().get();
		waitText(addr, R.id.address_txt, "阳光花园1栋101");
		View save = addr.findViewById(R.id.addr_edit);
		save.performClick();
		waitForToast("当前不在编辑模式，请点击地址进行编辑");
		addr.findViewById(R.id.address_txt).performClick();
		EditText edit = (EditText) addr.findViewById(R.id.address_edt);
		assertEquals("阳光花园1栋101", edit.getText().toString());
		// The third input is the 25-character address with one more character added, 26 in all, so
		// it fails the length limit.
		String[] inputs = { "  ", "阳光花园1栋101", "阳光花园2栋1单元1203室（靠近南门的那一栋楼）。" };
		String[] toasts = { "请输入新地址", "地址未发生更改", "地址最长不超过25个字符" };
		for (int i = 0; i < inputs.length; i++) {
			edit.setText(inputs[i]);
			save.performClick();
			waitForToast(toasts[i]);
		}
		assertFalse(addr.isFinishing());
		// After every refusal the server row still holds the old address.
		assertEquals("阳光花园1栋101", user("1").optString("addr"));
	}

	/**
	 * In the application form, jifen_state is the ID-number field. It shares its id with the me
	 * tab's state label.
	 */
	private static void fill(Activity a, String name, String id, String phone, String card) {
		((EditText) a.findViewById(R.id.jifen_name)).setText(name);
		((EditText) a.findViewById(R.id.jifen_state)).setText(id);
		((EditText) a.findViewById(R.id.jifen_phone)).setText(phone);
		((EditText) a.findViewById(R.id.jifen_cardcode)).setText(card);
		a.findViewById(R.id.fenji_submit).performClick();
	}

	@Test
	public void everbrightPointsApplicationPutsTheMeTabUnderReview() throws Exception {
		user("1").put("pointsEnable", "-1");
		OwnerIndexActivity a = openHome(OWNER);
		View me = openMe(a);
		TextView state = (TextView) me.findViewById(R.id.jifen_state);
		waitFor("not opened", () -> "未开通".equals(state.getText().toString()));
		me.findViewById(R.id.guda_jifen).performClick();
		Intent toApply = shadowOf(a).getNextStartedActivity();
		OwnerGuangDaJiFen apply = Robolectric.buildActivity(OwnerGuangDaJiFen.class, toApply).setup().get();
		fill(apply, "张三", "440301198505011234", "13800000001", "6226000011112222");
		waitForToast("您的申请提交成功，请等待审核通过");
		assertTrue(apply.isFinishing());
		// "0" is the under-review state, the one labelled "审核中".
		assertEquals("0", user("1").optString("pointsEnable"));

		returnWithResult(toApply, apply);
		// The label has already changed when the home resumes, so no waiting is needed.
		assertEquals("审核中", state.getText().toString());
		me.findViewById(R.id.guda_jifen).performClick();
		waitForToast("您的积分申请正在审核中，请耐心等待");
	}

	@Test
	public void everbrightPointsChecksAndServerRefusal() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerGuangDaJiFen.class).putExtras(userBundle(login(OWNER)));
		OwnerGuangDaJiFen apply = Robolectric.buildActivity(OwnerGuangDaJiFen.class, intent).setup().get();
		// Each form leaves one field wrong, in this order: name, ID number, phone, phone format
		// ("12345") and card. Each toast names that field.
		String[][] forms = { { "", "4403", "13800000001", "6226" }, { "张三", "", "13800000001", "6226" },
				{ "张三", "4403", "", "6226" }, { "张三", "4403", "12345", "6226" }, { "张三", "4403", "13800000001", "" } };
		String[] toasts = { "请输入姓名", "请输入身份证号", "请输入手机号", "请输入正确的手机号", "请输入光大银行卡号" };
		for (int i = 0; i < forms.length; i++) {
			fill(apply, forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
			waitForToast(toasts[i]);
		}
		// 账号 13800000001 的积分已开通：服务器拒绝，页面留下并显示回复
		fill(apply, "张三", "4403", "13800000001", "6226");
		waitForToast("积分功能已开通");
		assertFalse(apply.isFinishing());
		// The refused application leaves pointsEnable at "1".
		assertEquals("1", user("1").optString("pointsEnable"));
	}

	@Test
	public void gridCellReusedForAPositionWithoutACountShowsNoBadge() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The counts give position 0 a badge "5" and the others "no".
		OwnerFragmentGridAdapter grid = new OwnerFragmentGridAdapter(a, Index.getAdapterDataForOwnerMid(),
				new String[] { "5", "no", "no", "no" });
		View cell = grid.getView(0, null, null);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tips).getVisibility());
		// Reusing position 0's cell for position 1, which has "no", must hide the badge the cell
		// still shows.
		grid.getView(1, cell, null);
		assertEquals(View.GONE, cell.findViewById(R.id.tips).getVisibility());
	}
}
