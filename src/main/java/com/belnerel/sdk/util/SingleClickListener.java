/*
 * Drops clicks that come less than 800 ms after the last accepted click and passes only the rest
 * to onSingleClick.
 */
package com.belnerel.sdk.util;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_INTERVAL = 800;
	/**
	 * Starting at -800 lets the first click through. A dropped click leaves this time unchanged.
	 */
	private long lastClickTime = -MIN_CLICK_INTERVAL;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
			lastClickTime = now;
			onSingleClick(v);
		}
	}

	protected abstract void onSingleClick(View v);
}
