/*
 * Turns each ConsolidatedContact into a list row showing the person's image, the number's label
 * and the number itself, with either a delete button or a call button. Which button shows depends
 * on the locked flag from BabyPhoneProperties, read each time a row is built: locked shows call,
 * unlocked shows delete. Delete removes the stored number and then the item from the adapter. Call
 * starts CallActivity with the number in the "phone_number" extra.
 */
package au.com.veltelor.android.babyphone.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.call.PersonImage;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumber;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumbersDao;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.ui.call.CallActivity;

class ConsolidatedContactArrayAdapter extends ArrayAdapter<ConsolidatedContact> {

	private ContactsActivity activity;
	private PhoneNumbersDao phoneNumbersDao;
	private BabyPhoneProperties properties;

	public ConsolidatedContactArrayAdapter(ContactsActivity activity) {
		// The simple_list_item_1 layout given to the superclass is not used for rows, because
		// getView inflates its own layout.
		super(activity, android.R.layout.simple_list_item_1);

		this.activity = activity;
		this.phoneNumbersDao = new PhoneNumbersDao(activity);
		this.properties = new BabyPhoneProperties(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ConsolidatedContact consolidatedContact = getItem(position);
		
		final PhoneNumber phoneNumber = consolidatedContact.getPhoneNumber();
		PersonImage personImage = consolidatedContact.getPersonImage();
		
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = activity.getLayoutInflater().inflate(R.layout.contacts_list_item, null);
		ImageView image = (ImageView)view.findViewById(R.id.contacts_list_item_image);
		image.setImageBitmap(personImage.getBitmap());
		
		TextView nameView = (TextView)view.findViewById(R.id.contacts_list_item_name);
		TextView numberView = (TextView)view.findViewById(R.id.contacts_list_item_number);
		View deleteButton = view.findViewById(R.id.contacts_list_item_delete_button);
		
		nameView.setText(phoneNumber.getLabel());
		numberView.setText(phoneNumber.getPhoneNumber());
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored number is deleted before the item leaves the adapter, so if the DAO
				// call throws, the row stays in the list.
				phoneNumbersDao.delete(phoneNumber.getId());
				remove(consolidatedContact);
				Toast.makeText(activity, phoneNumber.getPhoneNumber() + " was deleted!", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
			}
		});
		
		View callButton = view.findViewById(R.id.contacts_list_item_call_button);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneNumber phoneNumber = consolidatedContact.getPhoneNumber();
				
				Intent intent = new Intent(activity, CallActivity.class);
				intent.putExtra("phone_number", phoneNumber.getPhoneNumber());
				activity.startActivity(intent);
			}
		});
		
		// The lock state is read again for each row, so rows built after a lock change follow the
		// new state.
		if (properties.isLocked()) {
			deleteButton.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		}
		else {
			deleteButton.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.GONE);
		}
		
		return view;
	}

}
