/*
 * Tests the one-tap optimization result screen. The setup is a screen with a short timeout, manual
 * brightness and three running user apps. Each of three steps finishes one second after the last:
 * it changes the screen timeout, then the brightness mode, then sends the apps to the background,
 * while the time text and the row icons follow. A second test changes the live settings after the
 * main activity starts, to check that the steps read them when they run.
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.system.code.R;
import android.view.View;
import android.widget.ImageView;

import com.lc.ui_view.OptimizationView;
import com.lc.util.PowerSaveSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptimizationTest {
	private ContentResolver resolver;

	@Before
	public void setUp() {
		Device.reset();
		resolver = Device.context().getContentResolver();
		// A 60 s timeout and manual brightness at 200 leave the first two steps something to
		// change.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		// The GONE pids give these apps no readable CPU time.
		RankingTest.run(RankingTest.app("com.example.one", "One", 0, RankingTest.GONE),
				RankingTest.app("com.example.two", "Two", 0, RankingTest.GONE),
				RankingTest.app("com.example.three", "Three", 0, RankingTest.GONE));
	}

	private static void second() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String step(OptimizationResultActivity activity, int position) {
		View row = Device.row(activity, R.id.optimization_list, position);
		ImageView done = (ImageView) row.findViewById(R.id.optimization_switch);
		// Returns the entry name of the drawable resource the row's switch shows, so a pending
		// step and a finished one can be told apart.
		return activity.getResources().getResourceEntryName(shadowOf(done.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void oneTapRunsTheThreeStepsASecondApart() {
		BatterySaverActivity main = Device.start();
		Device.showPage(main, 1);
		main.findViewById(R.id.optimize_button).performClick();
		// The click starts the result activity, which the test then builds from the captured
		// intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		OptimizationResultActivity activity = Robolectric
				.buildActivity(OptimizationResultActivity.class, intent).setup().get();
		// At 100 %: brightness 200 as 255 (0.03) and timeout 60 s (0.005)
		assertEquals("28h54min", Device.text(activity, R.id.time_text));
		assertEquals("opti_pending", step(activity, 0));

		second();
		assertEquals("opti_finish", step(activity, 0));
		assertEquals("opti_pending", step(activity, 1));
		// After one second, the first step has cut the timeout from 60000 to 15000 ms.
		assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		second();
		assertEquals("opti_finish", step(activity, 1));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		second();
		assertEquals("opti_finish", step(activity, 2));
		// The shadow reports the last package sent to the background, here the last of the three
		// in the process list.
		assertEquals("com.example.three", shadowOf((ActivityManager) Device.context()
				.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		// 1768 minutes after steps 1 and 2, and 1 % of them more for each of three apps
		assertEquals("30h19min", Device.text(activity, R.id.time_text));
		assertEquals("OK", Device.text(activity, R.id.ok_button));
		assertEquals("Optimized", Device.text(activity, R.id.optimized_text));

		// The scan finishes its pass, then the result stands
		OptimizationView scan = (OptimizationView) activity.findViewById(R.id.scan_view);
		Bitmap bitmap = Bitmap.createBitmap(scan.getWidth(), scan.getHeight(), Bitmap.Config.ARGB_8888);
		// A hundred draws step the scan animation through its pass, so the centre pixel then holds
		// the final colour.
		for (int frame = 0; frame < 100; frame++) {
			scan.draw(new Canvas(bitmap));
		}
		assertEquals(0xFF27AE60, bitmap.getPixel(scan.getWidth() / 2, scan.getHeight() / 2));

		activity.findViewById(R.id.ok_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stepsReadTheLiveTimeoutAndBrightness() {
		Device.start();
		// Changed after the start, before the optimization
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 10000);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 30);
		// Built without an intent, the result screen still runs its steps, and three seconds cover
		// all of them.
		Robolectric.buildActivity(OptimizationResultActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// 10000 is already below 15000, and the timeout step leaves it as it is.
		assertEquals(10000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(0.0008, PowerSaveSettings.cellWeight, 1e-9);
		// With brightness at 30, the brightness step keeps manual mode.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
	}
}
