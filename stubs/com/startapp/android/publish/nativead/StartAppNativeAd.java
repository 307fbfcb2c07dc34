/* Stand-in for the StartApp ad service, which is not rebuilt here: it serves no ads. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
	// Built before the activity's onCreate, so the context is not touched.
	public StartAppNativeAd(Context context) {
	}

	// The failure is reported later on the main thread, never inside this call.
	public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(StartAppNativeAd.this);
			}
		});
	}

	/**
	 * Always empty; the real one lists loaded ads.
	 */
	public ArrayList<NativeAdDetails> getNativeAds() {
		return new ArrayList<NativeAdDetails>();
	}
}
