/*
 * One boolean of a stored mode, read from the preferences file named by the mode and costed at the
 * weight passed in while it is on. refresh rereads the key, and onClick stores the opposite and
 * reports the change.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One on/off key of a stored mode (normal_mode or saving_mode), not the live setting. A click
 * flips the stored value.
 */
public final class ModeSwitchSetting extends SettingItem {
	private final SharedPreferences preferences;
	private final String key;
	private final boolean defaultValue;
	private final double weight;
	private boolean on;

	public ModeSwitchSetting(Context context, String mode, String key, boolean defaultValue,
			int titleRes, int iconRes, double weight) {
		super(context, titleRes, iconRes);
		this.preferences = context.getSharedPreferences(mode, 0);
		this.key = key;
		this.defaultValue = defaultValue;
		this.weight = weight;
		refresh();
	}

	@Override
	public final void refresh() {
		on = preferences.getBoolean(key, defaultValue);
	}

	@Override
	public final void onClick() {
		// commit writes synchronously, so a reader of the same file right afterwards sees the new
		// value; the cached on is left as it was.
		preferences.edit().putBoolean(key, !on).commit();
		changed();
	}

	@Override
	protected final boolean isOn() {
		return on;
	}

	@Override
	protected final double cost() {
		return on ? weight : 0;
	}
}
