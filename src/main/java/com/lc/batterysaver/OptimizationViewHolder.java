/*
 * Caches the icon, title and switch views of one optimization row for OptimizationListAdapter.
 */
package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class OptimizationViewHolder {
	final OptimizationResultActivity activity;
	ImageView iconView;
	TextView titleView;	
	ImageView switchView;

	OptimizationViewHolder(OptimizationResultActivity activity) {
		this.activity = activity;
	}

}
