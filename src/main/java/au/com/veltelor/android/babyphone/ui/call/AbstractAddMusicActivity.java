package au.com.veltelor.android.babyphone.ui.call;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.ui.phone.AbstractApplicationActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for the screens that add a call. It lets the user pick the caller's picture from the
 * gallery and hands it, scaled to the size of the bundled person pictures, to receiveImage.
 */
public abstract class AbstractAddMusicActivity extends AbstractApplicationActivity {

    /**
     * Request code for the image picker. It must differ from the codes subclasses use themselves.
     */
    private static final int ACTIVITY_RESULT_IMAGE_FROM_GALLERY = 101;
    private static final int PERSON_IMAGE_WIDTH = 300;
    private static final int PERSON_IMAGE_HEIGHT = 200;

    protected void initializeGenericSelectImageButton(View selectImageButton) {
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, ACTIVITY_RESULT_IMAGE_FROM_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ACTIVITY_RESULT_IMAGE_FROM_GALLERY) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled pick, or one without a URI, leaves the current picture as it is.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream input = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap != null) {
                receiveImage(Bitmap.createScaledBitmap(bitmap, PERSON_IMAGE_WIDTH, PERSON_IMAGE_HEIGHT, true));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not open that picture.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The user has selected an image.
     */
    protected abstract void receiveImage(Bitmap bitmap);
}
