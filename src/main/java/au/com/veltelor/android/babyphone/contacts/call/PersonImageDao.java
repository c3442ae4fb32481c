/*
 * Stores, deletes and loads a person's image bytes in the people_images table. Rows have the
 * column order id, image, person_id. Each call runs as its own DatabaseCommand.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.data.DatabaseAccessType;
import au.com.veltelor.android.babyphone.data.DatabaseCommand;
import au.com.veltelor.android.babyphone.data.DatabaseCommandExecutor;

public class PersonImageDao {

    private final Context context;

    public PersonImageDao(Context context) {
        this.context = context;
    }

    /**
     * Passing NULL for the first column leaves the id to the database. Saving again for the same
     * person adds another row instead of replacing the old one.
     */
    public void save(final byte[] image, final Integer personId) {

        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                database.execSQL("insert into people_images values (NULL, ?, ?)",
                        new Object[]{image, personId});
                return null;
            }
        }, DatabaseAccessType.WRITE);

    }

    /**
     * The id is the image row's own id, not the person id.
     */
    public void delete(final Integer id) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database) {
                database.execSQL("delete from people_images where id = ?",
                        new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * Returns null when the person has no image. When several rows exist, only the first one the
     * query returns is used.
     */
    public PersonImage getByPersonId(final Integer personId) {
        return new DatabaseCommandExecutor(context).execute(new DatabaseCommand<PersonImage>() {
            @Override
            public PersonImage execute(SQLiteDatabase database) {
                PersonImage personImage = null;
                Cursor cursor = database.rawQuery("select * from people_images where person_id = ?",
                        new String[]{String.valueOf(personId)});
                addCursor(cursor);

                if (cursor.moveToFirst()) {
                    personImage = new PersonImage();
                    // Reads by position to match the insert order in save: 0 is id, 1 is image, 2
                    // is person_id.
                    Integer id = cursor.getInt(0);
                    byte[] image = cursor.getBlob(1);
                    Integer pId = cursor.getInt(2);
                    personImage.setId(id);
                    personImage.setImage(image);
                    personImage.setPersonId(pId);
                }
                return personImage;
            }
        }, DatabaseAccessType.READ);
    }
}
