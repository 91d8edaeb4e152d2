/*
 * Caches the title, time and icon views of one result row for ResultListAdapter.
 */
package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class ResultViewHolder {
	final OptimizationResultActivity activity;
	TextView titleView;
    TextView timeView;
    ImageView iconView;
   
    ResultViewHolder(OptimizationResultActivity activity) {
		this.activity = activity;
	}
}
