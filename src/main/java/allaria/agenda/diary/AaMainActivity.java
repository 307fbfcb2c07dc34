/*
 * Main screen of the diary. It builds the layout and wires eight tappable views to one click
 * handler. It plays a background track that double taps start and stop, shows two native ads and
 * three text lines in a PushTextView, and applies a custom background image. Preferences drive
 * most state: onSharedPreferenceChanged reloads sound, repeat and text settings, and when the
 * setting flag is raised it copies the freshly cropped image into a private file. Playback goes
 * through the inner SoundPlayer and a static MediaPlayer, which the double-tap handler, the call
 * listener and onDestroy also stop and release, clearing isPlaying with it.
 */
package allaria.agenda.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterio.dialogs.ChoiceDialog;
import com.elterio.dialogs.AnimatedDialog;
import com.elterio.lock.NumberPassSetActivity;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

@SuppressWarnings("deprecation")

public class AaMainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener, AnimatedDialog.ResultListener
{	
	/**
	 * Private file that holds the applied background; onCreate creates it empty if absent, and the
	 * four static fields together track whether it holds an image.
	 */
	public static File backgroundFile = null;	
	public static Uri backgroundUri = null;
	/**
	 * True when the file existed before this start or has been filled by a copy; backgroundPending
	 * is true while a new crop waits to be copied in.
	 */
	public static Boolean backgroundExists = false;
	public static Boolean backgroundPending = false;
	
	/**
	 * Decoded background; while it is null, applyBackground falls back to the bundled drawable.
	 */
	private Bitmap background = null;
	
	public SoundPlayer soundPlayer = null;
	  
    /**
     * Single player shared by SoundPlayer, the double-tap and call handlers and onDestroy;
     * isPlaying mirrors whether it is in use.
     */
    public static MediaPlayer player = null;
    
    public static boolean isPlaying = false;
    
    public boolean repeatEnabled = false;
    public boolean soundEnabled = true;
    
    /**
     * Set by every preference change and consumed by onResume, so the text lines refresh only when
     * something changed.
     */
    private boolean prefsChanged = false;
    
    private PushTextView pushTextView;
    private String firstLine;
    private String secondLine;
    private String thirdLine;
    
	private SharedPreferences preferences;
	private ImageView gplusButton;
	private ImageView storeButton;
	private ImageView settingsButton;
	private ImageView passButton;
	private ImageView readButton;
	private ImageView powerButton;
	
	private ToastHelper toaster;
	
	private SettingsStore settings;
	
	private GestureDetector gestureDetector;
	
	private PhoneStateListener callListener;
	
	private ImageView adImageA;
	private ImageView adImageB;
	
	private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
	
	private NativeAdDetails adDetailsA = null;
	private NativeAdDetails adDetailsB = null;
	
	/**
	 * Takes at most the first two loaded ads, reports an impression for each and shows their
	 * images. With only one ad, adDetailsB stays null, adImageB is left as it is, and tapping it
	 * does nothing.
	 */
	private AdEventListener adListener = new AdEventListener()
	{		
		@Override
		public void onReceiveAd(Ad arg0)
		{
			ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
			if (ads.size() > 0)
			{
			    adDetailsA = ads.get(0);
			    if (ads.size() > 1)
			        adDetailsB = ads.get(1); 
			}
			
			if (adDetailsA != null)
				adDetailsA.sendImpression(AaMainActivity.this);
			
			if (adDetailsB != null)
				adDetailsB.sendImpression(AaMainActivity.this);
			
			if (adDetailsA != null)
		        adImageA.setImageBitmap(adDetailsA.getImageBitmap());
			if (adDetailsB != null)
		        adImageB.setImageBitmap(adDetailsB.getImageBitmap());
		}
		
		@Override
		public void onFailedToReceiveAd(Ad arg0) {}
	};
	
