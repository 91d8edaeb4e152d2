/*
 * Mirrors the system-wide automatic sync switch into PowerSaveSettings.autoOn and flips it on
 * click; while on it costs autoWeight, otherwise nothing.
 */
package com.lc.saving.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Automatic sync of all accounts, kept in PowerSaveSettings.autoOn.
 */
public final class AutoSyncSetting extends SettingItem {

	public AutoSyncSetting(Context context) {
		super(context, R.string.setting_sync, R.drawable.setting_sync);
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.autoOn = ContentResolver.getMasterSyncAutomatically();
	}

	@Override
	public final void onClick() {
		// Flips from the cached autoOn, so a refresh must come first; the new value is not copied
		// back into autoOn here.
		ContentResolver.setMasterSyncAutomatically(!PowerSaveSettings.autoOn);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.autoOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.autoOn ? PowerSaveSettings.autoWeight : 0;
	}
}
