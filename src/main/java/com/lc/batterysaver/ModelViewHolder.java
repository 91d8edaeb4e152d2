/*
 * Caches the title, time and icon views of one settings row for ModelListAdapter.
 */
package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.TextView;

final class ModelViewHolder {

	ModelViewHolder(ModelActivity activity) {
		this.activity = activity;
	}
	
	final ModelActivity activity;
	TextView titleView;
	TextView timeView;
	ImageView iconView;
}
