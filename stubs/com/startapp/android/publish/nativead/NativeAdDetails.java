/* Stand-in for the StartApp ad service, which is not rebuilt here: it serves no ads. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
	void sendImpression(Context context);

	void sendClick(Context context);

	Bitmap getImageBitmap();
}
