// Stand-in for Umeng analytics: it logs what it is sent instead of reporting it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void startWithConfigure(UMAnalyticsConfig config) {
		Log.i(TAG, "start: key " + config.appKey + ", channel " + config.channel);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event: " + eventId);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause: " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume: " + context.getClass().getSimpleName());
	}

	public static class UMAnalyticsConfig {
		private final String appKey;
		private final String channel;

		/**
		 * Only the key and channel are kept; the context is ignored, which the Umeng class uses.
		 */
		public UMAnalyticsConfig(Context context, String appKey, String channel) {
			this.appKey = appKey;
			this.channel = channel;
		}
	}
}
