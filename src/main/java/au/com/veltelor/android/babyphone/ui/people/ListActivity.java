/*
 * Shows every stored call as a row that lets the user enable, disable or delete it. Each time the
 * screen resumes, the rows are rebuilt: the calls are read from CallRegistry on a worker thread
 * behind a spinner dialog, and the row views are then created and added on the UI thread. Each
 * change made from a row, whether a status switch or a deletion, writes to the registry on its own
 * worker thread and then updates the views on the UI thread. The registry reads and writes shown
 * here therefore run off the UI thread, and the views are touched only on it.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

public class ListActivity extends AbstractMenuEnabledActivity {
    private LinearLayout listingsView;
    private CallRegistry callRegistry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sounds);
        adMobConfigurator.configure();
        // Created in onCreate, before the first onResume that loads the list, so the registry is
        // ready when the first load starts.
        this.callRegistry = new CallRegistry(this);
        loadViews();

        View backButton = this.findViewById(R.id.sounds_button_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadViews() {
        this.listingsView = (LinearLayout) this.findViewById(R.id.sounds_listings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, means the rows match the registry each
        // time the screen comes back to the foreground.
        reInitializeListViews();
    }

    private void reInitializeListViews() {
        // Created and shown on the UI thread before the worker starts, and captured so the
        // UI-thread callback can dismiss it once the rows are in place.
        final ProgressDialog progressDialog = new ProgressDialog(ListActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.list_activity_loading_all_sounds));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        new Thread() {
            public void run() {
                final List<Call> calls = callRegistry.getAll();
                // Reverses the list returned by getAll in place, so the registry's last entry is
                // shown first; this requires getAll to return a modifiable list. For calls A, B, C
                // the rows read C, B, A.
                Collections.reverse(calls);

                ListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows are cleared first, so repeated reloads (each resume, each
                        // deletion) do not duplicate entries.
                        ListActivity.this.listingsView.removeAllViews();

                        for (Call call : calls) {
                            View listItem = createRow(call);
                            ListActivity.this.listingsView.addView(listItem);
                        }

                        // Skips dismissal when the activity is already finishing, for instance
                        // after back was pressed during the load.
                        if (!ListActivity.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * Opts out of the rotating background that the base class applies in onResume.
     */
    @Override
    protected boolean isInitializedBackgroundRequired() {
        return false;
    }

    /**
     * Builds one row for a call and wires its buttons. Every listener captures this call object
     * and this row's own views, so its actions affect only this row.
     */
    private View createRow(final Call call) {
        // Inflated with no parent; the caller adds the row to listingsView afterwards.
        View view = getLayoutInflater().inflate(R.layout.call_list_item, null);

        TextView fullNameTextView = (TextView) view.findViewById(R.id.call_list_item_full_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.call_list_item_image);
        final View disableButton = view.findViewById(R.id.call_list_item_disable_button);
        final View enableButton = view.findViewById(R.id.call_list_item_enable_button);
        final View deleteButton = view.findViewById(R.id.call_list_item_delete_button);

        // Built-in sounds use a bundled image resource. Others get a bitmap scaled with argument
        // 60 from the call's image, after which clearImage is called on the call. A null bitmap
        // leaves whatever image the layout declares.
        if (call.isPrePackagedCallSound()) {
            imageView.setImageResource(call.getPrePackagedSmallImageResourceId());
        } else {
            Bitmap pictureBitmap = call.getScaledBitmap(60);
            call.clearImage();
            if (pictureBitmap != null) {
                imageView.setImageBitmap(pictureBitmap);
            }
        }

        CallStatus status = call.getStatus();
        // Only DISABLED shows the enable button. Every other status shows the disable button
        // instead, so exactly one of the two is visible.
        switch (status) {
            case DISABLED:
                enableButton.setVisibility(View.VISIBLE);
                disableButton.setVisibility(View.GONE);
                break;
            default:
                enableButton.setVisibility(View.GONE);
                disableButton.setVisibility(View.VISIBLE);
                break;
        }

        // The delete button is shown only for deletable calls. The dialog strings are resolved and
        // formatted once here, with the call's name passed as the MessageFormat argument, and are
        // reused by every click.
        if (call.isDeletable()) {
            Resources resources = getResources();

            final String title = resources.getString(R.string.call_array_adapter_header);
            final String buttonNo = resources.getString(R.string.call_array_adapter_button_no);
            final String buttonYes = resources.getString(R.string.call_array_adapter_button_yes);

            final String paragraph_formatted = MessageFormat.format(resources.getString(R.string.call_array_adapter_paragraph), call.getName());
            final String confirmationFormatted = MessageFormat.format(resources.getString(R.string.call_array_adapter_confirmation), call.getName());
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(ListActivity.this)
                            .setTitle(title)
                            .setMessage(paragraph_formatted)
                            .setPositiveButton(buttonYes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            // clicked YES
                                            new Thread() {
                                                // Deletion runs on a worker thread. The list is
                                                // reloaded and the confirmation shown on the UI
                                                // thread only after deleteCall returns, so the
                                                // reload reads the registry without the deleted
                                                // call.
                                                public void run() {
                                                    Integer id = call.getId();
                                                    ListActivity.this.callRegistry.deleteCall(id);

                                                    ListActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Starts a fresh background load with its own
                                                            // spinner rather than removing just this row.
                                                            reInitializeListViews();
                                                            Toast.makeText(ListActivity.this, confirmationFormatted, Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    })
                            .setNegativeButton(buttonNo,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // clicked NO
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        fullNameTextView.setText(call.getName());

        // Status changes update the in-memory call and the registry on a worker thread, then swap
        // the two buttons on the UI thread without reloading the list.
        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        call.setStatus(CallStatus.DISABLED);
                        ListActivity.this.callRegistry.disable(call.getId());
                        ListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enableButton.setVisibility(View.VISIBLE);
                                disableButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }.start();
            }
        });

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        // Mirrors the disable handler: the call is marked ENABLED before the
                        // registry update, then the disable button is shown again.
                        call.setStatus(CallStatus.ENABLED);
                        ListActivity.this.callRegistry.enable(call.getId());
                        ListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enableButton.setVisibility(View.GONE);
                                disableButton.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }.start();
            }
        });

        return view;
    }

}
