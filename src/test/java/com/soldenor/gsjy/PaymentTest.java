/*
 * Drives the app's payment flows under Robolectric for goods orders, points orders and rescue
 * deposits, paying with either Alipay or WeChat. Payments start from three places: the new-order
 * dialog, a list row's pay bar, or the deposit screen. The static switches on PayTask and
 * WXAPIFactory decide whether a payment reports success, so tests that set them rely on the @After
 * method putting both back to false. Each path ends by checking a toast, a button text or the
 * states that tabs and rows show afterwards. The static helpers are shared, and RescueTest reuses
 * askForRescue to reach the deposit screen.
 */
package com.soldenor.gsjy;

import static com.soldenor.gsjy.OrderTest.addAddress;
import static com.soldenor.gsjy.OrderTest.buyNow;
import static com.soldenor.gsjy.OrderTest.clickRow;
import static com.soldenor.gsjy.OrderTest.earnPoints;
import static com.soldenor.gsjy.OrderTest.exchange;
import static com.soldenor.gsjy.OrderTest.goodsOrders;
import static com.soldenor.gsjy.OrderTest.placeOrder;
import static com.soldenor.gsjy.OrderTest.pointsOrders;
import static com.soldenor.gsjy.OrderTest.row;
import static com.soldenor.gsjy.OrderTest.waitDialog;
import static com.soldenor.gsjy.OrderTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.soldenor.gsjy.activity.GarageInfoActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.MenuActivity;
import com.soldenor.gsjy.activity.OrderDetailsActivity;
import com.soldenor.gsjy.activity.OrderGoodScoreInfoActivity;
import com.soldenor.gsjy.activity.OrderGoodsInfoActivity;
import com.soldenor.gsjy.activity.PaymentActivity;
import com.soldenor.gsjy.activity.RescueInfoActivity;
import com.soldenor.gsjy.activity.SendHelpActivity;
import com.soldenor.gsjy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The pay choice, Alipay and WeChat, and what a paid answer changes. */
public class PaymentTest extends AppTest {

	/**
	 * Both switches are static, so without this reset a paid switch set by one test could carry
	 * over into later tests.
	 */
	@After
	public void unpaid() {
		WXAPIFactory.setPaidForTests(false);
		PayTask.setPaidForTests(false);
	}

	@Test
	public void refusedPaymentKeepsOrdersUnpaid() throws Exception {
		InitActivity init = loginNewUser();
		addAddress(init, "孙七");
		earnPoints(init, 50);
		OrderDetailsActivity order = buyNow(init, "汽车香薰", 1);
		placeOrder(order, R.id.act_payment_lin_ali, R.id.btn_order);
		payFromDialog(); // type 1, Alipay
		waitToast("支付失败");
		OrderGoodsInfoActivity orders = goodsOrders(init);
		ListView list = orders.findViewById(R.id.act_order_info_lv);
		// payBar reads row 0 of this list, so the adapter must exist before the pay bar is tapped.
		waitFor("orders", () -> list.getAdapter() != null);
		weixin(payBar(orders, list)); // type 4
		waitToast("支付失败");

		Activity points = launch(); // reads the balance
		OrderDetailsActivity exchange = exchange(points, 0);
		placeOrder(exchange, R.id.act_payment_lin_weixin, R.id.btn_order_integrals);
		payFromDialog(); // type 2, WeChat
		// The WeChat answer is handled by WXPayEntryActivity, so the toast is only awaited once
		// that screen has started.
		next(exchange, WXPayEntryActivity.class);
		waitToast("支付失败");
		OrderGoodScoreInfoActivity pointsOrders = pointsOrders(points);
		ListView pointsList = pointsOrders.findViewById(R.id.act_order_info_lv);
		waitFor("points orders", () -> pointsList.getAdapter() != null);
		ali(payBar(pointsOrders, pointsList)); // type 3
		waitToast("支付失败");

		// Switching both lists to their tv_dfh tab and seeing no adapter there shows that neither
		// refused payment moved an order on.
		orders.findViewById(R.id.tv_dfh).performClick();
		waitFor("none to ship", () -> list.getAdapter() == null);
		pointsOrders.findViewById(R.id.tv_dfh).performClick();
		waitFor("none to ship", () -> pointsList.getAdapter() == null);
	}

