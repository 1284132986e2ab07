// Stand-in for the ad network's SDK (an ad service, not rebuilt here): just what the app calls.
package com.facebook.ads;

public interface Ad {
}
