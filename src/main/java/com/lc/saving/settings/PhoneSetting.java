/*
 * Treats the phone radio as on while airplane mode is off, holds that in
 * PowerSaveSettings.phoneOn, and costs phoneWeight while it is on. A click opens the airplane mode
 * screen. changeAction names the system broadcast sent when airplane mode changes.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * The phone radio, on while airplane mode is off, kept in PowerSaveSettings.phoneOn. No app may
 * switch airplane mode, so a click opens its screen.
 */
public final class PhoneSetting extends SettingItem {

	public PhoneSetting(Context context) {
		super(context, R.string.setting_phone, R.drawable.setting_phone);
	}

	@Override
	public final void refresh() {
		// Inverted: an AIRPLANE_MODE_ON of 0, or a missing setting, means the radio is on.
		PowerSaveSettings.phoneOn = Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 0;
	}

	@Override
	public final void onClick() {
		openScreen(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.phoneOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.phoneOn ? PowerSaveSettings.phoneWeight : 0;
	}

	@Override
	protected final String changeAction() {
		return Intent.ACTION_AIRPLANE_MODE_CHANGED;
	}
}
