/*
 * Picks one stored phone number at random by loading every number from PhoneNumbersDao, shuffling
 * that list and returning its first element.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class RandomPhoneNumberService {
    private final Context context;
    private PhoneNumbersDao phoneNumbersDao;

    public RandomPhoneNumberService(Context context) {
        this.context = context;
        phoneNumbersDao = new PhoneNumbersDao(context);
    }

    public PhoneNumber getRandom() {
        List<PhoneNumber> all = phoneNumbersDao.getAll();
        Collections.shuffle(all);
        // Throws when the DAO returns no numbers.
        return all.get(0);
    }
}
