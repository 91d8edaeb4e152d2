/*
 * Lists the owning fragment's setting items in a ListView, one row per item. Count, item lookup
 * and row binding all read the fragment's items list, so the rows follow whatever that list holds.
 * Row views come from the fragment's inflater, and each row keeps a ViewHolder so that a recycled
 * row is bound without searching for its child views again.
 */
package com.lc.batterysaver;

import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.saving.settings.SettingItem;

final class SettingsAdapter extends BaseAdapter {
	final SavingSettingsFragment owner;

	public SettingsAdapter(SavingSettingsFragment fragment) {
		owner = fragment;
	}

	@Override
	public final int getCount() {
		return owner.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the ID, so IDs stay stable only while the list order does.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its children; a recycled row gets its cached
		// holder back from its tag.
		if (view == null) {
			view = owner.inflater.inflate(R.layout.settings_list_item, container,
					false);
			holder = new ViewHolder(owner);
			holder.titleView = (TextView) view.findViewById(R.id.settings_title);
			holder.timeView = (TextView) view.findViewById(R.id.save_time);
			holder.iconView = (ImageView) view.findViewById(R.id.settings_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SettingItem item = (SettingItem) owner.items.get(position);
		holder.titleView.setText(item.getTitle());
		// The item's resource icon is set first, and then loadIcon is handed the same ImageView.
		holder.iconView.setImageResource(item.getIconRes());
		holder.timeView.setText(item.getTimeText());
		item.loadIcon(holder.iconView);
		return view;
	}
}
