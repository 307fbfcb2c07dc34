package com.elterio.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger drawn across it chooses each dot it passes once, in order, and
 * lifting it reports the chosen cells to the OnPatternListener.
 */
public class LockPatternView extends View {

	public enum DisplayMode {
		Right, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int DOT_COLOR = 0xCCFFFFFF;
	private static final int RIGHT_COLOR = 0xFF33B5E5;
	private static final int WRONG_COLOR = 0xFFFF4444;
	// Hit radius and dot radius, as fractions of the smaller cell side.
	private static final float HIT_FRACTION = 0.35f;
	private static final float DOT_FRACTION = 0.1f;

	private final List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * used[row][column] marks dots already in the pattern, so each is taken once per stroke.
	 */
	private final boolean[][] used = new boolean[3][3];
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Vibrator vibrator;
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Right;
	private boolean inProgress = false;
	private boolean tactileFeedback = false;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		dotPaint.setColor(DOT_COLOR);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/** Empties the drawing and tells the listener. */
	public void clearPattern() {
		resetPattern();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	private void resetPattern() {
		pattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				used[r][c] = false;
			}
		}
		inProgress = false;
		displayMode = DisplayMode.Right;
		invalidate();
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	private float centerX(int column) {
		return (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return (row + 0.5f) * cellHeight();
	}

	/** Adds the dot under (x, y) if there is one not yet used; the first one starts a pattern. */
	private void addHit(float x, float y) {
		// In a 300x300 view a cell is 100 px and a touch counts within 35 px of a dot's centre.
		float radius = HIT_FRACTION * Math.min(cellWidth(), cellHeight());
		// The cast truncates toward zero, so a point just left of or above the view still gives 0;
		// hence the x < 0 and y < 0 tests.
		int column = (int) (x / cellWidth());
		int row = (int) (y / cellHeight());
		// The range tests come before used[row][column], so it is never indexed outside 0 to 2.
		if (x < 0 || y < 0 || row > 2 || column > 2 || used[row][column]
				|| Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
			return;
		}
		// The first accepted dot sends onPatternStart before its onPatternCellAdded.
		if (!inProgress) {
			inProgress = true;
			displayMode = DisplayMode.Right;
			if (listener != null) {
				listener.onPatternStart();
			}
		}
		used[row][column] = true;
		pattern.add(new Cell(row, column));
		if (tactileFeedback && vibrator != null) {
			vibrator.vibrate(30);
		}
		invalidate();
		if (listener != null) {
			// The listener gets a copy, which later hits do not change.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view takes no touches and keeps its drawing as it is.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch drops the previous drawing.
			resetPattern();
			addHit(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Points batched into this move are checked too, so a fast stroke skips no dot.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addHit(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// A touch that hit no dot reports nothing when lifted.
			if (inProgress && !pattern.isEmpty()) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Only a started pattern is cleared and reported as cleared on cancel.
			if (inProgress) {
				clearPattern();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The smaller cell side keeps dots round when the view is not square.
		float side = Math.min(cellWidth(), cellHeight());
		// resetPattern sets Right, so a Wrong colour shows until the next touch down.
		pathPaint.setColor(displayMode == DisplayMode.Wrong ? WRONG_COLOR : RIGHT_COLOR);
		pathPaint.setStrokeWidth(side * 0.08f);
		// Lines join consecutive cells; a one-cell pattern draws none.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
					centerX(b.getColumn()), centerY(b.getRow()), pathPaint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				canvas.drawCircle(centerX(c), centerY(r), DOT_FRACTION * side, dotPaint);
				if (used[r][c]) {
					// A chosen dot gets a ring in the path colour.
					canvas.drawCircle(centerX(c), centerY(r), HIT_FRACTION * side * 0.6f,
							pathPaint);
				}
			}
		}
	}
}
