/*
 * Reads the screen timeout into PowerSaveSettings.cellLevel, weights it by the first listed
 * timeout at or above it, and steps it on click. Longer timeouts cost more. Any timeout above the
 * listed ones weighs and steps as the longest.
 */
package com.lc.saving.settings;

import android.content.Context;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Screen timeout in ms in PowerSaveSettings.cellLevel, with its weight in cellWeight. A click
 * moves to the next longer timeout, and from the longest back to 15 s.
 */
public final class ScreenSetting extends SettingItem {
	/**
	 * TIMEOUTS and WEIGHTS are parallel arrays in ascending order.
	 */
	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 300000, 600000 };
	private static final double[] WEIGHTS = { 0.0008, 0.002, 0.005, 0.01, 0.02, 0.03 };

	public ScreenSetting(Context context) {
		super(context, R.string.setting_screen, R.drawable.setting_screen);
	}

	// Index of the shortest listed timeout that is at least the given one
	private static int indexOf(int timeout) {
		for (int i = 0; i < TIMEOUTS.length; i++) {
			if (timeout <= TIMEOUTS[i]) {
				return i;
			}
		}
		// Any timeout longer than 600000 ms counts as the last index, 5.
		return TIMEOUTS.length - 1;
	}

	@Override
	public final void refresh() {
		PowerSaveSettings.cellLevel = Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
		// A missing setting reads as 0, which falls in the first bucket and costs 0.0008.
		PowerSaveSettings.cellWeight = WEIGHTS[indexOf(PowerSaveSettings.cellLevel)];
	}

	@Override
	public final void onClick() {
		int next = indexOf(PowerSaveSettings.cellLevel) + 1;
		// Moves from the current bucket to the next and wraps: 30000 gives 60000, and 600000 gives
		// index 6 mod 6, which is 0, so 15000.
		putSystemInt(Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[next % TIMEOUTS.length]);
		changed();
	}

	@Override
	protected final boolean isOn() {
		// Only timeouts above 15 s count as on.
		return PowerSaveSettings.cellLevel > TIMEOUTS[0];
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.cellWeight;
	}
}
