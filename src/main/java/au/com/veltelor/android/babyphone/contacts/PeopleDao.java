/*
 * Creates, reads and deletes rows of the people table. Each method wraps its SQL in a
 * DatabaseCommand and runs it with a new DatabaseCommandExecutor, marked READ or WRITE. Rows are
 * read by position: id, first name, last name, nick name, then the prefer-nick flag stored as 1 or
 * 0. Every cursor opened inside a command is handed to addCursor.
 */
package au.com.veltelor.android.babyphone.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class PeopleDao {
    private final Context context;

    public PeopleDao(Context context) {
        this.context = context;
    }

    public Person create(final String firstName, final String lastName, final String nickName, final boolean preferNickName) {
        Integer personId = new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database) {
                // NULL in the id slot lets SQLite assign the key. The other values are positional,
                // so they must follow the table's column order.
                database.execSQL("insert into people values (NULL, ?, ?, ?, ?)", new Object[]{firstName, lastName, nickName, preferNickName ? 1 : 0});
                // The new id is read back as the highest id in the table. This depends on the new
                // row having the greatest id, which the insert just made in the same command
                // gives.
                Cursor cursor = database.rawQuery("select * from people order by id desc limit 1", new String[0]);
                addCursor(cursor);
                cursor.moveToFirst();
                int personId = cursor.getInt(0);
                return personId;
            }
        }, DatabaseAccessType.WRITE);
        // The returned Person is built from the arguments plus the read-back id, not from the
        // stored row.
        return new Person(personId, firstName, lastName, nickName, preferNickName);
    }

    public Person get(final Integer id) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Person>() {
            @Override
            public Person execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select * from people where id = ?", new String[]{String.valueOf(id)});
                addCursor(cursor);
                Person person = null;
                // An unknown id leaves the cursor empty, so get returns null.
                if (cursor.moveToFirst()) {
                    int personId = cursor.getInt(0);
                    String firstName = cursor.getString(1);
                    String lastName = cursor.getString(2);
                    String nickName = cursor.getString(3);
                    // Only a stored 1 counts as true; 0 or any other value reads as false.
                    boolean preferNickName = cursor.getInt(4) == 1;
                    person = new Person(personId, firstName, lastName, nickName, preferNickName);
                }
                return person;
            }
        }, DatabaseAccessType.READ);
    }

    public List<Person> getAll() {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        final List<Person> people = new ArrayList<Person>();
        // The command returns Void and fills the outer list instead, which is why people is final.
        DatabaseCommand<Void> databaseCommand = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("select * from people", new String[0]);
                addCursor(cursor);
                // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    String firstName = cursor.getString(1);
                    String lastName = cursor.getString(2);
                    String nickName = cursor.getString(3);
                    boolean preferNickName = cursor.getInt(4) == 1;
                    Person person = new Person(id, firstName, lastName, nickName, preferNickName);
                    people.add(person);
                    cursor.moveToNext();
                }
                return null;
            }
        };
        databaseCommandExecutor.execute(databaseCommand, DatabaseAccessType.READ);
        return people;
    }

    public void delete(final Integer id) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);
        DatabaseCommand<Void> command = new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                // Deleting an id that is not present changes nothing and raises no error.
                database.execSQL("delete from people where id = ?", new Object[]{id});
                return null;
            }
        };
        databaseCommandExecutor.execute(command, DatabaseAccessType.WRITE);
    }
}
