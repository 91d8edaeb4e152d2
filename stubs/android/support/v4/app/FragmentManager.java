// Stand-in for the support library's FragmentManager: it wraps the activity's framework one.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	// Puts the fragment into the container view with the given id at once
	public final void add(int containerId, Fragment fragment) {
		manager.beginTransaction().add(containerId, fragment).commitNow();
	}
}
