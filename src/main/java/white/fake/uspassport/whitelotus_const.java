/*
 * Global ad settings: a flag that turns on the Facebook interstitial in both passport screens,
 * plus placement ids for interstitial, native and banner ads.
 */
package white.fake.uspassport;

public class whitelotus_const {
	public static boolean isActive_fbAds = true;
	public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String FB_BANNER_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
}
