/*
 * Keeps the shared battery state in PowerSaveSettings current and redraws the activity from it. It
 * reacts both to system battery broadcasts and to the change_use_time broadcast that
 * SavingSettingsFragment sends after a setting changes.
 */
package com.lc.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lc.util.PowerSaveSettings;

// Receives battery changes and use time updates
final class BatteryReceiver extends BroadcastReceiver {
	final BatterySaverActivity activity;

	BatteryReceiver(BatterySaverActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {			
			// -1 when the intent lacks the extra
			int newStatus = intent.getIntExtra(
					BatteryManager.EXTRA_STATUS,
					-1);
				
			// refreshStatus runs only when the status really changes, while the level and the
			// display are refreshed on every battery broadcast.
			if (PowerSaveSettings.batteryStatus != newStatus) {
				PowerSaveSettings.batteryStatus = newStatus;	
				BatterySaverActivity.refreshStatus(activity);
			}
			
			PowerSaveSettings.batteryLevel = intent.getIntExtra(
					BatteryManager.EXTRA_LEVEL,
					-1);
								
			BatterySaverActivity.refreshDisplay();

		} else if (intent.getAction().equals("com.lc.batterysaver.change_use_time")) {
			BatterySaverActivity.refreshDisplay(); // Refresh current display
			BatterySaverActivity.refreshUseTime();
		}
	}
}
