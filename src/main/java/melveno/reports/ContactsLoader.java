/*
 * Reads the phone's contacts (one entry per phone number) in the background for
 * ContactsPickerActivity, shows how many were read in progressText, then hands them to the adapter.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.TextView;

import java.util.ArrayList;

public final class ContactsLoader extends AsyncTask<String, Integer, ArrayList<Contact>> {
    public Context context;
    public ContactsListAdapter adapter;
    public ArrayList<Contact> contacts;
    public int loadedCount, totalCount;
    public TextView progressText;

    @Override
    protected ArrayList<Contact> doInBackground(String... filters) {
        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (c == null) return contacts;
        try {
            totalCount = c.getCount();
            while (c.moveToNext() && !isCancelled()) {
                contacts.add(new Contact(c.getInt(0), c.getString(1), c.getString(2)));
                loadedCount++;
                publishProgress(loadedCount);
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressText.setText(values[0] + " / " + totalCount);
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> result) {
        adapter.contactsList.contactArrayList.clear();
        adapter.contactsList.contactArrayList.addAll(result);
        progressText.setText(loadedCount + " / " + totalCount);
        adapter.filter(adapter.filterText);
    }
}
