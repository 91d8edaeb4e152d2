/*
 * Redraws its WaterView on any message, which drives the view's delayed-message frame loop.
 */
package com.lc.ui_view;

import android.os.Handler;
import android.os.Message;

final class WaterHandler extends Handler {

	final WaterView view;

	WaterHandler(WaterView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		 view.invalidate();
	}
}
