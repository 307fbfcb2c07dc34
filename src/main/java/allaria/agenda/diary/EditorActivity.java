/*
 * Edits one note in a full-screen view and turns each view action into a command that runs at once
 * on the shared CommandQueue. Save inserts or updates the current note, backward and forward run
 * their commands against the data manager, and delete removes the note. The intent action decides
 * between insert and update; after the first insert it is switched to edit, so later saves and
 * deletes act on the new row. While resumed, this activity replaces the application context, and
 * the backward and forward commands receive it.
 */
package allaria.agenda.diary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elterio.commands.BackwardCommand;
import com.elterio.commands.Command;
import com.elterio.commands.DeleteCommand;
import com.elterio.commands.ForwardCommand;
import com.elterio.commands.InsertCommand;
import com.elterio.commands.UpdateCommand;
import com.elterio.data.ActivityHost;
import com.elterio.events.CommandQueue;
import com.elterio.views.EditorView;

/**
 * Note editor. Save, undo/redo, and delete run as commands through the shared CommandQueue.
 */
public class EditorActivity extends Activity {

	private static final String TAG = EditorActivity.class.getSimpleName();

	ActivityHost dataManager = null;
	EditorView editorView = null;
	CommandQueue taskQueue = null;
	private ToastHelper notifier;

	private EditorView.ViewListener listener = new EditorView.ViewListener() {
		@Override
		public void onSave() {
			String text_body = editorView.getContents();

			ContentValues values = new ContentValues();
			long time = System.currentTimeMillis();
			String title;
			// The title is a prefix of the body: a 100-character body gives a title made of its
			// first 61 characters, while bodies of 60 characters or fewer are used whole.
			if (text_body.length() > 60) {
				title = text_body.substring(0, 61);
			} else
				title = text_body;
			values.put("modified", time);
			values.put("title", title);
			values.put("contents", text_body);

			Command command = null;

			String intentAction = getIntent().getAction();
			if (Intent.ACTION_INSERT.equals(intentAction)) {
				command = new InsertCommand(dataManager.getCurrentNote(), values);
			} else if (Intent.ACTION_EDIT.equals(intentAction)) {
				command = new UpdateCommand(dataManager.getCurrentNote(), values);
			}

			// Runs the queued command right away instead of leaving it in the queue.
			taskQueue.enqueue(command);
			taskQueue.executeAll();
			// Once inserted, the new note is the row that this editor updates and deletes.
			if (command instanceof InsertCommand) {
				dataManager.setUri(command.getUri());
				getIntent().setAction(Intent.ACTION_EDIT);
			}
			notifier.showToast("Saved");
		}

		@Override
		public void onBackward() {
			// While this screen is resumed, App.getContext returns this activity, as set in
			// onResume.
			Command backward = new BackwardCommand(App.getContext(),
					dataManager);
			taskQueue.enqueue(backward);
			taskQueue.executeAll();
		}

		@Override
		public void onForward() {
			Command forward = new ForwardCommand(App.getContext(), dataManager);
			taskQueue.enqueue(forward);
			taskQueue.executeAll();
		}

		@Override
		public void onDelete() {
			// Only a note being edited has a stored row; for a note never saved, nothing is
			// deleted, but the toast and close still happen.
			if (getIntent().getAction().equals(Intent.ACTION_EDIT)) {
				Command deleteCommand = new DeleteCommand(
						getContentResolver(), dataManager.getCurrentNote());
				taskQueue.enqueue(deleteCommand);
				taskQueue.executeAll();
			}
			notifier.showToast("Deleted");
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

		@Override
		public void onColorClick(View view) {
			editorView.getColorGrid().select(view);
		}

		@Override
		public void onKeyboard() {
			// Pans the window instead of resizing it and keeps the soft keyboard hidden.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN 
				                      |	 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			Log.d(TAG, "==========keyboard====== ");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dataManager = ActivityHost.getInstance();
		editorView = (EditorView) View.inflate(this,
				R.layout.activity_editor_new, null);
		editorView.setViewListener(listener);
		setContentView(editorView);

		taskQueue = CommandQueue.getInstance();

		notifier = new ToastHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this activity the context that App hands out, including to the backward and
		// forward commands.
		App.setContext(this);
	}

	@Override
	public void onBackPressed() {
		if (editorView.getTextModify()) // save only when the text was modified
		{
			listener.onSave();
		}
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				                  android.R.anim.fade_out);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the editor view after the activity is torn down.
		editorView.release();
	}
	
	
}
