/*
 * Handles the print-type button. With USB checked, it lists the detected USB printers in a
 * single-choice dialog. With Bluetooth checked, it requires permission and an enabled adapter
 * before opening the device picker. Both checks run independently, not as else-if. Dialog choices
 * go to DialogClickListener, and the request codes return to the PrintDemo activity's result
 * handling.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

public final class PrintTypeClickListener implements View.OnClickListener
{
    public final PrintDemo activity;
    public final RadioButton usbButton;
    public final RadioButton bluetoothButton;

    public PrintTypeClickListener(PrintDemo activity, RadioButton usbButton, RadioButton bluetoothButton)
    {
        this.activity = activity;
        this.usbButton = usbButton;
        this.bluetoothButton = bluetoothButton;
    }

    @Override
    public final void onClick(View v)
    {
        if (usbButton.isChecked())
        {
            UsbAdmin2 usb = new UsbAdmin2(activity);
            String[] Lmac = usb.Openusb(activity);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("اختر طابعة:-");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
            // Reads exactly indices 0 to 19, so Openusb must return at least 20 non-null entries;
            // any entry containing an "x" in either case is left out.
            for (int i = 0; i <= 19; i++) {
                if (!Lmac[i].toLowerCase().contains("x"))
                {
                    arrayAdapter.add(Lmac[i]);
                }
            }

            // One listener type serves both buttons: 4 marks back and receives the UsbAdmin2,
            // while 5 marks a list choice and receives the adapter holding the shown names.
            builder.setNegativeButton(R.string.txtback, new DialogClickListener(this, usb, 4));
            builder.setAdapter(arrayAdapter, new DialogClickListener(this, arrayAdapter, 5));
            builder.show();
        }
        if (bluetoothButton.isChecked())
        {
            try
            {
                // When ensure returns false, the click ends here.
                if (!BtPerms.ensure(activity))
                    return;
                if (activity.bluetoothAdapter == null)
                {
                    activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (activity.bluetoothAdapter == null)
                {
                    Toast.makeText(activity.getApplicationContext(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // With Bluetooth off, only the system enable request (code 2) is started and
                    // the device list is not opened on this click.
                    if (!activity.bluetoothAdapter.isEnabled())
                    {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        activity.startActivityForResult(enableBtIntent, 2);
                    }
                    else
                    {
                        // The printer service is set up once, before the device picker opens with
                        // request code 1.
                        if (activity.service == null)
                        {
                            activity.setupService();
                        }
                        Intent serverIntent = new Intent(activity, DeviceListActivity.class);
                        activity.startActivityForResult(serverIntent, 1);
                    }
                }
            }
            catch (Exception exa)
            {
                Log.e("PrintDemo", "select bluetooth printer", exa);
            }
        }
    }
}
