package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Adapter, not part of the crop library: the app calls the library under these short names, and
 * each call is handed on to the library's Crop.
 */
public class a {
	private Crop crop;

	private a(Crop crop) {
		this.crop = crop;
	}

	// Opens the image picker; its result comes back with request code 9162.
	public static void b(Activity activity) {
		Crop.pickImage(activity);
	}

	public static a a(Uri source, Uri destination) {
		return new a(Crop.of(source, destination));
	}

	public a a(int aspectX, int aspectY) {
		crop.withAspect(aspectX, aspectY);
		return this;
	}

	// Starts the crop screen; its result comes back with request code 6709.
	public void a(Activity activity) {
		crop.start(activity);
	}

	// The error of a result with code 404.
	public static Throwable a(Intent result) {
		return Crop.getError(result);
	}
}
