/*
 * Lists the apps of a usage ranking for OptimizationFragment, dropping system apps when the list
 * is set. Each row shows the app's label, icon and share, both as text and as a progress bar.
 * Until setItems is called the adapter is empty.
 */
package com.lc.batterysaver;

import android.system.code.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lc.util.AppUsageItem;

import java.util.List;

// ListView适配器
final class RankListAdapter extends BaseAdapter {
	
	private List items;
	final OptimizationFragment owner;
	
	public RankListAdapter(OptimizationFragment fragment)
	{
		owner = fragment;
	}
	
	private AppUsageItem getRankItem(int position) {
		// Returns null while no list is set; getCount is 0 in that state.
		return (items == null ? null : (AppUsageItem) items.get(position));
	}

	public final void setItems(List v)
	{
		items = v;
		
		// Removal runs from the end so deleting an entry does not shift the entries still to be
		// checked; the caller's own list is changed in place.
		for(int i = items.size() -1; i >= 0; i--)
		{
			if(((AppUsageItem)items.get(i)).isSystemApp())     // To remove system app
				items.remove(i);
		}
		
		notifyDataSetInvalidated();               // notify that data changed
	}
	
	public final int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public final Object getItem(int position) {
		return getRankItem(position);
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		RankViewHolder holder;
		
		if (convertView == null)                        // First load convertView
		{
			holder = new RankViewHolder(owner);
			
			convertView = owner.inflater.inflate(R.layout.rank_list_item, null);
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.appIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.appName);
			holder.progressText = (TextView) convertView.findViewById(R.id.txtProgress);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			
			convertView.setTag(holder);
		} else
			holder = (RankViewHolder) convertView.getTag();
		
		AppUsageItem item = getRankItem(position);          // get current item's information
		
		holder.nameView.setText(item.getLabel());           // Set application name
		holder.iconView.setImageDrawable(item.getIcon());		  	// application icon		

		// The cast to int truncates the bar value, so 42.7 percent fills 42, while the text gets
		// the full value through formatPercent.
		double percent = item.getPercent();

		holder.progressText.setText(OptimizationFragment.formatPercent(
				percent));
		holder.progressBar.setProgress((int) percent);

		return convertView;
	}
}
