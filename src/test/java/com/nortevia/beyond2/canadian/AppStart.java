/*
 * Runs the app's start as a single test that prints what it shows instead of asserting. It wipes
 * the data directory and sets the GPS fix as AppRun does, then polls the main looper by hand in 50
 * ms steps, up to 200 rounds each: once for SplashScreen's hand-on intent and once for the home
 * grid's tiles. The home window is then drawn off screen with native graphics into a bitmap and
 * saved as a PNG.
 */
package com.nortevia.beyond2.canadian;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The start, with Robolectric as the host: launches SplashScreen against the server named by
 * -Dbeyond.server, lets it hand on to HomeGridScreen, prints the home menu's labels and writes a
 * screenshot to target/home.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + System.getProperty("beyond.server"));
		AppRun.deleteAll(new File("data"));
		AppRun.locate(43.6532, -79.3832); // the device's last known fix (Toronto), for the map and "current location"
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = null;
		// At most 200 rounds of 50 ms plus idling; if nothing starts, next stays null and
		// HomeGridScreen is built with a null intent.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(50);
		}
		HomeGridScreen home = Robolectric.buildActivity(HomeGridScreen.class, next).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.grid);
		// Stops as soon as the adapter has tiles; after 200 rounds it ends without an error.
		for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("home: " + ((TextView) home.findViewById(R.id.textView1)).getText());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			System.out.println("  " + ((TextView) tile.findViewById(R.id.label)).getText());
		}
		// Gives worker threads time to post, then runs what they posted, before the window is
		// drawn.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View root = home.getWindow().getDecorView();
		// Nothing lays out the window here, so the decor view is measured and laid out at exactly
		// 480 by 800, the same size as the bitmap it fills.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("../home.png");
		// PNG is lossless, so the quality value of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/home.png");
	}
}
