/*
 * Handles a button on the cus2_items screen in one of two ways, chosen by mode. Mode 0 runs a
 * guarded lookup: it shows a blocking progress dialog and passes the customid value to the
 * activity's getk request. Any other mode fills the given text field from plain-text clipboard
 * content. Both paths read and write fields of the shared activity, such as counterA,
 * progressDialog and statusText, so those must exist before a click arrives.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class CusItemsClickListener implements View.OnClickListener {
    public final int mode;
    public final cus2_items items;
    public final EditText textField;

    public CusItemsClickListener(cus2_items activity, EditText field, int mode) {
        this.mode = mode;
        this.items = activity;
        this.textField = field;
    }

    private void handleSearch() {
        cus2_items activity = this.items;
        android.widget.TextView txtNum = activity.txtnum;
        // Nothing happens unless txtnum holds at least 5 characters: "1234" is ignored and "12345"
        // goes on.
        if (txtNum.getText().length() < 5) return;

        if (activity.counterA > getnf.getsf()) {
            try { Thread.sleep(1000000L); } catch (InterruptedException e) {}
            activity.counterA = 0;
        }
        // counterA counts accepted presses across clicks and goes back to 0 only after it has
        // passed the limit from getnf.getsf().
        activity.counterA++;

        String androidId = activity.customid;
        textField.getText().toString();

        String thirdValue = activity.gl.get_length(androidId);

        // The request runs only when customid is at least as long as gets.getsv(); a shorter value
        // ends the click with no dialog and no message.
        if (androidId.length() >= gets.getsv()) {

            // === نافذة الانتظار ===
            try { if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss(); } catch (Exception e) {}

            // An earlier dialog is dismissed before a new one is built, so a repeated press
            // replaces it instead of stacking a second one; any failure while dismissing is
            // ignored.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle(sdwe.sdwe1());
            activity.progressDialog.setMessage(sdwe.sdwe2());
            // Not cancelable, so a back press cannot close it; only the negative button or later
            // code can.
            activity.progressDialog.setCancelable(false);

            // === زر الإلغاء ===
            activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", new DialogActionListener(20));

            activity.progressDialog.show();

            String companyKey = "";
            try { companyKey = AESHelper.decrypt2(MPOSStatic.prss5, ""); } catch (Exception e) {}

            // Without a network the dialog that was just shown is dismissed again, and a long
            // toast replaces the request.
            if (cus2_items.isNetworkAvailable(activity.getApplicationContext())) {
                activity.getk(activity.getApplicationContext(), companyKey, true, androidId, thirdValue);
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), sdwe.sdwe3(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handlePasteAndSet() {
        cus2_items activity = this.items;
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(activity.getApplicationContext().CLIPBOARD_SERVICE);

        if (clipboard.hasPrimaryClip()) {
            ClipDescription desc = clipboard.getPrimaryClipDescription();
            ClipData data = clipboard.getPrimaryClip();

            // Only the first clip item is read, and only when the clip is described as plain text;
            // every occurrence of MPOSStatic.dash is removed, and String.valueOf turns a null item
            // text into the string "null".
            if (data != null && desc != null && desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                activity.statusText = String.valueOf(data.getItemAt(0).getText())
                        .replace(MPOSStatic.dash, "");
            }
        }

        try {
            // When the clipboard has no usable text, the field gets whatever statusText already
            // held.
            this.textField.setText(activity.statusText);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only 0 runs the search; every other value pastes.
        switch (mode) {
            case 0:
                handleSearch();
                break;

            default:

                handlePasteAndSet();
                break;
    }
}
}
