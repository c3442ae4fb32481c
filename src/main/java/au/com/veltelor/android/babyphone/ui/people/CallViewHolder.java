/*
 * Holds direct references to the child views of one call list row, looked up once by id from the
 * row view. Callers reach the name, image, enable, disable, delete and status views through
 * getters instead of searching the row again.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.R;

public class CallViewHolder {
    private final View view;
    private TextView fullNameTextView;
    private ImageView imageView;
    private View disableButton;
    private View enableButton;
    private View deleteButton;
    private View statusDisabled;
    private View statusEnabled;

    /**
     * Each lookup searches only the given row view's hierarchy. Any id missing from that layout
     * leaves its field null, and its getter then returns null. The row view itself is kept but has
     * no getter.
     */
    public CallViewHolder(View view) {
        this.view = view;
        this.fullNameTextView = (TextView) view.findViewById(R.id.call_list_item_full_name);
        this.imageView = (ImageView) view.findViewById(R.id.call_list_item_image);
        this.disableButton = view.findViewById(R.id.call_list_item_disable_button);
        this.enableButton = view.findViewById(R.id.call_list_item_enable_button);
        this.deleteButton = view.findViewById(R.id.call_list_item_delete_button);
        this.statusDisabled = view.findViewById(R.id.call_list_item_status_disabled);
        this.statusEnabled = view.findViewById(R.id.call_list_item_status_enabled);
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public TextView getFullNameTextView() {
        return fullNameTextView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getDisableButton() {
        return disableButton;
    }

    public View getEnableButton() {
        return enableButton;
    }

    public View getStatusDisabled() {
        return statusDisabled;
    }

    public View getStatusEnabled() {
        return statusEnabled;
    }
}
