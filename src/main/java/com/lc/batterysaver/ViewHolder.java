package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView timeView;
	ImageView iconView;

	final SavingSettingsFragment owner;

	private ViewHolder(SavingSettingsFragment fragment) {
		owner = fragment;
	}

	/**
	 * The byte argument only selects this package-visible path to the private constructor.
	 */
	ViewHolder(SavingSettingsFragment fragment, byte unused) {
		this(fragment);
	}

}
