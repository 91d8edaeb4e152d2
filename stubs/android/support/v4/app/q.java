// Stand-in for the support library's fragment pager adapter in its shortened form: a(int) gives
// the page's fragment and b() the page count.
package android.support.v4.app;

public abstract class q {
	final FragmentManager fragmentManager;

	public q(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment a(int position);

	public abstract int b();

	// Adds the page's fragment into its container
	public final void addPage(int containerId, int position) {
		fragmentManager.add(containerId, a(position));
	}
}
