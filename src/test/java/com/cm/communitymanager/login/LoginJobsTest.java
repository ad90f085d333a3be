/*
 * Drives the login-side screens through their own views against the test back end `server`. It
 * covers owner login with an SMS code and its countdown, staff login without a code, each screen's
 * field checks, remembered accounts, SMS autofill across screens, and registration and password
 * recovery handing their results back to login. Every tap goes through click, which idles the main
 * looper so posted work has run before the next assertion. Replies that arrive later are awaited
 * with waitFor or waitForToast. sendCode resets ShadowToast before tapping, so the toast it waits
 * for belongs to that very send.
 */
package com.cm.communitymanager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;
import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.OwnerIndexActivity;
import com.cm.communitymanager.property.PropertyIndexActivity;
import com.cm.communitymanager.utils.AESHelper;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.utils.preferences.PreferencesUtil;
import com.cm.communitymanager.viewutils.CustomPopDialog;

/** 登录（业主、物业）、记住账号、短信验证码自动填入、注册、找回密码 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends TestSupport {

	/**
	 * A number with no account at the start of a test. Sending a register code to it succeeds,
	 * while sending a find-password code to it is refused as unregistered.
	 */
	private static final String NEW_MOBILE = "13900000009";

	@Test
	public void ownerLogsInWithSmsCodeAndOwnerHomeOpens() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_username, OWNER);
		type(login, R.id.login_password, PASSWORD);
		// A successful send swaps the send button for the countdown view.
		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		assertEquals(View.GONE, login.findViewById(R.id.login_send).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_timedown).getVisibility());
		// The two ticks show "58 S", so the countdown starts at 60 and drops one per tick.
		tick(login, R.id.login_timedown, 2);
		assertEquals("58 S", text(login, R.id.login_timedown));
		// server.lastCode returns the code the back end texted to that number, so the login uses a
		// real code.
		type(login, R.id.login_code, server.lastCode(OWNER));

		Intent home = submitLogin(login);
		assertEquals(OwnerIndexActivity.class.getName(), home.getComponent().getClassName());
		UserData user = (UserData) home.getExtras().get("userData");
		assertEquals("1", user.getFlag());
		assertEquals(OWNER, user.getPhoneNumber());
		// The session id can only come from the server's login reply.
		assertFalse(user.getSessionId().isEmpty());
		// Login closes itself once it has started the home screen.
		assertTrue(login.isFinishing());
		Robolectric.buildActivity(OwnerIndexActivity.class, home).setup();
	}

	@Test
	public void loginChecksCountdownTimeoutAndServerRefusal() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_send);
		// The send button checks the account first. The login button checks account, then code,
		// then password, in that order, each toast naming the first gap.
		assertEquals("请输入账号", toast());
		click(login, R.id.login_btn);
		assertEquals("帐户名不能为空", toast());
		type(login, R.id.login_username, OWNER);
		click(login, R.id.login_btn);
		assertEquals("请输入验证码", toast());
		type(login, R.id.login_code, "123456");
		click(login, R.id.login_btn);
		assertEquals("密码不能为空", toast());

		// 倒计时走完：提示超时，发送键回来
		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		// 61 ticks run one past the 60 counted seconds and trigger the timeout branch.
		tick(login, R.id.login_timedown, 61);
		assertEquals("已超时", toast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_send).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_timedown).getVisibility());
		assertEquals("重发", text(login, R.id.login_send));

		// The code sent before the timeout is still accepted locally. The wrong password "000000"
		// gets the server's refusal, which is shown in the toast, and the screen stays open.
		type(login, R.id.login_code, server.lastCode(OWNER));
		type(login, R.id.login_password, "000000");
		click(login, R.id.login_btn);
		waitForToast("登录失败 用户名或密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void staffLogsInWithoutCodeAndStaffHomeOpens() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_username, STAFF);
		// A staff account is told it needs no code, the send button stays visible, and the back
		// end's outbox remains empty.
		click(login, R.id.login_send);
		assertEquals("您当前输入账号为非业主账号，无需验证码验证，请直接登陆", toast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_send).getVisibility());
		assertTrue(server.outbox().isEmpty());
		type(login, R.id.login_password, PASSWORD);

		Intent home = submitLogin(login);
		assertEquals(PropertyIndexActivity.class.getName(), home.getComponent().getClassName());
		UserData user = (UserData) home.getExtras().get("userData");
		// Any flag other than "1" routes the user to the property home instead of the owner home.
		assertFalse("1".equals(user.getFlag()));
		assertEquals(STAFF, user.getPhoneNumber());
		Robolectric.buildActivity(PropertyIndexActivity.class, home).setup();
	}

	@Test
	public void rememberedAccountIsOfferedAndFillsItsPasswordOnlyWithRememberBox() {
		// First login is made with the remember box unchecked.
		logInThroughScreen(OWNER, false);
		LoginActivity login = start(LoginActivity.class, null);
		// The account is remembered even without the box, but the password is not.
		assertEquals(OWNER, text(login, R.id.login_username));
		// 没勾选记住密码：不填入，也不存
		assertEquals("", text(login, R.id.login_password));
		// The stored password decrypts to nothing, so no password was saved.
		assertEquals("", AESHelper.decrypt(PreferencesUtil.getString(IConstant.Preferences.User, login,
				IConstant.PASSWORD, ""), IConstant.masterPassword));
		// "1380" is a prefix of OWNER, as pickAccount asserts. Choosing the account fills no
		// password while none was saved.
		pickAccount(login, "1380");
		assertEquals(OWNER, text(login, R.id.login_username));
		assertEquals("", text(login, R.id.login_password));

		// A second login of the same account, this time with the box checked.
		logInThroughScreen(OWNER, true);
		login = start(LoginActivity.class, null);
		assertTrue(((CheckBox) login.findViewById(R.id.user_remember)).isChecked());
		// Logging in twice with the same account leaves a single entry in the account list.
		assertEquals(1, ((AutoCompleteTextView) login.findViewById(R.id.login_username)).getAdapter().getCount());
		pickAccount(login, "1380");
		assertEquals(OWNER, text(login, R.id.login_username));
		assertEquals(PASSWORD, text(login, R.id.login_password));
	}

	@Test
	public void leavingTheScreenDuringLoginClosesTheDialogAndTheReplyDoesNotCrash() {
		// Built through a controller so the test can take the screen through pause, stop and
		// destroy while the request is still pending.
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();
		type(login, R.id.login_username, STAFF);
		type(login, R.id.login_password, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Destroying the screen mid-request must dismiss the loading dialog. The waitFor below
		// then proves the late reply is still handled, starting the next screen, without throwing.
		lc.pause().stop().destroy();
		assertFalse(loading.isShowing());
		waitFor("login reply handled", () -> shadowOf(login).peekNextStartedActivity() != null);
	}

	@Test
	public void swipingAScreenTheSystemStartedClosesIt() {
		LoginActivity login = start(LoginActivity.class, null);
		// Calls the slide-to-finish listener directly, as a swipe would, and expects the screen to
		// finish.
		login.onSildingFinishListener.onSildingFinish();
		assertTrue(login.isFinishing());
	}

	@Test
	public void smsCodeFillsTheScreenThatAskedForIt() {
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();

		click(login, R.id.login_register);
		// Login is paused and stopped the way real navigation would leave it, so register is the
		// screen waiting for the SMS.
		lc.pause().stop();
		ActivityController<RegisterActivity> rc = Robolectric
				.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		type(rc.get(), R.id.register_phone, NEW_MOBILE);
		sendCode(rc.get(), R.id.register_send, "验证码发送至您的手机");
		receiveSms(NEW_MOBILE);
		// The SMS broadcast fills the register screen's code field with the code that was sent.
		assertEquals(server.lastCode(NEW_MOBILE), text(rc.get(), R.id.register_code));
		click(rc.get(), R.id.retuan_img);
		rc.pause().stop().destroy();
		// Login is brought back to the front before the next screen is opened from it.
		lc.restart().resume();

		click(login, R.id.login_forgetpwd);
		lc.pause().stop();
		ActivityController<FindPasswordActivity> fc = Robolectric
				.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		type(fc.get(), R.id.find_phones_edit, OWNER_NO_VILLAGE);
		sendCode(fc.get(), R.id.find_send, "验证码发送成功");
		receiveSms(OWNER_NO_VILLAGE);
		// Find-password, the latest screen to ask, receives its own code.
		assertEquals(server.lastCode(OWNER_NO_VILLAGE), text(fc.get(), R.id.find_code));
		click(fc.get(), R.id.retuan_img);
		fc.pause().stop().destroy();
		lc.restart().resume();

		// 回到登录页后，登录页要的验证码填到登录页
		type(login, R.id.login_username, OWNER);
		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		receiveSms(OWNER);
		// After two other screens have asked for codes, login's own request still fills login's
		// own field.
		assertEquals(server.lastCode(OWNER), text(login, R.id.login_code));
	}

	@Test
	public void registerChecksEachFieldAndServerRefusals() {
		RegisterActivity reg = start(RegisterActivity.class, null);
		click(reg, R.id.register_send);
		assertEquals("请输入手机号", toast());
		type(reg, R.id.register_phone, "1380000");
		click(reg, R.id.register_send);
		assertEquals("请输入正确的手机号", toast());

		// 依次填一项，提示下一项
		int[] ids = { 0, R.id.register_username, R.id.register_pwd, R.id.register_confirmpwd, R.id.register_name,
				R.id.register_address };
		String[] values = { null, "zhangsan", "abc123", "abc124", "张三", "1号楼101" };
		String[] expected = { "请输入用户名", "请输入密码", "请再次输入密码", "请输入真实姓名", "请输入地址", "手机号为空或手机号码格式错误" };
		// Each round types one more field and taps register, and the toast names the next missing
		// field. For example, round 0 gives "请输入用户名" and round 1 gives "请输入密码". In the last round
		// the address is filled, and the 7-digit phone "1380000" fails the phone check.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != 0) {
				type(reg, ids[i], values[i]);
			}
			click(reg, R.id.user_register_button);
			assertEquals(expected[i], toast());
		}
		type(reg, R.id.register_phone, NEW_MOBILE);
		click(reg, R.id.user_register_button);
		// The passwords "abc123" and "abc124" differ, so the form stops at the confirm check.
		assertEquals("两次输入密码不一致", toast());
		type(reg, R.id.register_confirmpwd, text(reg, R.id.register_pwd));
		click(reg, R.id.user_register_button);
		assertEquals("请输入验证码", toast());
		// A 5-digit code fails the local length check. The 6-digit "123456" passes locally and
		// gets as far as the agreement box.
		type(reg, R.id.register_code, "12345");
		click(reg, R.id.user_register_button);
		assertEquals("请正确输入验证码", toast());
		type(reg, R.id.register_code, "123456");
		click(reg, R.id.user_register_button);
		assertEquals("请勾选已阅读免责协议", toast());

		// 没发过验证码：服务器拒绝，提示带服务器的话
		((CheckBox) reg.findViewById(R.id.user_remember)).setChecked(true);
		// No code was ever sent to NEW_MOBILE, so the server refuses. The toast joins the screen's
		// prefix with the server's message.
		click(reg, R.id.user_register_button);
		waitForToast("注册失败，请重试  验证码错误");
		type(reg, R.id.register_phone, OWNER);
		// OWNER already has an account, so the send is refused and the button comes back visible
		// as "重发".
		sendCode(reg, R.id.register_send, "验证码发送失败  该手机号已注册");
		assertEquals("重发", text(reg, R.id.register_send));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_send).getVisibility());
	}

	@Test
	public void registerFromLoginFillsNewAccountBackOnLogin() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_register);
		Intent asked = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), asked.getComponent().getClassName());
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
		type(reg, R.id.register_username, "zhangsan");
		type(reg, R.id.register_pwd, "abc123");
		type(reg, R.id.register_confirmpwd, "abc123");
		type(reg, R.id.register_name, "张三");
		type(reg, R.id.register_address, "1号楼101");
		type(reg, R.id.register_phone, NEW_MOBILE);
		sendCode(reg, R.id.register_send, "验证码发送至您的手机");
		type(reg, R.id.register_code, server.lastCode(NEW_MOBILE));
		((CheckBox) reg.findViewById(R.id.user_remember)).setChecked(true);
		click(reg, R.id.user_register_button);
		assertEquals("注册成功，现在登陆？", dialogMessage());
		JSONObject added = userRow(NEW_MOBILE);
		assertEquals("zhangsan", added.optString("name"));
		// The back end stores the lowercase MD5 of the plain password.
		assertEquals(MD5.getMD5Str("abc123").toLowerCase(), added.optString("pwd"));

		// CustomPopDialog.dialog is the confirmation dialog that was just shown. Its OK button
		// sets the result and finishes register.
		CustomPopDialog.dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(reg.isFinishing());
		// Hands register's result code and intent to login, as the system would on return, so
		// login fills in the new account and password.
		shadowOf(login).receiveResult(asked, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals(NEW_MOBILE, text(login, R.id.login_username));
		assertEquals("abc123", text(login, R.id.login_password));

		// 用新账号登录（记住密码），之后账号列表里只有它一次
		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		type(login, R.id.login_code, server.lastCode(NEW_MOBILE));
		((CheckBox) login.findViewById(R.id.user_remember)).setChecked(true);
		assertEquals(OwnerIndexActivity.class.getName(), submitLogin(login).getComponent().getClassName());
		LoginActivity again = start(LoginActivity.class, null);
		// The adapter holds exactly one entry, the new account, and its remembered password is
		// filled in.
		assertEquals(1, ((AutoCompleteTextView) again.findViewById(R.id.login_username)).getAdapter().getCount());
		assertEquals("abc123", text(again, R.id.login_password));
	}

	@Test
	public void findPasswordFromLoginThenLogInWithTheNewPassword() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_forgetpwd);
		Intent asked = shadowOf(login).getNextStartedActivity();
		assertEquals(FindPasswordActivity.class.getName(), asked.getComponent().getClassName());
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, asked).setup().get();
		type(find, R.id.find_phones_edit, OWNER);
		sendCode(find, R.id.find_send, "验证码发送成功");
		type(find, R.id.find_code, server.lastCode(OWNER));
		type(find, R.id.find_pwd, "newpw1");
		click(find, R.id.find_pwd_comfirm);
		assertEquals("找回成功，现在登陆？", dialogMessage());
		CustomPopDialog.dialog.findViewById(R.id.dialog_ok).performClick();
		assertTrue(find.isFinishing());
		// Find-password returns the account and new password to login in the same way register
		// does.
		shadowOf(login).receiveResult(asked, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(OWNER, text(login, R.id.login_username));
		assertEquals("newpw1", text(login, R.id.login_password));

		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		type(login, R.id.login_code, server.lastCode(OWNER));
		assertEquals(OwnerIndexActivity.class.getName(), submitLogin(login).getComponent().getClassName());
	}

	@Test
	public void findPasswordChecksAndServerRefusalShownWithItsMessage() {
		// Started with an empty Bundle rather than null extras.
		FindPasswordActivity find = start(FindPasswordActivity.class, new Bundle());
		click(find, R.id.find_send);
		assertEquals("请输入手机号", toast());
		type(find, R.id.find_phones_edit, "12345");
		click(find, R.id.find_send);
		assertEquals("请输入正确的手机号", toast());
		click(find, R.id.find_pwd_comfirm);
		assertEquals("请输入手机号", toast());
		type(find, R.id.find_phones_edit, OWNER);
		click(find, R.id.find_pwd_comfirm);
		assertEquals("请输入验证码", toast());
		// Six characters long but not all digits, so the format check rejects it.
		type(find, R.id.find_code, "12a456");
		click(find, R.id.find_pwd_comfirm);
		assertEquals("验证码格式错误", toast());
		type(find, R.id.find_code, "123456");
		// A whitespace-only password counts as empty.
		type(find, R.id.find_pwd, "  ");
		click(find, R.id.find_pwd_comfirm);
		assertEquals("请输入密码", toast());

		// 没发过验证码：失败提示带服务器的话，密码不变
		type(find, R.id.find_pwd, "newpw1");
		// Reset so the poll below can only see this tap's toast.
		ShadowToast.reset();
		click(find, R.id.find_pwd_comfirm);
		waitFor("failure toast", () -> ShadowToast.getLatestToast() != null);
		// The failure toast uses a custom view with a title and a message line. The message
		// carries the server's reason.
		View failure = ShadowToast.getLatestToast().getView();
		assertEquals("抱歉", text(failure, R.id.toast_text));
		assertEquals("找回失败验证码错误", text(failure, R.id.toast_text1));
		// The stored hash still matches PASSWORD, so the failed recovery changed nothing.
		assertEquals(MD5.getMD5Str(PASSWORD).toLowerCase(), userRow(OWNER).optString("pwd").toLowerCase());

		type(find, R.id.find_phones_edit, NEW_MOBILE);
		// An unregistered number is refused, and the button offers "重发".
		sendCode(find, R.id.find_send, "验证码发送失败  该手机号尚未注册");
		assertEquals("重发", text(find, R.id.find_send));
	}

	// ---------------------------------------------------------------- 帮助


	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点发送键，等这一次的回复提示 */
	private static void sendCode(Activity a, int sendId, String expected) {
		ShadowToast.reset();
		click(a, sendId);
		waitForToast(expected);
	}

	/** 点登录，等进度框显示登录成功、首页启动 */
	private static Intent submitLogin(LoginActivity login) {
		click(login, R.id.login_btn);
		// peekNextStartedActivity leaves the intent in place. After the dialog text is checked,
		// getNextStartedActivity consumes it and returns it to the caller.
		waitFor("home started", () -> shadowOf(login).peekNextStartedActivity() != null);
		TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading);
		assertEquals("登录成功", loading.getText().toString());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Robolectric 的窗口不可见，计时器不走：按秒触发它的回调 */
	private static void tick(Activity a, int id, int seconds) {
		// Each listener call stands for one second. Calling it `seconds` times replaces real time
		// passing.
		Chronometer c = a.findViewById(id);
		for (int i = 0; i < seconds; i++) {
			c.getOnChronometerTickListener().onChronometerTick(c);
		}
	}

	/**
	 * Always logs in with PASSWORD, whatever the account, and sets the remember box before
	 * submitting.
	 */
	private void logInThroughScreen(String account, boolean remember) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_username, account);
		type(login, R.id.login_password, PASSWORD);
		sendCode(login, R.id.login_send, "验证码已发送至您的手机");
		type(login, R.id.login_code, server.lastCode(account));
		((CheckBox) login.findViewById(R.id.user_remember)).setChecked(remember);
		submitLogin(login);
	}

	/** 清空账号密码，输入前几位，从下拉列表选第一项 */
	private static void pickAccount(LoginActivity login, String prefix) {
		AutoCompleteTextView user = login.findViewById(R.id.login_username);
		// The password is cleared first, so any password seen afterwards was filled by the
		// selection.
		type(login, R.id.login_password, "");
		user.setText(prefix);
		// Filtering finishes off the calling thread. The completion callback flips a one-element
		// array, the only way the lambda can write a local.
		boolean[] filtered = { false };
		((ArrayAdapter<?>) user.getAdapter()).getFilter().filter(prefix, count -> filtered[0] = true);
		waitFor("account list filtered", () -> filtered[0]);
		// Robolectric 的窗口不可见，下拉框不会自己弹出
		user.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// The first suggestion must be OWNER before it is selected and completed.
		// performCompletion is what fills in the remembered password.
		assertEquals(OWNER, user.getAdapter().getItem(0));
		user.setListSelection(0);
		user.performCompletion();
	}

	private void receiveSms(String mobile) {
		// Each outbox entry holds the mobile at [0] and the text at [1]. Only the last entry is
		// delivered, and it must be for the expected number.
		List<String[]> sent = server.outbox();
		String[] last = sent.get(sent.size() - 1);
		assertEquals(mobile, last[0]);
		SMSReceiverTest.broadcast(last[1]);
	}

	private JSONObject userRow(String mobile) {
		// Scans the back end's users table by mobile and throws AssertionError when no row
		// matches.
		for (JSONObject u : server.rows("users")) {
			if (mobile.equals(u.optString("mobile"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + mobile);
	}
}
