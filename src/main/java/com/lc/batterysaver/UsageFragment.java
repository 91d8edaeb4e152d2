/*
 * Draws the battery page only from the shared fields of PowerSaveSettings and keeps no battery
 * state of its own. onCreateView finds the views and draws everything once; after that,
 * BatterySaverActivity's refreshes call showStatus, showLevel and showUseTime. Each show method
 * returns early while its view is still null, because a refresh can arrive before the view exists.
 * showLevel ends by redrawing the use time, which depends on the level.
 */
package com.lc.batterysaver;

import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.system.code.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.ui_view.WaterView;
import com.lc.util.PowerSaveSettings;

/**
 * The battery page: water filled to the level, the level in per cent, the charging status and
 * the use time left, as PowerSaveSettings holds them.
 */
public final class UsageFragment extends Fragment {
	private WaterView waterView = null;
	private TextView levelText = null;
	private TextView statusText = null;
	private TextView useTimeText = null;

	public static final UsageFragment newInstance() {
		return new UsageFragment();
	}

	// Creation of the fragment's view
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.usage, container, false);
		waterView = (WaterView) view.findViewById(R.id.water);
		levelText = (TextView) view.findViewById(R.id.level_text);
		statusText = (TextView) view.findViewById(R.id.status_text);
		useTimeText = (TextView) view.findViewById(R.id.use_time_text);
		// Draws the current values at once, so the page is correct before the next broadcast
		// arrives.
		showStatus();
		showLevel();
		return view;
	}

	// Charging status, held in PowerSaveSettings.batteryStatus
	final void showStatus() {
		if (statusText == null)
			return;
		int status;
		// Any value outside the four listed statuses, such as BATTERY_STATUS_UNKNOWN, shows as
		// unknown.
		switch (PowerSaveSettings.batteryStatus) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			status = R.string.status_charging;
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			status = R.string.status_discharging;
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			status = R.string.status_not_charging;
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			status = R.string.status_full;
			break;
		default:
			status = R.string.status_unknown;
			break;
		}
		statusText.setText(status);
		// The water stands still while the battery is full.
		waterView.setAnimating(PowerSaveSettings.batteryStatus != BatteryManager.BATTERY_STATUS_FULL);
	}

	// Battery level and the use time that goes with it
	final void showLevel() {
		if (levelText == null)
			return;
		// The level runs from 0 to 100 and the water takes a fraction, so 57 gives 0.57 and the
		// text 57%.
		waterView.setLevel(PowerSaveSettings.batteryLevel / 100.0F);
		levelText.setText(PowerSaveSettings.batteryLevel + "%");
		showUseTime();
	}

	final void showUseTime() {
		if (useTimeText == null)
			return;
		// useTime is in minutes: 135 shows as 2 hours 15 minutes, and 45 as 0 hours 45 minutes.
		useTimeText.setText((PowerSaveSettings.useTime / 60) + getString(R.string.hour)
				+ (PowerSaveSettings.useTime % 60) + getString(R.string.minute));
	}
}
