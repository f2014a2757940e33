/*
 * Routes checkbox toggles by mode: 0 keeps a contacts adapter's selected list in step with each
 * row's check state, 1 starts a Bluetooth print connection when checked, and any other value
 * selects or clears every product in a list. The owner is cast to the class for its mode.
 */
package melveno.reports;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

public final class CheckedChangeHandler  implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int mode;
    public CheckedChangeHandler(Object c, int m) {
        this.owner = c;
        this.mode = m;
    }
    @Override public final void onCheckedChanged(CompoundButton button, boolean value) {
        switch (mode) {
            case 0: {
                ContactsListAdapter adapter = (ContactsListAdapter) owner;
                final Contact contact = adapter.contactsList.getContact(button.getId());
                // The contact is found by the button's view id. alreadySelected keeps a contact
                // from being added twice, and a null lookup changes nothing.
                if (contact != null && value && !adapter.alreadySelected(contact)) {
                    adapter.selectedContactsList.addContact(contact);
                } else if (contact != null && !value) {
                    adapter.selectedContactsList.removeContact(contact);
                }
                break; }
            // The default adapter is fetched again on every toggle. Unchecking does nothing else.
            case 1: {PrintDemo demo = (PrintDemo) owner; demo.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (value) {
                    try{
                            // When BtPerms.ensure returns false, the handler returns early and
                            // shows no toast.
                            if (!BtPerms.ensure(demo)) return;
                            // A disabled adapter triggers the system enable request with request
                            // code 2. An enabled adapter creates the service only if none exists
                            // yet.
                            if (!demo.bluetoothAdapter.isEnabled()) {demo.startActivityForResult((new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)), 2);}
                            else {if (demo.service==null){demo.setupService();}}} catch(Exception r){}
                    // On a device without Bluetooth the adapter is null. isEnabled above then
                    // throws, the catch swallows it, and this toast reports it.
                    if (demo.bluetoothAdapter == null) { Toast.makeText(demo, "Bluetooth is not available", Toast.LENGTH_LONG).show(); } } }
        break;
        default: {ProductList list = (ProductList) owner;
            if (value) {list.adapter.selectedAll(); } if (!  value) {list.adapter.disselectedAll();} }
            break;  }
    }

}
