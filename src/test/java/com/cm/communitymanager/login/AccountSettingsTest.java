/*
 * Each test logs in against the per-test back end from TestSupport and clicks the same views a
 * person would. Screens opened for a result are chained by hand: the request intent is peeked
 * before next() consumes it, and the finished screen's result is fed back with receiveResult.
 * Remembered accounts and passwords go straight into the User preferences as comma-separated
 * lists, AES-encrypted with the master password, so logout and password change can be checked
 * against them.
 */
package com.cm.communitymanager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.OwnerIndexActivity;
import com.cm.communitymanager.owner.activity.OwnerAbout;
import com.cm.communitymanager.owner.activity.OwnerUserXieYi;
import com.cm.communitymanager.property.PropertyIndexActivity;
import com.cm.communitymanager.property.activity.AboutActivity;
import com.cm.communitymanager.property.activity.SettingActivity;
import com.cm.communitymanager.utils.AESHelper;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/** 账户设置：改密码、改昵称（“我的”），注销、检查新版本、清缓存、关于与协议（“更多”与物业“设置”）。 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends TestSupport {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The update tests set these two system properties; clearing them after every test keeps one
	 * test's versions out of the next.
	 */
	@After
	public void clearUpdateSettings() {
		System.clearProperty("umeng.online.gd_vercode");
		System.clearProperty("umeng.update.version");
	}

	/** The owner home with the bottom tab at position (1 我的, 2 更多) opened. */
	private OwnerIndexActivity ownerTab(UserData user, int position) {
		// Waits for a view only that tab holds, since its content appears only after the main
		// looper runs; position 1 is matched by modify_pwd, any other by clear_cache.
		OwnerIndexActivity home = start(OwnerIndexActivity.class, userBundle(user));
		click(home.findViewById(R.id.owner_grid), position);
		waitFor("tab " + position, () -> home.findViewById(position == 1 ? R.id.modify_pwd : R.id.clear_cache) != null);
		return home;
	}

	/**
	 * Simulates a grid item click with no item view, passing the position as the id too.
	 */
	private static void click(android.view.View grid, int position) {
		((AdapterView<?>) grid).performItemClick(null, position, position);
	}

	private String pref(String key) {
		return PreferencesUtil.getString(IConstant.Preferences.User, ctx, key, "");
	}

	private void putPref(String key, String value) {
		PreferencesUtil.putString(IConstant.Preferences.User, ctx, key, value);
	}

	private static String enc(String s) {
		return AESHelper.encrypt(s, IConstant.masterPassword);
	}

	private static String loadingText() {
		// Text of the latest dialog's tv_loading, or "" when there is no dialog or no such view;
		// tests poll it for the loading dialog's final message.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_loading);
		return t == null ? "" : t.getText().toString();
	}

	@Test
	public void changePasswordFromMeTabAsksToLogInAgainAndTheNewPasswordLogsIn() {
		// Two remembered accounts, staff first and the owner second, with passwords in the same
		// order; after the change only the second password may differ.
		putPref(IConstant.USERNAME, STAFF + "," + OWNER);
		putPref(IConstant.PASSWORD, enc(PASSWORD) + "," + enc(PASSWORD));
		OwnerIndexActivity home = ownerTab(login(OWNER), 1);
		home.findViewById(R.id.modify_pwd).performClick();
		// Peeked here because next() takes the intent off the queue, and receiveResult later needs
		// the original request.
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		MdifyPasswordActivity pwd = next(home, MdifyPasswordActivity.class);
		type(pwd, R.id.pwd_old, PASSWORD);
		type(pwd, R.id.pwd_new, "654321");
		type(pwd, R.id.pwd_new_comfirm, "654321");
		pwd.findViewById(R.id.modify_pwd_comfirm).performClick();
		// waitFor keeps running the main looper until the screen finishes, for at most 15 seconds.
		waitFor("password changed", pwd::isFinishing);
		assertEquals("密码修改成功", loadingText());
		// 只改本账号记住的密码
		String[] stored = pref(IConstant.PASSWORD).split(",");
		assertEquals(PASSWORD, AESHelper.decrypt(stored[0], IConstant.masterPassword));
		assertEquals("654321", AESHelper.decrypt(stored[1], IConstant.masterPassword));

		// Delivers the password screen's result to the home screen, which is expected to answer
		// with the relogin dialog; pressing OK must finish home.
		shadowOf(home).receiveResult(request, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		assertTrue(CustomPopDialog.dialog.isShowing());
		assertEquals("密码修改成功，需要重新登录", dialogMessage());
		CustomPopDialog.dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(home.isFinishing());

		// A fresh login has to pass the SMS code step again and accept the new password; success
		// is judged by the login screen starting the owner home.
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_username, OWNER);
		login.findViewById(R.id.login_send).performClick();
		waitForToast("验证码已发送至您的手机");
		type(login, R.id.login_code, server.lastCode(OWNER));
		type(login, R.id.login_password, "654321");
		login.findViewById(R.id.login_btn).performClick();
		waitFor("owner home", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(OwnerIndexActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFloatSettingIsReadBackAsAFloat() {
		// 2 is stored as a float and must come back exactly, hence the zero tolerance.
		PreferencesUtil.putFloat(IConstant.Preferences.User, ctx, "scale", 2);
		assertEquals(2f, PreferencesUtil.getFloat(IConstant.Preferences.User, ctx, "scale", 0f), 0f);
	}

	@Test
	public void changePasswordChecksTheFieldsAndShowsTheServersRefusal() {
		MdifyPasswordActivity pwd = start(MdifyPasswordActivity.class, userBundle(login(OWNER)));
		// Each row holds old password, new password, confirmation and the expected toast; a lone
		// space is expected to count as empty, and each case is refused at once, so the toast is
		// read without waiting.
		String[][] cases = { { " ", "654321", "654321", "请输入当前密码" }, { PASSWORD, " ", "654321", "请输入新密码" },
				{ PASSWORD, PASSWORD, PASSWORD, "新密码与当前密码一致" }, { PASSWORD, "654321", " ", "请再次输入新密码" },
				{ PASSWORD, "654321", "654322", "两次密码输入不一致" } };
		for (String[] c : cases) {
			type(pwd, R.id.pwd_old, c[0]);
			type(pwd, R.id.pwd_new, c[1]);
			type(pwd, R.id.pwd_new_comfirm, c[2]);
			pwd.findViewById(R.id.modify_pwd_comfirm).performClick();
			assertEquals(c[3], toast());
		}
		// A wrong current password passes the local checks, so only the server can refuse it, and
		// the screen must stay open.
		type(pwd, R.id.pwd_old, "111111");
		type(pwd, R.id.pwd_new, "654321");
		type(pwd, R.id.pwd_new_comfirm, "654321");
		pwd.findViewById(R.id.modify_pwd_comfirm).performClick();
		waitForToast("密码修改失败 原密码错误");
		assertFalse(pwd.isFinishing());
		// The stored hash must still be the old password's MD5; both sides are lowercased so hex
		// letter case does not matter.
		assertEquals(MD5.getMD5Str(PASSWORD).toLowerCase(), server.rows("users").get(0).optString("pwd").toLowerCase());
	}

	@Test
	public void changeNicknameFromMeTabShowsTheNewName() {
		UserData user = login(OWNER);
		OwnerIndexActivity home = ownerTab(user, 1);
		assertEquals("张三", text(home, R.id.owner_me_name));
		home.findViewById(R.id.modify_name).performClick();
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		ModifyNameActivity name = next(home, ModifyNameActivity.class);
		type(name, R.id.modify_name, "老王");
		name.findViewById(R.id.modify_name_comfirm).performClick();
		waitForToast("昵称修改成功");
		assertTrue(name.isFinishing());
		// The new nickname is also remembered locally, under the user id followed by the NICKNAME
		// key.
		assertEquals("老王", pref(user.getUserid() + IConstant.NICKNAME));
		shadowOf(home).receiveResult(request, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("老王", text(home, R.id.owner_me_name));
		// 下次登录仍是新昵称
		assertEquals("老王", login(OWNER).getNickName());
	}

	@Test
	public void changeNicknameChecksEmptyUnchangedAndLengthAndShowsAFailure() {
		UserData user = login(OWNER);
		// Stored as the current nickname so the unchanged-name case below has something to match.
		putPref(user.getUserid() + IConstant.NICKNAME, "张三");
		ModifyNameActivity name = start(ModifyNameActivity.class, userBundle(user));
		// Blank, equal to the stored name, and 11 characters against the 10-character limit; each
		// is expected to be refused locally with its paired toast.
		String[][] cases = { { "  ", "请出入昵称" }, { "张三", "您输入的昵称与原昵称相同" }, { "12345678901", "昵称的长度不能超过10个字符" } };
		for (String[] c : cases) {
			type(name, R.id.modify_name, c[0]);
			name.findViewById(R.id.modify_name_comfirm).performClick();
			assertEquals(c[1], toast());
		}
		name.findViewById(R.id.delete).performClick();
		assertEquals("", text(name, R.id.modify_name));
		// 会话失效时服务端拒绝
		GetJsonDataToEntity.goLogout(user.getNickName(), user.getSessionId());
		// Ten characters is exactly at the limit, so this passes the local checks and reaches the
		// server, which refuses it because the session was ended just above.
		type(name, R.id.modify_name, "1234567890");
		name.findViewById(R.id.modify_name_comfirm).performClick();
		waitForToast("修改昵称失败，请重试");
		assertFalse(name.isFinishing());
	}

	/** Logs out with the button, then checks every screen finished and the next start is logged out. */
	private void logsOut(UserData user, Activity screen, int button, Activity... others) {
		// Seeds a remembered login and the logged-in flag so the test can see logout clear them.
		putPref(IConstant.USERNAME, user.getPhoneNumber());
		putPref(IConstant.PASSWORD, enc(PASSWORD));
		putPref(IConstant.LAST_LOGIN_USERNAME, user.getPhoneNumber());
		PreferencesUtil.putBoolean(IConstant.Preferences.User, ctx, IConstant.ISLOGINED, true);
		screen.findViewById(button).performClick();
		waitFor("注销成功", () -> loadingText().equals("注销成功"));
		waitFor("all screens finished", screen::isFinishing);
		for (Activity a : others) {
			assertTrue(a.isFinishing());
		}
		// A server call with the old session must not succeed, showing the session ended on the
		// server side too.
		assertNotEquals("1", GetJsonDataToEntity.changeRealName("新名字", user.getSessionId()));
		// Empty fields on a new login screen show that the remembered username and password were
		// cleared.
		LoginActivity next = start(LoginActivity.class, null);
		assertEquals("", text(next, R.id.login_username));
		assertEquals("", text(next, R.id.login_password));
	}

	@Test
	public void logOutFromTheOwnerMoreTab() {
		UserData owner = login(OWNER);
		OwnerIndexActivity home = ownerTab(owner, 2);
		// The about screen is opened first so logout has a second screen to finish.
		home.findViewById(R.id.about_platform).performClick();
		OwnerAbout about = next(home, OwnerAbout.class);
		logsOut(owner, home, R.id.login_btn, about);
	}

	@Test
	public void logOutFromTheStaffSettingScreen() {
		UserData staff = login(STAFF);
		PropertyIndexActivity home = start(PropertyIndexActivity.class, userBundle(staff));
		// Grid item 7 of the staff home opens the setting screen; logging out there must also
		// finish the home screen behind it.
		click(home.findViewById(R.id.property_grid), 7);
		SettingActivity setting = next(home, SettingActivity.class);
		logsOut(staff, setting, R.id.login_exit, home);
	}

	/** 已是最新：toast；有更新版本：更新对话框。 */
	private void checksForUpdate(Activity screen) {
		// Reset so a toast from an earlier call cannot satisfy the wait below.
		ShadowToast.reset();
		// With the first property fixed, version 1.0 is expected to count as current and 1.1 as
		// newer, giving first a toast and then an update dialog.
		System.setProperty("umeng.online.gd_vercode", "0.9f");
		System.setProperty("umeng.update.version", "1.0");
		screen.findViewById(R.id.new_version).performClick();
		waitForToast("当前已是最新版本");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("umeng.update.version", "1.1");
		screen.findViewById(R.id.new_version).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
		assertEquals("最新版本：1.1", shadowOf((AlertDialog) dialog).getMessage().toString());
		dialog.dismiss();
	}

	@Test
	public void checkForANewVersionFromMoreAndSetting() {
		checksForUpdate(ownerTab(login(OWNER), 2));
		checksForUpdate(start(SettingActivity.class, userBundle(login(STAFF))));
	}

	private void clearsCache(Activity screen) throws Exception {
		ShadowToast.reset();
		File junk = new File(ctx.getCacheDir(), "pics/head.png");
		junk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(junk)) {
			// 2048 bytes, which the toast is expected to report as 2048 / 1024 = 2.00KB freed.
			out.write(new byte[2048]);
		}
		screen.findViewById(R.id.clear_cache).performClick();
		waitForToast("成功清空缓存");
		assertEquals("成功清空缓存  2.00KB", toast());
		assertFalse(junk.exists());
	}

	@Test
	public void clearTheCacheFromMoreAndSetting() throws Exception {
		clearsCache(ownerTab(login(OWNER), 2));
		clearsCache(start(SettingActivity.class, userBundle(login(STAFF))));
	}

	@Test
	public void aboutAndUserAgreementPages() {
		OwnerIndexActivity home = ownerTab(login(OWNER), 2);
		home.findViewById(R.id.about_platform).performClick();
		OwnerAbout about = next(home, OwnerAbout.class);
		// Each page must show its title string and a non-empty body, and its back image must
		// finish it.
		assertEquals(ctx.getString(R.string.owner_about_platform), text(about, R.id.top_title));
		assertFalse(text(about, R.id.about_txt).isEmpty());
		assertEquals(ctx.getString(R.string.copyright), text(about, R.id.txt_copyright));
		about.findViewById(R.id.retuan_img).performClick();
		assertTrue(about.isFinishing());

		home.findViewById(R.id.user_annotion).performClick();
		OwnerUserXieYi xieyi = next(home, OwnerUserXieYi.class);
		assertEquals(ctx.getString(R.string.owner_user_xieyi), text(xieyi, R.id.top_title));
		assertFalse(text(xieyi, R.id.top_txt).isEmpty() || text(xieyi, R.id.bottom_txt).isEmpty());
		xieyi.findViewById(R.id.retuan_img).performClick();
		assertTrue(xieyi.isFinishing());

		AboutActivity staffAbout = start(AboutActivity.class, userBundle(login(STAFF)));
		assertEquals(ctx.getString(R.string.property_about), text(staffAbout, R.id.top_title));
		staffAbout.findViewById(R.id.retuan_img).performClick();
		assertTrue(staffAbout.isFinishing());
	}
}