	@Test
	public void refusedPaymentKeepsRescueUnpaid() throws Exception {
		InitActivity init = loginNewUser();
		PaymentActivity deposit = askForRescue(init);
		// Paying before a method is chosen must only raise the 请选择支付方式 toast, which is read at
		// once with no wait.
		deposit.onPay(deposit.btn_order);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		deposit.findViewById(R.id.act_payment_lin_ali).performClick();
		deposit.onPay(deposit.btn_order); // type 10
		waitToast("支付失败");
		// The reset keeps the Alipay attempt's toast from counting as the WeChat attempt's result.
		ShadowToast.reset();
		deposit.findViewById(R.id.act_payment_lin_weixin).performClick();
		deposit.onPay(deposit.btn_order);
		next(deposit, WXPayEntryActivity.class);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The button still reading 立即支付 after both refusals shows that the deposit screen recorded
		// no payment.
		assertEquals("立即支付", text(deposit.btn_order));
		// an intent from outside the app that claims WeChat's paid answer is not handled
		ShadowToast.reset();
		// The extras are built here by hand with an error code of 0, and the toasts were cleared
		// just before. The assertNull therefore shows that this launch raised no toast, and
		// isFinishing shows that the screen stayed open.
		Intent forged = new Intent(deposit, WXPayEntryActivity.class)
				.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, forged).setup().get();
		assertFalse(entry.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());

