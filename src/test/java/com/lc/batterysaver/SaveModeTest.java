/*
 * Tests the mode page. The normal and saving toggles take turns and load their stored mode into
 * PowerSaveSettings, and the toggles follow whichever mode the live settings match. A mode row
 * opens an editor whose changes are stored and, for the mode in use, applied. The low-battery
 * toggle starts SaverService, which applies the saving mode when the level falls below ten per
 * cent. Modes live in the shared-preferences files read through mode().
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.system.code.R;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.lc.service.SaverService;
import com.lc.util.PowerSaveSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaveModeTest {

	@Before
	public void setUp() {
		Device.reset();
	}

	private static ToggleButton toggle(BatterySaverActivity activity, int id) {
		return (ToggleButton) activity.findViewById(id);
	}

	private static SharedPreferences mode(String name) {
		// Mode 0 is MODE_PRIVATE; a missing file reads as empty.
		return Device.context().getSharedPreferences(name, 0);
	}

	@Test
	public void modeTogglesTakeTurnsAndLoadTheirMode() {
		BatterySaverActivity activity = Device.start();
		Device.showPage(activity, 3);
		// At 100 %: normal keeps Wi-Fi on, saving has it off and brightness 64
		assertEquals("(26h39min)", Device.text(activity, R.id.normal_modle_time));
		assertEquals("(28h45min)", Device.text(activity, R.id.save_modle_time));

		// Stored before the click, so the click loads 127 rather than the mode's default.
		mode("saving_mode").edit().putInt("brightness", 127).commit();
		toggle(activity, R.id.save_model_button).performClick();
		assertEquals(127, PowerSaveSettings.brightness);
		assertFalse(PowerSaveSettings.wifiOn);
		toggle(activity, R.id.normal_model_button).performClick();
		assertFalse(toggle(activity, R.id.save_model_button).isChecked());
		assertEquals(0, PowerSaveSettings.brightness);
		assertTrue(PowerSaveSettings.wifiOn);
		// The settings page and the use time follow the loaded mode
		Device.idle();
		assertEquals("26h39min", Device.text(activity, R.id.use_time_text));
		// Back to saving mode, which loads the stored 127 again.
		toggle(activity, R.id.save_model_button).performClick();
		assertFalse(toggle(activity, R.id.normal_model_button).isChecked());
		assertEquals(127, PowerSaveSettings.brightness);
	}

	@Test
	public void syncTogglesShowsTheModeTheLiveSettingsMatch() {
		// The stored normal mode wants Bluetooth on, which reset() turned off, so normal is not
		// checked at start.
		mode("normal_mode").edit().putBoolean("is_bluetooth_on", true).commit();
		Device.wifi(true);
		BatterySaverActivity activity = Device.start();
		assertFalse(toggle(activity, R.id.normal_model_button).isChecked());
		Device.showPage(activity, 2);
		// Turning Bluetooth on makes the live settings those of the normal mode
		ListView list = (ListView) activity.findViewById(R.id.settings_list);
		// Row 3 is Bluetooth; the row built by Device.row() serves only as the clicked view.
		list.performItemClick(Device.row(activity, R.id.settings_list, 3), 3, 3);
		Device.idle();
		assertTrue(toggle(activity, R.id.normal_model_button).isChecked());
		assertFalse(toggle(activity, R.id.save_model_button).isChecked());
	}

	@Test
	public void modeRowOpensItsEditorWhoseClickChangesTheStoredValue() {
		ActivityController<BatterySaverActivity> main = Robolectric.buildActivity(BatterySaverActivity.class).setup();
		Device.showPage(main.get(), 3);
		// The mode in use: an edit is loaded at once
		toggle(main.get(), R.id.normal_model_button).performClick();
		main.get().findViewById(R.id.normal_model).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ModelActivity.class.getName(), intent.getComponent().getClassName());
		// Type 0 is the normal mode, as the editor's title then shows.
		assertEquals(0, intent.getIntExtra("type", -1));

		// Paused as it would be behind the editor; resume() later lets it show the edited mode.
		main.pause();
		ModelActivity editor = Robolectric.buildActivity(ModelActivity.class, intent).setup().get();
		assertEquals("Normal mode", Device.text(editor, R.id.model_title));
		ListView list = (ListView) editor.findViewById(R.id.model_list);
		assertEquals(5, list.getAdapter().getCount());
		// Row 0 turns Wi-Fi off in the stored mode, and row 2 below sets the stored brightness to
		// 64.
		list.performItemClick(Device.row(editor, R.id.model_list, 0), 0, 0);
		assertFalse(mode("normal_mode").getBoolean("is_wifi_on", true));
		list.performItemClick(Device.row(editor, R.id.model_list, 2), 2, 2);
		assertEquals(64, mode("normal_mode").getInt("brightness", 0));
		assertFalse(PowerSaveSettings.wifiOn);
		assertEquals(64, PowerSaveSettings.brightness);

		main.resume();
		// Without Wi-Fi, at brightness 64
		assertEquals("(28h45min)", Device.text(main.get(), R.id.normal_modle_time));
	}

	@Test
	public void lowBatterySaverAppliesTheSavingModeOnceBelowTenPerCent() {
		BatterySaverActivity activity = Device.start();
		assertEquals("com.lc.service.BatteryService",
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		Device.showPage(activity, 3);
		toggle(activity, R.id.low_model_button).performClick();
		assertEquals(SaverService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// A second click stops the service again.
		toggle(activity, R.id.low_model_button).performClick();
		assertEquals(SaverService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());

		ContentResolver resolver = Device.context().getContentResolver();
		WifiManager wifi = (WifiManager) Device.context().getSystemService(Context.WIFI_SERVICE);
		mode("saving_mode").edit().putBoolean("is_bluetooth_on", true).commit();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
		Device.wifi(true);
		// Wi-Fi on, manual brightness at 200 and sync on all differ from the saving mode, which
		// also stores Bluetooth on; each should flip at 5 %.
		ContentResolver.setMasterSyncAutomatically(true);
		// Always true on a device since Android 4
		shadowOf((ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setBackgroundDataSetting(true);
		// The service must exist before the broadcast, which is not sticky.
		Robolectric.buildService(SaverService.class).create();
		Device.discharging(5);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(63, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());

		Device.wifi(true);
		// 4 % stays below ten per cent without crossing that line again, so the Wi-Fi turned back
		// on is left on.
		Device.discharging(4);
		assertTrue(wifi.isWifiEnabled());
		// Rising to 50 % lets the next fall below ten per cent apply the mode again.
		Device.discharging(50);
		// A bright saved level takes the screen out of automatic brightness
		mode("saving_mode").edit().putInt("brightness", 191).commit();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Device.discharging(5);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		// The written level is one below the stored 191, as 63 was below the saving mode's 64.
		assertEquals(190, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
	}
}
