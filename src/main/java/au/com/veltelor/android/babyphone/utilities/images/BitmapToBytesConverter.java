package au.com.veltelor.android.babyphone.utilities.images;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture into PNG bytes for the calls table; Call.getBitmap decodes them again.
 */
public class BitmapToBytesConverter {

    public byte[] convert(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
