/*
 * Renders each bitmap in SelectPrePackageImageDialog's list as a clickable image. A click passes
 * that bitmap to the listener and then dismisses the dialog, so the choice is delivered before the
 * dialog closes. Items are added by the dialog after a background load.
 */
package au.com.veltelor.android.babyphone.ui.call;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import au.com.veltelor.android.babyphone.R;

public class PrePackagedImageArrayAdapter extends ArrayAdapter<Bitmap> {

    private final Activity activity;
    private final OnSelectPrePackagedItemListener onSelectPrePackagedItemListener;
    private final SelectPrePackageImageDialog dialog;

    public PrePackagedImageArrayAdapter(Activity context, OnSelectPrePackagedItemListener onSelectPrePackagedItemListener,
        SelectPrePackageImageDialog dialog) {

        // The layout given to the superclass is not used for rows, because getView inflates its
        // own.
        super(context, android.R.layout.simple_list_item_1);
        activity = context;
        this.onSelectPrePackagedItemListener = onSelectPrePackagedItemListener;
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View reusedView, ViewGroup viewGroup) {
        final Bitmap bitmap = getItem(position);
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and reusedView is ignored.
        View rowView = inflater.inflate(R.layout.pre_pacakged_image_list_item, null);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.pre_packaged_image_list_item_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectPrePackagedItemListener.onEvent(bitmap);
                dialog.dismiss();
            }
        });
        return rowView;
    }
}
