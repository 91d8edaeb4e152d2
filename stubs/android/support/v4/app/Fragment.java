// Stand-in for the support library's Fragment in the shortened form the app calls. It runs on the
// framework's android.app.Fragment: a(Bundle) is onCreate, a(LayoutInflater, ViewGroup)
// onCreateView, n() onResume, p() onPause, c() getActivity and a(int) getString.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	// Creation of the fragment; subclasses call super first
	public void a(Bundle savedInstanceState) {
	}

	// The fragment's view; none unless a subclass makes one
	public View a(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	public void n() {
	}

	public void p() {
	}

	public final Activity c() {
		return getActivity();
	}

	public final String a(int resId) {
		return getString(resId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		n();
	}

	@Override
	public void onPause() {
		super.onPause();
		p();
	}
}
