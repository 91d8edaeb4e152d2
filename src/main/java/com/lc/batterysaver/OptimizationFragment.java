/*
 * Shows the running apps ranked by their share of CPU time and opens the one-tap optimization
 * screen from its button. The ranking is read from a fresh ProcessCpuMonitor at every onResume.
 * The view and the RankListAdapter are made in onCreateView, which runs before onResume, so the
 * adapter exists when the list is refilled. formatPercent is the shared text format of a row's
 * share.
 */
package com.lc.batterysaver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.system.code.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lc.util.ProcessCpuMonitor;

import java.util.Locale;

/**
 * The ranking page: running apps by their share of CPU time, and the button that opens the
 * one-tap optimization.
 */
public final class OptimizationFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept from onCreateView; package-private, so classes of this package that hold the fragment
	 * can reach it.
	 */
	LayoutInflater inflater = null;
	private RankListAdapter adapter = null;

	public static final OptimizationFragment newInstance() {
		return new OptimizationFragment();
	}

	// Per cent text of a row, one decimal
	static String formatPercent(double percent) {
		// Locale.US keeps the dot as the decimal separator in any device language; 12.34 gives
		// 12.3%.
		return String.format(Locale.US, "%.1f%%", percent);
	}

	// Creation of the fragment's view
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.optimization, container, false);
		adapter = new RankListAdapter(this);
		((ListView) view.findViewById(R.id.rank_list)).setAdapter(adapter);
		view.findViewById(R.id.optimize_button).setOnClickListener(this);
		return view;
	}

	// The ranking is read anew each time the page is resumed
	@Override
	public final void onResume() {
		super.onResume();
		adapter.setItems(new ProcessCpuMonitor(getActivity()).getUsageList());
	}

	public final void onClick(View view) {
		// Each click starts a new OptimizationResultActivity, which runs its steps from the
		// beginning.
		startActivity(new Intent(getActivity(), OptimizationResultActivity.class));
	}
}
