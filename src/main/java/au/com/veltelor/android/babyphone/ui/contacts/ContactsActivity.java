/*
 * Lists every stored phone number with its person and image, and offers an add button that opens
 * NewActivity. onCreate builds the DAOs and views once. onResume rebuilds the whole list from the
 * DAOs each time the screen comes back, so numbers added in NewActivity show up. The add button is
 * hidden while the app is locked, and this is checked whenever the window gains focus.
 */
package au.com.veltelor.android.babyphone.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.PeopleDao;
import au.com.veltelor.android.babyphone.contacts.Person;
import au.com.veltelor.android.babyphone.contacts.call.PersonImage;
import au.com.veltelor.android.babyphone.contacts.call.PersonImageDao;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumber;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumbersDao;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;

import java.util.List;

public class ContactsActivity extends AbstractMenuEnabledActivity {

    private ListView listingsView;
    private ArrayAdapter<ConsolidatedContact> adapter;
    private PeopleDao peopleDao;
    private PersonImageDao personImageDao;
    private PhoneNumbersDao phoneNumbersDao;
    private View addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts);

        phoneNumbersDao = new PhoneNumbersDao(this);
        peopleDao = new PeopleDao(this);
        personImageDao = new PersonImageDao(this);

        adMobConfigurator.configure();
        doMenuInitialization();

        // loadViews must run before initializeViews, because the listener is set on the addButton
        // that loadViews looks up.
        loadViews();
        initializeViews();
    }

    private void initializeViews() {
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContactsActivity.this, NewActivity.class));
            }
        });

    }

    private void loadViews() {
        listingsView = (ListView)findViewById(R.id.contacts_listings);
        adapter = new ConsolidatedContactArrayAdapter(this);
        listingsView.setAdapter(adapter);

        addButton = findViewById(R.id.contacts_add_button);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing first keeps entries from an earlier resume from being listed twice.
        adapter.clear();

        List<PhoneNumber> allPhoneNumbers = phoneNumbersDao.getAll();
        for (PhoneNumber phoneNumber : allPhoneNumbers) {
            // Each number is joined to its person through getPersonId and then to that person's
            // image through the person's id, with one DAO lookup per number.
            Person person = peopleDao.get(phoneNumber.getPersonId());
            PersonImage personImage = personImageDao.getByPersonId(person.getId());
            adapter.add(new ConsolidatedContact(person, phoneNumber, personImage));
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The lock is checked again only when focus is gained; losing focus leaves the button as
        // it was.
        if (hasFocus) {
            if (getBabyPhoneProperties().isLocked()) {
                addButton.setVisibility(View.GONE);
            }
            else {
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
