/*
 * Reads and writes call sounds in three tables, one per CallSoundType, each row keyed by
 * phone_number_id. On read, the sound_type column of phone_numbers picks which table to query.
 * Each operation runs as a separate DatabaseCommand through a new DatabaseCommandExecutor, as a
 * READ or a WRITE.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

public class CallSoundsDao {

    private final Context context;

    public CallSoundsDao(Context context) {
        this.context = context;
    }

    /**
     * The table is chosen from the runtime class. Any other CallSound implementation falls through
     * every branch and nothing is written. Each row is linked to the given phone number.
     */
    public void save(final CallSound callSound, final Integer phoneNumberId) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {

                if (callSound instanceof RecordedCallSound) {
                    final RecordedCallSound recordedCallSound = (RecordedCallSound) callSound;
                    database.execSQL("insert into recorded_call_sounds values (NULL, ?, ?)",
                            new Object[]{phoneNumberId, recordedCallSound.getSound()});
                } else if (callSound instanceof PrePackagedCallSound) {
                    final PrePackagedCallSound prePackagedCallSound = (PrePackagedCallSound) callSound;
                    database.execSQL("insert into prepackaged_call_sounds values (NULL, ?, ?)",
                            new Object[]{phoneNumberId, prePackagedCallSound.getPrePackagedCallSoundType().getId()});
                } else if (callSound instanceof FileSystemCallSound) {
                    final FileSystemCallSound fileSystemCallSound = (FileSystemCallSound) callSound;
                    database.execSQL("insert into filesystem_call_sounds values (NULL, ?, ?)",
                            new Object[]{phoneNumberId, fileSystemCallSound.getAbsolutePath()});
                }
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Takes two separate database commands: one reads the type from phone_numbers, the second
     * reads the matching sound table. When no phone_numbers row exists the type is null, and the
     * switch on a null enum throws NullPointerException. When the type row exists but its sound
     * table has no row, this returns null.
     */
    public CallSound findByPhoneNumberId(final Integer phoneNumberId) {

        final CallSoundType callSoundType = getCallSoundType(phoneNumberId);

        switch (callSoundType) {
            case RECORDED:
                return this.getRecordedCallSound(phoneNumberId);
            case PRE_PACKAGE:
                return this.getPrePackagedCallSound(phoneNumberId);
            case FILESYSTEM:
                return this.getFilesystemCallSound(phoneNumberId);
        }
        // Reached only if CallSoundType has a constant with no case above.
        return null;
    }

    private FileSystemCallSound getFilesystemCallSound(final Integer phoneNumberId) {

        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<FileSystemCallSound>() {
            @Override
            public FileSystemCallSound execute(SQLiteDatabase database) {

                // The columns are read by position (0 is id, 1 is phone_number_id, 2 is the path),
                // so they must stay in the order that save inserts them.
                Cursor cursor = database.rawQuery("select * from filesystem_call_sounds where phone_number_id = ?", new String[]{String.valueOf(phoneNumberId)});
                addCursor(cursor);

                FileSystemCallSound callSound = null;
                // Only the first matching row is used. Any further rows for the same number are
                // ignored.
                if (cursor.moveToFirst()) {
                    Integer id = cursor.getInt(0);
                    // Column 1 is phone_number_id, which the caller already knows, so its value is
                    // discarded.
                    cursor.getInt(1);
                    String absolutePath = cursor.getString(2);
                    // The name is left empty because the table stores only the path.
                    callSound = new FileSystemCallSound(id, "", absolutePath);
                }
                return callSound;
            }
        }, DatabaseAccessType.READ);
    }

    private PrePackagedCallSound getPrePackagedCallSound(final Integer phoneNumberId) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<PrePackagedCallSound>() {
            @Override
            public PrePackagedCallSound execute(SQLiteDatabase database) {

                Cursor cursor = database.rawQuery("select * from prepackaged_call_sounds where phone_number_id = ?", new String[]{String.valueOf(phoneNumberId)});
                addCursor(cursor);

                PrePackagedCallSound prePackagedCallSound = null;
                if (cursor.moveToFirst()) {
                    Integer callSoundId = cursor.getInt(0);
                    cursor.getInt(1);
                    // Column 2 holds the string id that save wrote from
                    // getPrePackagedCallSoundType().getId(). fromId below turns it back into the
                    // type.
                    String type = cursor.getString(2);

                    PrePackagedCallSoundType callSoundType = PrePackagedCallSoundType.fromId(type);
                    prePackagedCallSound = new PrePackagedCallSound(callSoundId, callSoundType);
                }

                return prePackagedCallSound;
            }
        }, DatabaseAccessType.READ);
    }

    private RecordedCallSound getRecordedCallSound(final Integer phoneNumberId) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<RecordedCallSound>() {
            @Override
            public RecordedCallSound execute(SQLiteDatabase database) {

                Cursor cursor = database.rawQuery("select * from recorded_call_sounds where phone_number_id = ?", new String[]{String.valueOf(phoneNumberId)});
                addCursor(cursor);

                RecordedCallSound recordedCallSound = null;
                if (cursor.moveToFirst()) {
                    Integer id = cursor.getInt(0);
                    cursor.getInt(1);
                    // The recorded audio comes back as the BLOB that save wrote from getSound.
                    byte[] sound = cursor.getBlob(2);
                    recordedCallSound = new RecordedCallSound(id, "", sound);
                }

                return recordedCallSound;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Returns null when no phone_numbers row has this id. If the stored string is unknown,
     * CallSoundType.fromId throws IllegalStateException.
     */
    public CallSoundType getCallSoundType(final Integer phoneNumberId) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<CallSoundType>() {
            @Override
            public CallSoundType execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select sound_type from phone_numbers where id = ?", new String[]{String.valueOf(phoneNumberId)});
                addCursor(cursor);

                CallSoundType callSoundType = null;
                if (cursor.moveToFirst()) {
                    callSoundType = CallSoundType.fromId(cursor.getString(0));
                }
                return callSoundType;
            }
        }, DatabaseAccessType.READ);
    }
}
