// Stand-in for the GDT ad service's interstitial: loadAD answers on the main thread, with a ready
// ad or with "no ad" once a test has set noAD; show opens the ready one, a solid orange dialog with
// the word AD, and closing it reports closed.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
	public static boolean noAD;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private AbstractInterstitialADListener listener;
	private boolean ready;

	public InterstitialAD(Activity activity, String appId, String posId) {
		this.activity = activity;
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		main.post(() -> {
			ready = !noAD;
			if (ready) {
				listener.onADReceive();
			} else {
				listener.onNoAD(new AdError(5004, "no ad"));
			}
		});
	}

	public void show() {
		if (!ready) {
			return;
		}
		ready = false;
		TextView ad = new TextView(activity);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 81, 0));
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(v -> listener.onADClicked());
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onADClosed());
		dialog.show();
		listener.onADOpened();
	}
}
