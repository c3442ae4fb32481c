/*
 * Holds one person's id, names and nickname as an immutable value: every field is final and set
 * once by the constructor, and each getter returns it unchanged. The id is an Integer, not an int,
 * so it can hold null.
 */
package au.com.veltelor.android.babyphone.contacts;

/**
 * A person of the older contacts screens, as PeopleDao stores it.
 */
public class Person {
    private final Integer id;
    private final String firstName;
    private final String lastName;
    private final String nickname;
    private final boolean preferNickname;

    public Person(Integer id, String firstName, String lastName, String nickname, boolean preferNickname) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.preferNickname = preferNickname;
    }

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }
}
