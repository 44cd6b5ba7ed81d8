/*
 * Launches the app through AppTest and checks its first screens. These are the home banner gallery
 * and its dots, the bottom radio tabs that drive a ViewPager, and home tiles that switch tabs even
 * after the activity is recreated. Also covered are the first rows of the four shop grids, the
 * rescue tab's garage distances from a simulated location fix, and the login toast from the left
 * menu. Server rows arrive after launch, so the row helper waits for an adapter with rows before
 * it reads the first one.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.view.MyAdGallery;

/** The app's start: home banners, tabs, the left menu, the shop grids and the garages near the device. */
public class StartTest extends AppTest {

	@Test
	public void homeShowsBanners() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof InitActivity);
		MyAdGallery gallery = (MyAdGallery) a.findViewById(R.id.adgallery);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.ovalLayout);
		waitFor("banners", () -> gallery.getCount() == 2);
		// The dot row holds as many children as the gallery has banners: two and two.
		assertEquals(2, dots.getChildCount());
	}

	/**
	 * Pager positions are home 0, shop 2 and running 4. The home tiles both switch the page and
	 * check the matching radio button.
	 */
	@Test
	public void tabsAndMenuSwitch() throws Exception {
		InitActivity a = (InitActivity) launch();
		ViewPager pager = (ViewPager) a.findViewById(R.id.frag_content_svp);
		RadioGroup bar = (RadioGroup) a.findViewById(R.id.frag_content_group);
		// Checked before any click: the checked home tab and the unchecked shop tab show different
		// text colours.
		assertNotEquals("the checked tab's colour", ((TextView) a.findViewById(R.id.frag_content_rb_home)).getCurrentTextColor(),
				((TextView) a.findViewById(R.id.frag_content_rb_shop)).getCurrentTextColor());
		a.findViewById(R.id.frag_content_rb_shop).performClick();
		assertEquals(2, pager.getCurrentItem());
		a.findViewById(R.id.frag_content_rb_home).performClick();
		assertEquals(0, pager.getCurrentItem());
		a.findViewById(R.id.frag_home_running).performClick();
		assertEquals(4, pager.getCurrentItem());
		assertEquals(R.id.frag_content_rb_running, bar.getCheckedRadioButtonId());
		a.findViewById(R.id.frag_content_rb_home).performClick();
		a.findViewById(R.id.frag_home_logistics).performClick();
		assertEquals(R.id.frag_content_rb_logistics, bar.getCheckedRadioButtonId());

		a.findViewById(R.id.frag_content_rb_home).performClick();
		a.findViewById(R.id.frag_home_left_menu).performClick();
		assertTrue(a.getSlidingMenu().isMenuShowing());
		// The menu button toggles, so a second tap closes the sliding menu.
		a.findViewById(R.id.frag_home_left_menu).performClick();
		assertFalse(a.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void homeTilesWorkAfterRecreate() throws Exception {
		// the system builds the screen again (a rotation, or a process brought back): the pages come back restored
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup takes the activity through create, start and resume. recreate then builds a new
		// instance from saved state, so c.get() must be read after it.
		ActivityController<InitActivity> c = Robolectric.buildActivity(InitActivity.class, intent).setup();
		c.recreate();
		InitActivity a = c.get();
		// A home tile on the rebuilt activity still moves the pager to the shop page and checks
		// the shop tab.
		a.findViewById(R.id.frag_home_shop).performClick();
		assertEquals(2, ((ViewPager) a.findViewById(R.id.frag_content_svp)).getCurrentItem());
		assertEquals(R.id.frag_content_rb_shop, ((RadioGroup) a.findViewById(R.id.frag_content_group)).getCheckedRadioButtonId());
	}

	@Test
	public void shopShowsFourGrids() throws Exception {
		Activity a = launch();
		a.findViewById(R.id.frag_content_rb_shop).performClick();
		assertEquals("车品优选旗舰店", row(a, R.id.frag_shop_stores_gridview, R.id.item_stores_name));
		assertEquals("高山汽配奥莱", row(a, R.id.frag_shop_outlets_gridview, R.id.item_horizontal_gridview_name));
		assertEquals("精致洗车券", row(a, R.id.frag_shop_integrals_gridview, R.id.item_integrals_name));
		// The activities grid only needs a non-empty name in its first row.
		assertTrue(row(a, R.id.frag_shop_activities_gridview, R.id.item_activities_horizontal_gridview_name).length() > 0);
	}

	@Test
	public void rescueListsGaragesWithDistanceFromDevice() throws Exception {
		Activity a = launch();
		// the device stands at the first garage's door
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.2785);
		fix.setLongitude(120.142);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		a.findViewById(R.id.frag_content_rb_rescue).performClick();
		// Called only to wait until the garage rows arrive; its returned text is not used.
		row(a, R.id.frag_rescue_list, R.id.item_garagelist_name);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.frag_rescue_list);
		int near = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.item_garagelist_name)).getText().toString();
			String distance = ((TextView) row.findViewById(R.id.item_garagelist_distance)).getText().toString();
			// Exactly one garage, the one at the fix's coordinates, shows 0 m; every other row
			// must show a distance ending in km.
			if (name.equals("西湖汽车救援中心")) {
				assertEquals("0 m", distance);
				near++;
			} else {
				assertTrue(distance, distance.endsWith(" km"));
			}
		}
		assertEquals(1, near);
	}

	@Test
	public void loggedOutMenuAsksForLogin() throws Exception {
		Activity a = launch();
		// The menu item is clicked without opening the menu first; when logged out it only shows
		// the login toast.
		a.findViewById(R.id.frag_left_menu_personal_info).performClick();
		assertEquals("您还没登录,请先登录!", ShadowToast.getTextOfLatestToast());
	}

	/** The text a list's first row shows, through the list's own adapter, once the server's rows arrive. */
	private static String row(Activity a, int list, int text) {
		AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
		waitFor("rows of " + list, () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		// The row is built fresh from the adapter, so the check does not depend on the list's
		// laid-out children.
		View row = view.getAdapter().getView(0, null, view);
		// trim drops any whitespace around the row's text before comparing.
		return ((TextView) row.findViewById(text)).getText().toString().trim();
	}
}
