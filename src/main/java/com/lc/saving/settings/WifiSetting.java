/*
 * Wi-Fi item: refresh() copies the manager's state into PowerSaveSettings.wifiOn, and isOn(),
 * cost() and onClick() all read that copy, so it must be refreshed first, as onResume() does.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Wi-Fi on or off, kept in PowerSaveSettings.wifiOn.
 */
public final class WifiSetting extends SettingItem {

	public WifiSetting(Context context) {
		super(context, R.string.setting_wifi, R.drawable.setting_wifi);
	}

	private WifiManager wifiManager() {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.wifiOn = wifiManager().isWifiEnabled();
	}

	@Override
	public final void onClick() {
		// Where the system refuses the switch to apps, its Wi-Fi screen is opened instead.
		if (!wifiManager().setWifiEnabled(!PowerSaveSettings.wifiOn)) {
			openScreen(Settings.ACTION_WIFI_SETTINGS);
		}
		// Called whether or not the switch took, so the cache and the listener show the real
		// state.
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.wifiOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.wifiOn ? PowerSaveSettings.wifiWeight : 0;
	}

	@Override
	protected final String changeAction() {
		return WifiManager.WIFI_STATE_CHANGED_ACTION;
	}
}
