/*
 * Robolectric tests of the account screens: login, registration with an SMS code, password reset,
 * settings, feedback and logout. Each test drives real activities by filling EditTexts and calling
 * their click handlers directly, then waits for a toast, a view's text or a finishing activity,
 * and follows each started screen with next. SMS codes are read back from log messages under the
 * SMSSDK tag, and new accounts get phone numbers made from the clock so repeated runs pick
 * different numbers.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.soldenor.gsjy.activity.AboutActivity;
import com.soldenor.gsjy.activity.FeedbackActivity;
import com.soldenor.gsjy.activity.ForgetPassActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.LoginActivity;
import com.soldenor.gsjy.activity.RegisterActivity;
import com.soldenor.gsjy.activity.SetUpActivity;
import com.soldenor.gsjy.utils.SPUtils;

public class AccountTest extends AppTest {

	@After
	public void endProcess() {
		// the screens unregister their SMS handlers when destroyed; here the process ends instead
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * The logged-in user is read from the user_id entry in the config preferences; the tests treat
	 * an empty string as logged out.
	 */
	private static String userId(Activity a) {
		return SPUtils.getString(a, "user_id", "");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both fields and calls onLogin with a null view, so validation and the request run as
	 * if the button were tapped.
	 */
	private static void submitLogin(LoginActivity login, String phone, String password) {
		type(login, R.id.act_login_phone, phone);
		type(login, R.id.act_login_password, password);
		login.onLogin(null);
	}

	private static void waitForToast(final String text) {
		// Only the most recent toast counts, so a matching toast followed by any other one does
		// not end the wait.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The running tab's name opens the login screen. */
	private static LoginActivity loginScreen() throws Exception {
		Activity init = launch();
		init.findViewById(R.id.frag_content_running_name).performClick();
		return next(init, LoginActivity.class);
	}

	/** The 发送验证码 button beside the code field. */
	private static View sendButton(Activity a, int codeField) {
		// Depends on the layout: the button must be the second child of the code field's parent.
		return ((ViewGroup) a.findViewById(codeField).getParent()).getChildAt(1);
	}

	/** Asks for the SMS code and reads it where the stand-in "sends" it. */
	private static String smsCode(Activity a, int codeField, String phone) {
		sendButton(a, codeField).performClick();
		String[] code = new String[1];
		waitFor("SMS code", () -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
				if (item.msg.startsWith("verification code for " + phone + ": ")) code[0] = item.msg.substring(item.msg.length() - 4);
			return code[0] != null && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
		});
		return code[0];
	}

	/** Submits a wrong code, then the right one: each answer shows one toast, and the screen starts one screen. */
	private static <T extends Activity> T wrongThenRightCode(Activity a, int codeField, String code, Runnable submit, Class<T> then)
			throws Exception {
		int shown = ShadowToast.shownToastCount();
		// The wrong code is 1000 unless the real code is 1000, in which case it is 1001.
		type(a, codeField, code.equals("1000") ? "1001" : "1000");
		submit.run();
		waitForToast("验证码不正确");
		// Lets any late reply to the refused attempt arrive before the second submit, so its toast
		// cannot be taken for the right answer's.
		settle();
		type(a, codeField, code);
		submit.run();
		waitFor("the screen closes", a::isFinishing);
		settle();
		// The toast count must grow by exactly two, one per attempt, and once the expected screen
		// is taken no other started screen may remain.
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		T next = next(a, then);
		assertNull(shadowOf(a).getNextStartedActivity());
		return next;
	}

	/** Lets replies that are still under way arrive. */
	private static void settle() {
		// A fixed one-second pause measured with System.currentTimeMillis.
		long end = System.currentTimeMillis() + 1000;
		waitFor("later replies", () -> System.currentTimeMillis() > end);
	}

	/**
	 * Added to the time so two numbers made in the same microsecond still differ.
	 */
	private static int phones;

	/** A phone nobody has registered (other tests' users start with 13). */
	private static String freshPhone() {
		// 15 followed by nine zero-padded digits from microseconds plus the counter, modulo one
		// billion: a value of 1234567 gives 15001234567, eleven digits in all.
		return String.format("15%09d", (System.nanoTime() / 1000 + phones++) % 1000000000L);
	}

	@Test
	public void loginShowsNameAndAvatar() throws Exception {
		// The account logged in here is expected to have user id 1, and the JPush alias must be
		// set to that same id.
		InitActivity init = login("13800000000", "123456");
		assertEquals("1", userId(init));
		assertEquals("1", JPushInterface.getAlias());
		waitFor("user/show", () -> "小明".equals(text(init, R.id.frag_left_menu_name)));
		assertEquals("小明", text(init, R.id.frag_content_running_name));
		ImageView img = (ImageView) init.findViewById(R.id.frag_left_menu_img);
		ImageView runningImg = (ImageView) init.findViewById(R.id.frag_content_running_img);
		// Picasso hands over its results in batches, 200 ms apart
		waitFor("avatar", () -> {
			// Advancing the shadow clock on each poll lets every batch go out; the wait ends once
			// both the menu avatar and the running tab avatar hold bitmaps.
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
			return img.getDrawable() instanceof BitmapDrawable
					&& runningImg.getDrawable() instanceof BitmapDrawable;
		});
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String phone = newUser("123456");
		LoginActivity login = loginScreen();
		// Empty fields are refused at once, so those toasts are checked without waiting; the wrong
		// password needs a reply and so is awaited.
		submitLogin(login, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		submitLogin(login, phone, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		submitLogin(login, phone, "654321");
		waitForToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", userId(login));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = freshPhone();
		LoginActivity login = loginScreen();
		login.onRegister(null);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.act_register_phone, phone);
		String code = smsCode(register, R.id.act_register_code, phone);
		// characters that mean something in a URL
		type(register, R.id.act_register_password1, "abc&1+2#");
		type(register, R.id.act_register_password2, "abc&1+2#");
		LoginActivity again = wrongThenRightCode(register, R.id.act_register_code, code, () -> register.onClick(null), LoginActivity.class);
		// Logging in with the same password shows it survived the register request unchanged.
		submitLogin(again, phone, "abc&1+2#");
		waitFor("login", () -> again.isFinishing());
		InitActivity init = next(again, InitActivity.class);
		waitFor("user/show", () -> "新用户".equals(text(init, R.id.frag_left_menu_name)));
		assertEquals("新用户", text(init, R.id.frag_content_running_name));
	}

	@Test
	public void registerRefusals() throws Exception {
		LoginActivity login = loginScreen();
		login.onRegister(null);
		RegisterActivity register = next(login, RegisterActivity.class);
		// A phone that is already registered is refused at the send step.
		type(register, R.id.act_register_phone, newUser("123456"));
		sendButton(register, R.id.act_register_code).performClick();
		waitForToast("该手机号已注册，请登录");

		String phone = freshPhone();
		type(register, R.id.act_register_phone, phone);
		String code = smsCode(register, R.id.act_register_code, phone);
		type(register, R.id.act_register_password1, "abc123");
		type(register, R.id.act_register_password2, "abc124");
		type(register, R.id.act_register_code, code);
		// The password mismatch is caught on the screen itself, so its toast is checked at once
		// even though the code is right.
		register.onClick(null);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.act_register_password2, "abc123");
		// With matching passwords a wrong code gets past the screen's own checks and is refused
		// only after a reply, and the screen stays open.
		type(register, R.id.act_register_code, code.equals("1000") ? "1001" : "1000");
		register.onClick(null);
		waitForToast("验证码不正确");
		assertFalse(register.isFinishing());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		String phone = newUser("123456");
		LoginActivity login = loginScreen();
		login.onForget(null);
		ForgetPassActivity forget = next(login, ForgetPassActivity.class);
		type(forget, R.id.act_forget_phone, phone);
		String code = smsCode(forget, R.id.act_forget_code, phone);
		type(forget, R.id.act_forget_new_password, "654321");
		LoginActivity again = wrongThenRightCode(forget, R.id.act_forget_code, code, () -> forget.onClick(null), LoginActivity.class);
		// The old password must now fail and the new one succeed.
		submitLogin(again, phone, "123456");
		waitForToast("手机号或密码错误");
		submitLogin(again, phone, "654321");
		waitFor("login", () -> again.isFinishing());
		assertFalse(userId(again).isEmpty());
	}

	@Test
	public void registerAndResetShowFailures() throws Exception {
		LoginActivity login = loginScreen();
		login.onRegister(null);
		RegisterActivity register = next(login, RegisterActivity.class);
		String phone = freshPhone();
		type(register, R.id.act_register_phone, phone);
		type(register, R.id.act_register_code, smsCode(register, R.id.act_register_code, phone));
		type(register, R.id.act_register_password1, "abc123");
		type(register, R.id.act_register_password2, "abc123");
		// the phone is registered meanwhile, from another device
		serve("user/phonein?user_phone=" + phone + "&user_password=123456&user_time=2026-01-01");
		// Registering fails although the code is right, because the phone is no longer free.
		register.onClick(null);
		failed("注册失败");

		// With the server down, registering, asking for a code on a new register screen and asking
		// for a reset code must each show 网络连接失败, and the register screen stays open.
		serverDown();
		register.onClick(null);
		failed("网络连接失败");
		assertFalse(register.isFinishing());
		// onBack is expected to start a LoginActivity, which next checks.
		register.onBack(null);
		LoginActivity again = next(register, LoginActivity.class);
		again.onRegister(null);
		RegisterActivity other = next(again, RegisterActivity.class);
		type(other, R.id.act_register_phone, freshPhone());
		sendButton(other, R.id.act_register_code).performClick();
		failed("网络连接失败");
		other.onBack(null);
		LoginActivity third = next(other, LoginActivity.class);
		third.onForget(null);
		ForgetPassActivity forget = next(third, ForgetPassActivity.class);
		type(forget, R.id.act_forget_phone, phone);
		sendButton(forget, R.id.act_forget_code).performClick();
		failed("网络连接失败");
	}

	@Test
	public void resetRefusesUnknownPhone() throws Exception {
		LoginActivity login = loginScreen();
		login.onForget(null);
		ForgetPassActivity forget = next(login, ForgetPassActivity.class);
		type(forget, R.id.act_forget_phone, freshPhone());
		sendButton(forget, R.id.act_forget_code).performClick();
		waitForToast("该手机号未注册");
	}

	@Test
	public void settingsAboutFeedbackAndCache() throws Exception {
		InitActivity init = loginNewUser();
		init.findViewById(R.id.frag_left_menu_setup).performClick();
		SetUpActivity setup = next(init, SetUpActivity.class);
		setup.findViewById(R.id.act_setup_clear).performClick();
		assertEquals("0.00M", text(setup, R.id.act_setup_num));

		setup.findViewById(R.id.act_setup_about).performClick();
		AboutActivity about = next(setup, AboutActivity.class);
		waitFor("admin/showone", () -> text(about, R.id.act_about_content).startsWith("高山救援是一款"));

		setup.findViewById(R.id.act_setup_feedback).performClick();
		FeedbackActivity feedback = next(setup, FeedbackActivity.class);
		type(feedback, R.id.act_feedback_content, "希望增加夜间模式");
		feedback.onSubmit(null);
		waitForToast("意见提交成功");
		// A successful submit closes the feedback screen; the failed one in settingsShowFailures
		// leaves it open.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void settingsShowFailures() throws Exception {
		InitActivity init = loginNewUser();
		init.findViewById(R.id.frag_left_menu_setup).performClick();
		SetUpActivity setup = next(init, SetUpActivity.class);
		// The server goes down after login but before About opens, so the About text request fails
		// as well as the feedback submit.
		serverDown();
		setup.findViewById(R.id.act_setup_about).performClick();
		next(setup, AboutActivity.class);
		failed("网络连接失败");
		setup.findViewById(R.id.act_setup_feedback).performClick();
		FeedbackActivity feedback = next(setup, FeedbackActivity.class);
		type(feedback, R.id.act_feedback_content, "希望增加夜间模式");
		feedback.onSubmit(null);
		failed("网络连接失败");
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		InitActivity init = loginNewUser();
		assertNotNull(JPushInterface.getAlias());
		init.findViewById(R.id.frag_left_menu_setup).performClick();
		SetUpActivity setup = next(init, SetUpActivity.class);
		assertEquals("退出", text(setup, R.id.act_setup_but));
		assertTrue(setup.findViewById(R.id.act_setup_but).isClickable());
		setup.findViewById(R.id.act_setup_but).performClick();
		// The confirmation dialog's positive button performs the logout; idling the main looper
		// runs the work it posted before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", userId(setup));
		// Logout clears both the stored user id and the JPush alias, then restarts InitActivity
		// showing 点击登录, whose name now leads to the login screen.
		assertNull(JPushInterface.getAlias());
		InitActivity back = next(setup, InitActivity.class);
		assertEquals("点击登录", text(back, R.id.frag_left_menu_name));
		back.findViewById(R.id.frag_left_menu_name).performClick();
		next(back, LoginActivity.class);
	}

	@Test
	public void loggedOutFeedbackAsksToLogIn() throws Exception {
		// Launched without logging in, so setup shows 未登录 and feedback only toasts a request to
		// log in without starting any screen.
		Activity init = launch();
		init.findViewById(R.id.frag_left_menu_setup).performClick();
		SetUpActivity setup = next(init, SetUpActivity.class);
		assertEquals("未登录", text(setup, R.id.act_setup_but));
		assertFalse(setup.findViewById(R.id.act_setup_but).isClickable());
		setup.findViewById(R.id.act_setup_feedback).performClick();
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setup).getNextStartedActivity());
	}
}
