// Stand-in for the GDT ad service's banner: loadAD answers on the main thread with a placeholder
// ad, a solid blue view with the word AD, or with "no ad" once a test has set noAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
	public static boolean noAD;
	private final Handler main = new Handler(Looper.getMainLooper());
	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	// The placeholder never changes, so there is nothing to refresh.
	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		main.post(() -> {
			if (noAD) {
				listener.onNoAD(new AdError(5004, "no ad"));
				return;
			}
			TextView ad = new TextView(getContext());
			ad.setText("AD");
			ad.setTextColor(Color.WHITE);
			ad.setBackgroundColor(Color.rgb(21, 101, 192));
			ad.setGravity(Gravity.CENTER);
			removeAllViews();
			addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			listener.onADReceiv();
		});
	}
}
