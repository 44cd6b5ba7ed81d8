/*
 * Robolectric tests of the app's logistics screens, run against the backend that AppTest starts
 * once per JVM, so rows posted by one test stay on the server for later tests. Tests log in a
 * fresh user, or launch logged out, and may post shipments straight to the server under unique
 * goods names. They then open screens by tapping the controls a user would tap, and build each
 * started activity from its recorded intent. Lists are read by binding adapter rows and reading
 * their TextViews. Replies come from background threads, so each check polls through waitFor.
 * Failure tests call serverDown, and AppTest's @After brings the server back.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.activity.CitySelectActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.LogisticsDetailsActivity;
import com.soldenor.gsjy.activity.LogisticsOptionalActivity;
import com.soldenor.gsjy.activity.LogisticsRouteActivity;
import com.soldenor.gsjy.activity.NewRouteActivity;
import com.soldenor.gsjy.activity.RecommendActivity;
import com.soldenor.gsjy.activity.ReleaseInfoActivity;
import com.soldenor.gsjy.activity.SendActivity;
import com.soldenor.gsjy.application.MyApplication;

public class LogisticsTest extends AppTest {

	/**
	 * Counter added to names made by unique; it is static and never reset, so two calls in the
	 * same nanosecond still give different names.
	 */
	private static int goods;

	/** A goods name no other test uses. */
	private static String unique(String what) {
		// For example unique("钢材") gives "钢材-<nanoTime>-0" on the first call; the counter then
		// becomes 1.
		return what + "-" + System.nanoTime() + "-" + goods++;
	}

	/** Posts a shipment of unique goods for the logged-in user straight to the server; returns the goods name. */
	private static String post(String what, String sadd, String eadd, String stime, String etime) throws Exception {
		String name = unique(what);
		// Every text value is URL-encoded as UTF-8 so Chinese text and the spaces and colons of
		// date-times survive the query string. The user id comes from MyApplication.user, so this
		// must run after login; freshProcess resets the user for each test. The contact 张三, the
		// phone 13911112222 and the value 300 are fixed, and recommendedOpensDetailsAndDials
		// checks them.
		String q = "move_userid=" + MyApplication.user.getId() + "&move_person=" + enc("张三") + "&move_phone=13911112222&move_title="
				+ enc("整车") + "&move_name=" + enc(name) + "&move_stime=" + enc(stime) + "&move_etime=" + enc(etime)
				+ "&move_sadd=" + enc(sadd) + "&move_eadd=" + enc(eadd) + "&move_value=300&move_text=" + enc("小心轻放")
				+ "&move_time=" + enc("2026-01-01 10:00:00");
		// The reply body is not read here; a later wait for the goods name in a list shows that
		// the server stored the shipment.
		serve("move/add?" + q);
		return name;
	}

	/** Taps a control and builds the screen it starts. */
	private static <T extends Activity> T open(Activity from, int control, Class<T> screen) throws Exception {
		// performClick runs the listener at once; next then asserts that the started intent
		// targets the expected class and builds that screen through create, start and resume.
		from.findViewById(control).performClick();
		return next(from, screen);
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Switches InitActivity to its logistics tab and returns the same activity so calls can chain.
	 */
	private static InitActivity logisticsTab(InitActivity init) {
		init.findViewById(R.id.frag_content_rb_logistics).performClick();
		return init;
	}

	/** The text a view of the list's row shows. */
	private static String rowText(ListView lv, int row, int id) {
		// Binds a fresh row view (null convertView) from the adapter instead of reading the
		// ListView's children, so the text reflects the adapter's current data.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Goods names of the list's rows, as the rows show them. */
	private static List<String> shown(ListView lv, int nameId) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// With no adapter set yet the result is an empty list, so a waitFor keeps polling until
		// the screen has loaded.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(rowText(lv, i, nameId));
		return out;
	}

	/** The screen's list (rows of item_recommend_lv), once it shows the given goods. */
	private static ListView listing(Activity screen, int listId, String... names) {
		ListView lv = (ListView) screen.findViewById(listId);
		// containsAll ignores order and tolerates rows from other tests that match the screen's
		// query.
		waitFor("listed " + Arrays.toString(names), () -> shown(lv, R.id.item_recommend_name).containsAll(Arrays.asList(names)));
		return lv;
	}

	/** Taps the row showing the given goods name. */
	private static void tapRow(ListView lv, int nameId, String name) {
		// indexOf gives -1 when the name is absent; the assert then fails with the name in its
		// message.
		int i = shown(lv, nameId).indexOf(name);
		assertTrue(name + " not listed", i >= 0);
		// The position is also passed as the row id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Picks a city (or "reset") on the CitySelectActivity the caller started for result, and hands the result back. */
	private static void pickCity(Activity caller, int control, String city) {
		// Robolectric records the start-for-result but does not run the picker. The picker is
		// built from the recorded intent, driven, and its result code and intent are passed back
		// through receiveResult, which delivers them to the caller's onActivityResult.
		caller.findViewById(control).performClick();
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CitySelectActivity.class.getName(), started.intent.getComponent().getClassName());
		CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, started.intent).setup().get();
		// "reset" calls the picker's reset handler; any other value taps the row whose title text
		// equals the city.
		if ("reset".equals(city)) {
			cities.onReset(null);
		} else {
			ListView lv = (ListView) cities.findViewById(R.id.act_city_select_lv);
			int i = shown(lv, R.id.title).indexOf(city);
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		// The picker must have finished, meaning it set its result, before that result is handed
		// back.
		assertTrue(cities.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	/** Sets a date and time through the app's own pickers, opened by tapping the given view. */
	private static void pickTime(View opener, int year, int month, int day, int hour, int minute) {
		opener.performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months here are 1-based and DatePicker's are 0-based, so pickTime(..., 2031, 4, 1, 10,
		// 0) sets April 1st.
		date.updateDate(year, month - 1, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 完成
		// Idling runs work the click queued on the main looper before the time picker is taken as
		// the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * which is one of DialogInterface's BUTTON_ constants; idling lets the click's follow-up work
	 * run before the caller checks results.
	 */
	private static void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		// This throws while no alert dialog has been shown; waitFor swallows that and keeps
		// polling, so the tests can use it as a wait condition.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void recommendedOpensDetailsAndDials() throws Exception {
		// The row is searched by its unique name because the recommended list may hold shipments
		// from other tests.
		InitActivity init = logisticsTab(loginNewUser());
		String name = post("钢材", "杭州", "上海", "2030-03-01 08:00:00", "2030-03-02 18:00:00");

		RecommendActivity rec = open(init, R.id.frag_content_logistics_gstj, RecommendActivity.class);
		ListView lv = listing(rec, R.id.act_recommend_lv, name);
		tapRow(lv, R.id.item_recommend_name, name);

		LogisticsDetailsActivity details = next(rec, LogisticsDetailsActivity.class);
		assertEquals(name, text(details, R.id.act_logistics_details_move_name));
		assertEquals("张三", text(details, R.id.act_logistics_details_name));
		assertEquals("杭州", text(details, R.id.act_logistics_details_move_sadd));
		assertEquals("上海", text(details, R.id.act_logistics_details_move_eadd));
		assertEquals("2030-03-02 18:00:00", text(details, R.id.act_logistics_details_move_etime));
		// The value 300 sent by post is shown with a currency prefix.
		assertEquals("¥ 300", text(details, R.id.act_logistics_details_move_value));

		details.findViewById(R.id.act_logistics_details_phone_img).performClick();
		// The phone icon asks for confirmation with the number as the dialog's message.
		assertEquals("13911112222", dialogMessage());
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 确定
		// Confirming starts a direct-call intent to the posted phone, recorded rather than run.
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
	}

	@Test
	public void insuranceIsUnderConstruction() throws Exception {
		// Runs logged out; both insurance controls only show the same toast.
		InitActivity init = logisticsTab((InitActivity) launch());
		init.findViewById(R.id.frag_content_logistics_bxbl).performClick();
		assertEquals("该功能建设中...", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes sure the second assertion sees a new toast and not the first
		// one.
		ShadowToast.reset();
		init.findViewById(R.id.frag_content_logistics_bxcx).performClick();
		assertEquals("该功能建设中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionalFiltersByCityAndTimeAndSearchesName() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		// The two shipments share a start city and differ in end city and start month, so each
		// filter separates them.
		String a = post("茶叶", "北京", "上海", "2031-03-01 08:00:00", "2031-03-02 08:00:00");
		String b = post("茶叶", "北京", "广州", "2031-05-01 08:00:00", "2031-05-02 08:00:00");

		LogisticsOptionalActivity opt = open(init, R.id.frag_content_logistics_wlzx, LogisticsOptionalActivity.class);
		ListView lv = listing(opt, R.id.act_logistics_optional_lv, a, b);

		pickCity(opt, R.id.act_logistics_optional_eadd, "上海");
		assertEquals("上海", text(opt, R.id.act_logistics_optional_eadd));
		// End city 上海 keeps a and drops b, which goes to 广州.
		waitFor("end city filter", () -> shown(lv, R.id.item_recommend_name).contains(a)
				&& !shown(lv, R.id.item_recommend_name).contains(b));

		pickCity(opt, R.id.act_logistics_optional_eadd, "reset");
		// Resetting restores the placeholder 终点 and lists both shipments again.
		assertEquals("终点", text(opt, R.id.act_logistics_optional_eadd));
		waitFor("filter reset", () -> shown(lv, R.id.item_recommend_name).containsAll(Arrays.asList(a, b)));

		// A start time of 2031-04-01 10:00 keeps b, which starts in May, and drops a, which starts
		// in March; only the minutes are checked because the pickers set no seconds.
		pickTime(opt.findViewById(R.id.act_logistics_optional_stime), 2031, 4, 1, 10, 0);
		assertTrue(text(opt, R.id.act_logistics_optional_stime).startsWith("2031-04-01 10:00:"));
		waitFor("start time filter", () -> shown(lv, R.id.item_recommend_name).contains(b)
				&& !shown(lv, R.id.item_recommend_name).contains(a));

		EditText search = (EditText) opt.findViewById(R.id.act_logistics_optional_et);
		search.setText(a);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// equals, not contains: the search result is exactly a, although the start-time filter had
		// excluded it.
		waitFor("search by goods name", () -> shown(lv, R.id.item_recommend_name).equals(Arrays.asList(a)));
	}

	@Test
	public void optionalFilterWithoutMatchEmptiesListAndSearchMissSaysSo() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		String a = post("棉花", "成都", "西安", "2031-03-01 08:00:00", "2031-03-02 08:00:00");
		LogisticsOptionalActivity opt = open(init, R.id.frag_content_logistics_wlzx, LogisticsOptionalActivity.class);
		ListView lv = listing(opt, R.id.act_logistics_optional_lv, a);

		// nothing starts after the end of 2099: the old rows must go
		pickTime(opt.findViewById(R.id.act_logistics_optional_stime), 2099, 12, 31, 23, 59);
		waitFor("empty list", () -> lv.getAdapter().getCount() == 0);

		// A unique name matches no row from any test; the toast quotes the searched text.
		String none = unique("无此货物");
		EditText search = (EditText) opt.findViewById(R.id.act_logistics_optional_et);
		search.setText(none);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("no match message", () -> ("没有与\"" + none + "\"有关的货物").equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sendPostsShipment() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		SendActivity send = open(init, R.id.frag_content_send, SendActivity.class);
		// The form is filled through its controls, so the picked time and city must show in the
		// fields.
		String name = fillSend(send);
		assertTrue(text(send, R.id.act_send_stime_et).startsWith("2032-01-02 09:05:"));
		assertEquals("苏州", text(send, R.id.act_send_eadd_et));

		send.findViewById(R.id.act_send_text).performClick();
		// dialogMessage throws until the result dialog exists, which waitFor absorbs while the
		// post is under way.
		waitFor("posted", () -> "物流发布成功".equals(dialogMessage()));
		// The negative button closes the result dialog and finishes the form.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(send.isFinishing());

		RecommendActivity rec = open(init, R.id.frag_content_logistics_gstj, RecommendActivity.class);
		ListView recLv = listing(rec, R.id.act_recommend_lv, name);
		// The row's start city must be the city picked in the form, 南京.
		assertEquals("南京", rowText(recLv, shown(recLv, R.id.item_recommend_name).indexOf(name), R.id.item_recommend_sadd));

		ReleaseInfoActivity mine = open(init, R.id.frag_left_menu_release_info, ReleaseInfoActivity.class);
		ListView mineLv = (ListView) mine.findViewById(R.id.act_release_info_lv);
		// The user is new, so the only posting listed must be this one.
		waitFor("in my postings", () -> shown(mineLv, R.id.item_release_info_name).equals(Arrays.asList(name)));
	}

	/**
	 * Sets the field's text directly, without simulated typing.
	 */
	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills every field of the posting form through its controls; returns the goods name. */
	private static String fillSend(SendActivity send) {
		// The unique name lets the later lists be checked for exactly this posting.
		String name = unique("水泥");
		fill(send, R.id.act_send_name_et, "李四");
		fill(send, R.id.act_send_phone_et, "13922223333");
		fill(send, R.id.act_send_title_et, "零担");
		fill(send, R.id.act_send_goods_et, name);
		fill(send, R.id.act_send_price_et, "500");
		fill(send, R.id.act_send_introduce_et, "易碎");
		pickTime(send.findViewById(R.id.act_send_stime_et), 2032, 1, 2, 9, 5);
		pickTime(send.findViewById(R.id.act_send_etime_et), 2032, 1, 3, 18, 30);
		pickCity(send, R.id.act_send_sadd_et, "南京");
		pickCity(send, R.id.act_send_eadd_et, "苏州");
		return name;
	}

	@Test
	public void sendNeedsLoginAndEveryField() throws Exception {
		// Logged out, tapping send only shows the login toast and starts no screen.
		InitActivity out = logisticsTab((InitActivity) launch());
		out.findViewById(R.id.frag_content_send).performClick();
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(out).getNextStartedActivity());

		InitActivity init = logisticsTab(loginNewUser());
		SendActivity send = open(init, R.id.frag_content_send, SendActivity.class);
		fill(send, R.id.act_send_name_et, "李四");
		send.findViewById(R.id.act_send_text).performClick();
		// Only the name is filled, so validation fails.
		assertEquals("请正确填写内容", ShadowToast.getTextOfLatestToast());
		int red = send.getResources().getColor(R.color.text_red1);
		// The label of an empty field, price, turns text_red1, while the filled name's label does
		// not, and the form stays open.
		assertEquals(red, ((TextView) send.findViewById(R.id.act_send_price_tv)).getCurrentTextColor());
		assertFalse(red == ((TextView) send.findViewById(R.id.act_send_name_tv)).getCurrentTextColor());
		assertFalse(send.isFinishing());
	}

	@Test
	public void finishingPostingMovesItToFinishedTab() throws Exception {
		// The postings screen opens from the left menu, so no tab switch is needed.
		InitActivity init = loginNewUser();
		String name = post("木材", "武汉", "长沙", "2031-03-01 08:00:00", "2031-03-02 08:00:00");
		ReleaseInfoActivity mine = open(init, R.id.frag_left_menu_release_info, ReleaseInfoActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.act_release_info_lv);
		waitFor("current posting", () -> shown(lv, R.id.item_release_info_name).equals(Arrays.asList(name)));
		// This first row's view is kept so it can be rebound to the finished row later.
		View open = lv.getAdapter().getView(0, null, lv);
		TextView close = (TextView) open.findViewById(R.id.item_release_info_close);
		assertEquals("找到司机", close.getText().toString());
		// Tapping 找到司机 marks the posting finished, so it leaves the current tab.
		close.performClick();
		waitFor("row gone", () -> lv.getAdapter().getCount() == 0);

		mine.findViewById(R.id.act_release_info_history).performClick();
		// The history tab lists the same posting, labelled 已完成.
		waitFor("finished tab", () -> shown(lv, R.id.item_release_info_name).equals(Arrays.asList(name)));
		assertEquals("已完成", rowText(lv, 0, R.id.item_release_info_close));
		// the open row's view, rebound to the finished row, no longer closes anything when tapped
		lv.getAdapter().getView(0, open, lv);
		assertEquals("已完成", close.getText().toString());
		close.performClick();
		// No loading dialog appears, so the tap on the finished row started no request.
		assertTrue(dialogGone());
		mine.findViewById(R.id.act_release_info_now).performClick();
		// Back on the current tab, the list stays empty.
		waitFor("current tab empty", () -> lv.getAdapter().getCount() == 0);
	}

	/** Route rows as shown: "start-end", with " 当前" where the badge is visible. */
	private static List<String> routes(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Builds "start-end", adding " 当前" when the current badge is visible; for example
			// "北京-天津 当前".
			out.add(((TextView) row.findViewById(R.id.item_user_route_start)).getText() + "-"
					+ ((TextView) row.findViewById(R.id.item_user_route_end)).getText()
					+ (row.findViewById(R.id.item_user_route_now).getVisibility() == View.VISIBLE ? " 当前" : ""));
		}
		return out;
	}

	/** Waits for the route list to show exactly these rows (in any order). */
	private static void routesShow(LogisticsRouteActivity routes, String... rows) {
		ListView lv = (ListView) routes.findViewById(R.id.act_logistics_route_lv);
		// Sorts the caller's array in place; the shown rows are sorted too, so the comparison
		// ignores order but counts duplicates.
		Arrays.sort(rows);
		waitFor("routes " + Arrays.toString(rows), () -> routes(lv).stream().sorted().collect(Collectors.toList())
				.equals(Arrays.asList(rows)));
	}

	/** Confirms the success dialog of NewRouteActivity, which brings the route list back. */
	private static LogisticsRouteActivity done(NewRouteActivity edit, String message) throws Exception {
		waitFor(message, () -> message.equals(dialogMessage()));
		// The positive button confirms, and the edit screen starts a new route list, which next
		// builds.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		return next(edit, LogisticsRouteActivity.class);
	}

	private static NewRouteActivity openRoute(LogisticsRouteActivity routes, String row) throws Exception {
		ListView lv = (ListView) routes.findViewById(R.id.act_logistics_route_lv);
		// The text must match exactly, badge suffix included: "北京-天津" does not find "北京-天津 当前".
		int i = routes(lv).indexOf(row);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return next(routes, NewRouteActivity.class);
	}

	private static LogisticsRouteActivity add(LogisticsRouteActivity routes, String from, String to) throws Exception {
		// The add handler is called directly with a null view, as the other route tests do.
		routes.onAdd(null);
		NewRouteActivity add = next(routes, NewRouteActivity.class);
		pickCity(add, R.id.act_new_route_start, from);
		pickCity(add, R.id.act_new_route_end, to);
		add.onConfirm(null);
		return done(add, "路线添加成功");
	}

	@Test
	public void routesAddEditSetCurrentDelete() throws Exception {
		InitActivity init = loginNewUser();
		LogisticsRouteActivity routes = open(init, R.id.frag_left_menu_logistics_route, LogisticsRouteActivity.class);
		// A new user has no routes, which the list screen reports by toast.
		waitFor("no routes", () -> "您还没添加过物流路线".equals(ShadowToast.getTextOfLatestToast()));

		routes = add(routes, "杭州", "上海");
		routes = add(routes, "北京", "天津");
		routesShow(routes, "杭州-上海", "北京-天津");

		NewRouteActivity edit = openRoute(routes, "杭州-上海");
		// Opening an existing route shows the screen in edit mode.
		assertEquals("编辑路线", text(edit, R.id.act_new_route_title));
		pickCity(edit, R.id.act_new_route_end, "南京");
		edit.onConfirm(null);
		routes = done(edit, "路线编辑成功");
		routesShow(routes, "杭州-南京", "北京-天津");

		edit = openRoute(routes, "北京-天津");
		// The moren control makes the route current and saves with the same success message; the
		// badge then moves to it.
		edit.findViewById(R.id.act_new_route_moren).performClick();
		routes = done(edit, "路线编辑成功");
		routesShow(routes, "杭州-南京", "北京-天津 当前");

		NewRouteActivity delete = openRoute(routes, "杭州-南京");
		delete.findViewById(R.id.act_new_route_delete).performClick();
		// Delete asks first; confirming deletes the route, finishes the screen and starts the
		// route list.
		assertEquals("确定删除该路线？", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor("deleted", () -> delete.isFinishing());
		routesShow(next(delete, LogisticsRouteActivity.class), "北京-天津 当前");
	}

	@Test
	public void routeNeedsBothCities() throws Exception {
		InitActivity init = loginNewUser();
		LogisticsRouteActivity routes = open(init, R.id.frag_left_menu_logistics_route, LogisticsRouteActivity.class);
		routes.onAdd(null);
		NewRouteActivity add = next(routes, NewRouteActivity.class);
		add.onConfirm(null);
		// Validation checks the start city before the end city.
		assertEquals("请选择起点城市", ShadowToast.getTextOfLatestToast());
		pickCity(add, R.id.act_new_route_start, "郑州");
		add.onConfirm(null);
		assertEquals("请选择终点城市", ShadowToast.getTextOfLatestToast());
		pickCity(add, R.id.act_new_route_end, "济南");
		add.onConfirm(null);
		routes = done(add, "路线添加成功");
		routesShow(routes, "郑州-济南");

		// reset in edit mode restores the placeholder, which counts as no city
		NewRouteActivity edit = openRoute(routes, "郑州-济南");
		pickCity(edit, R.id.act_new_route_start, "reset");
		assertEquals("起点城市", text(edit, R.id.act_new_route_start));
		edit.findViewById(R.id.act_new_route_moren).performClick();
		// Setting as current with only the placeholder start reports the missing start city.
		assertEquals("未选择起点城市", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Types the name and sends the search action, as the keyboard's search key does.
	 */
	private static void search(LogisticsOptionalActivity opt, String name) {
		EditText search = (EditText) opt.findViewById(R.id.act_logistics_optional_et);
		search.setText(name);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void logisticsLoadsFail() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		// Posted before the outage so that a exists once the server returns.
		String a = post("玉米", "沈阳", "大连", "2031-03-01 08:00:00", "2031-03-02 08:00:00");
		serverDown();
		open(init, R.id.frag_content_logistics_gstj, RecommendActivity.class);
		// Each load must fail on its own screen; failed clears the toasts, so the next wait cannot
		// be satisfied by an old toast.
		failed("网络连接失败");
		open(init, R.id.frag_left_menu_release_info, ReleaseInfoActivity.class);
		failed("网络连接失败");
		open(init, R.id.frag_left_menu_logistics_route, LogisticsRouteActivity.class);
		failed("网络连接失败");
		LogisticsOptionalActivity opt = open(init, R.id.frag_content_logistics_wlzx, LogisticsOptionalActivity.class);
		failed("网络连接失败");
		search(opt, a);
		failed("网络连接失败");

		// a search after the first list failed lists its match
		serverUp();
		// serverUp runs here by hand; AppTest calls it again after the test.
		search(opt, a);
		listing(opt, R.id.act_logistics_optional_lv, a);
	}

	@Test
	public void logisticsWritesFail() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		// Everything is set up while the server is up: one posting, a route opened for editing, a
		// new route with both cities, and a filled send form.
		String name = post("大米", "合肥", "南昌", "2031-03-01 08:00:00", "2031-03-02 08:00:00");
		ReleaseInfoActivity mine = open(init, R.id.frag_left_menu_release_info, ReleaseInfoActivity.class);
		ListView mineLv = (ListView) mine.findViewById(R.id.act_release_info_lv);
		waitFor("current posting", () -> shown(mineLv, R.id.item_release_info_name).equals(Arrays.asList(name)));
		LogisticsRouteActivity routes = add(open(init, R.id.frag_left_menu_logistics_route, LogisticsRouteActivity.class), "杭州", "上海");
		routesShow(routes, "杭州-上海");
		NewRouteActivity edit = openRoute(routes, "杭州-上海");
		// A second route list supplies the add screen, apart from the list the edit screen was
		// opened from.
		routes = open(init, R.id.frag_left_menu_logistics_route, LogisticsRouteActivity.class);
		routesShow(routes, "杭州-上海");
		routes.onAdd(null);
		NewRouteActivity add = next(routes, NewRouteActivity.class);
		pickCity(add, R.id.act_new_route_start, "北京");
		pickCity(add, R.id.act_new_route_end, "天津");
		SendActivity send = open(init, R.id.frag_content_send, SendActivity.class);
		fillSend(send);

		serverDown();
		send.findViewById(R.id.act_send_text).performClick();
		failed("网络连接失败");
		mineLv.getAdapter().getView(0, null, mineLv).findViewById(R.id.item_release_info_close).performClick();
		failed("网络连接失败");
		// The failed close leaves the posting listed.
		assertEquals(1, mineLv.getAdapter().getCount());
		add.onConfirm(null);
		failed("网络连接失败");
		edit.onConfirm(null);
		failed("网络连接失败");
		edit.findViewById(R.id.act_new_route_moren).performClick();
		failed("网络连接失败");
		edit.findViewById(R.id.act_new_route_delete).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		failed("网络连接失败");

		// the route is gone from the server meanwhile: the server refuses each change
		serverUp();
		// The route is removed through the server using the route_id extra of the edit screen's
		// intent, so each later change reaches a server that refuses it.
		serve("user/roaddel?mid=" + edit.getIntent().getExtras().getString("route_id"));
		edit.onConfirm(null);
		failed("路线编辑失败");
		edit.findViewById(R.id.act_new_route_moren).performClick();
		failed("路线编辑失败");
		edit.findViewById(R.id.act_new_route_delete).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		failed("路线删除失败");
		// No screen closes after any failed write or refusal.
		assertFalse(send.isFinishing() || add.isFinishing() || edit.isFinishing());
	}
}
