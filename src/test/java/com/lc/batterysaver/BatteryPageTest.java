/*
 * Robolectric tests of the battery page. Each test sends a battery broadcast through Device and
 * checks the level, status and use-time texts and the water drawn into a bitmap. One test starts
 * BatteryService and runs the main looper's clock to check that a measured discharge rate is
 * stored as the base use time. Device.reset() before each test puts the live settings and static
 * state back, so the expected times start from 1800 minutes and the default weights.
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.system.code.R;

import com.lc.service.BatteryService;
import com.lc.ui_view.WaterView;
import com.lc.util.OrientationTracker;
import com.lc.util.PowerSaveSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryPageTest {

	@Before
	public void setUp() {
		Device.reset();
	}

	// Draws the water and returns its topmost row that holds any of it
	private static Bitmap draw(WaterView water) {
		// The bitmap takes the view's laid-out size, so the view must already be measured, as
		// setup() does.
		Bitmap bitmap = Bitmap.createBitmap(water.getWidth(), water.getHeight(), Bitmap.Config.ARGB_8888);
		water.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int waterTop(WaterView water) {
		Bitmap bitmap = draw(water);
		// Rows are scanned top down. >>> 24 takes the alpha byte, so any pixel that is not fully
		// transparent counts, and -1 means nothing was drawn.
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) >>> 24 != 0)
					return y;
			}
		}
		return -1;
	}

	@Test
	public void levelStatusWaterAndUseTimeFollowTheBattery() {
		BatterySaverActivity activity = Device.start();
		WaterView water = (WaterView) activity.findViewById(R.id.water);
		Device.discharging(50);
		assertEquals("50%", Device.text(activity, R.id.level_text));
		assertEquals("Discharging", Device.text(activity, R.id.status_text));
		// 50 % of 1800 less the default weights 0.0515: 853 minutes
		assertEquals("14h13min", Device.text(activity, R.id.use_time_text));
		assertEquals(water.getHeight() / 2, waterTop(water));

		Device.discharging(20);
		assertEquals("20%", Device.text(activity, R.id.level_text));
		// At 20 %, 1800 * 0.2 is 360; less 0.0515 of it that is 341.46, cut to 341 minutes.
		assertEquals("5h41min", Device.text(activity, R.id.use_time_text));
		// The water's top row lies the truncated fifth of the height above the bottom.
		assertEquals(water.getHeight() - (int) (water.getHeight() * 0.2f), waterTop(water));

		Device.battery(20, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("Charging", Device.text(activity, R.id.status_text));
	}

	@Test
	public void fullBatteryDrawsTheStillFrame() {
		BatterySaverActivity activity = Device.start();
		WaterView water = (WaterView) activity.findViewById(R.id.water);
		Device.discharging(100);
		draw(water);
		// Clearing the flag after a draw means the next check sees only invalidations from the
		// following 50 ms; while the battery discharges, the water keeps asking to redraw.
		shadowOf(water).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(shadowOf(water).wasInvalidated());

		Device.battery(100, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals("Full", Device.text(activity, R.id.status_text));
		Bitmap still = draw(water);
		shadowOf(water).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// At full status, no redraw is asked for in the same 50 ms.
		assertFalse(shadowOf(water).wasInvalidated());
		// The still frame fills the whole round cover from its left edge to its right
		assertTrue(still.getPixel(2, still.getHeight() / 2) >>> 24 != 0);
		assertTrue(still.getPixel(still.getWidth() - 3, still.getHeight() / 2) >>> 24 != 0);
	}

	@Test
	@Config(instrumentedPackages = "com.lc.service") // so that its clock is Robolectric's
	public void measuredDischargeBecomesTheBase() {
		Context context = Device.context();
		Robolectric.buildService(BatteryService.class).create();
		// A measurement that a charge breaks off counts for nothing
		Device.discharging(80);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		// Thirty minutes at 80 % end in a charge, and the 79 % that follows comes with full
		// status, not discharging.
		Device.battery(80, BatteryManager.BATTERY_STATUS_CHARGING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		Device.battery(79, BatteryManager.BATTERY_STATUS_FULL);
		assertFalse(context.getSharedPreferences("lc_battery_time", 0).contains("default_time"));

		Device.discharging(79);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		Device.discharging(78);
		// Six minutes for one per cent: 600 minutes for a full discharge
		assertEquals(600, context.getSharedPreferences("lc_battery_time", 0).getInt("default_time", -1));

		BatterySaverActivity activity = Device.start();
		Device.discharging(50);
		// 50 % of 600 less 0.0515 of it
		assertEquals("4h44min", Device.text(activity, R.id.use_time_text));
	}

	@Test
	public void useTimeCountsTheLiveSettingsFromTheStart() {
		// Wi-Fi is turned on before the activity starts, so the first use time comes from the live
		// state read at start.
		Device.wifi(true);
		BatterySaverActivity activity = Device.start();
		Device.discharging(50);
		// Wi-Fi's weight 0.06 more than the default: 799 minutes, not 853
		assertEquals("13h19min", Device.text(activity, R.id.use_time_text));
		assertTrue(PowerSaveSettings.wifiOn);
	}

	@Test
	public void waterFollowsTheAccelerometerThroughItsTracker() {
		SensorManager sensors = (SensorManager) Device.context().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<BatterySaverActivity> controller = Robolectric
				.buildActivity(BatterySaverActivity.class).setup();
		WaterView water = (WaterView) controller.get().findViewById(R.id.water);
		// The water and its tracker listen, and so does a tracker made as the water makes it
		assertEquals(2, shadowOf(sensors).getListeners().size());
		OrientationTracker tracker = new OrientationTracker(controller.get());

		// The event goes to every registered listener, the test's tracker among them.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 4.5f, 0f, 9f }).build());
		assertEquals(-5f, tracker.getTiltAngle(), 0.001f);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { -20f, 0f, 9f }).build());
		assertEquals(10f, tracker.getTiltAngle(), 0.001f);
		Device.discharging(50);
		// Tilting leaves the water's top row at half the height at 50 %.
		assertEquals(water.getHeight() / 2, waterTop(water));

		tracker.stopListening();
		controller.pause().stop().destroy();
		// Both the test's tracker and the activity's listeners are gone once the activity is
		// stopped and destroyed.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
