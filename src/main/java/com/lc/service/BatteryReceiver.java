package com.lc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {

	final BatteryService service;

	BatteryReceiver(BatteryService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Stored even while charging, and -1 when the extra is missing.
			service.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

			if (status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL) {
				// Charging or full drops a running measurement.
				service.dischargeStartTime = -1;
				return;
			}

			// Start measuring the discharge: remember the start time and the start battery level
			if (service.dischargeStartTime == -1) {
				service.dischargeStartTime = System.currentTimeMillis();
				service.lastLevel = service.level;
			}

			// When battery level dropped by 1 or more
			if (service.lastLevel - service.level >= 1) {
				// Minutes for one percent, times 100: estimated minutes for a full discharge
				int time = (int) (((System.currentTimeMillis() - service.dischargeStartTime) * 100.0f
						/ (service.lastLevel - service.level) / 1000.0f) / 60.0f);
				Editor editor = service.getSharedPreferences("lc_battery_time", 0).edit();
				editor.putInt("default_time", time);
				editor.commit();
				// Reset start time to -1 so the next measurement can start
				service.dischargeStartTime = -1;
			}
		}
	}
}
