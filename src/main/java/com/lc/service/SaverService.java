/*
 * Long-running service that hosts SaverReceiver for battery-change broadcasts for as long as it
 * exists. Its package-private fields hold the profile the receiver loads and the saving flag that
 * marks a profile as already applied. It also gives the receiver two probes of live state: the
 * current brightness as one of the profile's buckets, and whether mobile data is on.
 */
package com.lc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SaverService extends Service {
	private BroadcastReceiver receiver = null;

	/**
	 * Profile values loaded by SaverReceiver from preferences just before it applies them.
	 */
	boolean wifiOn;
	boolean dataOn;
	int brightness;
	boolean bluetoothOn;
	boolean autoSyncOn;

	// Brightness
	private final int brightnessLow = 64;
	private final int brightnessMedium = 127;
	private final int brightnessHigh = 191;
	private final int brightnessMax = 255;
	private final int brightnessOff = 0;
	private final int brightnessUnset = -1;
	/**
	 * Buckets the live brightness so it can be compared with a stored profile value. Automatic
	 * mode gives 0, and a raw value in (0,64] gives 64, (64,127] gives 127, (127,191] gives 191
	 * and (191,255] gives 255. For example, a raw 100 maps to 127. A raw value of 0, a missing
	 * value, a value above 255 or a missing mode setting all give -1.
	 */
	final int getBrightnessLevel() {
		ContentResolver cr = getContentResolver();
		boolean brightBool = false;
		try {
			brightBool = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			if (brightBool) {
				return brightnessOff;
			}
			int nowBrightnessValue = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS, brightnessUnset);
			if (nowBrightnessValue > brightnessOff
					&& nowBrightnessValue <= brightnessLow) {
				return brightnessLow;
			} else if (nowBrightnessValue > brightnessLow
					&& nowBrightnessValue <= brightnessMedium) {
				return brightnessMedium;
			} else if (nowBrightnessValue > brightnessMedium
					&& nowBrightnessValue <= brightnessHigh) {
				return brightnessHigh;
			} else if (nowBrightnessValue > brightnessHigh
					&& nowBrightnessValue <= brightnessMax) {
			return brightnessMax;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	
		return brightnessUnset;
	}
	
	/**
	 * True once a low-battery profile has been applied; SaverReceiver sets it and clears it.
	 */
	boolean saving = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new SaverReceiver(this);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Calls the hidden getMobileDataEnabled method by reflection. Any exception, or a null result,
	 * reads as false.
	 */
	public static boolean isMobileDataEnabled(ConnectivityManager cm) {
		Boolean isMobileDataEnable = null;
		// 判断数据网络
		Class<?> cmClass = cm.getClass();
		try {
			Method method = cmClass
					.getMethod("getMobileDataEnabled");
			isMobileDataEnable = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMobileDataEnable != null && isMobileDataEnable;
	}
}