		RescueInfoActivity rescues = rescues(init);
		weixin(payRescue(rescues, rescues.findViewById(R.id.act_rescue_info_lv))); // type 11
		waitToast("支付失败");
		// A fresh RescueInfoActivity is opened so that the row state comes from a new load rather
		// than from the earlier screen's views.
		ListView list = rescues(init).findViewById(R.id.act_rescue_info_lv);
		assertEquals("立即支付", text(row(list, 0).findViewById(R.id.item_rescue_info_state)));
	}

	@Test
	public void paidOrdersWaitForShipping() throws Exception {
		// Both switches are set before login, so every payment below reports success whichever
		// route it takes.
		WXAPIFactory.setPaidForTests(true);
		PayTask.setPaidForTests(true);
		InitActivity init = loginNewUser();
		addAddress(init, "周八");
		earnPoints(init, 100);
		OrderDetailsActivity order = buyNow(init, "汽车香薰", 1);
		placeOrder(order, R.id.act_payment_lin_weixin, R.id.btn_order);
		payFromDialog(); // type 1, WeChat
		next(order, WXPayEntryActivity.class);
		waitFor("order page closed", () -> order.isFinishing());
		// This second order is placed without payFromDialog, so it stays unpaid and the list holds
		// one paid and one unpaid order for payTheUnpaidOne.
		placeOrder(buyNow(init, "汽车香薰", 1), R.id.act_payment_lin_ali, R.id.btn_order);
		payTheUnpaidOne(goodsOrders(init), false); // type 4

		Activity points = launch();
		OrderDetailsActivity exchange = exchange(points, 0);
		placeOrder(exchange, R.id.act_payment_lin_ali, R.id.btn_order_integrals);
		payFromDialog(); // type 2, Alipay
		waitFor("points order page closed", () -> exchange.isFinishing());
		// As with goods orders, this second exchange is left unanswered so that one points order
		// stays unpaid.
		placeOrder(exchange(points, 0), R.id.act_payment_lin_ali, R.id.btn_order_integrals);
		payTheUnpaidOne(pointsOrders(points), true); // type 3
	}

	@Test
	public void paidRescue() throws Exception {
		InitActivity init = loginNewUser();
		PaymentActivity deposit = askForRescue(init);
		// The switches are set only after the first deposit screen exists, so only the payments
		// below succeed.
		PayTask.setPaidForTests(true);
		WXAPIFactory.setPaidForTests(true);
		deposit.findViewById(R.id.act_payment_lin_ali).performClick();
		deposit.onPay(deposit.btn_order); // type 10
		waitFor("paid", () -> "已支付".equals(text(deposit.btn_order)));
		askForRescue(init); // a second one, unpaid

		RescueInfoActivity rescues = rescues(init);
		ListView list = rescues.findViewById(R.id.act_rescue_info_lv);
		waitFor("rescues", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1 is the first, paid rescue, so the list shows the newest rescue first, and row 0 is
		// the unpaid one.
		assertEquals("等待救援", text(row(list, 1).findViewById(R.id.item_rescue_info_state)));
		weixin(payRescue(rescues, list)); // type 11: the list reloads
		waitFor("both paid", () -> "等待救援".equals(text(row(list, 0).findViewById(R.id.item_rescue_info_state))));
	}

	@Test
	public void wechatRegistersTheAppId() {
		// Clearing the registration first means that the id checked next can only come from the
		// application's onCreate.
		WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), null).registerApp(null);
		RuntimeEnvironment.getApplication().onCreate(); // MyApplication at start
		assertEquals("YOUR_WX_APP_ID", WXAPIFactory.getRegisteredAppId());
		WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), null).registerApp(null);
		assertNull(WXAPIFactory.getRegisteredAppId());
		// The id is cleared again, so the wait shows that this broadcast alone registers it anew.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		waitFor("AppRegister", () -> "YOUR_WX_APP_ID".equals(WXAPIFactory.getRegisteredAppId()));
	}

	// ---------------------------------------------------------------- helpers

	/** Of two orders, the one in the 未付款 tab paid from its pay bar: the list reloads, both 待发货. */
	static void payTheUnpaidOne(Activity orders, boolean weixin) throws Exception {
		// The list must hold exactly two orders: the one paid earlier and the one left unpaid.
		ListView list = orders.findViewById(R.id.act_order_info_lv);
		waitFor("two orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The tv_wfk tab narrows the list, and a count of 1 shows that the filter took effect.
		orders.findViewById(R.id.tv_wfk).performClick();
		waitFor("one unpaid", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		MenuActivity menu = payBar(orders, list);
		if (weixin) weixin(menu);
		else ali(menu);
		// The count returning to 2 shows that the list reloaded after the payment, and both rows
		// must then read 待发货.
		waitFor("both paid", () -> list.getAdapter().getCount() == 2
				&& "待发货".equals(text(row(list, 0).findViewById(R.id.tv_order_state)))
				&& "待发货".equals(text(row(list, 1).findViewById(R.id.tv_order_state))));
	}

	/** 立即支付 in the dialog that shows the new order's number. */
	static void payFromDialog() {
		// The reset lets the caller's waitToast see only this payment's toast.
		ShadowToast.reset();
		AlertDialog dialog = waitDialog("订单号 : ");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waiting for the dialog to close makes sure its click handler ran before the caller goes
		// on.
		waitFor("the dialog's click", () -> !dialog.isShowing());
	}

	/** The pay bar of the first row: the pay choice. */
	static MenuActivity payBar(Activity orders, ListView list) throws Exception {
		// The row's tv_order control opens MenuActivity, the screen that ali and weixin then
		// press.
		row(list, 0).findViewById(R.id.tv_order).performClick();
		return next(orders, MenuActivity.class);
	}

	/**
	 * Unlike weixin, no screen is awaited after the click; the caller waits for the resulting
	 * toast.
	 */
	static void ali(MenuActivity menu) {
		ShadowToast.reset();
		menu.findViewById(R.id.collect).performClick();
	}

	/**
	 * The WeChat answer goes through WXPayEntryActivity, so this returns only after that screen
	 * has started.
	 */
	static void weixin(MenuActivity menu) throws Exception {
		ShadowToast.reset();
		menu.findViewById(R.id.weixincollect).performClick();
		next(menu, WXPayEntryActivity.class);
	}

	/** The rescue tab's first garage, 求助, a phone number, 确认: the deposit screen. */
	static PaymentActivity askForRescue(Activity init) throws Exception {
		ListView garages = init.findViewById(R.id.frag_rescue_list);
		waitFor("garages", () -> garages.getAdapter() != null);
		clickRow(garages, 0);
		GarageInfoActivity garage = next(init, GarageInfoActivity.class);
		garage.findViewById(R.id.act_garage_info_send).performClick();
		SendHelpActivity help = next(garage, SendHelpActivity.class);
		// Confirming only after the deposit amount shows means the rescue record is made with the
		// deposit loaded.
		waitFor("deposit amount", () -> !text(help.findViewById(R.id.act_send_help_money)).isEmpty());
		((EditText) help.findViewById(R.id.act_send_help_et_phone)).setText("13900000000");
		// A phone number is required; without one, onConfirm only raises a toast and the help
		// screen stays open.
		help.onConfirm(null);
		// The help screen finishing marks the rescue as asked, and PaymentActivity is the screen
		// it starts next.
		waitFor("rescue asked", () -> help.isFinishing());
		return next(help, PaymentActivity.class);
	}

	static RescueInfoActivity rescues(Activity init) throws Exception {
		init.findViewById(R.id.frag_left_menu_rescue_info).performClick();
		RescueInfoActivity rescues = next(init, RescueInfoActivity.class);
		ListView list = rescues.findViewById(R.id.act_rescue_info_lv);
		waitFor("rescues", () -> list.getAdapter() != null);
		return rescues;
	}

	/** 立即支付 of the newest rescue: the pay choice (type 11). */
	static MenuActivity payRescue(RescueInfoActivity rescues, ListView list) throws Exception {
		row(list, 0).findViewById(R.id.item_rescue_info_state).performClick();
		// next is called only after a start has been recorded, because the state label starts
		// MenuActivity through the click handler.
		waitFor("pay choice", () -> shadowOf(rescues).peekNextStartedActivity() != null);
		return next(rescues, MenuActivity.class);
	}
}
