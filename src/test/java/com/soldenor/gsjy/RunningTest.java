/*
 * Drives the running tab under Robolectric. It checks points, the daily target, today's kilometres
 * and the runner's place on the progress bar, then distance counting from simulated GPS fixes. It
 * also covers target changes, history, ranking, points rules and load failures with the server
 * down. Test data is written straight to the server with serve calls before login, so the tab
 * reads it when it loads. TODAY is formatted once when the class loads and is shared by every test
 * that writes or reads today's record. Tests that walk grant fine location and destroy finished
 * main screens first, so only the live screen's location client counts.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.soldenor.gsjy.activity.HistoryActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.IntegralRuleActivity;
import com.soldenor.gsjy.activity.IntegralsStoreActivity;
import com.soldenor.gsjy.activity.RankingListActivity;
import com.soldenor.gsjy.activity.SetUpActivity;
import com.soldenor.gsjy.activity.UpdateTagetActivity;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.view.HorizontalGridView;

public class RunningTest extends AppTest {

	/**
	 * TODAY uses the same yyyy-MM-dd form that the runninginfo_date requests and the asserted
	 * history dates use.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void tabShowsPointsTargetAndTodaysKilometres() throws Exception {
		InitActivity init = loggedInWith(4, 2);
		assertEquals("积分 : 2", text(init, R.id.frag_content_running_value));
		assertEquals("积分 : 2", text(init, R.id.frag_left_menu_integral));
		assertEquals("每日目标 : 4 公里", text(init, R.id.frag_content_running_everyday_target));
		assertEquals("4 公里", text(init, R.id.frag_content_running_target));
		// A 4 km target with 2 km walked gives 2 / 4 × 100 = 50.
		assertEquals(50, ((SeekBar) init.findViewById(R.id.seekbar)).getProgress());
		// At 50 percent the runner's left edge sits at half the free width. With a 480 px screen
		// and 40 dp at 80 px, that is (480 − 80) / 2 = 200.
		assertEquals((init.getWindowManager().getDefaultDisplay().getWidth() - HorizontalGridView.dip2px(init, 40)) / 2,
				runner(init).getLeft());
	}

	@Test
	public void targetReachedPutsTheRunnerAtTheEnd() throws Exception {
		InitActivity init = loggedInWith(2, 3);
		// 3 km against a 2 km target reads 100, and the runner's right edge meets the screen's
		// edge.
		assertEquals(100, ((SeekBar) init.findViewById(R.id.seekbar)).getProgress());
		assertEquals(init.getWindowManager().getDefaultDisplay().getWidth(), runner(init).getRight());
	}

	@Test
	public void fixesOverOneKilometreAddAKilometreAndAPoint() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		InitActivity init = runningTab(loginNewUser());
		// The main screen from before login has finished; destroying it leaves only this screen's
		// location client to count fixes.
		endFinishedScreens();
		walkOneKilometre(init);
		assertEquals("积分 : 1", text(init, R.id.frag_content_running_value));
	}

	@Test
	public void aKilometreCountsOnceAfterLoggingOutAndInAgain() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		String phone = newUser("123456");
		InitActivity first = login(phone, "123456");
		endFinishedScreens();
		first.findViewById(R.id.frag_left_menu_setup).performClick();
		next(first, SetUpActivity.class).onExit(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the logout's queued work before the next login.
		shadowOf(Looper.getMainLooper()).idle();
		InitActivity init = runningTab(login(phone, "123456"));
		// the first main screen ends with its running tab, which must no longer count
		endFinishedScreens();
		walkOneKilometre(init);
	}

	@Test
	public void loadsFailWithTheServerDown() throws Exception {
		loginNewUser();
		serverDown();
		InitActivity init = runningTab((InitActivity) launch()); // the tab loads points and target
		failed("网络连接失败");
		init.findViewById(R.id.frag_content_lin_history).performClick();
		next(init, HistoryActivity.class);
		failed("网络连接失败");
		init.findViewById(R.id.frag_content_lin_integral).performClick();
		next(init, IntegralRuleActivity.class);
		failed("网络连接失败");

		init.findViewById(R.id.frag_shop_lin_integrals).performClick();
		IntegralsStoreActivity store = next(init, IntegralsStoreActivity.class);
		failed("网络连接失败");
		EditText box = store.findViewById(R.id.act_integrals_et);
		box.setText("香薰");
		// The search action starts a second store load, which must fail too.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		failed("网络连接失败");
	}

	@Test
	public void newTargetIsStoredAndShown() throws Exception {
		InitActivity init = runningTab(loginNewUser());
		init.findViewById(R.id.frag_content_running_everyday_target).performClick();
		UpdateTagetActivity update = next(init, UpdateTagetActivity.class);
		((EditText) update.findViewById(R.id.act_update_taget_text)).setText("6");
		update.onConfirm(null);
		waitFor("target stored", () -> update.isFinishing());
		assertEquals("目标修改成功", ShadowToast.getTextOfLatestToast());
		// The update screen's result is passed to init by hand, so init's result handling runs and
		// shows the new target.
		shadowOf(init).receiveResult(update.getIntent(), shadowOf(update).getResultCode(), null);
		waitFor("new target", () -> "6 公里".equals(text(init, R.id.frag_content_running_target)));
		assertEquals("每日目标 : 6 公里", text(init, R.id.frag_content_running_everyday_target));
	}

	@Test
	public void targetNeedsALoginAndAText() throws Exception {
		InitActivity out = runningTab((InitActivity) launch());
		// Both target labels must refuse without a login and start no screen.
		for (int label : new int[] { R.id.frag_content_running_everyday_target, R.id.frag_content_running_target }) {
			ShadowToast.reset();
			out.findViewById(label).performClick();
			assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(out).getNextStartedActivity());
		}

		InitActivity init = runningTab(loginNewUser());
		init.findViewById(R.id.frag_content_running_target).performClick();
		UpdateTagetActivity update = next(init, UpdateTagetActivity.class);
		update.onConfirm(null);
		assertEquals("请输入您的目标", ShadowToast.getTextOfLatestToast());
		// An empty target is refused, and the update screen stays open.
		assertFalse(update.isFinishing());
	}

	@Test
	public void historyListsKilometresPerDay() throws Exception {
		String phone = newUser("123456");
		String id = idOf(phone);
		run(id, "2025-03-01", 2);
		// Two days are recorded, with 2 and 1 km, and run sends one request per kilometre.
		run(id, "2025-03-02", 1);
		InitActivity init = runningTab(login(phone, "123456"));
		init.findViewById(R.id.frag_content_lin_history).performClick();
		HistoryActivity history = next(init, HistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.act_history_lv);
		waitFor("history", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The newest date comes first.
		assertRow(list, 0, R.id.item_running_num, "1", R.id.item_running_date, "2025-03-02");
		assertRow(list, 1, R.id.item_running_num, "2", R.id.item_running_date, "2025-03-01");
	}

	@Test
	public void rankingShowsMyRowAndTheDayMostFirst() throws Exception {
		String second = idOf(newUser("123456")), first = idOf(newUser("123456"));
		serve("user/updateuser_nickname?user_nickname=%E6%85%A2%E8%B7%91&mid=" + second); // 慢跑
		serve("user/updateuser_nickname?user_nickname=%E5%BF%AB%E8%B7%91&mid=" + first); // 快跑
		run(second, TODAY, 4);
		// 快跑 gets 5 km and 慢跑 gets 4 km for today; other users may share the ranking.
		run(first, TODAY, 5);
		// the demo user, only read
		InitActivity init = runningTab(login("13800000000", "123456"));
		// The demo user's data must reach the tab before the ranking opens.
		waitFor("my points", () -> "每日目标 : 5 公里".equals(text(init, R.id.frag_content_running_everyday_target)));
		init.findViewById(R.id.frag_content_lin_rankinglist).performClick();
		RankingListActivity ranking = next(init, RankingListActivity.class);
		assertEquals("小明", text(ranking, R.id.act_ranking_list_name));
		assertEquals("积分 : 120", text(ranking, R.id.act_ranking_list_value));
		assertEquals("每日目标 : 5 公里", text(ranking, R.id.act_ranking_list_target));
		ImageView avatar = (ImageView) ranking.findViewById(R.id.act_ranking_list_img);
		// The drawable's class name shows that Picasso set the avatar.
		waitFor("my avatar", () -> "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName()));
		ListView list = (ListView) ranking.findViewById(R.id.act_ranking_list_list);
		waitFor("ranking", () -> list.getAdapter() != null);
		int a = rowOf(list, "快跑"), b = rowOf(list, "慢跑");
		// Other users may rank above or between these two, so only their order and their number
		// column are checked.
		assertTrue(a >= 0 && a < b);
		// The number column shows position + 1.
		assertRow(list, a, R.id.item_ranking_num_tv, String.valueOf(a + 1), R.id.item_ranking_user_distance, "5 公里");
		assertRow(list, b, R.id.item_ranking_num_tv, String.valueOf(b + 1), R.id.item_ranking_user_distance, "4 公里");
	}

	@Test
	public void pointsRulesShowTheServersText() throws Exception {
		InitActivity init = runningTab((InitActivity) launch());
		init.findViewById(R.id.frag_content_lin_integral).performClick();
		IntegralRuleActivity rules = next(init, IntegralRuleActivity.class);
		TextView text = (TextView) rules.findViewById(R.id.act_integral_rule_text);
		waitFor("rules", () -> text.getVisibility() == View.VISIBLE);
		assertEquals("每行走1公里得1积分；积分可在积分商城兑换商品，兑换后积分立即扣除。", text.getText().toString());
	}

	// ---- helpers

	/** Android destroys the screens that finished (the first InitActivity stops its location client); Robolectric keeps them. */
	private static void endFinishedScreens() {
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		// Only activities still in RESUMED are scanned, and any of them that is finishing is taken
		// through pause, stop and destroy.
		for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			if (a.isFinishing()) {
				i.callActivityOnPause(a);
				i.callActivityOnStop(a);
				i.callActivityOnDestroy(a);
			}
		}
	}

	/** A new user with a daily target and today's kilometres, logged in, on the running tab once today's distance shows. */
	private static InitActivity loggedInWith(int target, int km) throws Exception {
		String phone = newUser("123456");
		String id = idOf(phone);
		serve("running/updateusertaget?running_target=" + target + "&running_userid=" + id);
		run(id, TODAY, km);
		InitActivity init = runningTab(login(phone, "123456"));
		// The tab has loaded today's distance once frag_content_running_walking shows km.
		waitFor("today's kilometres", () -> String.valueOf(km).equals(text(init, R.id.frag_content_running_walking)));
		return init;
	}

	private static InitActivity runningTab(InitActivity init) {
		init.findViewById(R.id.frag_content_rb_running).performClick();
		return init;
	}

	private static View runner(Activity a) {
		// The runner is the first child of imageLayout.
		return ((ViewGroup) a.findViewById(R.id.imageLayout)).getChildAt(0);
	}

	/** About 600 m north twice (the first step alone is too short): the tab and the server count one kilometre. */
	private static void walkOneKilometre(InitActivity init) throws Exception {
		// 0.0054 degrees of latitude is about 600 m, so the fixes make two steps of about 1.2 km
		// in all, past one kilometre.
		fix(30.0, 120.0);
		fix(30.0054, 120.0);
		fix(30.0108, 120.0);
		waitFor("one more kilometre", () -> "1".equals(text(init, R.id.frag_content_running_walking)));
		// The logged-in id from shared preferences is used to ask the server for its own count for
		// today.
		String id = SPUtils.getString(init, "user_id", "");
		assertEquals("1", new JSONObject(serve("running/userlongByDate?runninginfo_date=" + TODAY + "&running_userid=" + id))
				.getJSONArray("data").getJSONObject(0).getString("longcount"));
	}

	private static void fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		// Idling the main looper lets the app handle each fix before the next one. Unlike
		// RescueTest's fix, this one does not wait on MyApplication.location.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void assertRow(ListView list, int position, int id1, String text1, int id2, String text2) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(text1, ((TextView) row.findViewById(id1)).getText().toString());
		assertEquals(text2, ((TextView) row.findViewById(id2)).getText().toString());
	}

	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.item_ranking_user_name)).getText().toString())) return i;
		}
		// Returns -1 when the name is absent; the a >= 0 && a < b check then fails for either
		// missing name.
		return -1;
	}

	/** Adds kilometres to a user's day on the server. */
	private static void run(String id, String date, int km) throws Exception {
		// Each request adds runninginfo_long=1, so km of 0 sends nothing.
		for (int i = 0; i < km; i++) serve("running/add?runninginfo_long=1&runninginfo_date=" + date + "&runninginfo_userid=" + id);
	}

	private static String idOf(String phone) throws Exception {
		// Logs in through the server with 123456, the password every user here is made with, and
		// returns that user's id.
		return new JSONObject(serve("user/loginPAction?user_password=123456&user_phone=" + phone)).getJSONObject("data").getString("id");
	}
}
