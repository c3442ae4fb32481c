/*
 * Splits a millisecond span into whole hours, minutes and seconds and holds them as an immutable
 * value. That value can be converted back to milliseconds, shown as a clock-style label, or
 * checked with isTimeUsedUp to see whether a countdown has reached zero.
 */
package au.com.veltelor.android.babyphone.notifications;

public class Duration {

    public static final long ONE_SECOND = 1000l;
    public static final long ONE_MINUTE = ONE_SECOND * 60l;
    public static final long ONE_HOUR = ONE_MINUTE * 60l;
    public static final long ONE_DAY = ONE_HOUR * 24l;
    public static final long ONE_WEEK = ONE_DAY * 7l;

    public static Duration forOneHour() {
        return Duration.getDurationForMillis(ONE_HOUR);

    }

    public static Duration getDurationBetween(long start, long finish) {
        return Duration.getDurationForMillis(finish - start);
    }

    public static Duration getDurationForMillis(long durationInMillis) {
        long remainingMillis = durationInMillis;
        // Takes off hours first, then minutes, then seconds, subtracting each part before working
        // out the next one. Leftover milliseconds under a second are dropped. For example,
        // 3,725,000 ms gives 1 h, which leaves 125,000 ms; that gives 2 min, which leaves 5,000
        // ms, giving 5 s.
        int hours = (int)(remainingMillis/ONE_HOUR);
        remainingMillis -= hours * ONE_HOUR;
        int minutes = (int)(remainingMillis/Duration.ONE_MINUTE);
        remainingMillis -= minutes*Duration.ONE_MINUTE;
        int seconds = (int)(remainingMillis/Duration.ONE_SECOND);

        // Negative spans are clamped to zero. For -5,000 ms, division truncates the hours and
        // minutes to 0, but the seconds come out as -5 and are raised to 0 here.
        hours = hours < 0 ? 0 : hours;
        minutes = minutes < 0 ? 0 : minutes;
        seconds = seconds < 0 ? 0 : seconds;

        return new Duration(hours, minutes, seconds);
    }

    private final int hours;
    private final int minutes;
    private final int seconds;

    public Duration(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public boolean isTimeUsedUp() {
        return seconds <= 0 && minutes <= 0 && hours <= 0;
    }

    /**
     * Hours appear only when positive and are not padded, while minutes and seconds always take
     * two digits. For example, 1 h 2 min 5 s gives 1:02:05, and 0 h 9 min 30 s gives 09:30.
     */
    public String getLabel() {
        StringBuilder label = new StringBuilder();
        if (hours > 0) {
            label.append(String.valueOf(hours));
            label.append(":");
        }
        if (minutes > 9) {
            label.append(String.valueOf(minutes));
            label.append(":");
        } else {
            label.append("0");
            label.append(String.valueOf(minutes));
            label.append(":");
        }
        if (seconds > 9) {
            label.append(String.valueOf(seconds));
        } else {
            label.append("0");
            label.append(String.valueOf(seconds));
        }
        return label.toString();
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getHours() {
        return hours;
    }

    public long getMillisecondsRemaining() {
        return (ONE_HOUR*hours) + (ONE_MINUTE*minutes) + (ONE_SECOND*seconds);
    }

    public long getSecondsRemaining() {
        return getMillisecondsRemaining()/ONE_SECOND;
    }
}
