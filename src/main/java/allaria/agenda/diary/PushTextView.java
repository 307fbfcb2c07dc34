package allaria.agenda.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Cycles a list of strings in a TextSwitcher, sliding each new text up from below while the old
 * one slides out at the top over 1500 ms. setTextList resets the cycle and schedules
 * switchRunnable. That runnable shows the current text and, for two or more entries, reposts
 * itself every 5 seconds. The child text views always report themselves as focused and reuse the
 * layout attributes given to this view.
 */
public class PushTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private ArrayList<String> texts;
	/**
	 * Size of the list when setTextList was called; entries added to the list later are not
	 * cycled.
	 */
	private int textCount;
	private int currentIndex;
	
	public PushTextView(Context context) {
		super(context);

		initView();
	}

	/**
	 * Null when the view is built with the one-argument constructor; makeView passes it to each
	 * child text view.
	 */
	private AttributeSet attributes;
	public PushTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributes = attrs;
		initView();
	}
	
	private void initView() {
		currentIndex = 0;
		texts = new ArrayList<String>();
		setFactory(this);
		setInAnimation(createInAnimation());
		setOutAnimation(createOutAnimation());
	}

	private Animation createInAnimation() {
		// Y moves from one parent height below (1.0) to the resting place (0), so text enters from
		// the bottom; the out animation moves from 0 to -1.0, leaving at the top.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, -0.0f);
		animation.setDuration(1500);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	private Animation createOutAnimation() {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		animation.setDuration(1500);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	@Override
	public View makeView() {
		// Always reporting focus lets marquee scrolling run on the child without it holding real
		// focus.
		FocusedTextView textView = new FocusedTextView(getContext(), attributes);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			removeCallbacks(switchRunnable);
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			// For example, with three texts the indices run 0, 1, 2, 0 at 5000 ms intervals; with
			// one text it is shown once and not rescheduled. The list must hold an entry at
			// currentIndex when this runs.
			setText(texts.get(currentIndex));
			if (textCount > 1) {
				currentIndex = currentIndex == (textCount - 1) ? 0
						: currentIndex + 1;
				postDelayed(this, 5000);
			}
		}
	};
	
	public void setTextList(ArrayList<String> notices) {
		// Removing the pending switch first keeps two cycles from running at once.
		removeCallbacks(switchRunnable);
		currentIndex = 0;
		textCount = notices.size();
		// The same list given again is kept, not emptied.
		if (texts != notices) {
			// A different list replaces the old one, and the old list object is emptied for anyone
			// else holding it too.
			texts.clear();
		}
		texts = notices;
		// Blanks the display until the first text appears 500 ms later.
		setText(null);
		postDelayed(switchRunnable, 500);
	}
	
	private class FocusedTextView extends TextView {
		public FocusedTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean isFocused() {
			return true;
		}
	}
}
