/*
 * Rows of ContactsPickerActivity: the contacts that match filterText, each a check box named after
 * the contact (its view id is the contact id, which CheckedChangeHandler uses) and the number.
 * Ticked contacts are kept in selectedContactsList.
 */
package melveno.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Locale;

public final class ContactsListAdapter extends BaseAdapter {
    public Context context;
    public ContactsList contactsList;
    public ContactsList filteredContactsList;
    public ContactsList selectedContactsList;
    public String filterText;

    public boolean alreadySelected(Contact contact) {
        return selectedContactsList.getContact(contact.id) != null;
    }

    /** Keeps the contacts whose name or number contains the text, ignoring case. */
    public void filter(String text) {
        filterText = text == null ? "" : text.trim();
        String f = filterText.toLowerCase(Locale.getDefault());
        filteredContactsList.contactArrayList.clear();
        for (Contact c : contactsList.contactArrayList) {
            if (f.isEmpty() || c.name.toLowerCase(Locale.getDefault()).contains(f) || c.phone.contains(f)) {
                filteredContactsList.addContact(c);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredContactsList.contactArrayList.size();
    }

    @Override
    public Contact getItem(int position) {
        return filteredContactsList.contactArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_picker_item, parent, false);
            // The check box's id becomes the contact id below, so it is kept as the row's tag.
            convertView.setTag(convertView.findViewById(R.id.chk_contact));
        }
        Contact contact = getItem(position);
        CheckBox check = (CheckBox) convertView.getTag();
        TextView phone = (TextView) convertView.findViewById(R.id.txt_contact_phone);
        check.setOnCheckedChangeListener(null);
        check.setId(contact.id);
        check.setText(contact.name);
        check.setChecked(alreadySelected(contact));
        check.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));
        phone.setText(contact.phone);
        return convertView;
    }
}
