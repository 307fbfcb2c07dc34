/*
 * A popup menu on MenuBase that stacks inflated item rows in a track container and shows itself
 * just above an anchor view. addItem needs setLayout to have run, which the constructor does only
 * for a non-zero layout mode, because rows go into the tracks group of that layout. Clicking a row
 * reports its position and action id to ItemClickListener and dismisses the popup unless the item
 * is sticky; onDismiss calls DismissCallback only when the popup closed without such a click.
 */
package com.elterio.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import allaria.agenda.diary.R;

import java.util.ArrayList;
import java.util.List;

public class QuickMenu extends MenuBase implements PopupWindow.OnDismissListener {

	private List<MenuItem> items = new ArrayList<MenuItem>();	
	private View rootView;
	private ViewGroup trackContainer;
	private LayoutInflater inflater;
	
	private ItemClickListener itemListener;	
	private int itemCount;
	private int menuWidth = 0;

	/**
	 * Child index for the next row; it rises with itemCount, so rows appear in the order they are
	 * added.
	 */
	private int nextIndex;

	private int layoutMode;
	/**
	 * Set when a row click closes the popup and reset in show, so onDismiss can tell a selection
	 * from any other close.
	 */
	private boolean itemClicked;
  private DismissCallback dismissCallback;

	public QuickMenu(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// any non-zero mode uses the vertical layout
		if(this.layoutMode != 0) {
			setLayout(R.layout.quick_vertical);
		}
		this.itemCount = 0;
	}

	public MenuItem getItem(int index) {
	  return this.items.get(index);	
	}
	
	public void setLayout(int layout) {
		rootView = (ViewGroup) inflater.inflate(layout, null);

		trackContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
	}
	
	public void setItemListener(ItemClickListener listener) {
		itemListener = listener;
	}

	public void setDismissCallback(DismissCallback callback) {
		dismissCallback = callback;
	}
	
	public void addItem(MenuItem action) {
		items.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();

		View container = inflater.inflate(R.layout.quick_item_vertical, null);
		
		ImageView img = (ImageView) container.findViewById(R.id.quick_iv_icon);
		TextView text = (TextView) container.findViewById(R.id.quick_tv_title);
		
		if (icon != null) {
			img.setImageDrawable(icon);
		} else {			
			img.setVisibility(View.GONE);
		}	
		
		if (title != null) {
			text.setText(title);			
		} else {
			text.setVisibility(View.GONE);
		}
		
		// Captured per row; itemCount grows by one per add in step with items, so
		// getItem(position) returns this row's own item.
		final int position = itemCount;
		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(QuickMenu.this, position, actionId);
				}

				// Sticky items keep the popup open after their click is reported.
				if (!getItem(position).isSticky()) {
					itemClicked = true;
					dismiss();
				}
			}
		});

		container.setFocusable(true);
		container.setClickable(true);
		trackContainer.addView(container, nextIndex);

		itemCount++;
		nextIndex++;
	}
		
	public void show(View anchor) {
		preShow();

		// reset flag 
		itemClicked = false;

		int xPos, yPos, arrowPos;
		
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();

		// Measured only on the first show; later shows reuse that width even if items were added
		// since.
		if (menuWidth == 0) {
			menuWidth = rootView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();


		// Overflowing the right edge aligns the menu's right edge with the anchor's, clamped at 0;
		// otherwise it is centered on a wider anchor or left-aligned. E.g. screen 1080, anchor at
		// 900 wide 100, menu 300: 900 + 300 > 1080, so x = 900 − 200 = 700.
		if (anchorRect.left + menuWidth > screenWidth) {
			xPos = anchorRect.left - (menuWidth - anchor.getWidth());
      xPos = (xPos < 0) ? 0 : xPos;
			arrowPos = anchorRect.centerX() - xPos;
		} else {
      if (anchor.getWidth() > menuWidth) {
        xPos = anchorRect.centerX() - (menuWidth / 2);
      } else {
        xPos = anchorRect.left;
      }
      arrowPos = anchorRect.centerX() - xPos;
		}

    // The popup's bottom sits at the anchor's top edge.
    yPos = anchorRect.top - rootHeight;

		applyAnimationStyle(screenWidth, anchorRect.centerX());

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}	

	private void applyAnimationStyle(int screenWidth, int arrowOffset) {
		if (arrowOffset <= screenWidth / 4) {
			popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		} else if (arrowOffset >= 3 * screenWidth / 4) {
			popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		} else {
			popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		}
	}

	/**
	 * A row click sets itemClicked before dismissing, so the callback fires only for other closes.
	 */
	public void onDismiss() {
		if (!itemClicked) {
			if (dismissCallback != null) {
        dismissCallback.onDismissed();
      }
		}
	}
	  
	public interface ItemClickListener {
		public void onItemClick(QuickMenu source, int pos,
				int actionId);
	}

	public interface DismissCallback {
		public void onDismissed();
	}
	
}
