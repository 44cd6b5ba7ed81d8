package com.soldenor.gsjy;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.view.MyAdGallery;

/**
 * The README's start command, not a test: Robolectric is the host. Starts the backend replacement and
 * launches the app through the manifest's launcher intent, prints the texts of the first screen and saves a
 * picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity a = launch();
		MyAdGallery gallery = (MyAdGallery) a.findViewById(R.id.adgallery);
		waitFor("banner pictures", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames: layout and drawing
			// Waits for the first banner's picture so the saved image shows it, not an empty
			// gallery.
			return gallery.getChildCount() > 0 && ((ImageView) gallery.getChildAt(0)).getDrawable() != null;
		});
		View screen = a.getWindow().getDecorView();
		print(screen);
		// Sized by the decor view after layout. A zero size would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png");
	}

	private static void print(View v) {
		// Hidden or fully clipped views are skipped with their children, so only texts on screen
		// print.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
