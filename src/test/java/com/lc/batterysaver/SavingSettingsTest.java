/*
 * Robolectric tests open the battery saver activity on its third page, a list of eleven setting
 * rows, and check that each row reflects the live system settings. They also check that clicking a
 * row changes the setting and the predicted use time. setUp gives every test the same starting
 * state: Wi-Fi on, manual brightness 200 and a 60 s timeout. The helpers row and click read a
 * row's title, icon resource name and time text, or click a row and then idle before the caller
 * asserts.
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.system.code.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.util.PowerSaveSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavingSettingsTest {
	/**
	 * Seeds the brightness and timeout settings in setUp; the tests read them back through it to
	 * confirm what a click wrote.
	 */
	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Reset comes first so an earlier test's state cannot leak in, since the expected row
		// strings depend on the values set below.
		Device.reset();
		Device.wifi(true);
		resolver = Device.context().getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
	}

	// Title, icon resource and time text of a row as the list shows it
	private static String row(Activity activity, int position) {
		View row = Device.row(activity, R.id.settings_list, position);
		ImageView icon = (ImageView) row.findViewById(R.id.settings_icon);
		return ((TextView) row.findViewById(R.id.settings_title)).getText() + " "
				+ activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
				+ " " + ((TextView) row.findViewById(R.id.save_time)).getText();
	}

	private static void click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.settings_list);
		// The position is passed both as the position and as the row id; idling afterwards lets
		// the row and use-time text update before any assertion.
		list.performItemClick(Device.row(activity, R.id.settings_list, position), position, position);
		Device.idle();
	}

	@Test
	public void listsElevenItemsFromTheLiveSettings() {
		BatterySaverActivity activity = Device.start();
		Device.showPage(activity, 2);
		assertEquals(11, ((ListView) activity.findViewById(R.id.settings_list)).getAdapter().getCount());
		// At 100 % of 1800 minutes: Wi-Fi 0.06, brightness 200 as 255 0.03, timeout 60 s 0.005
		assertEquals("Wi-Fi setting_wifi 1h48min", row(activity, 0));
		assertEquals("Brightness setting_brightness 0h54min", row(activity, 2));
		assertEquals("Bluetooth setting_off 0h0min", row(activity, 3));
		assertEquals("Screen timeout setting_screen 0h9min", row(activity, 4));
		assertEquals("Phone radio (airplane mode off) setting_off 0h0min", row(activity, 6));
		assertEquals("Ringer setting_cell 0h2min", row(activity, 10));
	}

	@Test
	public void wifiClickTurnsWifiOffAndTheUseTimeRises() {
		BatterySaverActivity activity = Device.start();
		// The total is 27h6min (1626 minutes) before the click and 28h54min (1734 minutes) after,
		// a rise of 108 minutes, which is exactly Wi-Fi's own 1h48min.
		assertEquals("27h6min", Device.text(activity, R.id.use_time_text));
		Device.showPage(activity, 2);
		click(activity, 0);
		assertFalse(((WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertEquals("Wi-Fi setting_off 0h0min", row(activity, 0));
		assertEquals("28h54min", Device.text(activity, R.id.use_time_text));
	}

	@Test
	public void brightnessAndTimeoutClicksMoveToTheNextLevel() throws Exception {
		BatterySaverActivity activity = Device.start();
		Device.showPage(activity, 2);
		// The first click turns manual 200 into automatic mode, shown with the off icon at
		// 0h36min. The second returns to manual at level 64, and the window brightness follows as
		// 64/255.
		click(activity, 2);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals("Brightness setting_off 0h36min", row(activity, 2));
		click(activity, 2);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(64, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(64 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

		// The timeout goes from 60000 to 120000 ms, doubling the row from 0h9min to 0h18min.
		click(activity, 4);
		assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(120000, PowerSaveSettings.cellLevel);
		assertEquals("Screen timeout setting_screen 0h18min", row(activity, 4));
	}

	@Test
	public void resumingShowsAChangeMadeOutsideTheApp() {
		// Builds its own controller so the test can pause and resume the activity by hand.
		ActivityController<BatterySaverActivity> controller = Robolectric
				.buildActivity(BatterySaverActivity.class).setup();
		Device.showPage(controller.get(), 2);
		controller.pause();
		// Both changes are made while paused; after resume the rows should show a 15 s timeout
		// with the off icon and Bluetooth on.
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		BluetoothAdapter.getDefaultAdapter().enable();
		controller.resume();
		Device.idle();
		assertEquals("Bluetooth setting_bluetooth 0h1min", row(controller.get(), 3));
		assertEquals("Screen timeout setting_off 0h1min", row(controller.get(), 4));
	}
}
