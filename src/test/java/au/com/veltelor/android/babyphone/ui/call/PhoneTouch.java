package au.com.veltelor.android.babyphone.ui.call;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger put down on a view, as the touch listeners of the phone and call screens receive it.
 */
public final class PhoneTouch {

    private PhoneTouch() {
    }

    public static void down(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
