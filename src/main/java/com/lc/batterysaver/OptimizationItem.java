/*
 * Holds one row of the optimization list: OptimizationTask reads state to pick the setting it
 * changes (1, 2 or 3), then swaps toggleIcon for the finished icon.
 */
package com.lc.batterysaver;

import android.graphics.drawable.Drawable;

final class OptimizationItem {
	final OptimizationResultActivity activity;
	Drawable icon;
	String title;
	Drawable toggleIcon;
	int state; // The state of optimization, which specify the real setting

	public OptimizationItem(OptimizationResultActivity activity, Drawable icon,
			String title, Drawable toggleIcon, int state) {
		this.activity = activity;
		this.icon = icon;
		this.title = title;
		this.toggleIcon = toggleIcon;
		this.state = state;
	}
}
