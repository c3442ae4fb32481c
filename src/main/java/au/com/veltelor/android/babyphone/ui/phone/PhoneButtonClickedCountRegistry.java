package au.com.veltelor.android.babyphone.ui.phone;

/**
 * Tracks the number of times the phone buttons have been pressed.
 *
 */
public class PhoneButtonClickedCountRegistry {

	/**
	 * Number of times the Phone Buttons must be clicked before we do more than normal stuff.
	 */
	private static final int COUNT_BEFORE_RANDOMNESS = 7;
	
	private static long clickedCount;
	
	/**
	 * Increments the phone-button-clicked count.
	 */
	public synchronized static void increment() {
		clickedCount += 1;
	}
	
	/**
	 * Returns true every COUNT_BEFORE_RANDOMNESS have been clicked.
	 *
	 * @return true if very many phone buttons have been clicked
	 */
	public synchronized static boolean isTimeForRandomness() {
		return ((clickedCount % COUNT_BEFORE_RANDOMNESS) == 0);
	}
}
