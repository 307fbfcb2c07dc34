/* Stand-in for the StartApp ad service, which is not rebuilt here: it serves no ads. */
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
