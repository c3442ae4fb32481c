/*
 * Dialog listing the default person images for the user to choose from. The constructor builds the
 * list with a PrePackagedImageArrayAdapter wired back to this dialog. It then loads all images
 * from DefaultPersonImagesDao on a background thread and adds them to the adapter on the UI
 * thread, so the dialog can appear before loading ends.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ListView;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.DefaultPersonImagesDao;

import java.util.List;

public class SelectPrePackageImageDialog extends Dialog {

    private final Activity context;
    private final OnSelectPrePackagedItemListener onSelectPrePackagedItemListener;
    private PrePackagedImageArrayAdapter adapter;
    private DefaultPersonImagesDao defaultPersonImagesDao;

    public SelectPrePackageImageDialog(Activity context, OnSelectPrePackagedItemListener onSelectPrePackagedItemListener) {
        super(context);
        this.context = context;
        this.onSelectPrePackagedItemListener = onSelectPrePackagedItemListener;
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_pre_package_image);
        this.defaultPersonImagesDao = new DefaultPersonImagesDao(context);
        initializeList();
    }

    private void initializeList() {
        ListView listView = (ListView) findViewById(R.id.dialog_select_pre_package_image_listings);
        adapter = new PrePackagedImageArrayAdapter(context, onSelectPrePackagedItemListener, this);
        listView.setAdapter(adapter);
        adapter.clear();
        new Thread() {
            @Override
            public void run() {
            // Loaded off the UI thread; only the adapter changes are posted back through
            // runOnUiThread.
            final List<Bitmap> allImages = defaultPersonImagesDao.getAllImages();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Bitmap image : allImages) {
                            adapter.add(image);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

}
