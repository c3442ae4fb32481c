/*
 * Carries one stored picture as raw bytes together with the ids tying it to its row and person,
 * and turns those bytes into a Bitmap on demand.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A people_images row of the older contacts screens, filled in by PersonImageDao.
 */
public class PersonImage {
    private Integer id;
    private byte[] image;
    private Integer personId;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    /**
     * Decodes the whole byte array on each call, so setImage must come first; BitmapFactory
     * returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
