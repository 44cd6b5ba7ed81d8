/*
 * Drives the rescue feature under Robolectric. It covers the main screen's garage list and a
 * garage's page with its services and comments, one-key rescue to the nearest garage, and asking
 * for rescue up to the deposit screen. It also covers the user's rescue list with details, rating
 * and complaint, and how each screen behaves with the server down. Location comes from simulated
 * GPS fixes given to the LocationManager shadow. The fix helper waits until MyApplication.location
 * holds the new coordinates, so distance checks see that fix. Before each test, fine location
 * permission is granted. Most helpers wait for a list adapter or a started screen before returning
 * it, so rows are read only after loading ends.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.soldenor.gsjy.activity.AllCommentActivity;
import com.soldenor.gsjy.activity.ComplaintActivity;
import com.soldenor.gsjy.activity.GarageInfoActivity;
import com.soldenor.gsjy.activity.GarageValueActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.KeyRescueActivity;
import com.soldenor.gsjy.activity.MenuActivity;
import com.soldenor.gsjy.activity.PaymentActivity;
import com.soldenor.gsjy.activity.RescueDetailsActivity;
import com.soldenor.gsjy.activity.RescueInfoActivity;
import com.soldenor.gsjy.activity.SendHelpActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.RescueBean;

public class RescueTest extends AppTest {

	@Before
	public void allowLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Test
	public void garageRowOpensItsPageAllCommentsAndServices() throws Exception {
		InitActivity init = (InitActivity) launch();
		fix(30.2785, 120.142); // at 西湖汽车救援中心
		ListView list = garages(init);
		// Rows are found by garage name, so the test does not depend on the list's order.
		int row = row(list, "西湖汽车救援中心");
		// performItemClick with a freshly built row view fires the list's item listener as a tap
		// on that row would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		GarageInfoActivity garage = next(init, GarageInfoActivity.class);
		assertEquals("057188880001", text(garage, R.id.act_garage_info_phone));
		assertEquals("杭州市西湖区文三路200号", text(garage, R.id.act_garage_info_address));
		// The fix sits exactly on this garage, so its distance reads 0m.
		assertEquals("0m", text(garage, R.id.act_garage_distance));
		LinearLayout services = (LinearLayout) garage.findViewById(R.id.act_garage_info_value);
		assertEquals(2, services.getChildCount());
		assertEquals("150元", text(services.getChildAt(0), R.id.item_garage_value_num));
		LinearLayout comments = (LinearLayout) garage.findViewById(R.id.act_garage_info_lin_comment);
		// Comments arrive after the page shows, so the page is polled until the known comment
		// appears.
		waitFor("comments", () -> hasComment(comments, "到得很快，服务专业。"));

		garage.findViewById(R.id.act_garage_info_lin_comment_all).performClick();
		ListView all = (ListView) next(garage, AllCommentActivity.class).findViewById(R.id.act_all_comment_lv);
		// The all-comments list must hold exactly as many entries as the garage page shows.
		assertEquals(comments.getChildCount(), all.getAdapter().getCount());

		// The row's item_garagelist_tv control opens the garage's price list straight from the
		// main screen.
		list.getAdapter().getView(row, null, list).findViewById(R.id.item_garagelist_tv).performClick();
		ListView prices = (ListView) next(init, GarageValueActivity.class).findViewById(R.id.act_garage_value_lv);
		assertEquals("拖车", text(prices.getAdapter().getView(0, null, prices), R.id.item_garage_value_name));
	}

	@Test
	public void oneKeyRescueShowsTheGarageNearestTheDevice() throws Exception {
		InitActivity init = (InitActivity) launch();
		KeyRescueActivity key = nearest(init, 30.246, 120.211);
		assertEquals("钱江汽修厂", text(key, R.id.act_key_name));
		LinearLayout comments = (LinearLayout) key.findViewById(R.id.act_key_rescue_lin_comment);
		waitFor("its comment", () -> comments.getChildCount() == 1);
		// A second fix moves the device, and a new one-key screen shows a different garage, so the
		// choice follows the latest fix.
		assertEquals("滨江道路救援", text(nearest(init, 30.21, 120.21), R.id.act_key_name));
	}

	@Test
	public void askingForRescueOpensPaymentWithTheRecordAndDeposit() throws Exception {
		InitActivity init = loginNewUser();
		fix(30.319, 120.15); // at 拱墅快修站
		SendHelpActivity send = sendHelp(init, "拱墅快修站");
		assertEquals("0m", text(send, R.id.act_send_help_distance));
		// The map centres on the fix; the 1e-9 delta allows only for double rounding.
		assertEquals(30.319, ((MapView) send.findViewById(R.id.act_send_help_map)).getMap().getMapStatus().target.latitude, 1e-9);
		PaymentActivity pay = confirm(send);
		assertEquals("拱墅快修站", text(pay, R.id.act_payment_name));
		// The deposit of ¥ 200 carries over from the help screen, and the record number must not
		// be empty.
		assertEquals("¥ 200", text(pay, R.id.act_payment_money));
		assertNotEquals("", text(pay, R.id.act_payment_num));
	}

	@Test
	public void askingForRescueNeedsLoginAndPhone() throws Exception {
		InitActivity init = (InitActivity) launch();
		// Without a login, confirming only toasts; a logged-in user who gave no phone gets a
		// different toast.
		sendHelp(init, "钱江汽修厂").onConfirm(null);
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());

		sendHelp(loginNewUser(), "钱江汽修厂").onConfirm(null);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myRescuesListTheRecordToPayAndItsDetails() throws Exception {
		InitActivity init = loginNewUser();
		confirm(sendHelp(init, "滨江道路救援"));
		RescueInfoActivity mine = myRescues(init);
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		// A new user owns exactly the one rescue just made.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("滨江道路救援", text(row, R.id.item_rescue_info_name));
		assertEquals("立即支付", text(row, R.id.item_rescue_info_state));

		row.findViewById(R.id.item_rescue_info_state).performClick();
		waitFor("pay choice", () -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent choice = shadowOf(mine).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), choice.getComponent().getClassName());
		// The pay choice screen is started with type 11 in its intent extras.
		assertEquals(11, choice.getIntExtra("type", 0));

		RescueDetailsActivity details = details(mine, 0);
		// While the list row offers 立即支付, the details page already reports 等待救援.
		assertEquals("订单状态 : 等待救援", text(details, R.id.act_rescue_details_state));
	}

	/**
	 * No endpoint finishes a rescue, so this rates the demo user's finished one (garage 3, no comments in the
	 * seed); the comment's text is this run's own. Sent first with the server down, it ends its wait with a message.
	 */
	@Test
	public void ratingAFinishedRescueShowsOnTheGaragePage() throws Exception {
		InitActivity init = login("13800000000", "123456");
		RescueInfoActivity mine = myRescues(init);
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		// The demo user's first row is the finished rescue that this test rates.
		assertEquals("已完成", text(list.getAdapter().getView(0, null, list), R.id.item_rescue_info_state));
		RescueDetailsActivity details = details(mine, 0);
		// Text is typed only after the rating form becomes visible.
		waitFor("rating form", () -> details.findViewById(R.id.act_rescue_details_pj).getVisibility() == View.VISIBLE);
		// nanoTime makes the comment unique to this run, so a comment left by an earlier run
		// cannot satisfy the checks.
		String comment = "评价 " + System.nanoTime();
		((EditText) details.findViewById(R.id.act_rescue_details_content)).setText(comment);
		serverDown();
		details.findViewById(R.id.act_rescue_details_submit).performClick();
		// The first submit, sent with the server down, must end with the failure message before
		// the server comes back.
		failed("网络连接失败");
		serverUp();
		details.findViewById(R.id.act_rescue_details_submit).performClick();
		// The success dialog is closed with its positive button before the details' comment rows
		// are read.
		dialog("评论提交成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LinearLayout shown = (LinearLayout) details.findViewById(R.id.add);
		waitFor("comment in the details", () -> hasComment(shown, comment));

		ListView garages = garages(init);
		int row = row(garages, "拱墅快修站");
		garages.performItemClick(garages.getAdapter().getView(row, null, garages), row, row);
		LinearLayout comments = (LinearLayout) next(init, GarageInfoActivity.class).findViewById(R.id.act_garage_info_lin_comment);
		// The same comment must also reach the garage's public page, loaded fresh from the main
		// screen.
		waitFor("comment on the garage page", () -> hasComment(comments, comment));
	}

	@Test
	public void complaintIsSentOnlyWithAnElevenDigitPhone() throws Exception {
		InitActivity init = loginNewUser();
		confirm(sendHelp(init, "钱江汽修厂"));
		RescueDetailsActivity details = details(myRescues(init), 0);
		details.onComplaint(null);
		ComplaintActivity complaint = next(details, ComplaintActivity.class);
		((EditText) complaint.findViewById(R.id.act_complaint_content)).setText("到得太慢");
		EditText phone = (EditText) complaint.findViewById(R.id.act_complaint_phone);
		// Ten digits, one short, are refused with 请输入11位手机号 and nothing is sent.
		phone.setText("1380000000");
		complaint.onSubmit(null);
		assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

		// Eleven digits pass, and the success dialog must show.
		phone.setText("13800000001");
		complaint.onSubmit(null);
		dialog("投诉问题提交成功");
	}

	/** With the server down, each rescue screen's wait ends with a message (and its dialog goes). */
	@Test
	public void rescueScreensLetTheUserGoWhenTheServerIsDown() throws Exception {
		InitActivity init = login("13800000000", "123456"); // the demo user has a rescue
		RescueInfoActivity mine = myRescues(init);
		RescueDetailsActivity details = details(mine, 0);
		// The details' loading dialog is allowed to go while the server is still up, so that this
		// load succeeds.
		waitFor("details", () -> dialogGone());
		// The garage list is fetched before serverDown, so its rows are already loaded for the tap
		// further on.
		ListView garages = garages(init);
		serverDown();

		init.findViewById(R.id.frag_left_menu_rescue_info).performClick();
		next(init, RescueInfoActivity.class);
		failed("网络连接失败");
		// The first RescueInfoActivity, loaded while the server was up, opens the details that now
		// fail to load.
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		next(mine, RescueDetailsActivity.class);
		failed("网络连接失败");
		// The complaint is sent from the details opened while the server was up, so only the
		// submit meets the outage.
		details.onComplaint(null);
		ComplaintActivity complaint = next(details, ComplaintActivity.class);
		((EditText) complaint.findViewById(R.id.act_complaint_content)).setText("到得太慢");
		((EditText) complaint.findViewById(R.id.act_complaint_phone)).setText("13800000001");
		complaint.onSubmit(null);
		failed("网络连接失败");
		// item_garagelist_but opens SendHelpActivity, whose deposit load must fail too.
		garages.getAdapter().getView(0, null, garages).findViewById(R.id.item_garagelist_but).performClick();
		next(init, SendHelpActivity.class);
		failed("网络连接失败");
	}

	/**
	 * In a list one row high, scrolling down hands the unpaid newest rescue's row view to the oldest, paid one,
	 * which must not start a payment; 立即支付 with the server down ends its wait.
	 */
	@Test
	public void myRescuesPayOnlyTheUnpaidOnes() throws Exception {
		InitActivity init = loginNewUser();
		PaymentActivity deposit = PaymentTest.askForRescue(init);
		// Only the first deposit is paid; the switch is turned off again, so the next two rescues
		// stay unpaid.
		PayTask.setPaidForTests(true);
		deposit.findViewById(R.id.act_payment_lin_ali).performClick();
		deposit.onPay(deposit.btn_order);
		waitFor("paid", () -> "已支付".equals(text(deposit.btn_order)));
		PayTask.setPaidForTests(false);
		PaymentTest.askForRescue(init);
		PaymentTest.askForRescue(init);
		RescueInfoActivity mine = myRescues(init);
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		waitFor("rows", () -> list.getChildCount() == 3);
		// Child 0 is the newest rescue, which is unpaid.
		View unpaid = list.getChildAt(0);
		int height = unpaid.getHeight();
		// Shrinking the list to one row's height leaves a single child, so scrolling must reuse
		// that view for other rows.
		list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		waitFor("one row", () -> list.getChildCount() == 1);
		// The list scrolls a quarter row per step, at most eight times, until it has left position
		// 0 and shows two children. With a 200 px row each step moves 50 px, so four steps move
		// one row.
		for (int i = 0; i < 8 && (list.getFirstVisiblePosition() == 0 || list.getChildCount() < 2); i++)
			list.scrollListBy(height / 4);
		// With three rows, newest first, and a first visible position of at least 1, child 1 is
		// position 2, the oldest, paid rescue, now drawn in the old view.
		assertSame(unpaid, list.getChildAt(1));
		assertEquals("等待救援", text(unpaid, R.id.item_rescue_info_state));
		unpaid.findViewById(R.id.item_rescue_info_state).performClick();
		// Tapping the paid row's state label must open neither a dialog nor a screen.
		assertTrue(dialogGone());
		assertNull(shadowOf(mine).getNextStartedActivity());

		serverDown();
		// Child 0 is now position 1, an unpaid rescue, so its tap starts a payment load that must
		// fail with the server down.
		list.getChildAt(0).findViewById(R.id.item_rescue_info_state).performClick();
		failed("网络连接失败");
	}

	/**
	 * Two main screens (a login or logout opens a new one; Android destroys the older, here after the newer is
	 * up): the newer one keeps its location client, and it stops when that screen goes.
	 */
	@Test
	public void locationStopsWithTheLastMainScreen() throws Exception {
		InitActivity older = (InitActivity) launch();
		InitActivity init = (InitActivity) launch();
		close(older);
		// Because fix waits for MyApplication.location to change, a fix after the older screen
		// closes shows that the newer one's client still gets updates.
		fix(30.2785, 120.142);
		close(init);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// No update listener may remain once the last main screen is destroyed.
		assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
	}

	/**
	 * Runs pause, stop and destroy in that order, as Android would when destroying the activity.
	 */
	private static void close(Activity a) {
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnStop(a);
		i.callActivityOnDestroy(a);
	}

	/** Gives the device a GPS fix, as the location stand-in reads it. */
	private static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		// The exact comparison makes later reads see this fix and not an earlier one.
		waitFor("location", () -> MyApplication.location.getLatitude() == lat && MyApplication.location.getLongitude() == lng);
	}

	/** The rescue tab's garage list, once loaded. */
	private static ListView garages(InitActivity init) {
		ListView list = (ListView) init.findViewById(R.id.frag_rescue_list);
		waitFor("garages", () -> list.getAdapter() != null);
		return list;
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((GarageBean) list.getAdapter().getItem(i)).getGarage_name())) return i;
		// The test fails here instead of going on with a bad row index when the garage is not
		// listed.
		throw new AssertionError("no garage " + name);
	}

	/** Moves the device and taps one-key rescue; returns the screen once it shows the garage. */
	private static KeyRescueActivity nearest(InitActivity init, double lat, double lng) throws Exception {
		fix(lat, lng);
		init.findViewById(R.id.frag_rescue_title2).performClick();
		KeyRescueActivity key = next(init, KeyRescueActivity.class);
		waitFor("nearest garage", () -> text(key, R.id.act_key_rescue_distance).length() > 0);
		// The nearest garage sits at the fix, so its distance must read 0m.
		assertEquals("0m", text(key, R.id.act_key_rescue_distance));
		return key;
	}

	/** The garage row's 请求救援 control. */
	private static SendHelpActivity sendHelp(InitActivity init, String garage) throws Exception {
		ListView list = garages(init);
		list.getAdapter().getView(row(list, garage), null, list).findViewById(R.id.item_garagelist_but).performClick();
		SendHelpActivity send = next(init, SendHelpActivity.class);
		// This returns only once the deposit reads ¥ 200, so a garage with any other deposit would
		// end the wait unmet.
		waitFor("deposit", () -> "¥ 200".equals(text(send, R.id.act_send_help_money)));
		return send;
	}

	private static PaymentActivity confirm(SendHelpActivity send) throws Exception {
		((EditText) send.findViewById(R.id.act_send_help_et_phone)).setText("13900000000");
		((EditText) send.findViewById(R.id.act_send_help_et_content)).setText("爆胎");
		send.onConfirm(null);
		waitFor("rescue record", () -> send.isFinishing());
		// Returns the deposit screen started after the help screen finishes, with phone and
		// content filled in.
		return next(send, PaymentActivity.class);
	}

	/** The left menu's 救援信息, once its list is loaded. */
	private static RescueInfoActivity myRescues(InitActivity init) throws Exception {
		init.findViewById(R.id.frag_left_menu_rescue_info).performClick();
		RescueInfoActivity mine = next(init, RescueInfoActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		waitFor("my rescues", () -> list.getAdapter() != null);
		return mine;
	}

	private static RescueDetailsActivity details(RescueInfoActivity mine, int row) throws Exception {
		ListView list = (ListView) mine.findViewById(R.id.act_rescue_info_lv);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		RescueDetailsActivity details = next(mine, RescueDetailsActivity.class);
		// The name is checked against the clicked row's bean, so opening a wrong row fails at
		// once.
		assertEquals(((RescueBean) list.getAdapter().getItem(row)).getGarage_name(), text(details, R.id.act_rescue_details_name));
		return details;
	}

	/** Waits for the dialog with this message (the loading dialogs are AlertDialogs too). */
	private static AlertDialog dialog(String message) {
		// The latest dialog changes as loading dialogs come and go, so the message is compared
		// again on each poll.
		waitFor(message, () -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static boolean hasComment(LinearLayout rows, String comment) {
		for (int i = 0; i < rows.getChildCount(); i++)
			if (comment.equals(text(rows.getChildAt(i), R.id.item_comment_content))) return true;
		return false;
	}

	private static String text(View parent, int id) {
		// The cast is unchecked, so id must name a TextView inside parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

}
