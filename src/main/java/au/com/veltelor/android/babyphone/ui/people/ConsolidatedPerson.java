/*
 * Pairs a Person with its PersonImage in one fixed holder; both are stored as passed, with no null
 * checks, and returned unchanged by the getters.
 */
package au.com.veltelor.android.babyphone.ui.people;

import au.com.veltelor.android.babyphone.contacts.Person;
import au.com.veltelor.android.babyphone.contacts.call.PersonImage;

class ConsolidatedPerson {
    private final Person person;
    private final PersonImage personImage;

    ConsolidatedPerson(Person person, PersonImage personImage) {
        this.person = person;
        this.personImage = personImage;
    }

    public Person getPerson() {
        return person;
    }

    public PersonImage getPersonImage() {
        return personImage;
    }
}
