/*
 * Reads and flips the system auto-rotate flag, ACCELEROMETER_ROTATION, through the shared field
 * PowerSaveSettings.appOn. refresh copies the live flag into appOn, and onClick writes its
 * opposite and reports the change. isOn and cost then answer from appOn, which costs appWeight
 * while on.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Auto-rotate, which keeps the orientation sensor running for apps, kept in
 * PowerSaveSettings.appOn. A click switches it.
 */
public final class AppSetting extends SettingItem {

	public AppSetting(Context context) {
		super(context, R.string.setting_app, R.drawable.setting_app);
	}

	@Override
	public final void refresh() {
		// A missing setting reads as 0, which means off.
		PowerSaveSettings.appOn = Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	@Override
	public final void onClick() {
		// The new value comes from the cached appOn, not from a fresh read, so refresh must have
		// run first.
		putSystemInt(Settings.System.ACCELEROMETER_ROTATION, PowerSaveSettings.appOn ? 0 : 1);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.appOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.appOn ? PowerSaveSettings.appWeight : 0;
	}
}
