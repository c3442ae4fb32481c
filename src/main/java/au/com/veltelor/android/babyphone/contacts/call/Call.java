/*
 * Holds one call entry in memory: an optional database id, its type, its sound, optional image
 * bytes and a status that can change. Name and deletability are delegated to the sound. Pictures
 * are decoded from the stored bytes on demand. Pre-packaged calls carry resource ids through their
 * PrePackagedCallSound instead of bytes.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class Call {
    private final Integer id;
    private final CallType callType;
    private final CallSound callSound;
    private byte[] image;
    private CallStatus status;

    public Call(CallType callType, CallSound callSound, byte[] image, CallStatus status) {
        // A call not yet stored, so its id is null.
        this (null, callType, callSound, image, status);
    }

    public Call(Integer id, CallType callType, CallSound callSound, CallStatus status) {
        // Builds a call with no image bytes; CallDao.get uses it for pre-packaged rows.
        this(id, callType, callSound, null, status);
    }

    public Call(Integer id, CallType callType, CallSound callSound, byte[] image, CallStatus status) {
        this.id = id;
        this.callType = callType;
        this.callSound = callSound;
        this.image = image;
        this.status = status;
    }

    public void setStatus(CallStatus status) {
        this.status = status;
    }

    public CallStatus getStatus() {
        return status;
    }

    public Integer getId() {
        return id;
    }

    public CallType getCallType() {
        return callType;
    }

    public String getName() {
        return callSound.getName();
    }

    public CallSound getCallSound() {
        return callSound;
    }

    public boolean isDeletable() {
        return callSound.isDeletable();
    }

    public void clearImage() {
        this.image = null;
    }

    /**
     * Needs image bytes. After clearImage, or for a call built without an image, image is null and
     * this throws.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * The target is targetWidthInDips times the bitmap density over 160, and the height keeps the
     * aspect ratio. Example: a 400x300 bitmap with density 320 gives a factor of 2.0, so 100 dips
     * becomes 200 px, the scale is 0.5, and the result is 200x150.
     */
    public Bitmap getScaledBitmap(int targetWidthInDips) {
        Bitmap callBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        int naturalWidth = callBitmap.getWidth();
        int naturalHeight = callBitmap.getHeight();
        float density = callBitmap.getDensity() / (float) DisplayMetrics.DENSITY_DEFAULT;
        float targetWidth = densityCompensate(targetWidthInDips, density);
        float scale = targetWidth / naturalWidth;
        int imageWidth = (int) (naturalWidth * scale);
        int imageHeight = (int) (naturalHeight * scale);
        // Passing false skips filtering, so pixels are sampled without smoothing.
        callBitmap = Bitmap.createScaledBitmap(callBitmap, imageWidth, imageHeight, false);
        return callBitmap;
    }

    private float densityCompensate(int targetWidthInDips, float density) {
        return targetWidthInDips * density;
    }

    public boolean isPrePackagedCallSound() {
        return this.callSound instanceof PrePackagedCallSound;
    }

    /**
     * The cast only holds when isPrePackagedCallSound is true; any other sound throws
     * ClassCastException, and the same applies to the small image method.
     */
    public int getPrePackagedImageResourceId() {
        PrePackagedCallSound prePackagedCallSound = (PrePackagedCallSound) this.callSound;
        return prePackagedCallSound.getImageResourceId();
    }

    public int getPrePackagedSmallImageResourceId() {
        PrePackagedCallSound prePackagedCallSound = (PrePackagedCallSound) this.callSound;
        return prePackagedCallSound.getSmallImageResourceId();
    }
}
