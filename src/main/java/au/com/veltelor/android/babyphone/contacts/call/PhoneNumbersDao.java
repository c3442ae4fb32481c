/*
 * Maps rows of phone_numbers (in the order id, person_id, number, sound_type, label) to
 * PhoneNumber objects. sound_type is turned into a CallSoundType through fromId. Deleting a number
 * also removes its rows in the three call-sound tables that CallSoundsDao writes.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumbersDao {

    private final Context context;

    public PhoneNumbersDao(Context context) {
        this.context = context;
    }

    /**
     * Matches the number string exactly and returns the first row, or null when none matches. An
     * unknown sound_type makes CallSoundType.fromId throw IllegalStateException.
     */
    public PhoneNumber findByNumber(final String number) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<PhoneNumber>() {
            @Override
            public PhoneNumber execute(SQLiteDatabase database) {

                Cursor cursor = database.rawQuery("select * from phone_numbers where number = ?", new String[]{number});
                addCursor(cursor);

                PhoneNumber phoneNumber = null;
                if (cursor.moveToFirst()) {
                    Integer phoneNumberId = cursor.getInt(0);
                    Integer personId = cursor.getInt(1);
                    String phoneNumberString = cursor.getString(2);
                    String soundType = cursor.getString(3);
                    String label = cursor.getString(4);

                    CallSoundType callSoundType = CallSoundType.fromId(soundType);
                    phoneNumber = new PhoneNumber(phoneNumberId, personId, phoneNumberString, callSoundType, label);

                }
                return phoneNumber;
            }
        }, DatabaseAccessType.READ);
    }

    public List<PhoneNumber> getAll() {

        final List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();

        // The command returns nothing. Results go into the final list the anonymous class
        // captures, which is returned after execute finishes.
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select * from phone_numbers", new String[0]);
                addCursor(cursor);

                // On an empty cursor, isAfterLast is already true, so the loop is skipped and an
                // empty list comes back.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Integer phoneNumberId = cursor.getInt(0);
                    Integer personId = cursor.getInt(1);
                    String phoneNumberString = cursor.getString(2);
                    String soundType = cursor.getString(3);
                    String label = cursor.getString(4);

                    CallSoundType callSoundType = CallSoundType.fromId(soundType);
                    PhoneNumber phoneNumber = new PhoneNumber(phoneNumberId, personId, phoneNumberString, callSoundType, label);

                    phoneNumbers.add(phoneNumber);

                    cursor.moveToNext();
                }

                return null;
            }
        }, DatabaseAccessType.READ);

        return phoneNumbers;
    }

    /**
     * Inserts the row, then reads back the row with the highest id to learn the new id. This only
     * gives the right id if the new row sorts last by id. The argument is not changed; a new
     * PhoneNumber carrying the id is returned instead.
     */
    public PhoneNumber save(final PhoneNumber phoneNumber) {
        Integer phoneNumberId = new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database) {

                database.execSQL("insert into phone_numbers values (NULL, ?, ?, ?, ?)",
                        new Object[] {phoneNumber.getPersonId(), phoneNumber.getPhoneNumber(), phoneNumber.getCallSoundType().getId(), phoneNumber.getLabel()});

                Cursor cursor = database.rawQuery("select * from phone_numbers order by id desc limit 1", new String[0]);
                addCursor(cursor);

                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }, DatabaseAccessType.WRITE);

        return new PhoneNumber(phoneNumberId, phoneNumber.getPersonId(), phoneNumber.getPhoneNumber(), phoneNumber.getCallSoundType(), phoneNumber.getLabel());
    }

    public void delete(final Integer phoneNumberId) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // The number's sound rows in all three tables are removed before the phone_numbers
                // row itself. Whichever table matches the stored sound type, no sound rows are
                // left keyed to the deleted id.
                database.execSQL("delete from recorded_call_sounds where phone_number_id = ?", new Object[]{phoneNumberId});
                database.execSQL("delete from prepackaged_call_sounds where phone_number_id = ?", new Object[]{phoneNumberId});
                database.execSQL("delete from filesystem_call_sounds where phone_number_id = ?", new Object[]{phoneNumberId});
                database.execSQL("delete from phone_numbers where id = ?", new Object[]{phoneNumberId});
                return null;
            }
        }, DatabaseAccessType.WRITE);

    }

    /**
     * personId must not be null, because toString is called on it. Returns an empty list when the
     * person has no numbers, otherwise every one of them.
     */
    public List<PhoneNumber> findByPerson(final Integer personId) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<List<PhoneNumber>>() {
            @Override
            public List<PhoneNumber> execute(SQLiteDatabase database) {

                Cursor cursor = database.rawQuery("select * from phone_numbers where person_id = ?", new String[]{personId.toString()});
                addCursor(cursor);

                List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
                // A fresh cursor sits before the first row, so moveToNext visits every row
                // starting with the first. On no rows the loop does not run.
                while (cursor.moveToNext()) {
                    Integer phoneNumberId = cursor.getInt(0);
                    // This local shadows the method's personId parameter with the value read from
                    // the row.
                    Integer personId = cursor.getInt(1);
                    String phoneNumberString = cursor.getString(2);
                    String soundType = cursor.getString(3);
                    String label = cursor.getString(4);

                    CallSoundType callSoundType = CallSoundType.fromId(soundType);
                    PhoneNumber phoneNumber = new PhoneNumber(phoneNumberId, personId, phoneNumberString, callSoundType, label);

                    phoneNumbers.add(phoneNumber);

                }
                return phoneNumbers;
            }
        }, DatabaseAccessType.READ);
    }
}
