/*
 * Mirrors the system haptic feedback switch into PowerSaveSettings.kernelOn, flips it through
 * putSystemInt on click, and costs kernelWeight while it is on.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Haptic feedback, the vibration motor driven on every touch, kept in PowerSaveSettings.kernelOn.
 * A click switches it.
 */
public final class KernelSetting extends SettingItem {

	public KernelSetting(Context context) {
		super(context, R.string.setting_kernel, R.drawable.setting_kernel);
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.kernelOn = Settings.System.getInt(context.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
	}

	@Override
	public final void onClick() {
		// Writes the opposite of the cached kernelOn, 1 when it is off and 0 when it is on, so
		// refresh must run before a click.
		putSystemInt(Settings.System.HAPTIC_FEEDBACK_ENABLED, PowerSaveSettings.kernelOn ? 0 : 1);
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.kernelOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.kernelOn ? PowerSaveSettings.kernelWeight : 0;
	}
}
