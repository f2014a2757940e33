/*
 * Builds a contact list screen whose ContactsListAdapter starts with empty lists and is then
 * filled by a ContactsLoader running as an AsyncTask. onCreate wires the views first, then the
 * adapter, then the loader. The loader receives this same adapter and the progress label, so
 * whatever it loads lands in the list the user sees. The filter field and the done button get
 * their listeners last. onDestroy stops a loader that is still running.
 */
package melveno.reports;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * واجهة مستقلة لاختيار جهات الاتصال.
 */
public class ContactsPickerActivity extends AppCompatActivity {

    public ListView contactsListView;
    public Button   doneButton;
    public EditText filterEditText;
    public TextView loadProgressText;

    public ContactsListAdapter contactsAdapter;
    public ContactsLoader      contactsLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_picker);

        contactsListView  = findViewById(R.id.lst_contacts_chooser);
        doneButton        = findViewById(R.id.btn_done);
        filterEditText    = findViewById(R.id.txt_filter);
        loadProgressText  = findViewById(R.id.txt_load_progress);

        // The full, filtered and selected lists all start empty and the filter text is empty, so
        // the list view shows nothing until the loader adds contacts.
        ContactsList contactsList = new ContactsList();
        ContactsListAdapter adapter = new ContactsListAdapter();
        adapter.context = this;
        adapter.contactsList = contactsList;
        adapter.filteredContactsList = new ContactsList();
        adapter.selectedContactsList = new ContactsList();
        adapter.filterText = "";
        contactsAdapter = adapter;
        contactsListView.setAdapter(adapter);

        // An earlier loader that has not finished is cancelled with interruption before a new one
        // replaces it in contactsLoader.
        if (contactsLoader != null && contactsLoader.getStatus() != AsyncTask.Status.FINISHED) {
            try { contactsLoader.cancel(true); } catch (Exception ignored) {}
        }
        try {
            // Every loader field is set before execute, because execute starts the background work
            // that reads them. If starting fails, the error is only printed and the list stays
            // empty.
            ContactsLoader loader = new ContactsLoader();
            loader.context = this;
            loader.adapter = contactsAdapter;
            loader.contacts = new ArrayList<>();
            loader.loadedCount = 0;
            loader.totalCount = 0;
            contactsLoader = loader;
            loader.progressText = loadProgressText;
            loader.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        filterEditText.addTextChangedListener(new MultiTextWatcher(this, 0));
        doneButton.setOnClickListener(new MultiActionClickListener4(this, 7));
    }

    @Override
    protected void onDestroy() {
        // A loader still running is interrupted, and the field is cleared so this activity no
        // longer refers to it.
        if (contactsLoader != null && contactsLoader.getStatus() != AsyncTask.Status.FINISHED) {
            try { contactsLoader.cancel(true); } catch (Exception ignored) {}
        }
        contactsLoader = null;
        super.onDestroy();
    }
}
