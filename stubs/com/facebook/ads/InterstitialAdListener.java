// Stand-in for the ad network's SDK (an ad service, not rebuilt here): just what the app calls.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
