/*
 * Binds the activity's settingItems list to rows of the settings_list_item layout. Each call reads
 * the list directly rather than a copy, so the row count and contents follow the list.
 */
package com.lc.batterysaver;

import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.saving.settings.SettingItem;

final class ModelListAdapter extends BaseAdapter {
	final ModelActivity activity;

	public ModelListAdapter(ModelActivity activity) {
		this.activity = activity;
	}
	
	public final int getCount() {
		return activity.settingItems.size();
	}

	public final Object getItem(int position) {
		return activity.settingItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ModelViewHolder holder = null;
		// A new row is inflated and its three child views are looked up once, then kept in the tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(activity.context, R.layout.settings_list_item, null);
			holder = new ModelViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.settings_title);			
			holder.timeView = (TextView) convertView.findViewById(R.id.save_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.settings_icon);
			convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder) convertView.getTag();
		}
		
		SettingItem item = (SettingItem) activity.settingItems.get(position);
		holder.titleView.setText(item.getTitle());
		// The resource icon is set first and loadIcon then gets the same view, so it may replace
		// that icon.
		holder.iconView.setImageResource(item.getIconRes());
		holder.timeView.setText(item.getTimeText());
		item.loadIcon(holder.iconView);
		return convertView;
	}
}
