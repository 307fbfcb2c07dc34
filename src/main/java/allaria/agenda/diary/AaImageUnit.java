/*
 * Preference row that shows an image and a caption taken from its public fields, and stores no
 * value of its own.
 */
package allaria.agenda.diary;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class AaImageUnit extends Preference
{
	
	private ImageView image;
    private TextView label;
    
    /**
     * Both fields must be set before the row is bound; onBindView reads them on each bind, so
     * later changes show only on the next bind.
     */
    public int imageResId;
    public String text;
	
	public AaImageUnit(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public AaImageUnit(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AaImageUnit(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean isPersistent()
	{
		return false;
	}
	
	@Override 
	protected void onBindView(View view)
	{
		super.onBindView(view);
		
		// The bound layout must contain these two ids; the views are looked up again on every
		// bind.
		image = ((ImageView) view.findViewById(R.id.recommend_image));
		label = ((TextView) view.findViewById(R.id.recommend_text));
		
		image.setImageResource(imageResId);
		label.setText(text);
	}

}
