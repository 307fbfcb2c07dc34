/* Stand-in for the StartApp ad service, which is not rebuilt here: it serves no ads. */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
	public NativeAdPreferences setAdsNumber(int number) {
		return this;
	}

	public NativeAdPreferences setAutoBitmapDownload(boolean download) {
		return this;
	}

	public NativeAdPreferences setPrimaryImageSize(int size) {
		return this;
	}
}
