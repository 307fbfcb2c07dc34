package allaria.agenda.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elterio.commands.StartActivityCommand;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lists the notes from the notes provider and opens the editor for a tapped note or for a new one.
 * A cursor from the shared ActivityHost feeds a NoteCursorAdapter. The list is rebuilt in onCreate
 * and again in each onResume, so edits made in the editor appear. Opening or creating a note first
 * points the repository at the note URI or the base URI, then queues a StartActivityCommand on the
 * shared CommandQueue and runs it. A progress overlay stays up until the interstitial ad loads or
 * fails, and a banner ad, paused, resumed and destroyed with the activity, is added below the
 * list.
 */
public class MemoListActivityNew extends Activity {
	private ListView notesList;
	/**
	 * Date format index read from settings in onCreate; because it is static, it holds the value
	 * from the most recently created instance.
	 */
	public static int dateFormat;
	private ImageView newNoteButton;
	private ImageView dateFormatButton;
	private SettingsStore settings;
	private Bitmap background;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;

	/**
	 * Started in onCreate and stopped in onDestroy; openNote and createNote enqueue on it and run
	 * it at once.
	 */
	private com.elterio.events.CommandQueue taskQueue;
	private com.elterio.data.ActivityHost noteRepository = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Rotates from +8 to -8 degrees around the view's centre; three reverse repeats give four
		// 40 ms passes, so each tapped button wobbles for 160 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(8, -8,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		{
			rotateAnimation.setDuration(40);
			rotateAnimation.setRepeatCount(3);
			rotateAnimation.setRepeatMode(RotateAnimation.REVERSE);
		}

		@Override
		public void onClick(View v) {

			v.startAnimation(rotateAnimation);
			if (v == newNoteButton) {
				createNote();
			} else if (v == dateFormatButton) {
				showDateFormatPopup(dateFormatButton);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		settings = new SettingsStore(this);
		dateFormat = settings.getDateFormat();
		// App's stored context is set to this activity here and again in onResume, so loadNotes
		// builds its adapter with this activity's context.
		App.setContext(this);
		noteRepository = com.elterio.data.ActivityHost.getInstance();
		setContentView(R.layout.activity_list);

		setupBackground();

		// Kept visible until the interstitial reports loaded or failed; the ad listener hides it
		// in both cases.
		final RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		progressLayout.setVisibility(View.VISIBLE);

		notesList = (ListView) findViewById(R.id.notes_list);

		newNoteButton = (ImageView) findViewById(R.id.btn_new_note);
		newNoteButton.setOnClickListener(clickListener);
		dateFormatButton = (ImageView) findViewById(R.id.iv_date_format);
		dateFormatButton.setOnClickListener(clickListener);
		

		taskQueue = com.elterio.events.CommandQueue.getInstance();
		taskQueue.start();

		final Intent intent = getIntent();
		noteRepository.setUri(com.elterio.provider.Notes.CONTENT_URI);

		// setCurrentNote and createNote build URIs from the intent data, so a launch without data
		// gets the base notes URI here.
		if (intent.getData() == null) {
			intent.setData(com.elterio.provider.Notes.CONTENT_URI);
		}

		loadNotes();

		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
		// One request object serves both the interstitial and the banner load below.
		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.loadAd(request);
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    	// The interstitial is shown as soon as it loads, so it appears over the list while
		    	// the screen starts.
		    	interstitialAd.show();
		    	progressLayout.setVisibility(View.GONE);
		    }

		    @Override
		    public void onAdFailedToLoad(int errorCode) {
		    	progressLayout.setVisibility(View.GONE);
		    }

		    @Override
		    public void onAdClosed() {
		      // The reference is dropped after the ad closes; nothing else in this class reads it.
		      interstitialAd = null;
		    }
		  });

		
	    bannerAd = new AdView(this);
	    bannerAd.setAdSize(AdSize.BANNER);
	    bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
	    
	    
	bannerAd.setAdListener(new AdListener() {
	   
	    @Override
	    public void onAdLeftApplication() {
	      // Destroy the current ad view
	    	bannerAd.destroy();
	       
	    }
	  });
	
	 // The banner is built in code, added to the note_ad_view container, then loaded with the
	 // shared request.
	 LinearLayout layout = (LinearLayout) findViewById(R.id.note_ad_view);
	 layout.addView(bannerAd);
	 bannerAd.loadAd(request);
	}

	private void setupBackground() {
		// Skin 0 uses the user's saved image path or the default portrait background; any other
		// skin value uses the editor's default background.
		int i = settings.getSkin();
		RelativeLayout listmainbg = (RelativeLayout) findViewById(R.id.note_list_main_bg);
		if (i == 0) {
			if (settings.getBitmap() != null) {
				background = BitmapFactory.decodeFile(settings.getBitmap());
			} else {
				background = BitmapFactory.decodeResource(getResources(),
						R.drawable.aa_logo_bg_port);
			}
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.edit_default_bg);
		}

		listmainbg.setBackground(new BitmapDrawable(getResources(),
				background));
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.setContext(this);
		// Background and list are rebuilt on each return, picking up a changed skin or image and
		// notes edited in the editor.
		setupBackground();
		loadNotes();

		if (bannerAd != null) {
			bannerAd.resume();
		}
		
	}

	/**
	 * Each call creates a new adapter over a new cursor and closes the previous adapter's cursor.
	 * "title" and "time" fill the two item views in the same order as listed.
	 */
	private void loadNotes() {
		if (notesList.getAdapter() != null) {
			((android.widget.CursorAdapter) notesList.getAdapter()).getCursor().close();
		}

		final Cursor cursor = noteRepository.getNotesCursor();
		final String[] from = { "title", "time" };
		final int[] to = { R.id.list_item_title, R.id.list_item_time };

		// App.getContext() is this activity at this point, because it is set in onCreate and
		// onResume before each call.
		final com.elterio.adapters.NoteCursorAdapter adapter = new com.elterio.adapters.NoteCursorAdapter(
				App.getContext(), R.layout.layout_listitem_new, cursor, from,
				to);
		notesList.setAdapter(adapter);

		notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// openNote reads this position back from App.getNotePosition() to move the cursor.
				App.setNotePosition(position);
				openNote(position);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue, releases the helper held by App and destroys the banner after the
		// superclass teardown.
		taskQueue.stop();
		App.getHelper().release();
		background = null;

		if (bannerAd != null) {
			bannerAd.destroy();
			bannerAd = null;
		}
		System.gc();
	}

	@Override
	protected void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@SuppressLint("InflateParams")
	private void showDateFormatPopup(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_date, null, false);
		// The popup width is 70% of the screen width, e.g. 1080 px gives 756 px; its height
		// follows its content.
		int width = (int) (getScreenWidth() * 0.7);
		final PopupWindow dateDialog = new PopupWindow(popupView, width,
				LayoutParams.WRAP_CONTENT, true);

		Drawable bgDrawable = getResources().getDrawable(R.drawable.popup_bg);
		dateDialog.setBackgroundDrawable(bgDrawable);
		dateDialog.showAsDropDown(view, 0, 0);

		final RadioGroup dateRadioGroup = (RadioGroup) popupView
				.findViewById(R.id.date_radio_group);
		((RadioButton) dateRadioGroup.getChildAt(settings.getDateRadioGroup())).setChecked(true);
		
		dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton dateRadioButton = (RadioButton) dateRadioGroup
						.findViewById(checkedId);
				// The position of the checked button among the group's children is saved as both
				// the date format and the radio index, e.g. the third button stores 2 under both
				// keys.
				int dateIndex = dateRadioGroup.indexOfChild(dateRadioButton);
				settings.setDateFormat(dateIndex);
				settings.setDateRadioGroup(dateIndex);
				dateDialog.dismiss();
			}
		});
		
	}

	private int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	private void setCurrentNote(long id) {
		// Appends the row id to the base URI, e.g. id 42 gives the base URI followed by /42; the
		// repository keeps this URI for the editor.
		final Uri noteUri = ContentUris.withAppendedId(getIntent().getData(),
				id);
		noteRepository.setUri(noteUri);
	}

	/**
	 * This method is an instruction for the noteRepository to open and edit a
	 * note.
	 * 
	 * <pre>
	 * The position argument corresponds to the position of the note inside the list.
	 * </pre>
	 * 
	 * @param position
	 */
	public void openNote(final int position) {
		setCurrentNote(getNotesAdapter().getItemId(position));
		// The editor starts only if the repository reports a note at the position saved by the
		// item click; the intent carries the base URI, while the chosen note is held by the
		// repository.
		if (noteRepository.hasNoteAt(App.getNotePosition())) {
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_EDIT);
			intent.setData(getIntent().getData());
			intent.setClass(this, EditorActivity.class);
			final StartActivityCommand command = new StartActivityCommand(
					intent);
			taskQueue.enqueue(command);
			taskQueue.executeAll();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * This method returns the note list adapter. Useful to get the id of the
	 * rows.
	 * 
	 * @return list adapter.
	 */
	public ListAdapter getNotesAdapter() {
		return notesList.getAdapter();
	}

	/**
	 * This method is an instruction for the noteRepository to create and open a
	 * new note.
	 */
	public void createNote() {
		// Clearing the current note and resetting to the base URI leave no earlier note selected
		// when the editor starts with ACTION_INSERT.
		noteRepository.clearCurrentNote();
		noteRepository.setUri(getIntent().getData());

		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_INSERT);
		intent.setData(getIntent().getData());
		intent.setClass(this, EditorActivity.class);
		final StartActivityCommand command = new StartActivityCommand(intent);
		taskQueue.enqueue(command);
		taskQueue.executeAll();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
