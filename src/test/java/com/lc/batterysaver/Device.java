/*
 * Shared helpers for the Robolectric tests. reset() gives each test the same live settings and
 * static state, battery() fakes the system battery broadcast, showPage() turns the pager by a tab
 * click, and row() builds list rows to read or click. battery() and showPage() idle the main
 * looper before returning, so callers can assert at once.
 */
package com.lc.batterysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.util.PowerSaveSettings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a device whose live settings cost nothing beyond PowerSaveSettings' default
 * weights, the app's static state as at a first start, and a few steps a user or the system takes.
 */
final class Device {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void reset() {
		ContentResolver resolver = context().getContentResolver();
		wifi(false);
		BluetoothAdapter.getDefaultAdapter().disable();
		ContentResolver.setMasterSyncAutomatically(false);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
		// PowerSaveSettings fields are static and outlive an activity, so they are set back here
		// by hand.
		PowerSaveSettings.batteryStatus = 1;
		PowerSaveSettings.batteryLevel = 100;
		PowerSaveSettings.baseUseTime = 1800;
		// Both times are 1800, matching a battery at 100.
		PowerSaveSettings.useTime = 1800;
		SaveModeFragment.enabled = true;
	}

	static void wifi(boolean on) {
		((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
	}

	static BatterySaverActivity start() {
		return Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
	}

	static void battery(int level, int status) {
		// A plain broadcast, not sticky: only receivers already registered see it, so the activity
		// or service must exist first.
		context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
		// Receivers run on the main looper; idling delivers the broadcast before the caller
		// asserts.
		idle();
	}

	static void discharging(int level) {
		battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void showPage(Activity activity, int page) {
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0))
				.getChildAt(page).performClick();
		idle();
		// The pager scrolls to the page a step each frame, as its parent draws it.
		View pager = activity.findViewById(R.id.pager);
		// Stops when the scroll reaches the page number times the pager width, or after 60 frames
		// of 16 ms if it never does.
		for (int frame = 0; frame < 60 && pager.getScrollX() != page * pager.getWidth(); frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// Binds row position of the list the way the list shows it
	static View row(Activity activity, int listId, int position) {
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(listId);
		// A null convertView makes the adapter build a new row from its current data; it is not
		// the row on screen.
		return list.getAdapter().getView(position, null, list);
	}
}
