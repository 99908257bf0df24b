/*
 * Supplies the five welcome pages, each an ImageFragment holding a decoded drawable, in the order
 * w1, w3, w4, w2, w5.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalmelia.child.view.activity.WelcomeActivity;

import app.alerts.ImageFragment;
import app.resources.DrawableIds;

public class WelcomePagerAdapter extends FragmentPagerAdapter {
	Context context;
	
	private static final int[] pageImages = new int[] {
            DrawableIds.w1,DrawableIds.w3,
            DrawableIds.w4,DrawableIds.w2,
            DrawableIds.w5
    };
	
	public WelcomePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	boolean initialized = false;
	
	int pageCount = pageImages.length;
	
	@Override
	public Fragment getItem(int position) {
		
		// Each call decodes the image again. If either side is 1024 pixels or more, the image is
		// scaled to 70% of the screen width by 50% of the screen height, ignoring its aspect
		// ratio; a 1080 by 1920 display gives 756 by 960.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				pageImages[position]);
		if (bitmap.getHeight() >=1024 || bitmap.getWidth()>=1024)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			((WelcomeActivity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(metrics.widthPixels*.7f), (int)(metrics.heightPixels*.5f), true); 
		}
		ImageFragment fragment = new ImageFragment();
		fragment.image = bitmap;
		fragment.position = position;
		return fragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
