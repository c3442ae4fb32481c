/*
 * Decodes the bundled default person pictures into bitmaps, in the fixed order of the resource
 * array.
 */
package au.com.veltelor.android.babyphone.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import au.com.veltelor.android.babyphone.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultPersonImagesDao {
    /**
     * The order of this array is the order of the list getAllImages returns.
     */
    private static final int[] DEFAULT_PERSON_RESOURCES = new int[]{
            R.drawable.person_chic_300x200, R.drawable.person_coffee_300x200,
            R.drawable.person_dad_300x200, R.drawable.person_golfing_300x200,
            R.drawable.person_goof_300x200, R.drawable.person_granny_300x200,
            R.drawable.person_mum_300x200, R.drawable.person_rocker_300x200,
            R.drawable.person_skiier_300x200, R.drawable.person_soccer_300x200
    };
    private final Context context;

    public DefaultPersonImagesDao(Context context) {
        this.context = context;
    }

    public List<Bitmap> getAllImages() {
        List<Bitmap> returns = new ArrayList<>();
        for(int person : DEFAULT_PERSON_RESOURCES) {
            // Every call decodes all ten resources again; nothing is cached between calls.
            returns.add(BitmapFactory.decodeResource(context.getResources(), person));
        }
        return returns;
    }
}
