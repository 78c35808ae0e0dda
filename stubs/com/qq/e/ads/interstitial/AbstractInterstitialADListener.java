// Stand-in for the GDT ad service's interstitial listener.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
	public void onADOpened() {
	}

	public void onADClicked() {
	}

	public void onADClosed() {
	}

	public abstract void onADReceive();

	public abstract void onNoAD(AdError error);
}
