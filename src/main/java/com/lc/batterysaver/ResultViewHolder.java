package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder {
	final OptimizationResultActivity activity;
	TextView titleView;
    TextView timeView;
    ImageView iconView;
   
    private ResultViewHolder(OptimizationResultActivity activity) {
		this.activity = activity;
	}

    /**
     * The byte argument is unused. It only tells this constructor apart from the private one.
     */
    ResultViewHolder(OptimizationResultActivity activity, byte b) {
		this(activity);
	}
}
