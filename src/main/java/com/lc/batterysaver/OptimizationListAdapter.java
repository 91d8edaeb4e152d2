/*
 * Shows the activity's optimizationItems as rows of icon, title and switch image. The list is read
 * live, so the changes OptimizationTask makes appear after notifyDataSetChanged.
 */
package com.lc.batterysaver;

import android.content.Context;
import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class OptimizationListAdapter extends BaseAdapter {
	final OptimizationResultActivity activity;
	private Context context = null;
	
	public OptimizationListAdapter(OptimizationResultActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Casts the raw list entry; OptimizationTask uses this to fetch and update the row at the
	 * activity's currentIndex.
	 */
	public final OptimizationItem getOptimizationItem(int position) {
		return (OptimizationItem) activity.optimizationItems.get(position);
	}
	
	public final int getCount() {
		return activity.optimizationItems.size();
	}

	public final Object getItem(int position) {
		return getOptimizationItem(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		OptimizationViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated with the context passed to the constructor, not through the
			// activity field, and the looked-up views are kept in the tag for reuse.
			convertView = View.inflate(context, R.layout.optimization_list_item, null);
			holder = new OptimizationViewHolder(activity);
			holder.iconView = (ImageView) convertView.findViewById(R.id.optimization_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.optimization_title);			
			holder.switchView = (ImageView) convertView.findViewById(R.id.optimization_switch);
			convertView.setTag(holder);
		} else {
			holder = (OptimizationViewHolder) convertView.getTag();
		}
		
		OptimizationItem item = (OptimizationItem) activity.optimizationItems.get(position);
		holder.iconView.setImageDrawable(item.icon);
		holder.titleView.setText(item.title);
		// The switch image comes from the item, so a row shows the finished icon once
		// OptimizationTask replaces its toggleIcon and notifies the adapter.
		holder.switchView.setImageDrawable(item.toggleIcon);
		return convertView;
	}

}
