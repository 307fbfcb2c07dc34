/*
 * Lets the user pick an image and crop it to an aspect ratio the caller gives, writing the result
 * to a file path the caller supplies. onCreate starts the pick, and onActivityResult passes the
 * picked image to the crop screen. The crop outcome then sets the result code before the activity
 * finishes. The three fields carry the caller's parameters through recreation.
 */
package allaria.agenda.diary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.File;

public class AaCropActivity extends Activity
{
	
	/**
	 * Destination file for the cropped image, taken from the caller's extras; it is not the image
	 * being cropped.
	 */
	private String sourcePath;
	private int aspectX;
	private int aspectY;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A fresh start reads the caller's extras and opens the picker; after recreation the values
		// saved in onSaveInstanceState are used instead, and the open picker's result is awaited.
		// Missing aspect values default to 1, giving 1:1.
		if (savedInstanceState == null)
		{
			sourcePath = getIntent().getStringExtra("params_data");
			aspectX = getIntent().getIntExtra("params_data1", 1);
			aspectY = getIntent().getIntExtra("params_data2", 1);
			Crop.pickImage(AaCropActivity.this);
		}
		else
		{
			sourcePath = savedInstanceState.getString("params_data");
			aspectX = savedInstanceState.getInt("params_data1", 1);
			aspectY = savedInstanceState.getInt("params_data2", 1);
		}
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putString("params_data", sourcePath);
		outState.putInt("params_data1", aspectX);
		outState.putInt("params_data2", aspectY);
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		// Cancelling the pick finishes with no result set, so the caller sees RESULT_CANCELED.
		if (requestCode == Crop.REQUEST_PICK)
		{
			if (resultCode == RESULT_OK)
			{
				startCrop(result.getData());
			}
			else
			{
				finish();
			}
		}
		else if (requestCode == Crop.REQUEST_CROP)
		{
			handleCropResult(resultCode, result);
		}
	}
		
	private void startCrop(Uri uri)
	{
		// The picked image is the crop input and sourcePath is the output; for example, aspect
		// values 16 and 9 give a 16:9 crop box.
		Crop.of(uri, Uri.fromFile(new File(sourcePath))).withAspect(aspectX, aspectY).start(AaCropActivity.this);
	}
	
	/**
	 * Only success reports RESULT_OK; an error shows its message, and any other outcome finishes
	 * without setting a result.
	 */
	private void handleCropResult(int resultCode, Intent result)
	{
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
		}
		else if (resultCode == Crop.RESULT_ERROR)
		{
			Toast.makeText(AaCropActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		finish();
	}
	
}
