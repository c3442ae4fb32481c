/*
 * Stores and loads call entries. Each calls row references a sound row in one of three tables,
 * chosen by its call_type text. Reads list ids first and then load each call with get, which reads
 * the calls row and then the matching sound row. The saves insert the sound row, read back its new
 * id and insert a calls row pointing at it with status ENABLED. Delete removes both rows for
 * recorded and filesystem calls. Types and statuses are stored as enum names.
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

public class CallDao {
    private final Context context;

    public CallDao(Context context) {
        this.context = context;
    }

    /**
     * No order by, so ids come back in whatever order SQLite returns them.
     */
    List<Long> getAllIds() {
        final List<Long> ids = new ArrayList<Long>();
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select id from calls ", new String[0]);
                addCursor(cursor);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    ids.add(id);
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
        return ids;
    }

    List<Long> getAllEnabledIds() {
        final List<Long> ids = new ArrayList<Long>();
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // Compares against the stored enum name text, so only rows saved as ENABLED match.
                Cursor cursor = database.rawQuery("select id from calls where call_status = ?", new String[]{CallStatus.ENABLED.name()});
                addCursor(cursor);
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    ids.add(id);
                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
        return ids;
    }

    /**
     * Runs one get per id. Each get is its own command and also queries the sound table, so n
     * calls cost 1 + 2n queries. An id removed in between would add a null entry.
     */
    List<Call> getAll() {
        List<Long> ids = getAllIds();
        List<Call> calls = new ArrayList<Call>();
        for(Long id : ids) {
            Call call = get(id);
            calls.add(call);
        }
        return calls;
    }

    public Call get(final Long id) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Call>() {
            @Override
            public Call execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select id, call_type, call_sound_id, image, call_status from calls where id = ?", new String[]{Long.toString(id)});
                addCursor(cursor);
                Call call = null;
                if(cursor.moveToFirst()) {
                    Integer callId = cursor.getInt(0);
                    String callTypeName = cursor.getString(1);
                    Integer callSoundId = cursor.getInt(2);
                    // valueOf throws IllegalArgumentException if the stored text matches no
                    // CallStatus name; the same holds for CallType just below.
                    CallStatus callStatus = CallStatus.valueOf(cursor.getString(4));
                    CallType callType = CallType.valueOf(callTypeName);
                    CallSound callSound = loadCallSoundFor(database, callType, callSoundId);
                    // The image blob is read only for non-pre-packaged calls; pre-packaged ones
                    // get their pictures from resource ids.
                    if (CallType.PRE_PACKAGED != callType) {
                        byte[] image = cursor.getBlob(3);
                        call = new Call(callId, callType, callSound, image, callStatus);
                    } else {
                        call = new Call(callId, callType, callSound, callStatus);
                    }
                }
                return call;
            }

            private CallSound loadCallSoundFor(SQLiteDatabase database, CallType callType, Integer callSoundId) {
                switch (callType) {
                    case PRE_PACKAGED:
                        return loadPrePackaged(database, callSoundId);
                    case RECORDED:
                        return loadRecorded(database, callSoundId);
                    case FILESYSTEM:
                        return loadFileSystem(database, callSoundId);
                    // Any CallType not listed above falls back to the pre-packaged table.
                    default:
                        return loadPrePackaged(database, callSoundId);
                }
            }

            private CallSound loadRecorded(SQLiteDatabase database, Integer callSoundId) {
                CallSound callSound;
                Cursor cursor = database.rawQuery("select * from recorded_call_sounds where id = ?", new String[]{String.valueOf(callSoundId)});
                addCursor(cursor);
                RecordedCallSound recordedCallSound = null;
                // Returns null when no sound row has that id; columns are read by position as id,
                // name, then audio bytes.
                if (cursor.moveToFirst()) {
                    int recordedCallSoundId = cursor.getInt(0);
                    String recordedCallSoundName = cursor.getString(1);
                    byte[] recordedAudio = cursor.getBlob(2);
                    recordedCallSound = new RecordedCallSound(recordedCallSoundId, recordedCallSoundName, recordedAudio);
                }
                callSound = recordedCallSound;
                return callSound;
            }

            private CallSound loadPrePackaged(SQLiteDatabase database, Integer callSoundId) {
                CallSound callSound;
                Cursor cursor = database.rawQuery("select * from prepackaged_call_sounds where id = ?", new String[]{String.valueOf(callSoundId)});
                addCursor(cursor);
                PrePackagedCallSound prePackagedCallSound = null;
                if (cursor.moveToFirst()) {
                    int prePackagedCallSoundId = cursor.getInt(0);
                    String prePackagedCallSoundType = cursor.getString(1);
                    // The stored text in column 1 is mapped back to the enum by fromId.
                    prePackagedCallSound = new PrePackagedCallSound(prePackagedCallSoundId, PrePackagedCallSoundType.fromId(prePackagedCallSoundType));
                }
                callSound = prePackagedCallSound;
                return callSound;
            }

            private CallSound loadFileSystem(SQLiteDatabase database, Integer callSoundId) {
                CallSound callSound;
                Cursor cursor = database.rawQuery("select * from filesystem_call_sounds where id = ?", new String[]{String.valueOf(callSoundId)});
                addCursor(cursor);
                FileSystemCallSound fileSystemSound = null;
                if (cursor.moveToFirst()) {
                    int fileSystemCallSoundId = cursor.getInt(0);
                    String fileSystemCallSoundName = cursor.getString(1);
                    String fileSystemCallSoundPath = cursor.getString(2);
                    fileSystemSound = new FileSystemCallSound(fileSystemCallSoundId, fileSystemCallSoundName, fileSystemCallSoundPath);
                }
                callSound = fileSystemSound;
                return callSound;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Stores the status as its enum name; an unknown id updates no rows.
     */
    public void updateStatus(final Integer id, final CallStatus status) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                database.execSQL("update calls set call_status = ? where id = ?", new Object[]{status.name(), id});
                return null;
            }
        };
        databaseCommandExecutor.execute(command, DatabaseAccessType.WRITE);
    }

    public void saveFileSound(final String name, final byte[] image, final String audioPath) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // Only name and path go into the sound row; the image belongs to the calls row
                // inserted next.
                database.execSQL("insert into filesystem_call_sounds values (NULL, ?, ?)", new Object[]{name, audioPath});
                // The highest id is taken as the row just inserted, inside the same write command.
                Cursor cursor = database.rawQuery("select * from filesystem_call_sounds order by id desc limit 1", new String[0]);
                addCursor(cursor);
                cursor.moveToFirst();
                Integer callSoundId = cursor.getInt(0);
                // Without a column list, these values must follow the table's own column order:
                // image, then sound id, then status. get names its columns, so reads do not depend
                // on that order.
                database.execSQL("insert into calls values (NULL, 'FILESYSTEM', ?, ?, ?)", new Object[]{image, callSoundId, CallStatus.ENABLED.name()});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void delete(Integer id) {
        // The id must exist, because get returns null for an unknown id and getCallType is then
        // called on it. Pre-packaged calls match no case and are left in place.
        Call call = get(id.longValue());
        switch(call.getCallType()) {
            case FILESYSTEM:
                deleteFilesystemSound(call.getId(), (FileSystemCallSound) call.getCallSound());
                break;
            case RECORDED:
                deleteRecordedSound(call.getId(), (RecordedCallSound) call.getCallSound());
                break;
        }
    }

    private void deleteRecordedSound(final Integer id, final RecordedCallSound callSound) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        final DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // Both deletes run inside one write command: the calls row goes first, then its
                // sound row.
                database.execSQL("delete from calls where id = ?", new Object[]{id});
                database.execSQL("delete from recorded_call_sounds where id = ?", new Object[]{callSound.getId()});
                return null;
            }
        };
        databaseCommandExecutor.execute(command, DatabaseAccessType.WRITE);
    }

    private void deleteFilesystemSound(final Integer id, final FileSystemCallSound callSound) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        final DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                database.execSQL("delete from calls where id = ?", new Object[]{id});
                database.execSQL("delete from filesystem_call_sounds where id = ?", new Object[]{callSound.getId()});
                return null;
            }
        };
        databaseCommandExecutor.execute(command, DatabaseAccessType.WRITE);
    }

    public void saveRecordedSound(final String name, final byte[] image, final byte[] sound) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // Follows the same pattern as saveFileSound, except the audio bytes are stored in
                // the sound row and the calls row gets the type RECORDED.
                database.execSQL("insert into recorded_call_sounds values (NULL, ?, ?)", new Object[]{name, sound});
                Cursor cursor = database.rawQuery("select * from recorded_call_sounds order by id desc limit 1", new String[0]);
                addCursor(cursor);
                cursor.moveToFirst();
                Integer callSoundId = cursor.getInt(0);
                database.execSQL("insert into calls values (NULL, 'RECORDED', ?, ?, ?)", new Object[]{image, callSoundId, CallStatus.ENABLED.name()});
                return null;
            }
        };
        databaseCommandExecutor.execute(command, DatabaseAccessType.WRITE);
    }
}
