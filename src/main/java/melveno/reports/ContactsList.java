/* A list of phone contacts (Contact) for the contacts picker, looked up by contact id. */
package melveno.reports;

import java.util.ArrayList;

public final class ContactsList {
    public final ArrayList<Contact> contactArrayList = new ArrayList<>();

    public Contact getContact(int id) {
        for (Contact c : contactArrayList) {
            if (c.id == id) return c;
        }
        return null;
    }

    public void addContact(Contact contact) {
        contactArrayList.add(contact);
    }

    public void removeContact(Contact contact) {
        contactArrayList.remove(contact);
    }
}
