/*
 * Wraps one Context so any screen can show a short toast in one call; showToast and showPlainToast
 * end in the same Toast.makeText call.
 */
package allaria.agenda.diary;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts for the screens.
 */
public class ToastHelper {
	private Context context;

	public ToastHelper(Context context) {
		this.context = context;
	}

	public void showToast(String text) {
		showPlainToast(text);
	}

	public void showPlainToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
