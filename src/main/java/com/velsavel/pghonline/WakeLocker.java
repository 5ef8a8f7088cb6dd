/*
 * Holds at most one wake lock, in a static field shared by every caller.
 */
package com.velsavel.pghonline;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps one wake lock that wakes the device, between acquire and release.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Releasing any earlier lock first keeps a second acquire from leaving the first one held
		// with no reference to it.
		release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, CommonUtilities.TAG);
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