	private OnClickListener clickListener = new OnClickListener()
	{
		// One animation shared by every view: it swings from 8 to -8 degrees about the centre for
		// 40 ms and repeats three times in reverse, so the four swings take about 160 ms.
		RotateAnimation animation = new RotateAnimation(8.0f, -8.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		
        {
        	animation.setDuration(40);
        	animation.setRepeatCount(3);
        	animation.setRepeatMode(RotateAnimation.REVERSE);
        }
        
		@Override
		public void onClick(View v)
		{
			v.startAnimation(animation);
			
		    // Views are told apart by identity, so each must have been assigned in setupButtons
		    // before any click.
		    if (v == gplusButton)
		    {
		    	String url = getString(R.string.googleplus_url);
		    	openUrl(url);
		    }
		    
		    else if (v == storeButton)
		    {
		    	String url = getString(R.string.market_link_url);
		    	openUrl(url);
		    }
		    
		    else if (v == settingsButton)
		    {
		    	Intent settingIntent = new Intent(AaMainActivity.this, AaUnitPreference.class);
		    	startActivity(settingIntent);
		    }
		    
		    else if (v == passButton)
		    {
		    	showChoiceDialog();
		    }
		    
		    else if (v == adImageA)
		    {
		    	openAdA();
		    }
		    
		    else if (v == adImageB)
		    {
		    	openAdB();
		    }
		    
		    else if (v == readButton)
		    {
		    	Intent readIntent = new Intent(AaMainActivity.this, MemoListActivityNew.class);
		    	startActivity(readIntent);
		    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    }
		    
		    else if (v == powerButton)
		    {
		    	AaMainActivity.this.onBackPressed();
		    }
		}
	};
	
	/**
	 * Every callback declines the event; GestureDetector needs a listener, and only
	 * doubleTapListener acts.
	 */
	private OnGestureListener gestureListener = new OnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent arg0)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0)
		{
			return false;
		}		
	};
	
	private OnDoubleTapListener doubleTapListener = new OnDoubleTapListener()
	{
		@Override
		public boolean onDoubleTap(MotionEvent arg0)
		{			
			// With sound on, a double tap starts playback when idle, or stops and releases the
			// player when playing; with sound off it only shows a notice. The event is consumed in
			// every case.
			if (soundEnabled == true)
			{
			    if (isPlaying == false)
			    {
				    soundPlayer.playSound();
			    }
			    
			    else if (isPlaying == true)
			    {
				    player.stop();
				
				    player.release();
				
				    player = null;
				
				    isPlaying = false;
				    
				    toaster.showPlainToast("STOP");
			    }
			}
			
			else
			{
	        	toaster.showPlainToast(getString(R.string.now_soundoff));
			}
			
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent arg0)
		{
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0)
		{
			return false;
		}
	};
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
	
		settings = new SettingsStore(this);

	    // getDir creates the directory if needed; createNewFile returns true only when it made a
	    // new empty file, which means no background is stored yet.
	    File enyaBG = getDir("enyaBG", MODE_PRIVATE);
	    backgroundFile = new File(enyaBG, "enya.jpg");

	    try 
	    {
		    if (backgroundFile.createNewFile())
		    {
			    backgroundExists = false;
	        }
		    
	        else
	        {
		        backgroundExists = true;
	        }
	    }
	    
	    catch (IOException ioe)
	    {
	        // A failure to create the file stops the activity with an unchecked exception.
	        throw new RuntimeException("error", ioe);
	    }
	    
	    backgroundUri = Uri.fromFile(backgroundFile);
		
		soundPlayer = new SoundPlayer(getApplicationContext());		
		
		toaster = new ToastHelper(this);
		
		preferences = getSharedPreferences("UnitPreference", MODE_PRIVATE);
		
		preferences.registerOnSharedPreferenceChangeListener(this);
		
		// These window calls come before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// The inflated layout is placed inside a full-size RelativeLayout created in code.
		View subLayout = LayoutInflater.from(getBaseContext()).inflate(R.layout.aa_activity_main, null);
		layout.addView(subLayout);
		
        setContentView(layout);
        
		// This applies the stored preferences once at start; a pending crop flag already finds the
		// layout here. It also sets prefsChanged, so the first onResume fills the text lines.
		onSharedPreferenceChanged(preferences, null);
		
        // Runs after the preference pass, so a bitmap decoded there is shown instead of the
        // bundled drawable.
        applyBackground();
        
        setupButtons();		
		
		// Touches reach the detector through onTouchEvent.
		gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
		
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		
	    // Playback stops and the player is released when a call rings or is answered; the listener
	    // is kept in callListener so onDestroy can unregister it.
	    manager.listen(callListener = new PhoneStateListener()
	    {
	        @Override
		    public void onCallStateChanged(int state, String incomingNumber)
	        {
	            switch (state)
	            {
	                case TelephonyManager.CALL_STATE_OFFHOOK:
	                case TelephonyManager.CALL_STATE_RINGING:
	                    if (player != null)
	                    {
	    	                player.stop();
	    	
	    	                player.release();
        	
	    	                player = null;
        	
	    	                isPlaying = false;
	                    }
	                default:
	                    break;
			    }
		    }
	    }, PhoneStateListener.LISTEN_CALL_STATE);
	    
	    // Starts the track at once; right after the splash, justLaunched suppresses the PLAY toast
	    // for this first play.
	    soundPlayer.playSound();
	    
	    StartAppSDK.init(this, "", "", false);
	    
	    // Requests two native ads with their images downloaded, so adListener can set the bitmaps
	    // directly.
	    nativeAd.loadAd(new NativeAdPreferences()
        .setAdsNumber(2)
        .setAutoBitmapDownload(true)
        .setPrimaryImageSize(1), adListener);
	}
	
	private void applyBackground()
	{
		RelativeLayout bgLayout = (RelativeLayout)findViewById(R.id.rl_main_bg);
		
		Bitmap bitmap = background;
		if (bitmap == null)
		    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		
		bgLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
	}
	
	/**
	 * Must run after setContentView; pushTextView is also fetched here, and onResume needs it for
	 * updateTextLines.
	 */
	public void setupButtons()
	{
		gplusButton = (ImageView)findViewById(R.id.btn_gplus);
		
		storeButton = (ImageView)findViewById(R.id.btn_store);
		
		settingsButton = (ImageView)findViewById(R.id.btn_set);
		
		passButton = (ImageView)findViewById(R.id.btn_pass);
		
		readButton = (ImageView)findViewById(R.id.btn_read);
		
		powerButton = (ImageView)findViewById(R.id.btn_power);
		
		adImageA = (ImageView)findViewById(R.id.st_main_ad_a);
		
		adImageB = (ImageView)findViewById(R.id.st_main_ad_b);
		
		gplusButton.setOnClickListener(clickListener);
		
		storeButton.setOnClickListener(clickListener);
		
		settingsButton.setOnClickListener(clickListener);
		
		passButton.setOnClickListener(clickListener);
		
		readButton.setOnClickListener(clickListener);
		
		powerButton.setOnClickListener(clickListener);
		
		adImageA.setOnClickListener(clickListener);
		
		adImageB.setOnClickListener(clickListener);
		
		pushTextView = (PushTextView)findViewById(R.id.push_text_view);
	}
	
	/**
	 * Passes the three lines in order, first to third, as they were last read from preferences.
	 */
	private void updateTextLines()
	{
		ArrayList<String> list = new ArrayList<String>();
		
		list.add(firstLine);
		
		list.add(secondLine);
		
		list.add(thirdLine);
		
		pushTextView.setTextList(list);
	}
	
	private void openAdA()
	{
		if (adDetailsA != null)
			adDetailsA.sendClick(AaMainActivity.this);	
	}
	
	private void openAdB()
	{
		if (adDetailsB != null)
			adDetailsB.sendClick(AaMainActivity.this);
	}
	
	private void showChoiceDialog()
	{
		ChoiceDialog choiceDialog = new ChoiceDialog(this);
		choiceDialog.setResultListener(this);
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.show();
	}

	/**
	 * Handles the choice made in ChoiceDialog: 5, 4 and 1 open the digital, number and pattern
	 * password setup screens, and 2 clears every stored password and the locker type. Any other
	 * value does nothing. With the locker type null, AaLogoActivity goes straight to this screen
	 * on the next start.
	 */
	@Override
	public void onResult(int result)
	{
		Intent setIntent;
		
		switch (result)
		{		
			case 5:
				setIntent = new Intent(this, DigitalSetActivity.class);
				startActivity(setIntent);
				overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
				break;
				
			case 4:
				setIntent = new Intent(this, NumberPassSetActivity.class);
				startActivity(setIntent);
				overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
				break;
				
			case 1:
				setIntent = new Intent(this, PatternSetActivity.class);
				startActivity(setIntent);
				overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
				break;
				
		    case 2:
		    	settings.setPatternPassword(null);
				settings.setDigitalPassword(null);
				settings.setPinPassword(null);
				settings.setLockerType(null);
				
				toaster.showToast(this.getString(R.string.pass_cancel));
				break;
		}
	}
	
	/*
	 * Exits the app by killing its process.
	 */
	@Override
	public void onBackPressed()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void openUrl(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Preference changes made while another screen was open are shown when this one returns.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (prefsChanged == true)
		{
			updateTextLines();
			prefsChanged = false;
		}
	}
	
	/**
	 * The call listener is removed with LISTEN_NONE; the player is static, so it is released here
	 * rather than left playing after the screen goes away.
	 */
	@Override
	protected void onDestroy()
	{			  
	    ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
	    
	    if (player != null)
	    {
	        player.stop();
	        player.release();
            player = null;
            isPlaying = false;
	    }
	  
		super.onDestroy();
	}
	
	/**
	 * The detector's own result is ignored; the return value comes from the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		  if (gestureDetector != null)
		  { 
		      gestureDetector.onTouchEvent(event);
		  }
		
		  return super.onTouchEvent(event);
	}
	
	/**
	 * The setting flag marks a newly cropped background: the flag is reset to false, and the
	 * stored image is then copied in and shown. Writing the flag back is itself a change, so this
	 * listener runs again and takes the else branch, which reloads the sound, repeat, greeting and
	 * text settings.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		prefsChanged = true;
		
		Boolean settingKey = prefs.getBoolean("setting", false);		
		
		if (settingKey == true)
		{
			backgroundExists = false;
			
			backgroundPending = true;
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("setting", false);
			editor.commit();
			
			applyPendingBackground();
			applyBackground();
		}
		
		else
		{
			// Missing keys default to sound on, repeat off and greeting sound on; the greeting
			// flag goes to SettingsStore, where AaLogoActivity reads it.
			soundEnabled = prefs.getBoolean("soundkey", true);
			
		    repeatEnabled = prefs.getBoolean("repeatkey", false);
		    
		    settings.setSound(prefs.getBoolean("greetingsoundkey", true));
			
		    firstLine = prefs.getString("firstlinekey", 
		    		" !مرحبا بك في مذكرتك لقد اشتقت لك ");
		    
		    secondLine = prefs.getString("secondlinekey", 
		    		"اكتب خواطرك بالنقر على زر تدوين");
		    
		    thirdLine = prefs.getString("thirdlinekey", 
		    		"أن أعجبتك مذكرتك لا تنسي تقييمها في المتجر كمقابل لهذه الخدمة وشكرا مسبقا ");
		    
		    try
		    {
				// Any preference change outside the setting flag ends current playback here, since
				// setting the style releases the player.
				soundPlayer.setSoundStyle(prefs.getString("soundStylePref", "0"));
			}
		    
		    catch (NumberFormatException e)
		    {
				soundPlayer.setSoundStyle("0");
			}
		    
			applyPendingBackground();
		}
	}
	
	/**
	 * Decodes the background from the private file once it holds an image; otherwise, if a crop is
	 * pending, it copies the crop output in first. Example: after a crop, exists is false and
	 * pending is true, so the file is filled and decoded, both flags flip, the crop file is
	 * deleted and the path is saved for AaLogoActivity. With neither flag set, nothing changes and
	 * the bundled drawable stays.
	 */
	public void applyPendingBackground()
	{
		if (backgroundExists == true)
		{
			background = BitmapFactory.decodeFile(backgroundFile.toString());
		}		
		
		else if (backgroundExists == false && backgroundPending == true)
		{
			try
			{
		        copyFile(AaUnitPreference.cropFile, backgroundFile);
	        }
			
			catch (IOException e)
			{
			    throw new RuntimeException("error", e);
		    }
		
			background = BitmapFactory.decodeFile(backgroundFile.toString());
			
			backgroundExists = true;
			
			backgroundPending = false;
			
			AaUnitPreference.cropFile.delete();
			
			settings.setBitmap(backgroundFile.toString());
			
		}
	}
	
	/**
	 * Copies the whole source into destFile in one channel transfer; FileOutputStream truncates
	 * any earlier content, and both channels are closed even when the transfer throws.
	 */
	public void copyFile(File sourceFile, File destFile) throws IOException
	{
	    FileChannel source = null;
	    FileChannel destination = null;
		
	    source = new FileInputStream(sourceFile).getChannel();
	    destination = new FileOutputStream(destFile).getChannel();
		
	    try
	    {
	        source.transferTo(0, source.size(), destination);
	    }
	    finally 
	    {
		    if (source != null)
	        {
		        source.close();
	        }
		
		    if (destination != null)
	        {
			    destination.close();
	        }
	    }
	}
	
	/**
	 * Inner player helper that reads and writes the outer activity's soundEnabled, repeatEnabled,
	 * toaster and static player fields.
	 */
	public class SoundPlayer
	{
		private int soundRes;
		private String soundFile = null;
		private boolean usesCustomFile = false;
		private long size = 0;
		/**
		 * Holds a single entry, so only style 0 is in range; any other number leaves soundRes
		 * unchanged.
		 */
		private final int[] styles = new int[] { R.array.gtl };
		private Context context;
		
		SoundPlayer(Context context)
		{
			this.context = context;
			soundRes = styles[0];
		}
		
		/*
		 * Sets the current sound style.
		 * If a player exists, it is stopped
		 * and released first.
		 */
		public void setSoundStyle(String soundStylePref)
		{	
			if (player != null)
			{
		        player.stop();
		        player.release();
                player = null;
                isPlaying = false;
			}
			
			try
			{
				usesCustomFile = false;
				soundFile = null;
				
				// Example: "0" selects styles[0]; "3" parses but is out of range, so the current
				// style is kept; a non-numeric value is kept as soundFile and sets usesCustomFile.
				int parsedStyle = Integer.parseInt(soundStylePref);
				
				if ((parsedStyle >= 0) && (parsedStyle < styles.length))
				{
					soundRes = styles[parsedStyle];
				}
			}
			
			catch (NumberFormatException e)
			{
				if (soundStylePref != null)
				{
					soundFile = soundStylePref;
					usesCustomFile = true;
				}
			}
		}
		
		/*
		 * Plays the custom sound file or the bundled
		 * track when sound is enabled and nothing is
		 * playing; with repeat on, it plays up to 100 times.
		 */
		public void playSound()
		{
			if (soundEnabled == true)
			{
			    if (isPlaying == false)
			    {
			        if (usesCustomFile == true)
			        {
					    // A resolved size of 0 is treated as an unusable file: only an error toast
					    // is shown and no player is made.
					    size = MediaInfo.resolveSize(context, soundFile);
					
					    if (size == 0)
					    {
						    toaster.showPlainToast(getString(R.string.audiofile_error));
					    }
					
					    else
					    {
						    player = new MediaPlayer();
						    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						
						    try
						    {
							    String path = MediaInfo.resolvePath(context, soundFile);
							    player.setDataSource(path);
							    player.prepare();
							    isPlaying = true;
						    }
						    // A file the player cannot open or prepare is reported like an unusable one,
						    // and the player is freed instead of being started.
						    catch (IOException e)
						    {
						    	player.release();
						    	player = null;
						    	toaster.showPlainToast(getString(R.string.audiofile_error));
						    	return;
						    }
						
						    player.setOnCompletionListener(new OnCompletionListener()
						    {
							    // Counts plays of this player, starting at 1 for the first. With
							    // repeat on, completion restarts it while the count is below 100,
							    // so it plays at most 100 times before being released.
							    int loopCount = 1;
							
							    @Override
							    public void onCompletion(MediaPlayer arg0)
							    {	
								    if (repeatEnabled == true)
								    {
								    	if (loopCount < 100)
									    {
								    		loopCount++;
								    		
									        player.start();
									
									        isPlaying = true;
								    	}
								
								        else
								        {
									        player.release();
								        
									        player = null;
									
									        isPlaying = false;
								        }
							        }
							
							        else if (repeatEnabled == false)
							        {
								        player.release();
								
								        player = null;
								
								        isPlaying = false;
							        }
							    }
						    });
						
						    player.start();
						
						    // The PLAY toast is skipped only for the first play after the splash;
						    // justLaunched is then cleared for later plays.
						    if (AaLogoActivity.justLaunched == false)
						    {
						    	toaster.showPlainToast("PLAY");
						    }
						
						    AaLogoActivity.justLaunched = false;
					    }
			        }
				
			        else if (usesCustomFile == false)
			        {
			    	    // The bundled track is created straight from resources, so it needs no
			    	    // separate prepare step; isPlaying is set before it starts.
			    	    player = MediaPlayer.create(context, R.raw.gtl);
					
					    isPlaying = true;
					
					    player.setOnCompletionListener(new OnCompletionListener()
					    {
						    int loopCount = 1;
						
						    @Override
						    public void onCompletion(MediaPlayer arg0)
						    {	
							    // Same repeat rule as the custom-file branch: up to 100 plays,
							    // then release.
							    if (repeatEnabled == true)
							    {
							    	if (loopCount < 100)
								    {
							    		loopCount++;
							    		
								        player.start();
								
								        isPlaying = true;
							    	}
							
							        else
							        {
								        player.release();
							        	
								        player = null;
								
								        isPlaying = false;
							        }
						        }
							
						        else if (repeatEnabled == false)
						        {
							        player.release();
							
							        player = null;
							
							        isPlaying = false;
						        }
						    }
					    });
					
					    player.start();
					
					    if (AaLogoActivity.justLaunched == false)
					    {
					    	toaster.showPlainToast("PLAY");
					    }
					
					    AaLogoActivity.justLaunched = false;
			        }
			    }
			}
		}
	}
}
