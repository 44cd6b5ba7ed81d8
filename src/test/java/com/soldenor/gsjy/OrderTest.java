/*
 * Runs the shopping flows end to end against the test server: filling and editing the cart,
 * placing goods and points orders, and reading them back in the order lists and detail screens.
 * Each test logs in a new user and drives screens by clicking views. It then hands control to the
 * started activity through next. Server replies are awaited with waitFor, and toasts and dialogs
 * are read through Robolectric shadows. The static helpers at the bottom chain together in a fixed
 * order: goodPage feeds addToCart or buyNow, commit works the latest popup, and placeOrder reads
 * the order number out of the success dialog.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldenor.gsjy.activity.EditAddressActivity;
import com.soldenor.gsjy.activity.GoodInfoActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.IntegralsStoreInfoActivity;
import com.soldenor.gsjy.activity.InvoiceInfoActivity;
import com.soldenor.gsjy.activity.OrderDetailsActivity;
import com.soldenor.gsjy.activity.OrderGoodScoreInfoActivity;
import com.soldenor.gsjy.activity.OrderGoodScoreInfoDetailsActivity;
import com.soldenor.gsjy.activity.OrderGoodsInfoActivity;
import com.soldenor.gsjy.activity.OrderGoodsInfoDetailsActivity;
import com.soldenor.gsjy.activity.OrderInfoActivity;
import com.soldenor.gsjy.activity.ReceiptAddressActivity;
import com.soldenor.gsjy.activity.SearchGoodActivity;
import com.soldenor.gsjy.activity.ShoppingCartActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.SPUtils;

/** Cart, placing an order or a points order, my orders. Its static helpers serve PaymentTest too. */
public class OrderTest extends AppTest {

	@Test
	public void cartCountsTotalsDeletesAndSettles() throws Exception {
		InitActivity init = loginNewUser();
		init.findViewById(R.id.frag_content_shop_car).performClick();
		next(init, ShoppingCartActivity.class);
		waitToast("您的购物车是空的 , 快去挑选商品吧");
		// The first good goes in once at 58.00. The cart call adds the second good twice at 88.00
		// each, so the cart holds 58 + 176 = 234 once both rows are checked.
		addToCart(goodPage(init, "汽车香薰"), 1); // 58.00
		ShoppingCartActivity cart = cart(init, "方向盘套", 2); // 88.00
		ListView lv = cart.findViewById(R.id.act_shopping_car_lv);
		TextView total = cart.findViewById(R.id.act_shopping_car_all_price);
		// Checking row 0 alone totals 58.00, so row 0 is the single 58.00 good.
		row(lv, 0).findViewById(R.id.item_shopping_cart_unchecked).performClick();
		assertEquals("¥ 58.00", text(total));
		cart.findViewById(R.id.act_shopping_car_all_unchecked).performClick(); // select-all after one checked row
		assertEquals("¥ 234.00", text(total));
		View r1 = row(lv, 1);
		// This row's delete button lowers its count by one rather than removing the row. The total
		// drops by one unit, 234 − 88 = 146, and the count reads 1.
		r1.findViewById(R.id.item_shopping_cart_delete).performClick();
		waitFor("count 1", () -> "¥ 146.00".equals(text(total)));
		assertEquals("1", text(r1.findViewById(R.id.item_shopping_cart_count)));
		cart.findViewById(R.id.act_shopping_car_settlement).performClick();
		OrderDetailsActivity order = next(cart, OrderDetailsActivity.class);
		assertEquals("¥ 146.00", text(order.findViewById(R.id.act_order_all_price)));
		// Both checked rows, the 58.00 one and the 88.00 one now at count 1, carry over to the
		// order page.
		assertEquals(2, ((ListView) order.findViewById(R.id.act_order_details_lv)).getAdapter().getCount());

		View r0 = row(lv, 0);
		// The 58.00 row goes up to count 2 here, which is why the surviving row reads 2 at the
		// end.
		r0.findViewById(R.id.item_shopping_cart_add).performClick();
		waitFor("count 2", () -> "2".equals(text(r0.findViewById(R.id.item_shopping_cart_count))));
		// With every row checked, the all-checked control clears the selection, so the total falls
		// to 0.00 and settling is refused.
		cart.findViewById(R.id.act_shopping_car_all_checked).performClick();
		assertEquals("¥ 0.00", text(total));
		cart.findViewById(R.id.act_shopping_car_settlement).performClick();
		assertEquals("您还没选择商品", ShadowToast.getTextOfLatestToast());
		row(lv, 1).findViewById(R.id.item_shopping_cart_unchecked).performClick();
		// The toolbar delete removes the checked rows, here only row 1. The dialog is then closed
		// with its negative button.
		cart.findViewById(R.id.act_shopping_car_delete).performClick();
		waitDialog("删除成功").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("one row left", () -> lv.getAdapter().getCount() == 1);
		assertEquals("汽车香薰", text(row(lv, 0).findViewById(R.id.item_shopping_cart_name)));
		assertEquals("2", text(row(lv, 0).findViewById(R.id.item_shopping_cart_count)));
	}

