/* Stand-in for Google Mobile Ads, which is not rebuilt here: it serves no ads. */
package com.google.android.gms.ads;

public class AdRequest {
	// The error code a load reports when there is no ad to serve.
	static final int NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
