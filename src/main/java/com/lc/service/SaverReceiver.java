/*
 * Applies a saved power-saving profile once the battery falls below 10 percent. On each battery
 * broadcast with a low level and the service's saving flag unset, it reads the profile from the
 * "saving_mode" preferences into the service's fields. It then pushes Wi-Fi, mobile data,
 * brightness, Bluetooth and master sync to the system, changing each one only when the current
 * state differs. The saving flag makes this happen once per low-battery stretch, and a level of 10
 * or more clears the flag so the next drop applies the profile again.
 */
package com.lc.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class SaverReceiver extends BroadcastReceiver {
	final SaverService service;
	SaverReceiver(SaverService service) {
		this.service = service;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			// A level of 9 triggers saving and 10 does not; a broadcast without a level extra
			// reads as -1 and also counts as low.
			if (level < 10) {
				// The saving flag stops the profile from being reapplied on every broadcast while
				// the battery stays low.
				if (!service.saving) {
					SharedPreferences preferences = service.getSharedPreferences("saving_mode", 0);
					service.wifiOn = preferences.getBoolean("is_wifi_on", false);
					service.dataOn = preferences.getBoolean("is_data_on", false);
					// With no stored value the brightness defaults to 64, the low bucket used by
					// getBrightnessLevel.
					service.brightness = preferences.getInt("brightness", 64);
					service.bluetoothOn = preferences.getBoolean("is_bluetooth_on", false);
					service.autoSyncOn = preferences.getBoolean("is_automatcally_on", false);

					// Wifi status
					WifiManager wifiManager = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
					// Wi-Fi is toggled only when the stored wish differs from the live state, so
					// an unchanged radio is not touched.
					if (service.wifiOn != wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(service.wifiOn);
					}

					// Network status
					ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
					boolean isNetworkEnabled = SaverService.isMobileDataEnabled(cm);
					if (service.dataOn != isNetworkEnabled) {
						// ConnectivityManager offers no public setter here, so its private
						// mService field is read and setMobileDataEnabled is called on that
						// object. Any failure, such as a missing field or method, is only logged
						// and mobile data stays as it was.
						try {
							Class<?> cmClass = Class.forName(cm.getClass().getName());
							Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
							iConnectivityManagerField.setAccessible(true);
							Object iConnectivityManager = iConnectivityManagerField.get(cm);
							Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
							Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
							setMobileDataEnabledMethod.setAccessible(true);
							setMobileDataEnabledMethod.invoke(iConnectivityManager, service.dataOn);
						} catch (Exception e) {
							Log.d("debug", "ConnectionModel setMobileDataStatus error == " + e);
						}
					}

					// Brightness
					if (service.brightness != service.getBrightnessLevel()) {
						// Without the right to write settings, the brightness is left as it is
						try {
							PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
							// 63 is the value written when the stored level is -1, since that case
							// leaves it unchanged.
							int setBrightnessValue = 63;
							// Maps the stored bucket to a raw backlight value and sets the
							// brightness mode. For example, 127 switches to manual mode and writes
							// 126, 0 switches to automatic mode and writes 0, and any unlisted
							// value writes 0 without changing the mode.
							switch (service.brightness) {
								case -1: // unset
									break;
	
								case 0: // automatic
									setBrightnessValue = 0;
									Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
									break;
	
								case 64: // low
									Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									break;
	
								case 127: // medium
									setBrightnessValue = 126;
									Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									break;
	
								case 191: // high
									setBrightnessValue = 190;
									Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									break;
	
								case 255: // max
									setBrightnessValue = 254;
									Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									break;

								default:
									setBrightnessValue = 0;
									break;
							}
							// The backlight is set at once through PowerManager's private mService
							// object. Any failure here is only printed, and the setting is still
							// written below.
							try {
								Class<?> mPowerManagerClass = Class.forName(powerManager.getClass().getName());
								Field mServiceField = mPowerManagerClass.getDeclaredField("mService");
								mServiceField.setAccessible(true);
								Object mPowerManagerService = mServiceField.get(powerManager);
							
								Class<?> mPowerManagerServiceClass = Class.forName(mPowerManagerService.getClass().getName());
								Method setBacklightBrightnessMethod = mPowerManagerServiceClass.getDeclaredMethod("setBacklightBrightness", int.class);
								setBacklightBrightnessMethod.setAccessible(true);
								setBacklightBrightnessMethod.invoke(mPowerManagerService, setBrightnessValue);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Storing the value in system settings keeps it after the direct
							// backlight call, or stands in for that call when it failed.
							Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, setBrightnessValue);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}

					// Bluetooth
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					// Any adapter state other than STATE_ON, including a transition, counts as off
					// in this comparison.
					if (service.bluetoothOn != (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)) {
						if (service.bluetoothOn) {
							bluetoothAdapter.enable();
						} else {
							bluetoothAdapter.disable();
						}
					}

					// Syncronize
					// Sync counts as on only when background data and master sync are both
					// enabled.
					boolean syncOn = cm.getBackgroundDataSetting() && ContentResolver.getMasterSyncAutomatically();
					if (service.autoSyncOn != syncOn) {
						// Only master sync is changed; the background data setting is left as it
						// is.
						ContentResolver.setMasterSyncAutomatically(service.autoSyncOn);
					}
					// Set after every setting has been handled, so later low-level broadcasts skip
					// this block.
					service.saving = true;
				} 
			} else {
				// Clearing the flag once the level is back at 10 or above re-arms saving for the
				// next drop.
				if (service.saving) {
					service.saving = false;
				}
			}
		}
	}
}