	@Test
	public void placeOrderFromCart() throws Exception {
		InitActivity init = loginNewUser();
		ShoppingCartActivity cart = cart(init, "汽车香薰", 1);
		ListView lv = cart.findViewById(R.id.act_shopping_car_lv);
		row(lv, 0).findViewById(R.id.item_shopping_cart_unchecked).performClick();
		cart.findViewById(R.id.act_shopping_car_settlement).performClick();
		OrderDetailsActivity noAddress = next(cart, OrderDetailsActivity.class);
		// A payment method is chosen first, so the refusal comes from the missing address alone.
		noAddress.findViewById(R.id.act_payment_lin_ali).performClick();
		noAddress.findViewById(R.id.btn_order).performClick();
		assertEquals("请确认收货地址", ShadowToast.getTextOfLatestToast());

		addAddress(init, "张三");
		addAddress(init, "李四");
		cart.findViewById(R.id.act_shopping_car_settlement).performClick();
		OrderDetailsActivity order = next(cart, OrderDetailsActivity.class);
		// The first address added becomes the default, so the order page fills in the first name.
		waitFor("default address", () -> "张三".equals(text(order.findViewById(R.id.useradd_name))));
		order.findViewById(R.id.btn_order).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.act_order_details_invoice).performClick();
		InvoiceInfoActivity invoice = next(order, InvoiceInfoActivity.class);
		invoice.findViewById(R.id.dw_tv).performClick();
		// After 单位 is picked, the inline comment holds that choosing another content option keeps
		// the 单位 title type.
		invoice.findViewById(R.id.lin_bkfp).performClick(); // content options after 单位 keep 单位, 不开发票 too
		invoice.findViewById(R.id.lin_qcpj).performClick();
		((EditText) invoice.findViewById(R.id.tv_content)).setText("高山科技有限公司");
		// Committing finishes the invoice screen with result code 222. Its title and content
		// extras are then handed to the order page by hand, because Robolectric does not deliver
		// results between activities on its own.
		invoice.onCommit(null);
		Intent chosen = shadowOf(invoice).getResultIntent();
		assertEquals(222, shadowOf(invoice).getResultCode());
		assertEquals("高山科技有限公司", chosen.getStringExtra("notetitle"));
		assertEquals("汽车配件", chosen.getStringExtra("notetext"));
		shadowOf(order).receiveResult(invoice.getIntent(), 222, chosen);

		order.findViewById(R.id.ll_address).performClick();
		ReceiptAddressActivity pick = next(order, ReceiptAddressActivity.class);
		ListView addresses = pick.findViewById(R.id.act_receipt_address_lv);
		waitFor("addresses", () -> addresses.getAdapter() != null);
		// Picking row 1 chooses the second address. Its result is passed back to the order page
		// the same way as the invoice result.
		clickRow(addresses, 1);
		shadowOf(order).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("李四", text(order.findViewById(R.id.useradd_name)));

