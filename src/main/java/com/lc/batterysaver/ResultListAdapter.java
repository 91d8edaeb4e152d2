/*
 * Binds the activity's resultItems to settings_list_item rows, reading the list live and calling
 * loadIcon on each bound row.
 */
package com.lc.batterysaver;

import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.saving.settings.SettingItem;

final class ResultListAdapter extends BaseAdapter {
	final OptimizationResultActivity activity;

	public ResultListAdapter(OptimizationResultActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.resultItems.size();
	}

	public final Object getItem(int position) {
		return activity.resultItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder = null;
		// A row is inflated with appContext on first use and its views are cached in the tag, so a
		// recycled row only needs its values rebound.
		if (convertView == null) {
			convertView = View.inflate(activity.appContext, R.layout.settings_list_item, null);
			holder = new ResultViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.settings_title);			
			holder.timeView = (TextView) convertView.findViewById(R.id.save_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.settings_icon);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}
		
		SettingItem item = (SettingItem) activity.resultItems.get(position);
		holder.titleView.setText(item.getTitle());		
		// loadIcon runs after the resource icon is set, so it can override it.
		holder.iconView.setImageResource(item.getIconRes());
		holder.timeView.setText(item.getTimeText());
		item.loadIcon(holder.iconView);
		return convertView;
	}
}
