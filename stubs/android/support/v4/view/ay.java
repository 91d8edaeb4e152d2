// Stand-in for the support library's page-change listener in its shortened form.
package android.support.v4.view;

public interface ay {
	// The page at position became the current one
	void a(int position);
}
