// Stand-in for the ad network's SDK (an ad service, not rebuilt here): it serves no ad,
// so loadAd() loads nothing, the listener is never called and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	public InterstitialAd(Context context, String placementId) {
	}

	public void loadAd() {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void show() {
	}
}
