/*
 * Copies the stay-awake-while-charging setting into PowerSaveSettings.idleOn and costs idleWeight
 * while it is on; a click leads to the developer options, where the user changes it.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Staying awake while charging, which keeps the phone from idling, kept in
 * PowerSaveSettings.idleOn. No app may change it, so a click opens the developer options.
 */
public final class IdleSetting extends SettingItem {

	public IdleSetting(Context context) {
		super(context, R.string.setting_idle, R.drawable.setting_idle);
	}

	@Override
	public final void refresh() {
		// The setting is a mask of power sources: any nonzero value counts as on, whichever
		// sources it names, and a missing setting counts as off.
		PowerSaveSettings.idleOn = Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0) != 0;
	}

	@Override
	public final void onClick() {
		openScreen(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.idleOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.idleOn ? PowerSaveSettings.idleWeight : 0;
	}
}
