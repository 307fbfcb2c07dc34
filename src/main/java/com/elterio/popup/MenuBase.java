package com.elterio.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds the popup window and its content view for a menu.
 */
public class MenuBase {

	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	private View contentView;

	public MenuBase(Context context) {
		popupWindow = new PopupWindow(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// A subclass that listens for dismissal is told when the popup closes.
		if (this instanceof PopupWindow.OnDismissListener) {
			popupWindow.setOnDismissListener((PopupWindow.OnDismissListener) this);
		}
	}

	public void setContentView(View root) {
		contentView = root;
	}

	/**
	 * Call before showing. The background drawable lets a touch outside dismiss the popup.
	 */
	protected void preShow() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// setContentView must have been called first, or the popup gets a null view.
		popupWindow.setContentView(contentView);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
