/*
 * Builds the rows of a list of calls (sounds), each with a name, an optional picture, an enabled
 * or disabled status and buttons to enable, disable or delete it. getView reuses recycled rows
 * through a CallViewHolder kept in the view's tag, then sets each row's sections from the call's
 * status. The button handlers change the call on a new background thread, refresh the list on the
 * UI thread through runOnUiThread, and write the change through one CallRegistry that the adapter
 * creates in its constructor.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;

class CallsArrayAdapter extends ArrayAdapter<Call> {

    private Activity activity;
    /**
     * Built once from the activity and shared by the delete, enable and disable handlers of every
     * row.
     */
    private CallRegistry callRegistry;

    public CallsArrayAdapter(Activity activity) {
        // getView inflates call_list_item itself, so this stock layout is not what the returned
        // rows use.
        super(activity, android.R.layout.simple_list_item_1);
        this.activity = activity;
        callRegistry = new CallRegistry(this.activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Call call = getItem(position);
        // Bundled calls store no picture, so they have no bitmap.
        Bitmap imageBitmap = call.isPrePackagedCallSound() ? null : call.getBitmap();

        View v = null;
        CallViewHolder callViewHolder = null;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and a holder is stored in its tag for later reuse.
        if (convertView == null) {
            v = activity.getLayoutInflater().inflate(R.layout.call_list_item, null);
            callViewHolder = new CallViewHolder(v);
            v.setTag(callViewHolder);
        } else {
            v = convertView;
            // A recycled row already carries the holder that was stored when it was first
            // inflated.
            callViewHolder = (CallViewHolder) v.getTag();
        }
        TextView fullNameTextView = callViewHolder.getFullNameTextView();
        ImageView image = callViewHolder.getImageView();

        if (imageBitmap != null) {
            image.setImageBitmap(imageBitmap);
        } else {
            // Clearing the image matters on recycled rows, which would otherwise keep showing the
            // previous call's picture.
            image.setImageDrawable(null);
        }

        View disableButton = callViewHolder.getDisableButton();
        View enableButton = callViewHolder.getEnableButton();

        // set visibility of sections according to call status
        switch (call.getStatus()) {
            // Only DISABLED shows the disabled section and the enable button; any other status
            // falls to the default branch. Both views of each pair are set every time because
            // recycled rows keep their old visibility.
            case DISABLED:
                callViewHolder.getStatusDisabled().setVisibility(View.VISIBLE);
                callViewHolder.getStatusEnabled().setVisibility(View.GONE);
                enableButton.setVisibility(View.VISIBLE);
                disableButton.setVisibility(View.GONE);
                break;
            default:
                callViewHolder.getStatusDisabled().setVisibility(View.GONE);
                callViewHolder.getStatusEnabled().setVisibility(View.VISIBLE);
                enableButton.setVisibility(View.GONE);
                disableButton.setVisibility(View.VISIBLE);
                break;
        }

        // Non-deletable calls get a hidden delete button in the else branch, so a recycled row
        // cannot keep a delete button from an earlier call.
        if (call.isDeletable()) {
            callViewHolder.getDeleteButton().setVisibility(View.VISIBLE);
            callViewHolder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Delete Sound")
                            .setMessage("Are you sure that you want to delete " + call.getName() + "?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The registry delete runs off the UI thread. remove and
                                    // notifyDataSetChanged are then posted back to the UI thread
                                    // because they change the list the view is showing.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            final Integer id = call.getId();
                                            callRegistry.deleteCall(id);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The call is removed only after the registry delete
                                                    // returns; if deleteCall throws, the thread ends
                                                    // before this is posted and the row stays.
                                                    remove(call);
                                                    Toast.makeText(activity, call.getName() + " was deleted", Toast.LENGTH_LONG).show();
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } else {
            callViewHolder.getDeleteButton().setVisibility(View.GONE);
        }

        fullNameTextView.setText(call.getName());

        // Listeners are set again on every getView call so that a recycled row's buttons act on
        // the call it now shows, captured here as final.
        disableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // The in-memory status changes first and a refresh is posted right away,
                        // so the row switches at once. The registry write follows on this
                        // background thread without waiting for that refresh.
                        call.setStatus(CallStatus.DISABLED);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        callRegistry.disable(call.getId());
                    }
                }.start();
            }
        });

        enableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // This mirrors the disable handler, with ENABLED as the status and enable
                        // as the registry call.
                        call.setStatus(CallStatus.ENABLED);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        callRegistry.enable(call.getId());
                    }
                }.start();
            }
        });

        return v;
    }
}
