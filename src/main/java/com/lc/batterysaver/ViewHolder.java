/*
 * Caches the three child views of one settings row, kept in the row's view tag.
 */
package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView timeView;
	ImageView iconView;

	final SavingSettingsFragment owner;

	ViewHolder(SavingSettingsFragment fragment) {
		owner = fragment;
	}

}
