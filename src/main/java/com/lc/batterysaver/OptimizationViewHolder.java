package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class OptimizationViewHolder {
	final OptimizationResultActivity activity;
	ImageView iconView;
	TextView titleView;	
	ImageView switchView;

	private OptimizationViewHolder(OptimizationResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused. It only tells this constructor apart from the private one.
	 */
	OptimizationViewHolder(OptimizationResultActivity activity, byte b) {
		this(activity);
	}

}
