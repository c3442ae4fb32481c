/*
 * Walks the app screen by screen on the main looper, one step per loop pass. Each pass builds the
 * activity named by the current intent, runs its posted work, prints its texts and those of any
 * dialog it shows, saves a PNG, and then takes the intent that activity started as the next one.
 * The walk ends when a screen starts no further activity.
 */
package au.com.veltelor.android.babyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, the host that stands in for a device: resolves the manifest's
 * launcher activity, starts it and follows each activity it opens, printing each screen's name and
 * visible texts and writing a screenshot to target/screens, on a common phone screen (360x640dp).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Robolectric cannot decode audio: every sound is reported as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // Uses the first activity that answers the launcher intent; if none answers, get(0) throws
        // and nothing is walked.
        String launcherActivity = application.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // Naming the class makes the intent explicit, so the loop below can read it from
        // getComponent on the first pass too.
        Intent intent = new Intent(launcher).setClassName(application, launcherActivity);
        File screens = new File("target/screens");
        screens.mkdirs();
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and becoming visible.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the work the activity posted while starting, such as dialogs it shows from
            // onCreate, before anything is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Only the most recent dialog is read, so one shown earlier in the walk could come
            // back here; isShowing filters out one already dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  Dialog: " + dialog.getClass().getSimpleName());
                printTexts(dialog.getWindow().getDecorView());
            }
            screenshot(root, new File(screens, screen.getSimpleName() + ".png"));
            // Returns null when this activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are replaced so that each text prints on one line.
            System.out.println("    " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, File file) throws IOException {
        // The size is clamped to at least 1x1 because createBitmap rejects a width or height of
        // zero, which an unlaid-out root reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        System.out.println("  Screenshot: " + file.getPath());
    }
}
