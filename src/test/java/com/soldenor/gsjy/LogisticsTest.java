package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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
import com.soldenor.gsjy.model.MoveBean;
import com.soldenor.gsjy.model.UserRoad;

public class LogisticsTest extends AppTest {

	private static int goods;

	/** A goods name no other test uses. */
	private static String unique(String what) {
		return what + "-" + System.nanoTime() + "-" + goods++;
	}

	/** Posts a shipment for the given user straight to the server (the app's own posting is tested in sendPostsShipment). */
	private static void post(String userId, String name, String sadd, String eadd, String stime, String etime) throws Exception {
		String q = "move_userid=" + userId + "&move_person=" + enc("张三") + "&move_phone=13911112222&move_title=" + enc("整车")
				+ "&move_name=" + enc(name) + "&move_stime=" + enc(stime) + "&move_etime=" + enc(etime) + "&move_sadd="
				+ enc(sadd) + "&move_eadd=" + enc(eadd) + "&move_value=300&move_text=" + enc("小心轻放")
				+ "&move_time=" + enc("2026-01-01 10:00:00");
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("gsjy.server")
				+ "/shop_api/index.php/connet/move/add?" + q).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static InitActivity logisticsTab(InitActivity init) {
		init.findViewById(R.id.frag_content_rb_logistics).performClick();
		return init;
	}

	/** Goods names of the list's rows, as the rows show them. */
	private static List<String> shown(ListView lv, int nameId) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(((TextView) a.getView(i, null, lv).findViewById(nameId)).getText().toString());
		return out;
	}

	/** Taps the row showing the given goods name. */
	private static void tapRow(ListView lv, int nameId, String name) {
		int i = shown(lv, nameId).indexOf(name);
		assertTrue(name + " not listed", i >= 0);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Picks a city (or "reset") on the CitySelectActivity the caller started for result, and hands the result back. */
	private static void pickCity(Activity caller, String city) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CitySelectActivity.class.getName(), started.intent.getComponent().getClassName());
		CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, started.intent).setup().get();
		if ("reset".equals(city)) {
			cities.onReset(null);
		} else {
			ListView lv = (ListView) cities.findViewById(R.id.act_city_select_lv);
			int i = shown(lv, R.id.title).indexOf(city);
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		}
		assertTrue(cities.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	/** Sets a date and time through the app's own pickers, opened by tapping the given view. */
	private static void pickTime(View opener, int year, int month, int day, int hour, int minute) {
		opener.performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month - 1, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 完成
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void recommendedOpensDetailsAndDials() throws Exception {
		InitActivity init = logisticsTab(loginNewUser());
		String name = unique("钢材");
		post(MyApplication.user.getId(), name, "杭州", "上海", "2030-03-01 08:00:00", "2030-03-02 18:00:00");

		init.findViewById(R.id.frag_content_logistics_gstj).performClick();
		RecommendActivity rec = next(init, RecommendActivity.class);
		ListView lv = (ListView) rec.findViewById(R.id.act_recommend_lv);
		waitFor("my posting listed", () -> shown(lv, R.id.item_recommend_name).contains(name));
		tapRow(lv, R.id.item_recommend_name, name);

		LogisticsDetailsActivity details = next(rec, LogisticsDetailsActivity.class);
		assertEquals(name, text(details, R.id.act_logistics_details_move_name));
		assertEquals("张三", text(details, R.id.act_logistics_details_name));
		assertEquals("杭州", text(details, R.id.act_logistics_details_move_sadd));
		assertEquals("上海", text(details, R.id.act_logistics_details_move_eadd));
		assertEquals("2030-03-02 18:00:00", text(details, R.id.act_logistics_details_move_etime));
		assertEquals("¥ 300", text(details, R.id.act_logistics_details_move_value));

		details.findViewById(R.id.act_logistics_details_phone_img).performClick();
		assertEquals("13911112222", dialogMessage());
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 确定
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void insuranceIsUnderConstruction() throws Exception {
		InitActivity init = logisticsTab((InitActivity) launch());
		init.findViewById(R.id.frag_content_logistics_bxbl).performClick();
		assertEquals("该功能建设中...", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		init.findViewById(R.id.frag_content_logistics_bxcx).performClick();
		assertEquals("该功能建设中...", ShadowToast.getTextOfLatestToast());
	}
}
