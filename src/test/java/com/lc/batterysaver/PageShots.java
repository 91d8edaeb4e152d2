/*
 * Draws the activity's whole window once per tab page and saves each as a PNG, to look at the
 * pages rather than to assert anything.
 */
package com.lc.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: launches BatterySaverActivity, delivers one battery broadcast and
 * writes a picture of each page to target/pages. Run by its own -Dtest=PageShots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageShots {

	@Test
	public void writesEveryPage() throws Exception {
		BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
		// Sticky, so a receiver registered after the send still gets this level and status.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 64)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		// The path is relative to the working directory the test runs in; mkdirs() does nothing if
		// the folder is already there.
		File folder = new File("target/pages");
		folder.mkdirs();
		for (int page = 0; page < tabs.getChildCount(); page++) {
			Device.showPage(activity, page);
			View screen = activity.getWindow().getDecorView();
			// The decor view is the window's root, so each picture includes the tab bar below the
			// pager.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(folder, "page-" + page + ".png"))) {
				// PNG is lossless, so the quality 100 is ignored; try-with-resources closes the
				// file even if writing fails.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
