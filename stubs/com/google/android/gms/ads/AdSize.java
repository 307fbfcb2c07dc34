/* Stand-in for Google Mobile Ads, which is not rebuilt here: it serves no ads. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
