package com.elterio.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a menu. A sticky item keeps the menu open after a click.
 */
public class MenuItem {

	private int actionId;
	private String title;
	private Drawable icon;
	/**
	 * False unless setSticky is called; the constructor leaves it unset.
	 */
	private boolean sticky;

	public MenuItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

}
