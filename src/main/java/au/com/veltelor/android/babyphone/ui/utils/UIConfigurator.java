package au.com.veltelor.android.babyphone.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class UIConfigurator {

    /**
     * Hides the status and navigation bars. Immersive sticky needs API 19, so older devices keep
     * their bars.
     */
    public static void configureImmersiveSticky(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
