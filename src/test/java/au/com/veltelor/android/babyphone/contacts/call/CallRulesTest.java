/*
 * Checks the call rules against a fresh database that each test rebuilds through
 * BabyPhoneTestCase. It covers the bundled calls, upgrading from schema 15, falling back to a
 * random call, deleting calls, the order in which new calls are validated, lookups of stored
 * values and the keypad randomness counter. Registry and DAO calls hit the same helper database,
 * so a test can mix them and also count rows directly.
 */
package au.com.veltelor.android.babyphone.contacts.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;
import au.com.veltelor.android.babyphone.data.migrations.MigrationTo;
import au.com.veltelor.android.babyphone.registry.InstalledRegistry;
import au.com.veltelor.android.babyphone.ui.phone.PhoneButtonClickedCountRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CallRulesTest extends BabyPhoneTestCase {

    private final Application application = RuntimeEnvironment.getApplication();
    private final CallRegistry callRegistry = new CallRegistry(application);
    private final CallDao callDao = new CallDao(application);

    /**
     * The bundled calls come out enabled, pre-packaged and not deletable.
     */
    @Test
    public void freshDatabaseHoldsTheBundledCallsEnabled() {
        List<Call> calls = callDao.getAll();

        Set<Integer> soundIds = new HashSet<Integer>();
        for (Call call : calls) {
            assertEquals(CallType.PRE_PACKAGED, call.getCallType());
            assertEquals(CallStatus.ENABLED, call.getStatus());
            assertFalse(call.isDeletable());
            soundIds.add(((PrePackagedCallSound) call.getCallSound()).getId());
        }
        // With 23 calls and all 23 ids from 7 to 29 present, each call holds a different one of
        // exactly these ids (29 - 7 + 1 = 23).
        assertEquals(23, calls.size());
        for (int id = 7; id <= 29; id++) {
            assertTrue(soundIds.contains(id));
        }
    }

    /**
     * Builds a schema-15 database in memory by running only the migrations up to version 15, then
     * lets the helper upgrade it from 15 to 19.
     */
    @Test
    public void upgradeFromFifteenRunsOnlyTheLaterSteps() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        MigrationTo[] migrations = ReflectionHelpers.getStaticField(BabyPhoneSqlHelper.class, "migrations");
        for (MigrationTo migration : migrations) {
            if (migration.toVersion() <= 15) {
                migration.onUpgrade(db, application);
            }
        }
        // The install time is set 30 days back so that the later assertion can show the upgrade
        // replaced it.
        installedDaysAgo(30);

        BabyPhoneSqlHelper.getInstance(application).onUpgrade(db, 15, 19);

        Cursor cursor = db.rawQuery("select count(*) from calls", new String[0]);
        cursor.moveToFirst();
        assertEquals(23, cursor.getInt(0));
        cursor.close();
        // The test expects the upgrade to record the install time as within the last minute,
        // overwriting the 30-day-old value.
        assertTrue(new InstalledRegistry(application).getInstalledAt() > System.currentTimeMillis() - 60000);
    }

    /**
     * With every call disabled, fetchRandom still returns a call, drawn from the disabled ones
     * instead of returning null.
     */
    @Test
    public void randomCallFallsBackToAllCallsWhenNoneIsEnabled() {
        for (Call call : callRegistry.getAll()) {
            callRegistry.disable(call.getId());
        }

        Call call = callRegistry.fetchRandom();

        assertNotNull(call);
        assertEquals(CallStatus.DISABLED, call.getStatus());
    }

    @Test
    public void deleteRemovesOwnCallsWithTheirSoundsAndKeepsBundledOnes() throws Exception {
        File song = new File(application.getFilesDir(), "song.mp3");
        assertTrue(song.createNewFile());
        callRegistry.createFileSound("Mum", new byte[]{1}, song.getAbsolutePath());
        callRegistry.createRecordedSound("Dad", new byte[]{1}, new byte[]{2});
        List<Call> calls = callDao.getAll();
        // Relies on getAll returning the two new calls last, in the order they were created.
        Call recorded = calls.get(calls.size() - 1);
        Call file = calls.get(calls.size() - 2);
        assertEquals("Mum", ((FileSystemCallSound) file.getCallSound()).getName());
        assertEquals(song.getAbsolutePath(), ((FileSystemCallSound) file.getCallSound()).getAbsolutePath());

        callRegistry.deleteCall(file.getId());
        callRegistry.deleteCall(recorded.getId());
        // Deleting the first bundled call is expected to leave it in place.
        callRegistry.deleteCall(calls.get(0).getId());

        assertNull(callDao.get(file.getId().longValue()));
        assertNull(callDao.get(recorded.getId().longValue()));
        assertNotNull(callDao.get(calls.get(0).getId().longValue()));
        // Both own calls take their sound rows with them, so both sound tables end up empty.
        assertEquals(0, count("filesystem_call_sounds") + count("recorded_call_sounds"));
    }

    /**
     * Each case supplies only what the earlier checks need, so the message shows which check fails
     * first.
     */
    @Test
    public void fileCallValidationChecksNameThenPictureThenFile() throws IOException {
        File song = new File(application.getFilesDir(), "song.mp3");
        assertTrue(song.createNewFile());
        // A name of only whitespace counts as no name.
        assertFileSoundRejected(" ", null, null, R.string.call_registry_validation_no_name);
        assertFileSoundRejected("Mum", null, song.getAbsolutePath(), R.string.call_registry_validation_no_image);
        // An empty path and a path to a missing file both give the same no-selection message.
        assertFileSoundRejected("Mum", new byte[]{1}, "", R.string.call_registry_validation_no_selection);
        assertFileSoundRejected("Mum", new byte[]{1}, song.getAbsolutePath() + ".gone", R.string.call_registry_validation_no_selection);
        // The count still being 23 shows that no rejected call was saved.
        assertEquals(23, callRegistry.getAll().size());
    }

    @Test
    public void recordedCallValidationChecksNamePictureAndRecording() {
        assertRecordedSoundRejected(null, new byte[]{1}, new byte[]{1}, R.string.call_registry_validation_no_name);
        assertRecordedSoundRejected("Dad", null, new byte[]{1}, R.string.call_registry_validation_no_image);
        assertRecordedSoundRejected("Dad", new byte[]{1}, null, R.string.call_registry_validation_no_recording);
        assertEquals(23, callRegistry.getAll().size());
    }

    @Test
    public void lookupsOfStoredNamesAndDigits() {
        // The stored id is looked up exactly as written here.
        assertSame(PrePackagedCallSoundType.BAA_BAA_BLACK_SHEEP, PrePackagedCallSoundType.fromId("baa_baa_black_sheet"));
        // An unknown rhyme id still yields a value, while an unknown sound type below throws.
        assertNotNull(PrePackagedCallSoundType.fromId("no_such_rhyme"));
        assertSame(CallSoundType.FILESYSTEM, CallSoundType.fromId("filesystem"));
        try {
            CallSoundType.fromId("no_such_type");
            fail();
        } catch (IllegalStateException expected) {
            // unknown stored types are an error
        }
        assertSame(CallNumberTone.NINE, CallNumberTone.fromChar('9'));
        // The digit '0' is expected to map to the ONE tone.
        assertSame(CallNumberTone.ONE, CallNumberTone.fromChar('0'));
    }

    /**
     * The counter is static and is not reset between tests, so the loop first moves it to a firing
     * press. If it fires at press n, it then stays false for n+1 to n+6 and fires again at n+7.
     */
    @Test
    public void randomPressesFireOnEverySeventhKeypadPress() {
        while (!PhoneButtonClickedCountRegistry.isTimeForRandomness()) {
            PhoneButtonClickedCountRegistry.increment();
        }
        for (int i = 1; i < 7; i++) {
            PhoneButtonClickedCountRegistry.increment();
            assertFalse(PhoneButtonClickedCountRegistry.isTimeForRandomness());
        }
        PhoneButtonClickedCountRegistry.increment();
        assertTrue(PhoneButtonClickedCountRegistry.isTimeForRandomness());
    }

    /**
     * The message is compared with the resolved string resource, not with the resource id.
     */
    private void assertFileSoundRejected(String name, byte[] image, String path, int message) {
        try {
            callRegistry.createFileSound(name, image, path);
            fail();
        } catch (SaveCallSoundValidationException e) {
            assertEquals(application.getString(message), e.getMessage());
        }
    }

    private void assertRecordedSoundRejected(String name, byte[] image, byte[] recording, int message) {
        try {
            callRegistry.createRecordedSound(name, image, recording);
            fail();
        } catch (SaveCallSoundValidationException e) {
            assertEquals(application.getString(message), e.getMessage());
        }
    }

    private int count(String table) {
        // Reads through the same helper instance the registry uses, so rows it has just changed
        // are counted.
        SQLiteDatabase db = BabyPhoneSqlHelper.getInstance(application).getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from " + table, new String[0]);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
