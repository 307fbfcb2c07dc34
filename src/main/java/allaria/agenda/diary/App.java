/*
 * Holds process-wide statics: the application context, which activities may replace; a shared
 * CommandEvent; and the current note's list position, which is -1 until set. Data manager setup is
 * posted to the main thread so that it runs after onCreate returns.
 */
package allaria.agenda.diary;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.elterio.commands.CommandEvent;
import com.elterio.data.ActivityHost;

public class App extends Application {
	// A global context
	private static Context appContext = null;
	// A global instance
	private static CommandEvent sharedHelper = new CommandEvent();
	// the list position of the current note
	private static int notePosition = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		// Setup our data manager
		Handler h = new Handler();
		// Posted instead of called directly, so initialize runs on a later pass of the main loop,
		// after application startup has finished.
		h.post(new Runnable() {
			@Override
			public void run() {
				ActivityHost.getInstance().initialize();
			}
		});

	}

	/**
	 * Resolves through whichever context was stored last: the application context, or one passed
	 * to setContext.
	 */
	public static ContentResolver getResolver() {
		return appContext.getContentResolver();
	}

	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context con) {
		appContext = con;
	}

	public static int getNotePosition() {
		return notePosition;
	}

	public static void setNotePosition(int position) {
		notePosition = position;
	}

	public static CommandEvent getHelper() {
		return sharedHelper;
	}

}
