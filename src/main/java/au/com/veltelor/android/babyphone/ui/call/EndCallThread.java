/*
 * Polls the elapsed time once a second on its own thread and finishes the given CallActivity once
 * TWO_MINUTES has passed. If stopSafely clears the running flag first, the loop exits after the
 * current sleep without finishing anything. CallActivity starts one per onResume and stops it in
 * onPause.
 */
package au.com.veltelor.android.babyphone.ui.call;

/**
 * Thread responsible for ending this call if running for too long.
 *
 * Call can only run for 2 minutes.
 *
 */
public class EndCallThread extends Thread {
    private static final int ONE_MINUTE = 1000 * 60;
    private static final int TWO_MINUTES = ONE_MINUTE * 2;

    private volatile boolean running;
    private final CallActivity callActivity;

    public EndCallThread(CallActivity callActivity) {
        this.callActivity = callActivity;
        this.running = true;
    }

    public void run() {
        long startTime = System.currentTimeMillis();
        while (running) {
            if ((System.currentTimeMillis() - startTime) > TWO_MINUTES) {
                break;
            }
            sleepForOneSecond();
        }
        if (running && callActivity != null) {
            callActivity.finish();
        }
    }

    private void sleepForOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stopSafely() {
        running = false;
    }
}