		// Once the order exists, the order button switches to 立即支付, so a second tap pays instead
		// of ordering again.
		String number = placeOrder(order, R.id.act_payment_lin_ali, R.id.btn_order);
		assertEquals("立即支付", text(order.findViewById(R.id.btn_order)));
		cart(init); // the ordered rows left the cart
		waitToast("您的购物车是空的 , 快去挑选商品吧");
		OrderGoodsInfoActivity orders = goodsOrders(init);
		ListView list = orders.findViewById(R.id.act_order_info_lv);
		waitFor("orders", () -> list.getAdapter() != null);
		assertEquals("订单号 : " + number, text(row(list, 0).findViewById(R.id.tv_order_cord)));
		// The list shows the order's total, 58.00 for the single good bought.
		assertEquals("¥ 58.00", text(row(list, 0).findViewById(R.id.tv_money4)));
	}

	@Test
	public void pointsOrderSpendsPoints() throws Exception {
		InitActivity user = loginNewUser();
		addAddress(user, "王五");
		// Sixty running/add calls give a balance of 60. The relaunch is needed because that
		// balance is read only when the running tab starts.
		earnPoints(user, 60);
		Activity init = launch(); // the running tab reads the balance at start
		TextView balance = init.findViewById(R.id.frag_content_running_value);
		waitFor("points", () -> "积分 : 60".equals(text(balance)));
		OrderDetailsActivity order = exchange(init, 0); // 精致洗车券, 50 points, ¥ 1.00
		assertEquals("王五", text(order.findViewById(R.id.useradd_name)));
		String number = placeOrder(order, R.id.act_payment_lin_ali, R.id.btn_order_integrals);
		// Exchanging item 0 costs 50 points, so 60 − 50 leaves 10. The open tab updates at once,
		// and a fresh launch confirms the server stored the same balance.
		assertEquals("积分 : 10", text(balance));
		InitActivity again = (InitActivity) launch();
		waitFor("balance on the server", () -> "积分 : 10".equals(text(again.findViewById(R.id.frag_content_running_value))));

		OrderGoodScoreInfoActivity orders = pointsOrders(again);
		ListView list = orders.findViewById(R.id.act_order_info_lv);
		waitFor("points orders", () -> list.getAdapter() != null);
		assertEquals("订单号 : " + number, text(row(list, 0).findViewById(R.id.tv_order_cord)));
		clickRow(list, 0);
		OrderGoodScoreInfoDetailsActivity detail = next(orders, OrderGoodScoreInfoDetailsActivity.class);
		ListView goods = detail.findViewById(R.id.lv_mylisetview);
		waitFor("detail", () -> goods.getAdapter() != null);
		assertEquals("订单状态 : 未付款", text(detail.findViewById(R.id.tv_order_state)));
		assertEquals("数量 : 1", text(row(goods, 0).findViewById(R.id.tv_orderinfo_num)));
	}

	@Test
	public void myOrdersByStateAndDetail() throws Exception {
		InitActivity init = loginNewUser();
		addAddress(init, "赵六");
		// 立即购买 with count 2 and WeChat payment leaves one unpaid order holding two units.
		String number = placeOrder(buyNow(init, "方向盘套", 2), R.id.act_payment_lin_weixin, R.id.btn_order);

		OrderGoodsInfoActivity orders = goodsOrders(init);
		ListView list = orders.findViewById(R.id.act_order_info_lv);
		waitFor("all orders", () -> list.getAdapter() != null);
		View r = row(list, 0);
		assertEquals("未付款", text(r.findViewById(R.id.tv_order_state)));
		assertEquals("共 2 件", text(r.findViewById(R.id.tv_order_num)));
		// Unpaid orders show the row's payment bar.
		assertEquals(View.VISIBLE, r.findViewById(R.id.item_order_info_lin).getVisibility()); // the pay bar
		orders.findViewById(R.id.tv_dfh).performClick();
		// The 待发货 filter has no orders. The list's adapter goes back to null and the empty-result
		// toast appears, including its trailing space.
		waitFor("none to ship", () -> list.getAdapter() == null);
		assertEquals("还没有相关数据 ", ShadowToast.getTextOfLatestToast());
		orders.findViewById(R.id.tv_wfk).performClick();
		waitFor("unpaid", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		clickRow(list, 0);
		OrderGoodsInfoDetailsActivity detail = next(orders, OrderGoodsInfoDetailsActivity.class);
		ListView goods = detail.findViewById(R.id.lv_mylisetview);
		waitFor("detail", () -> goods.getAdapter() != null);
		assertEquals("订单编号 : " + number, text(detail.findViewById(R.id.tv_order_cord)));
		assertEquals("订单状态 : 未付款", text(detail.findViewById(R.id.tv_order_state)));
		assertEquals("赵六", text(detail.findViewById(R.id.tv_order_username)));
		assertEquals("方向盘套", text(row(goods, 0).findViewById(R.id.tv_goods_name)));
		assertEquals("数量 : 2", text(row(goods, 0).findViewById(R.id.tv_orderinfo_num)));

		// an order the server does not hold is refused: the wait ends with a message
		for (Class<? extends Activity> screen : Arrays.asList(OrderGoodsInfoDetailsActivity.class, OrderGoodScoreInfoDetailsActivity.class)) {
			// Opening either detail screen with id "0" makes the server refuse. The screen has to
			// end its loading with 加载失败 rather than wait forever.
			Robolectric.buildActivity(screen, new Intent().putExtra("id", "0")).setup();
			failed("加载失败");
		}
	}

	@Test
	public void failedCartAndOrderRequestsEndTheWait() throws Exception {
		InitActivity user = loginNewUser();
		addAddress(user, "孙七");
		earnPoints(user, 50);
		OrderDetailsActivity order = buyNow(user, "汽车香薰", 1);
		ShoppingCartActivity cart = cart(user, "方向盘套", 1);
		row(cart.findViewById(R.id.act_shopping_car_lv), 0).findViewById(R.id.item_shopping_cart_unchecked).performClick();
		Activity init = launch(); // the running tab reads the balance at start
		waitFor("points", () -> "积分 : 50".equals(text(init.findViewById(R.id.frag_content_running_value))));
		OrderDetailsActivity points = exchange(init, 0);
		// Every page is opened and loaded before the server goes down, so each tap below sends a
		// request that fails.
		serverDown();

		// Toasts are reset before each failing action so that failed sees only the message from
		// that action.
		ShadowToast.reset();
		cart.findViewById(R.id.act_shopping_car_delete).performClick();
		failed("网络连接失败");
		for (Object[] o : new Object[][] { { order, R.id.btn_order }, { points, R.id.btn_order_integrals } }) {
			OrderDetailsActivity page = (OrderDetailsActivity) o[0];
			TextView button = page.findViewById((Integer) o[1]);
			page.findViewById(R.id.act_payment_lin_ali).performClick();
			ShadowToast.reset();
			button.performClick();
			failed("网络连接失败");
			// After a failed order request the button keeps 立即下单, so the user can try again.
			assertEquals("立即下单", text(button)); // no order yet: the next tap tries again
		}
		ShoppingCartActivity notLoaded = cart(user);
		failed("网络连接失败");
		// With the cart never loaded, select-all, delete and settle all meet an empty cart, and
		// the last one leaves the empty-cart toast.
		for (int id : new int[] { R.id.act_shopping_car_all_unchecked, R.id.act_shopping_car_delete, R.id.act_shopping_car_settlement }) {
			notLoaded.findViewById(id).performClick();
		}
		assertEquals("购物车中没有商品哦", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers (PaymentTest uses them too)

	static void waitToast(String text) {
		// The latest toast is compared exactly, so callers reset toasts first whenever an earlier
		// toast with the same text could match too early.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for a showing alert dialog whose message contains the text. */
	static AlertDialog waitDialog(String text) {
		waitFor("dialog " + text, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The dialog must still be showing, so a dismissed dialog from an earlier step with a
			// similar message does not count.
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
		});
		// This returns the same latest dialog the wait just matched.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Row i of a list, bound by its adapter (listeners included). */
	static View row(AdapterView<?> list, int i) {
		// Passing a null convertView makes the adapter build a fresh row. Clicks on its buttons
		// therefore reach the adapter's own listeners.
		return list.getAdapter().getView(i, null, list);
	}

	static void clickRow(AdapterView<?> list, int i) {
		// The position is passed as both the position and the row id.
		list.performItemClick(row(list, i), i, i);
	}

	/** The shop tab's search, then the first good found: its goods page. */
	static GoodInfoActivity goodPage(Activity init, String name) throws Exception {
		init.findViewById(R.id.frag_content_shop_search).performClick();
		SearchGoodActivity search = next(init, SearchGoodActivity.class);
		((EditText) search.findViewById(R.id.act_search_good_content)).setText(name);
		// onSearch is called directly with a null view, so the search runs without the on-screen
		// button.
		search.onSearch(null);
		ListView lv = search.findViewById(R.id.act_search_good_lv);
		waitFor("goods found", () -> lv.getAdapter() != null);
		clickRow(lv, 0);
		return next(search, GoodInfoActivity.class);
	}

	/** 加入购物车 on the goods page with the chosen count. */
	static void addToCart(GoodInfoActivity good, int count) {
		// The reset keeps a success toast from an earlier add from satisfying the wait below.
		ShadowToast.reset();
		good.findViewById(R.id.act_good_info_add_car).performClick();
		commit(count);
		waitToast("购物车加入成功");
	}

	/** 立即购买 of the good with the chosen count: the order page (type 0), its address loaded. */
	static OrderDetailsActivity buyNow(Activity init, String name, int count) throws Exception {
		GoodInfoActivity good = goodPage(init, name);
		good.findViewById(R.id.act_good_info_qg).performClick();
		commit(count);
		OrderDetailsActivity order = next(good, OrderDetailsActivity.class);
		// The order page loads the default address on its own, so a non-empty name means that
		// request has finished.
		waitFor("address", () -> !text(order.findViewById(R.id.useradd_name)).isEmpty());
		return order;
	}

	/** The count in AddCarPopupWindow, then its commit. */
	static void commit(int count) {
		// This works on the popup opened most recently, so it has to follow the click that opened
		// it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// It taps + count − 1 times. Count 1 commits the starting amount, and count 2 taps once.
		for (int i = 1; i < count; i++) popup.getContentView().findViewById(R.id.add_car_popup_add).performClick();
		popup.getContentView().findViewById(R.id.add_car_popup_commit).performClick();
	}

	/** Adds the good to the cart and opens the cart from its goods page, rows loaded. */
	static ShoppingCartActivity cart(Activity init, String name, int count) throws Exception {
		GoodInfoActivity good = goodPage(init, name);
		addToCart(good, count);
		good.findViewById(R.id.act_good_info_car).performClick();
		ShoppingCartActivity cart = next(good, ShoppingCartActivity.class);
		ListView lv = cart.findViewById(R.id.act_shopping_car_lv);
		// The wait requires at least one row, not just an adapter, so the added good is already
		// listed.
		waitFor("cart rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return cart;
	}

	/** The cart through the shop tab's icon. */
	static ShoppingCartActivity cart(Activity init) throws Exception {
		// The reset clears older toasts, so the empty-cart toast or a failure seen afterwards
		// belongs to this screen.
		ShadowToast.reset();
		init.findViewById(R.id.frag_content_shop_car).performClick();
		return next(init, ShoppingCartActivity.class);
	}

	/** A delivery address through the left menu's address list (the first one is the default). */
	static void addAddress(Activity init, String name) throws Exception {
		// The edit screen sends the user id with the new address, so the id must have arrived from
		// the server first.
		waitFor("user info", () -> MyApplication.user.getId() != null); // EditAddressActivity sends it
		init.findViewById(R.id.frag_left_menu_delivery_address).performClick();
		ReceiptAddressActivity list = next(init, ReceiptAddressActivity.class);
		list.onAdd(null);
		EditAddressActivity edit = next(list, EditAddressActivity.class);
		((EditText) edit.findViewById(R.id.act_address_name)).setText(name);
		((EditText) edit.findViewById(R.id.act_address_phone)).setText("13900000000");
		((EditText) edit.findViewById(R.id.act_address_address)).setText("杭州市西湖区文三路1号");
		edit.onSave(null);
		// The success dialog is closed with its positive button.
		waitDialog("收货地址添加成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Chooses the payment method and 立即下单; returns the number of the order the dialog shows. */
	static String placeOrder(OrderDetailsActivity order, int method, int button) {
		order.findViewById(method).performClick();
		order.findViewById(button).performClick();
		AlertDialog dialog = waitDialog("订单号 : ");
		// The success dialog is titled 订单创建成功, and its message is the prefix followed by the order
		// number.
		assertEquals("订单创建成功", shadowOf(dialog).getTitle().toString());
		// Stripping the prefix from a message such as "订单号 : 123" leaves "123", which must be all
		// digits.
		String number = shadowOf(dialog).getMessage().toString().substring("订单号 : ".length());
		assertTrue(number.matches("\\d+"));
		return number;
	}

	/** Points item i of the shop tab, exchanged: the order page (type 3), its address loaded. */
	static OrderDetailsActivity exchange(Activity init, int i) throws Exception {
		GridView grid = init.findViewById(R.id.frag_shop_integrals_gridview);
		// The points grid fills from the server, so the click waits for its adapter.
		waitFor("points goods", () -> grid.getAdapter() != null);
		clickRow(grid, i);
		IntegralsStoreInfoActivity item = next(init, IntegralsStoreInfoActivity.class);
		item.findViewById(R.id.act_integrals_store_info_dh).performClick();
		OrderDetailsActivity order = next(item, OrderDetailsActivity.class);
		waitFor("address", () -> !text(order.findViewById(R.id.useradd_name)).isEmpty());
		return order;
	}

	static OrderGoodsInfoActivity goodsOrders(Activity init) throws Exception {
		init.findViewById(R.id.frag_left_menu_orders_info).performClick();
		OrderInfoActivity kinds = next(init, OrderInfoActivity.class);
		kinds.findViewById(R.id.act_order_info_goods).performClick();
		// The goods kind of the order-info screen opens the goods order list.
		return next(kinds, OrderGoodsInfoActivity.class);
	}

	static OrderGoodScoreInfoActivity pointsOrders(Activity init) throws Exception {
		init.findViewById(R.id.frag_left_menu_orders_info).performClick();
		OrderInfoActivity kinds = next(init, OrderInfoActivity.class);
		kinds.findViewById(R.id.act_order_info_integral).performClick();
		// The points kind opens the separate points order list.
		return next(kinds, OrderGoodScoreInfoActivity.class);
	}

	/** Points as running earns them on the server: one per km run (running/add). */
	static void earnPoints(Activity a, int points) throws Exception {
		// Today's date is formatted as yyyy-MM-dd so the points are recorded for the current day.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (int i = 0; i < points; i++) {
			// Each call adds one point for the user id kept in shared preferences, so earning 60
			// points takes 60 requests.
			serve("running/add?runninginfo_userid=" + SPUtils.getString(a, "user_id", "") + "&runninginfo_date=" + day);
		}
	}
}
