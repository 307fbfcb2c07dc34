/*
 * Splash screen that shows a stored or bundled background and can play a greeting sound. After two
 * seconds it forwards to the lock screen for the stored locker type, or straight to
 * AaMainActivity. The delayed navigation runs through handler and navigateRunnable, and onDestroy
 * cancels it and frees the player. It also sets the shared justLaunched flag, which
 * AaMainActivity's sound player reads and clears.
 */
package allaria.agenda.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elterio.lock.PasswordActivity;

@SuppressWarnings("deprecation")

public class AaLogoActivity extends Activity
{
	
	private Handler handler;
	private Bitmap background;
	private MediaPlayer greetingPlayer;
	
	private SettingsStore settings;
	
	private Runnable navigateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			navigateNext();
		}
	};
	
	/**
	 * Set on every start here; the main screen's sound player reads it to skip the PLAY toast once
	 * and then clears it.
	 */
	public static boolean justLaunched;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		settings = new SettingsStore(this);
		
		justLaunched = true;
		
		playGreeting();
		
		setContentView(R.layout.aa_activity_logo);
		
		RelativeLayout bgLayout = (RelativeLayout)findViewById(R.id.logo_bg_layout);
		
		// The stored bitmap setting holds a file path; when none is stored, the bundled portrait
		// background is used.
		if (settings.getBitmap() != null)
			background = BitmapFactory.decodeFile(settings.getBitmap());
		else
			background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		
		bgLayout.setBackground(new BitmapDrawable(getResources(), background));
		
		handler = new Handler();
		
		// Navigation happens 2000 ms after creation, on the main thread.
		handler.postDelayed(navigateRunnable, 2000);
	}
	
	/**
	 * Maps the stored locker type to its unlock screen: pattern, pin and digital each open their
	 * own activity. A null type, which AaMainActivity sets when passwords are cleared, opens the
	 * main screen. Each branch finishes this activity, so Back does not return to the splash.
	 */
	public void navigateNext()
	{
		String storedLockerType = settings.getLockerType();
		
		if (storedLockerType != null)
		{
			if (storedLockerType.equals("pattern"))
			{
		      Intent lockIntent = new Intent(this, LockPatternActivity.class);
		      startActivity(lockIntent);
										
			  finish();
			  
			  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		  }
		   	  
		  else if (storedLockerType.equals("pin"))
		  {
		      Intent lockIntent = new Intent(this, PasswordActivity.class);
		      startActivity(lockIntent);
							
			  finish();
			  
			  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		  }
		  
		  else if (storedLockerType.equals("digital"))
		  {
			Intent lockIntent = new Intent(this, LockDigitalActivity.class);
			startActivity(lockIntent);
			
			finish();
										
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		  }
		}
		
		else
		{
	      Intent mainIntent = new Intent(this, AaMainActivity.class);
		  startActivity(mainIntent);
			
		  finish();
							
		  overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	private void playGreeting()
	{
		// The greeting plays only when the sound setting is on; the player frees itself on
		// completion and nulls the field, so onDestroy skips it.
		if (settings.getSound() == true)
		{
			greetingPlayer = MediaPlayer.create(this, R.raw.hello);
		
		    greetingPlayer.setOnCompletionListener(new OnCompletionListener()
		    {				
			   @Override
			   public void onCompletion(MediaPlayer arg0)
			   {
				  greetingPlayer.stop();
				
				  greetingPlayer.release();
					
				  greetingPlayer = null;
			   }
		    });
		
		    greetingPlayer.start();
		}
	}	
	
	@Override
	protected void onDestroy ()
	{
		background = null;
		
		if (greetingPlayer != null)
		{
			greetingPlayer.stop();
		
		    greetingPlayer.release();
	        
	        greetingPlayer = null;
		}
	  
		// Without removing the pending runnable, navigateNext could still fire after this activity
		// is gone.
		handler.removeCallbacks(navigateRunnable);
		
		super.onDestroy();
	}

}
