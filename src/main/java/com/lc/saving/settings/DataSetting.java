/*
 * Reports mobile data through SaverService.isMobileDataEnabled into PowerSaveSettings.dataOn and
 * costs dataWeight while it is on. A click only opens the system screen, so the value can change
 * after the user returns. The change is still reported at once.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.system.code.R;

import com.lc.service.SaverService;
import com.lc.util.PowerSaveSettings;

/**
 * Mobile data on or off, kept in PowerSaveSettings.dataOn. No app may switch it, so a click opens
 * the mobile network screen.
 */
public final class DataSetting extends SettingItem {

	public DataSetting(Context context) {
		super(context, R.string.setting_data, R.drawable.setting_data);
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.dataOn = SaverService.isMobileDataEnabled(
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@Override
	public final void onClick() {
		openScreen(Settings.ACTION_DATA_ROAMING_SETTINGS);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.dataOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.dataOn ? PowerSaveSettings.dataWeight : 0;
	}
}
