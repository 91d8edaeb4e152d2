/*
 * Background service that registers a BatteryReceiver for battery-change broadcasts in onCreate
 * and unregisters it in onDestroy. Its package-private level, lastLevel and dischargeStartTime
 * fields are shared state that the receiver reads and writes on each broadcast.
 */
package com.lc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class BatteryService extends Service {

	private BroadcastReceiver receiver = null;

	int level = 0;
	/**
	 * -1 in lastLevel and dischargeStartTime means no discharge measurement is running.
	 */
	int lastLevel = -1;
	long dischargeStartTime = -1;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind to this service; it only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new BatteryReceiver(this);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
