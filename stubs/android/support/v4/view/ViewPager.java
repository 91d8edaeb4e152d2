// Stand-in for the support library's ViewPager: a plain pager without swiping. Setting the
// adapter adds every page's fragment, each in a container of its own, and only the current
// page's container is shown. a(int) selects a page, b() says which, and the listener hears of it.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.q;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	private q adapter = null;
	private ay listener = null;
	private int current = 0;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdapter(q adapter) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.b(); i++) {
			FrameLayout page = new FrameLayout(getContext());
			page.setId(View.generateViewId());
			addView(page);
			adapter.addPage(page.getId(), i);
		}
		a(0);
	}

	public final q getAdapter() {
		return adapter;
	}

	public final void setOnPageChangeListener(ay listener) {
		this.listener = listener;
	}

	public final void a(int position) {
		current = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
		if (listener != null) {
			listener.a(position);
		}
	}

	public final int b() {
		return current;
	}
}
