/*
 * Reads the ringer mode into PowerSaveSettings.screenLevel and cycles it on click. Its cost is
 * always screenWeight, whatever the mode. changeAction names the system broadcast for ringer mode
 * changes.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * The ringer mode in PowerSaveSettings.screenLevel: silent, vibrate or normal. A click moves to
 * the next mode; where Do Not Disturb keeps apps from it, the sound screen is opened.
 */
public final class CellSetting extends SettingItem {

	public CellSetting(Context context) {
		super(context, R.string.setting_cell, R.drawable.setting_cell);
	}

	private AudioManager audioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.screenLevel = audioManager().getRingerMode();
	}

	@Override
	public final void onClick() {
		try {
			// The ringer constants are silent 0, vibrate 1 and normal 2, so the cycle runs silent,
			// vibrate, normal and back to silent.
			audioManager().setRingerMode((PowerSaveSettings.screenLevel + 1) % 3);
		} catch (SecurityException e) {
			openScreen(Settings.ACTION_SOUND_SETTINGS);
		}
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.screenLevel != AudioManager.RINGER_MODE_SILENT;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.screenWeight;
	}

	@Override
	protected final String changeAction() {
		return AudioManager.RINGER_MODE_CHANGED_ACTION;
	}
}
