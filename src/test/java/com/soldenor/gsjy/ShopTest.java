/*
 * Drives the shop tab and the screens it opens through Robolectric, using AppTest's launch, login,
 * server and waiting helpers. Each test taps tiles, rows and buttons, then waits until lists,
 * toasts and started screens match. Most tests chain screens: each step builds the next activity
 * from the one before, through open, searchList or next. Lists are read through their adapters
 * rather than through laid-out children. search and many steps reset ShadowToast first, so an
 * older toast cannot satisfy a check.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldenor.gsjy.activity.ActivitiesListActivity;
import com.soldenor.gsjy.activity.GaoShanListActivity;
import com.soldenor.gsjy.activity.GoodInfoActivity;
import com.soldenor.gsjy.activity.IntegralsStoreActivity;
import com.soldenor.gsjy.activity.IntegralsStoreInfoActivity;
import com.soldenor.gsjy.activity.OrderDetailsActivity;
import com.soldenor.gsjy.activity.SearchGoodActivity;
import com.soldenor.gsjy.activity.ShoppingCartActivity;
import com.soldenor.gsjy.activity.StoreActivity;
import com.soldenor.gsjy.activity.StoresListActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.fragment.ShopFragment;
import com.soldenor.gsjy.view.MyAdGallery;

public class ShopTest extends AppTest {

	/**
	 * Runs before every test. integral is a static field, so points earned in an earlier test in
	 * the same process would otherwise carry over, and pointsGoodsNeedEnoughPoints expects 积分 : 0
	 * at its start.
	 */
	@Before
	public void noPointsYet() {
		// a new process starts with no points known
		MyApplication.integral = 0;
	}

	/**
	 * Logged out: the call tile asks for confirmation and then starts a CALL intent, the search
	 * tile opens SearchGoodActivity, and the cart tile only shows the login toast and starts
	 * nothing.
	 */
	@Test
	public void shopTabDialsSearchesAndAsksToLogIn() throws Exception {
		Activity init = launch();
		View shop = shopTab(init);
		shop.findViewById(R.id.frag_content_shop_call).performClick();
		// Waits on the dialog's title, because until the click's work has run the latest dialog
		// may be missing or a different one.
		waitFor("phone dialog", () -> "是否拨打电话?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4008001234", shadowOf(dialog).getMessage());
		Button ok = dialog.getButton(AlertDialog.BUTTON_NEGATIVE); // the code puts 确定 on the negative button
		assertEquals("确定", ok.getText());
		ok.performClick();
		// Runs the main looper's pending work so that the activity start posted by the button
		// click is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(init).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:4008001234", call.getDataString());

		shop.findViewById(R.id.frag_content_shop_search).performClick();
		next(init, SearchGoodActivity.class);
		shop.findViewById(R.id.frag_content_shop_car).performClick();
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
		// Null here means the cart tap queued no activity start after the search screen.
		assertNull(shadowOf(init).getNextStartedActivity());
	}

	/**
	 * Store row 1 lists three goods. tv_xl reorders them, tv_jg gives another order and a second
	 * tap on it reverses that order exactly, and tv_tj brings back the first order. Search matches
	 * part of a name: 吸尘 keeps one row, while 轮胎 keeps none and shows the no-data toast.
	 */
	@Test
	public void storeSortsAndSearchesItsGoods() throws Exception {
		Activity init = launch();
		StoreActivity store = open(init, shopTab(init), R.id.frag_shop_stores_gridview, 1, StoreActivity.class);
		assertEquals("途安汽车用品", text(store, R.id.act_store_name));
		AdapterView<?> goods = store.findViewById(R.id.act_store_lv);
		expectRows(goods, R.id.item_store_info_name, "汽车座垫", "方向盘套", "车载吸尘器");
		store.findViewById(R.id.tv_xl).performClick();
		expectRows(goods, R.id.item_store_info_name, "方向盘套", "汽车座垫", "车载吸尘器");
		store.findViewById(R.id.tv_jg).performClick();
		expectRows(goods, R.id.item_store_info_name, "方向盘套", "车载吸尘器", "汽车座垫");
		store.findViewById(R.id.tv_jg).performClick();
		expectRows(goods, R.id.item_store_info_name, "汽车座垫", "车载吸尘器", "方向盘套");
		store.findViewById(R.id.tv_tj).performClick();
		expectRows(goods, R.id.item_store_info_name, "汽车座垫", "方向盘套", "车载吸尘器");

		search(store.findViewById(R.id.act_store_et), "吸尘");
		expectRows(goods, R.id.item_store_info_name, "车载吸尘器");
		search(store.findViewById(R.id.act_store_et), "轮胎");
		expectToast("未找到符合条件的数据");
	}

	@Test
	public void bannerAndActivityOpenTheirStoreAndActivityGoods() throws Exception {
		Activity init = launch();
		View shop = shopTab(init);
		MyAdGallery banner = shop.findViewById(R.id.adgallery);
		waitFor("banners", () -> banner.getCount() > 0);
		// Position 0 and id 0 pick the first banner; no row view is passed.
		banner.performItemClick(null, 0, 0);
		StoreActivity fromBanner = next(init, StoreActivity.class);
		expectRows(fromBanner.findViewById(R.id.act_store_lv), R.id.item_store_info_name, "汽车座垫", "方向盘套", "车载吸尘器");
		assertEquals("途安汽车用品", text(fromBanner, R.id.act_store_name));

		// Activity grid row 0 opens a StoreActivity that lists that activity's goods, so 座垫, a
		// name from the other store, finds nothing there.
		StoreActivity fromActivity = open(init, shop, R.id.frag_shop_activities_gridview, 0, StoreActivity.class);
		AdapterView<?> list = fromActivity.findViewById(R.id.act_store_lv);
		expectRows(list, R.id.item_store_info_value, "¥ 29.00", "¥ 359.00");
		assertEquals("车品优选旗舰店", text(fromActivity, R.id.act_store_name));
		search(fromActivity.findViewById(R.id.act_store_et), "座垫");
		expectToast("未找到符合条件的数据");

		// The first activity good shows its sale price, its old price with the 原价 prefix, a stock
		// of 120 and two gallery pictures.
		GoodInfoActivity good = open(fromActivity, list, 0, GoodInfoActivity.class);
		waitFor("activity good", () -> "¥ 29.00".equals(text(good, R.id.act_good_info_value)));
		assertEquals("原价 ¥ 39.00", text(good, R.id.act_good_info_value_old));
		assertEquals("库存 : 120", text(good, R.id.act_good_info_count));
		waitFor("pictures", () -> ((MyAdGallery) good.findViewById(R.id.act_good_info_adgallery)).getCount() == 2);
	}

	/**
	 * Each searchList count is that list's full row number before filtering: 2 stores, 2 outlets,
	 * 5 activities and 3 points goods. Each search word narrows its list to one row, and that row
	 * opens its detail screen.
	 */
	@Test
	public void listsSearchByNameAndOpenTheirRows() throws Exception {
		Activity init = launch();
		View shop = shopTab(init);
		StoreActivity store = searchList(init, shop, R.id.frag_shop_lin_stores, StoresListActivity.class,
				R.id.act_store_list_lv, R.id.act_store_list_et, 2, "途安", StoreActivity.class);
		assertEquals("途安汽车用品", text(store, R.id.act_store_name));
		StoreActivity outlet = searchList(init, shop, R.id.frag_shop_lin_outlets, GaoShanListActivity.class,
				R.id.act_gaoshan_list_lv, R.id.act_gaoshan_et, 2, "折扣", StoreActivity.class);
		assertEquals("车享折扣店", text(outlet, R.id.act_store_name));
		StoreActivity activity = searchList(init, shop, R.id.frag_shop_lin_activities, ActivitiesListActivity.class,
				R.id.act_activities_gridview, R.id.act_activities_et, 5, "记录仪", StoreActivity.class);
		expectRows(activity.findViewById(R.id.act_store_lv), R.id.item_store_info_name, "车载手机支架", "行车记录仪");
		IntegralsStoreInfoActivity points = searchList(init, shop, R.id.frag_shop_lin_integrals, IntegralsStoreActivity.class,
				R.id.act_integrals_store_gridview, R.id.act_integrals_et, 3, "香薰", IntegralsStoreInfoActivity.class);
		assertEquals("车载香薰", text(points, R.id.act_integrals_store_info_name));

		// Goods search across the shop. 机油滤芯 matches nothing and shows a toast text that differs
		// from the lists' no-data toast. 香薰 finds one good without a discount, so its old-price
		// line is GONE.
		shop.findViewById(R.id.frag_content_shop_search).performClick();
		SearchGoodActivity search = next(init, SearchGoodActivity.class);
		((EditText) search.findViewById(R.id.act_search_good_content)).setText("机油滤芯");
		search.onSearch(null);
		expectToast("未找到满足条件的商品");
		((EditText) search.findViewById(R.id.act_search_good_content)).setText("香薰");
		search.onSearch(null);
		expectRows(search.findViewById(R.id.act_search_good_lv), R.id.item_store_info_name, "汽车香薰");
		GoodInfoActivity good = open(search, search.findViewById(R.id.act_search_good_lv), 0, GoodInfoActivity.class);
		assertEquals("¥ 58.00", text(good, R.id.act_good_info_value));
		assertEquals(View.GONE, good.findViewById(R.id.act_good_info_value_old).getVisibility());
	}

	/**
	 * Logged in, the first good of store row 0 is discounted from 39.00 to 29.00, and both popups
	 * price it at 29.00.
	 */
	@Test
	public void goodsPageAddsToCartAndBuysAtTheSalePrice() throws Exception {
		Activity init = loginNewUser();
		StoreActivity store = open(init, shopTab(init), R.id.frag_shop_stores_gridview, 0, StoreActivity.class);
		AdapterView<?> goods = store.findViewById(R.id.act_store_lv);
		expectRows(goods, R.id.item_store_info_name, "车载手机支架", "汽车香薰", "行车记录仪");
		GoodInfoActivity good = open(store, goods, 0, GoodInfoActivity.class); // a discounted good, type 2
		assertEquals("¥ 29.00", text(good, R.id.act_good_info_value));
		assertEquals("原价 ¥ 39.00", text(good, R.id.act_good_info_value_old));
		assertEquals("库存 : 120", text(good, R.id.act_good_info_count));
		waitFor("pictures", () -> ((MyAdGallery) good.findViewById(R.id.act_good_info_adgallery)).getCount() == 2);

		View popup = popup(good, R.id.act_good_info_add_car);
		assertEquals("¥ 29.00", ((TextView) popup.findViewById(R.id.add_car_popup_price)).getText().toString());
		// One tap on add before commit puts two in the cart, as the cart's count of 2 confirms.
		popup.findViewById(R.id.add_car_popup_add).performClick();
		popup.findViewById(R.id.add_car_popup_commit).performClick();
		expectToast("购物车加入成功");
		good.findViewById(R.id.act_good_info_car).performClick();
		ShoppingCartActivity cart = next(good, ShoppingCartActivity.class);
		AdapterView<?> rows = cart.findViewById(R.id.act_shopping_car_lv);
		expectRows(rows, R.id.item_shopping_cart_name, "车载手机支架");
		expectRows(rows, R.id.item_shopping_cart_count, "2");

		// 立即购买 uses the same popup layout. One add makes two items, so the order total is 2 ×
		// 29.00 = 58.00, at the sale price rather than 39.00.
		popup = popup(good, R.id.act_good_info_qg);
		popup.findViewById(R.id.add_car_popup_add).performClick();
		popup.findViewById(R.id.add_car_popup_commit).performClick();
		OrderDetailsActivity order = next(good, OrderDetailsActivity.class);
		assertEquals("¥ 58.00", text(order, R.id.act_order_all_price));
		expectRows(order.findViewById(R.id.act_order_details_lv), R.id.tv_name, "车载手机支架");
	}

	/**
	 * Logged out, the add-to-cart and buy buttons of a good and the exchange button of a points
	 * good only show the login toast. No popup window appears and no screen starts.
	 */
	@Test
	public void loggedOutGoodsAndPointsAskToLogIn() throws Exception {
		Activity init = launch();
		View shop = shopTab(init);
		shop.findViewById(R.id.frag_content_shop_search).performClick();
		SearchGoodActivity search = next(init, SearchGoodActivity.class);
		((EditText) search.findViewById(R.id.act_search_good_content)).setText("香薰");
		search.onSearch(null);
		waitFor("goods", () -> ((AdapterView<?>) search.findViewById(R.id.act_search_good_lv)).getCount() == 1);
		GoodInfoActivity good = open(search, search.findViewById(R.id.act_search_good_lv), 0, GoodInfoActivity.class);
		for (int id : new int[] { R.id.act_good_info_add_car, R.id.act_good_info_qg }) {
			// Cleared on each pass so that the second button's toast cannot be one left over from
			// the first.
			ShadowToast.reset();
			good.findViewById(id).performClick();
			assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
		}
		// Null shows that neither tap opened a popup anywhere in the application.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		IntegralsStoreInfoActivity points = open(init, shop, R.id.frag_shop_integrals_gridview, 0, IntegralsStoreInfoActivity.class);
		points.findViewById(R.id.act_integrals_store_info_dh).performClick();
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(points).getNextStartedActivity());
	}

	/**
	 * A new user has 0 points and cannot exchange a good that costs 50. Once location fixes have
	 * raised the balance, the same good opens an order showing 50 points and ¥ 1.00.
	 */
	@Test
	public void pointsGoodsNeedEnoughPoints() throws Exception {
		// Granted before launch so that the app is permitted to use the location fixes simulated
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Activity init = loginNewUser();
		View shop = shopTab(init);
		IntegralsStoreInfoActivity info = open(init, shop, R.id.frag_shop_integrals_gridview, 0, IntegralsStoreInfoActivity.class);
		assertEquals("精致洗车券", text(info, R.id.act_integrals_store_info_name));
		assertEquals("50 积分", text(info, R.id.act_integrals_store_info_value));
		assertEquals("积分 : 0", text(info, R.id.act_integrals_store_info_integrals));
		waitFor("pictures", () -> ((MyAdGallery) info.findViewById(R.id.act_integrals_store_info_adgallery)).getCount() == 1);
		info.findViewById(R.id.act_integrals_store_info_dh).performClick();
		assertEquals("积分不足 , 无法兑换", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());

		// the running tab earns a point per km walked: walk 50 km in steps of about 1.1 km
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Sends 51 fixes from latitude 30.00 to 30.50 at a fixed longitude. Each 0.01 degree step
		// is about 1.11 km, so the 50 steps cover about 55.6 km, which is more than the 50 points
		// the good costs.
		for (int km = 0; km <= 50; km++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30 + km * 0.01);
			fix.setLongitude(120);
			fix.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(fix);
			final int walked = km;
			// Every tenth fix waits until integral is at least the km count so far. At km 0 this
			// passes at once, since integral starts at 0.
			if (km % 10 == 0) waitFor(km + " km of points", () -> MyApplication.integral >= walked);
		}
		// until every reply is in: a late one may carry an older balance
		waitFor("all replies", () -> shadowOf(Looper.getMainLooper()).isIdle()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "FinalHttp".equals(t.getName())));

		// A fresh detail screen is opened, because the first one was built while the balance
		// showed 0.
		IntegralsStoreInfoActivity again = open(init, shop, R.id.frag_shop_integrals_gridview, 0, IntegralsStoreInfoActivity.class);
		again.findViewById(R.id.act_integrals_store_info_dh).performClick();
		OrderDetailsActivity order = next(again, OrderDetailsActivity.class);
		assertEquals("50", text(order, R.id.act_order_integrals_value_bottom));
		assertEquals("¥ 1.00", text(order, R.id.act_order_integrals_price));
		expectRows(order.findViewById(R.id.act_order_details_lv), R.id.tv_name, "精致洗车券");
	}

	/**
	 * The server is down from the start. The shop tab, its call tile, its pull-to-refresh, three
	 * list screens with their search and refresh, and the goods search each show the
	 * network-failure toast. Once the server is back, a pull fills the stores grid.
	 */
	@Test
	public void shopTabAndListsLoadsFail() throws Exception {
		serverDown();
		Activity init = launch();
		View shop = shopTab(init);
		AdapterView<?> stores = shop.findViewById(R.id.frag_shop_stores_gridview);
		expectToast("网络连接失败");
		ShadowToast.reset();
		// The call tile also ends in the failure toast.
		shop.findViewById(R.id.frag_content_shop_call).performClick();
		failed("网络连接失败");
		// a failed reload stops the spinner and is not called an update
		SwipeRefreshLayout swipe = shop.findViewById(R.id.id_swipe_ly);
		ShadowToast.reset();
		pull(swipe);
		expectToast("网络连接失败");
		assertFalse(swipe.isRefreshing());
		// Runs three seconds of queued work; the latest toast is still the failure one, so no
		// later toast has replaced it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

		// Each pair holds the tab tile that opens a list and that list's search box, in the same
		// order as screens below. Index i of both arrays must describe the same screen.
		int[][] lists = { { R.id.frag_shop_lin_stores, R.id.act_store_list_et }, { R.id.frag_shop_lin_activities, R.id.act_activities_et },
				{ R.id.frag_shop_lin_outlets, R.id.act_gaoshan_et } };
		Class<?>[] screens = { StoresListActivity.class, ActivitiesListActivity.class, GaoShanListActivity.class };
		for (int i = 0; i < lists.length; i++) {
			ShadowToast.reset();
			shop.findViewById(lists[i][0]).performClick();
			// asSubclass turns the Class<?> into a Class of Activity, so next can accept it.
			Activity list = next(init, screens[i].asSubclass(Activity.class));
			failed("网络连接失败");
			search(list.findViewById(lists[i][1]), "途安");
			failed("网络连接失败");
			SwipeRefreshLayout spinner = list.findViewById(R.id.swipe_ly);
			pull(spinner);
			// The list's refresh fails too; the test only needs its spinner to stop.
			waitFor("spinner stops", () -> !spinner.isRefreshing());
		}
		shop.findViewById(R.id.frag_content_shop_search).performClick();
		SearchGoodActivity search = next(init, SearchGoodActivity.class);
		((EditText) search.findViewById(R.id.act_search_good_content)).setText("香薰");
		ShadowToast.reset();
		search.onSearch(null);
		failed("网络连接失败");

		serverUp(); // pull-to-refresh loads what the tab shows
		// Nothing loaded while the server was down, so the grid still has no adapter before the
		// pull.
		assertNull(stores.getAdapter());
		pull(swipe);
		waitFor("stores", () -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
	}

	/**
	 * Pages opened while the server is up stay usable after serverDown. After that, actions on
	 * those pages, pages that still need the server, and a store not opened before all show the
	 * failure toast without crashing.
	 */
	@Test
	public void storeAndGoodsPagesLoadsFail() throws Exception {
		Activity init = loginNewUser();
		View shop = shopTab(init);
		StoreActivity store = open(init, shop, R.id.frag_shop_stores_gridview, 0, StoreActivity.class);
		GoodInfoActivity good = open(store, store.findViewById(R.id.act_store_lv), 0, GoodInfoActivity.class);
		StoreActivity activity = open(init, shop, R.id.frag_shop_activities_gridview, 0, StoreActivity.class);
		AdapterView<?> activityGoods = activity.findViewById(R.id.act_store_lv);
		// Waits for the activity's goods before the server goes down, so that the failure below
		// comes from opening the good and not from loading this list.
		waitFor("activity goods", () -> activityGoods.getAdapter() != null);
		serverDown();

		View popup = popup(good, R.id.act_good_info_add_car);
		ShadowToast.reset();
		popup.findViewById(R.id.add_car_popup_commit).performClick();
		failed("网络连接失败");
		ShadowToast.reset();
		GoodInfoActivity notLoaded = open(activity, activityGoods, 0, GoodInfoActivity.class); // type 1: loads the goods
		failed("网络连接失败");
		for (int id : new int[] { R.id.act_good_info_text, R.id.act_good_info_add_car, R.id.act_good_info_qg })
			notLoaded.findViewById(id).performClick(); // nothing to show, no crash
		// The description stays empty because the good was never loaded.
		assertEquals("", text(notLoaded, R.id.act_good_info_content));

		ShadowToast.reset();
		StoreActivity down = open(init, shop, R.id.frag_shop_stores_gridview, 1, StoreActivity.class);
		failed("网络连接失败");
		ShadowToast.reset();
		// Sorting this unloaded store shows the failure toast as well.
		down.findViewById(R.id.tv_xl).performClick();
		failed("网络连接失败");
		search(down.findViewById(R.id.act_store_et), "座垫");
		failed("网络连接失败");
		SwipeRefreshLayout spinner = down.findViewById(R.id.swipe_ly);
		pull(spinner);
		waitFor("spinner stops", () -> !spinner.isRefreshing());
	}

	// ------------------------------------------------------------------ helpers

	/** A pull-to-refresh as the user's pull ends: the spinner shows and the screen's listener runs. */
	private static void pull(SwipeRefreshLayout swipe) throws Exception {
		// setRefreshing(true) does not call the OnRefreshListener, so the listener is read from
		// the private mListener field. getDeclaredField throws NoSuchFieldException if the support
		// library has no field by that name.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// Set first so the screen's listener runs with the spinner showing, and tests can then
		// wait for it to stop.
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}

	/** The shop tab inside the main screen (its banner ids repeat the home page's). */
	private static View shopTab(Activity init) {
		// Returns the view of the first ShopFragment among the manager's fragments. A lookup by id
		// across the whole activity could land on the home page's views instead.
		for (Fragment f : ((FragmentActivity) init).getSupportFragmentManager().getFragments())
			if (f instanceof ShopFragment) return f.getView();
		throw new AssertionError("no shop tab");
	}


	/** The texts the rows of a list show in the view id. */
	private static List<String> rows(AdapterView<?> list, int id) {
		// Each row is built fresh by getView with no recycled view, so its texts come from the
		// adapter even for rows that were never laid out.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return out;
	}

	private static void expectRows(AdapterView<?> list, int id, String... texts) {
		// Waits until the texts equal the given ones exactly, in order and in number, so a list
		// that is still loading or is sorted differently keeps the wait going.
		waitFor("rows " + Arrays.toString(texts), () -> rows(list, id).equals(Arrays.asList(texts)));
	}

	private static void expectToast(String text) {
		// Only the latest toast counts, so an earlier toast with this text does not end the wait.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void search(EditText box, String word) {
		// Reset first, so a following expectToast or failed sees only toasts caused by this
		// search; the box's search editor action then fires as the keyboard's search key would
		// fire it.
		ShadowToast.reset();
		box.setText(word);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Waits for the list's rows, taps one and builds the screen it starts. */
	private static <T extends Activity> T open(Activity from, View parent, int listId, int row, Class<T> expected) throws Exception {
		// The list is looked up inside parent, so passing the shop tab's view avoids ids that
		// repeat elsewhere in the activity.
		return open(from, (AdapterView<?>) parent.findViewById(listId), row, expected);
	}

	private static <T extends Activity> T open(Activity from, AdapterView<?> list, int row, Class<T> expected) throws Exception {
		// Needs more than row rows, so that row is a valid index before getView is called.
		waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		// Passes the freshly built row view, with row as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return next(from, expected);
	}

	/** Opens a list screen from the shop tab, searches it (no match, then the word) and opens the one row found. */
	private static <T extends Activity> T searchList(Activity init, View shop, int opener, Class<? extends Activity> screen,
			int listId, int boxId, int all, String word, Class<T> expected) throws Exception {
		shop.findViewById(opener).performClick();
		Activity list = next(init, screen);
		AdapterView<?> rows = list.findViewById(listId);
		waitFor("all rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == all);
		// A name no row has must show the no-data toast before the real word is tried.
		search(list.findViewById(boxId), "无此名称");
		expectToast("未找到符合条件的数据");
		search(list.findViewById(boxId), word);
		// Exactly one row must remain; open then takes it at index 0.
		waitFor("found rows", () -> rows.getAdapter().getCount() == 1);
		return open(list, rows, 0, expected);
	}

	/** Taps 加入购物车 or 立即购买 and gives the content of the popup it shows. */
	private static View popup(Activity good, int button) {
		good.findViewById(button).performClick();
		// Taken from the application's shadow, which records the latest popup window shown in the
		// whole app, not just in this activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}
}
