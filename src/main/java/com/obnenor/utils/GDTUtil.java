/*
 * Shows a banner and an interstitial from the GDT ad library on the activity passed to init. The
 * banner and its full-screen host layout are built lazily on the first showBanner; after that they
 * are only switched between visible and invisible. init creates and loads the interstitial. After
 * each close or failed load, requestInterstitialAd posts code 0 from a worker thread to handler,
 * which calls loadAD again. init must run before showGDTInterstitialAd or any banner call, because
 * both use context and interstitialAd.
 */
package com.obnenor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

public class GDTUtil {
	public static Activity context = null;
	public static String TAG = "obnenor_gdt";

	public static BannerView gdtBanner;
	public static RelativeLayout layout;

	public static void init(Activity c) {
		context = c;
		initGDTInterstitial();
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 50 dp gives 75.5,
	 * stored as 75; at density 2.0, 320 dp gives 640.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static void showBanner() {
		// The host layout fills the content area and stays attached, so it is added only once.
		if (layout == null) {
			layout = new RelativeLayout(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			context.addContentView(layout, params);
		}
		if (gdtBanner == null) {
			gdtBanner = new BannerView(context, ADSize.BANNER,
					ObneNorConstant.GDT_APPId,
					ObneNorConstant.GDT_BannerPosId);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					dip2px(context, 320), dip2px(context, 50));
			// The banner is pinned to the bottom and centred.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layout.addView(gdtBanner, layoutParams);
			gdtBanner.setRefresh(30);
			gdtBanner.setADListener(new AbstractBannerADListener() {

				@Override
				public void onNoAD(AdError error) {
					Log.d(TAG, "banner error:" + error.toString());
					// The counter is shared by all banner loads; only the first three failures it
					// counts trigger a retry.
					loadFailedTimes++;
					// retry up to three times
					if(loadFailedTimes <= 3){
						gdtBanner.loadAD();
					}
				}

				@Override
				public void onADReceiv() {
					Log.d(TAG, "banner onADReceiv:");
				}
			});
			gdtBanner.loadAD();
		}
		gdtBanner.setVisibility(View.VISIBLE);

	}

	public static void removeBanner() {
		if (gdtBanner != null) {
			// INVISIBLE keeps the view and its place, so the next showBanner reuses it without a
			// new load.
			gdtBanner.setVisibility(View.INVISIBLE);
		}

	}
	public static int interstitialFailedtimes = 0;
	public static void initGDTInterstitial() {
		
		interstitialAd = new InterstitialAD(context,
				ObneNorConstant.GDT_APPId,
				ObneNorConstant.GDT_InterteristalPosId);
		interstitialAd.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onADOpened() {
				super.onADOpened();
				Log.d(TAG, "fullpage onADOpened:");
			}

			@Override
			public void onADClicked() {
				super.onADClicked();
				Log.d(TAG, "fullpage onADClicked:");
			}

			@Override
			public void onADClosed() {
				super.onADClosed();
				Log.d(TAG, "fullpage onADClosed:");
				requestInterstitialAd();
			}

			@Override
			public void onADReceive() {
				// A successful load restarts the retry budget, so the three-retry limit applies to
				// each run of consecutive failures.
				interstitialFailedtimes = 0;
				Log.d(TAG, "fullpage onADReceive:");
			}

			@Override
			public void onNoAD(AdError error) {
				Log.d(TAG, "fullpage onNoAD:" + error.toString());
				interstitialFailedtimes++;
				// retry up to three times
				if(interstitialFailedtimes <= 3){
					requestInterstitialAd();
				}
				
			}
		});
		interstitialAd.loadAD();
	}

	public static InterstitialAD interstitialAd;

	public static void showGDTInterstitialAd() {
			interstitialAd.show();

	}
	// reloads the interstitial on the main thread after a short delay
	public static void requestInterstitialAd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1L);
					// The load itself runs on handler's thread, not on this worker thread.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		}).start();
	}
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 0 is handled; any other code is ignored.
			if (msg.what == 0) {
				interstitialAd.loadAD();
			}
		}
	};
	private static SplashAD splashAD;
	

	public static int loadFailedTimes = 0;

	public static void showKaiping() {

	}

}
