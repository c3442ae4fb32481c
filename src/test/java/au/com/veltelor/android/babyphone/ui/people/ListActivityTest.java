/*
 * Robolectric tests that drive the call list screen and its row adapter against a real
 * CallRegistry built on the test application. Each test first reads or adds calls in the registry.
 * It then opens ListActivity through openList, which waits until the row container holds one row
 * per stored call. After that it acts on rows and checks both the views and the registry. Rows and
 * status changes reach the views only after background work, so screen checks wait through
 * idleUntil instead of asserting right after setup or a click.
 */
package au.com.veltelor.android.babyphone.ui.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.BabyPhoneTestCase;
import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.utilities.images.BitmapToBytesConverter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Native graphics, so that stored pictures decode with a real size and density, as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListActivityTest extends BabyPhoneTestCase {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own registry object
     * over the same application.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final CallRegistry callRegistry = new CallRegistry(application);

    @Test
    public void rowsShowEveryCallNewestFirstAndDisableIsStored() {
        List<Call> calls = callRegistry.getAll();
        LinearLayout rows = openList();

        // One row per call; row i counted from the end shows registry entry i, so with three calls
        // entry 0 is row 2 and entry 2 is row 0.
        assertEquals(calls.size(), rows.getChildCount());
        for (int i = 0; i < calls.size(); i++) {
            View row = rows.getChildAt(calls.size() - 1 - i);
            assertEquals(calls.get(i).getName(), ((TextView) row.findViewById(R.id.call_list_item_full_name)).getText().toString());
            // None of the calls already in the registry offers a delete button.
            assertEquals(View.GONE, row.findViewById(R.id.call_list_item_delete_button).getVisibility());
        }

        // Row 0 holds the last registry entry, which is why the stored status is read at index
        // size - 1 once the enable button has replaced the disable button.
        View first = rows.getChildAt(0);
        first.findViewById(R.id.call_list_item_disable_button).performClick();
        idleUntil(() -> first.findViewById(R.id.call_list_item_enable_button).getVisibility() == View.VISIBLE);
        assertEquals(CallStatus.DISABLED, callRegistry.getAll().get(calls.size() - 1).getStatus());
    }

    @Test
    public void ownCallIsDeletedAfterTheConfirmation() throws Exception {
        // A 300x200 ARGB bitmap converted to bytes is the picture and one byte is the sound.
        // Because the list shows the newest call first, this call appears in row 0.
        callRegistry.createRecordedSound("Dad", new BitmapToBytesConverter().convert(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)), new byte[]{1});
        // Counted before the list opens, so the wait below can expect exactly one row fewer.
        int before = callRegistry.getAll().size();
        LinearLayout rows = openList();
        View own = rows.getChildAt(0).findViewById(R.id.call_list_item_delete_button);

        own.performClick();
        // Clicking delete only shows a confirmation; nothing is removed until its positive button
        // is pressed.
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> rows.getChildCount() == before - 1);
        // Checked by name, so the test proves that this particular call is gone and not just that
        // some row disappeared.
        for (Call call : callRegistry.getAll()) {
            assertFalse("Dad".equals(call.getName()));
        }
    }

    @Test
    public void aRecycledAdapterRowShowsTheBundledCallsStatusWithoutThePreviousPicture() throws Exception {
        callRegistry.createRecordedSound("Dad", new BitmapToBytesConverter().convert(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)), new byte[]{1});
        List<Call> calls = callRegistry.getAll();
        callRegistry.disable(calls.get(0).getId());
        // The adapter needs a context from a set-up ListActivity; it is filled by hand here, not
        // by the screen.
        CallsArrayAdapter adapter = new CallsArrayAdapter(Robolectric.buildActivity(ListActivity.class).setup().get());
        adapter.add(calls.get(calls.size() - 1));
        // Position 0 is the newest call, with a picture and enabled. Position 1 is the oldest
        // call, read again after disable rather than taken from calls, which was read before it.
        adapter.add(callRegistry.getAll().get(0));

        // A null convertView makes the adapter inflate a fresh row. picture points into that row,
        // so it still sees the row after reuse.
        View row = adapter.getView(0, null, null);
        ImageView picture = row.findViewById(R.id.call_list_item_image);
        assertNotNull(picture.getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_list_item_status_enabled).getVisibility());
        // The same row is passed back as convertView, so the adapter must clear the earlier
        // picture and swap the status views itself.
        adapter.getView(1, row, null);

        assertNull(picture.getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_list_item_status_disabled).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.call_list_item_status_enabled).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_list_item_enable_button).getVisibility());
    }

    /**
     * The expected count is read after setup, and the method returns only once the container holds
     * that many rows.
     */
    private LinearLayout openList() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.sounds_listings);
        int count = callRegistry.getAll().size();
        idleUntil(() -> rows.getChildCount() == count);
        return rows;
    }
}
