package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.widget.LinearLayout;

import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.view.MyAdGallery;

public class StartTest extends AppTest {

	@Test
	public void homeShowsBanners() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof InitActivity);
		final MyAdGallery gallery = (MyAdGallery) a.findViewById(R.id.adgallery);
		final LinearLayout dots = (LinearLayout) a.findViewById(R.id.ovalLayout);
		waitFor("banners", () -> gallery.getCount() > 0);
		assertEquals(gallery.getCount(), dots.getChildCount());
	}
}
