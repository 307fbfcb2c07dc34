package com.elterio.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import allaria.agenda.diary.R;

import com.elterio.data.ActivityHost;

/**
 * Root view of the note editor: the text field, the save/previous/next/delete/keyboard
 * controls and a row of colour swatches. Clicks go to the ViewListener.
 */
public class EditorView extends LinearLayout {

	public interface ViewListener {
		void onSave();

		void onBackward();

		void onForward();

		void onDelete();

		void onColorClick(View view);

		void onKeyboard();
	}

	private ViewListener listener = null;
	private EditText contentsText;
	private ColorGrid colorGrid;
	private boolean textModify = false;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.editor_save) {
				// setViewListener must be called before any click; release sets the listener back
				// to null.
				listener.onSave();
				// What was saved counts as unmodified, so Back does not save it again.
				textModify = false;
			} else if (id == R.id.editor_backward) {
				listener.onBackward();
			} else if (id == R.id.editor_forward) {
				listener.onForward();
			} else if (id == R.id.editor_delete) {
				listener.onDelete();
			} else if (id == R.id.editor_keyboard) {
				listener.onKeyboard();
			} else {
				// Any other click comes from a colour swatch.
				listener.onColorClick(v);
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any change counts, including a later setText.
			textModify = true;
		}
	};

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		contentsText = (EditText) findViewById(R.id.editor_contents);
		findViewById(R.id.editor_save).setOnClickListener(clickListener);
		findViewById(R.id.editor_backward).setOnClickListener(clickListener);
		findViewById(R.id.editor_forward).setOnClickListener(clickListener);
		findViewById(R.id.editor_delete).setOnClickListener(clickListener);
		findViewById(R.id.editor_keyboard).setOnClickListener(clickListener);

		ViewGroup swatches = (ViewGroup) findViewById(R.id.editor_colors);
		// contentsText is found first because ColorGrid.select colours it.
		colorGrid = new ColorGrid(swatches);
		for (int i = 0; i < swatches.getChildCount(); i++) {
			// Every child of editor_colors gets the shared listener and is taken as a swatch.
			swatches.getChildAt(i).setOnClickListener(clickListener);
		}
		// The first swatch is the text area's starting colour.
		colorGrid.select(swatches.getChildAt(0));

		// The watcher is added after loading, so only later edits count as modifications.
		contentsText.setText(loadContents());
		contentsText.addTextChangedListener(textWatcher);
	}

	/**
	 * The contents of the host's current note when its URI ends in a row id; empty for a new note.
	 */
	private String loadContents() {
		Uri uri = ActivityHost.getInstance().getCurrentNote();
		// For CONTENT_URI the last segment is "notes", so the editor starts empty; .../notes/7
		// loads row 7. The host's URI must be set before inflation.
		if (!TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
			return "";
		}
		String contents = "";
		Cursor cursor = getContext().getContentResolver().query(uri,
				new String[] { "contents" }, null, null, null);
		// A row that no longer exists leaves the text empty.
		if (cursor.moveToFirst()) {
			contents = cursor.getString(0);
		}
		cursor.close();
		return contents;
	}

	public void setViewListener(ViewListener listener) {
		this.listener = listener;
	}

	public String getContents() {
		return contentsText.getText().toString();
	}

	public boolean getTextModify() {
		return textModify;
	}

	public ColorGrid getColorGrid() {
		return colorGrid;
	}

	public void release() {
		// Once the watcher is removed, later text changes no longer set textModify.
		contentsText.removeTextChangedListener(textWatcher);
		listener = null;
	}

	/**
	 * The row of colour swatches; the chosen one is marked and colours the text area.
	 */
	public class ColorGrid {
		private ViewGroup swatches;

		ColorGrid(ViewGroup swatches) {
			this.swatches = swatches;
		}

		public void select(View view) {
			for (int i = 0; i < swatches.getChildCount(); i++) {
				View swatch = swatches.getChildAt(i);
				// Only the given view ends up marked; a view outside the row unmarks all.
				swatch.setSelected(swatch == view);
			}
			// Each swatch background must be a ColorDrawable, or this cast throws.
			contentsText.setBackgroundColor(((ColorDrawable) view.getBackground()).getColor());
		}
	}
}
