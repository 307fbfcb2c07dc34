/* Stand-in for the StartApp ad service, which is not rebuilt here: it serves no ads. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
