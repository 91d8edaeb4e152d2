/*
 * Shows and steps the brightness stored under the key brightness in one mode's preferences. It
 * uses BrightnessSetting's levels and weights, so a stored level costs what the same live level
 * would.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.system.code.R;

/**
 * The brightness stored in a mode (0 automatic, 64, 127, 191 or 255), not the live one. A click
 * stores the next level.
 */
public final class ModeBrightnessSetting extends SettingItem {
	private final SharedPreferences preferences;
	private final int defaultLevel;
	private int level;

	public ModeBrightnessSetting(Context context, String mode, int defaultLevel) {
		super(context, R.string.setting_brightness, R.drawable.setting_brightness);
		this.preferences = context.getSharedPreferences(mode, 0);
		this.defaultLevel = defaultLevel;
		// Reads the stored level before the item is first shown.
		refresh();
	}

	@Override
	public final void refresh() {
		level = preferences.getInt("brightness", defaultLevel);
	}

	@Override
	public final void onClick() {
		// Stores the next level, with 255 going back to 0; commit writes before it returns, and
		// the field level is not changed here.
		preferences.edit().putInt("brightness", BrightnessSetting.nextLevel(level)).commit();
		changed();
	}

	@Override
	protected final boolean isOn() {
		return level != 0;
	}

	@Override
	protected final double cost() {
		return BrightnessSetting.weightOf(level);
	}
}
