package allaria.agenda.diary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class AaCropActivity extends Activity
{
	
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
			com.soundcloud.android.crop.a.b(AaCropActivity.this);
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
		
		// These keys mirror the intent extras, so onCreate restores the values under the same
		// names.
		outState.putString("params_data", sourcePath);
		outState.putInt("params_data1", aspectX);
		outState.putInt("params_data2", aspectY);
	}
	
	// 9162: image picked, 6709: crop finished (request codes of the crop library)
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		if (requestCode == 9162)
		{
			// A cancelled pick finishes with the default RESULT_CANCELED, since no result is set.
			if (resultCode == RESULT_OK)
			{
				startCrop(result.getData());
			}
			else
			{
				finish();
			}
		}
		else if (requestCode == 6709)
		{
			handleCropResult(resultCode, result);
		}
	}
		
	private void startCrop(Uri uri)
	{
		// sourcePath must be non-null here, because new File(null) throws NullPointerException.
		com.soundcloud.android.crop.a.a(uri, Uri.fromFile(new File(sourcePath))).a(aspectX, aspectY).a(AaCropActivity.this);
	}
	
	// 404 is the crop library's error result
	private void handleCropResult(int resultCode, Intent result)
	{
		if (resultCode == RESULT_OK)
		{
			// Only a successful crop reports RESULT_OK; an error or a cancel leaves the default
			// RESULT_CANCELED.
			setResult(RESULT_OK);
		}
		else if (resultCode == 404)
		{
			Toast.makeText(AaCropActivity.this, com.soundcloud.android.crop.a.a(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		finish();
	}
	
}
