/*
 * Callback that receives the bitmap the user picks from the pre-packaged image list.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.graphics.Bitmap;

public interface OnSelectPrePackagedItemListener {
    void onEvent(Bitmap bitmap);
}
