/*
 * Holds the icon, name, percent text and bar of one ranking row, found once, together with the
 * fragment that owns the row.
 */
package com.lc.batterysaver;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches one ranking row's views. RankListAdapter stores it as the row's tag.
 */
final class RankViewHolder {
	final OptimizationFragment owner;
	ImageView iconView;
	TextView nameView;
	TextView progressText;
	ProgressBar progressBar;

	RankViewHolder(OptimizationFragment owner) {
		this.owner = owner;
	}
}
