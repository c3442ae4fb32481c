/*
 * Holds one stored phone number together with the person it belongs to and that person's image, as
 * built in ContactsActivity.onResume and drawn by ConsolidatedContactArrayAdapter. All three
 * references are set once, at construction.
 */
package au.com.veltelor.android.babyphone.ui.contacts;

import au.com.veltelor.android.babyphone.contacts.Person;
import au.com.veltelor.android.babyphone.contacts.call.PersonImage;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumber;

class ConsolidatedContact {
	private final Person person;
	private final PhoneNumber phoneNumber;
	private final PersonImage personImage;
	
	public ConsolidatedContact(Person person, PhoneNumber phoneNumber, PersonImage personImage) {
		this.person = person;
		this.phoneNumber = phoneNumber;
		this.personImage = personImage;
	}

	public PersonImage getPersonImage() {
		return personImage;
	}

	public Person getPerson() {
		return person;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}
}
