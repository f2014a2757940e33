/*
 * Click handler for cus2_items with four behaviours chosen by mode. Mode 0 counts taps, and on
 * every third tap it resets the counter, tints txtNum light red and copies MPOSStatic.prss5s2 into
 * prss5. Mode 1 requests the Wi-Fi state permission with request code 0. Mode 2 copies txtNum's
 * text to the clipboard and opens a share chooser with it; other modes send the text straight to
 * WhatsApp. Launch failures on both share paths are swallowed.
 */
package melveno.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class CusItemsClickListener2 implements View.OnClickListener {


    public final int mode;
    public final cus2_items owner;

    public CusItemsClickListener2(cus2_items owner, int mode) {
        this.mode = mode;
        this.owner = owner;

    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                cus2_items owner = this.owner;
                // counterC lives on the activity, so taps add up across clicks; for example, taps
                // 1 and 2 only count, and tap 3 applies the change and sets the counter back to 0.
                owner.counterC++;
                if (owner.counterC >= 3) {
                    owner.counterC = 0;
                    owner.txtnum.setBackgroundColor(Color.rgb(255, 220, 220));
                    MPOSStatic.prss5 = MPOSStatic.prss5s2;
                }

                break;

            }
             case 1: {
                    String[] perms = {"android.permission.ACCESS_WIFI_STATE"};
                    ActivityCompat.requestPermissions(this.owner, perms, 0);
                break;
            }
             case 2: {
                 cus2_items owner = this.owner;
                 ClipboardManager clipboard = (ClipboardManager) owner.getApplicationContext()
                         .getSystemService(Context.CLIPBOARD_SERVICE);
                 // The clip label comes from taxHelper.getv(), and the content is txtNum's current
                 // text.
                 ClipData clip = ClipData.newPlainText(owner.cus.getv(), owner.txtnum.getText());
                 clipboard.setPrimaryClip(clip);

                 {
                     try {
                         Intent shareIntent = new Intent(Intent.ACTION_SEND);
                         shareIntent.setType("text/plain");
                         shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sales App");
                         shareIntent.putExtra(Intent.EXTRA_TEXT, owner.txtnum.getText().toString());
                         // The chooser lets the user pick any app that accepts text/plain; the
                         // subject and text extras go to the chosen app.
                         owner.startActivity(Intent.createChooser(shareIntent, "Share via"));
                     } catch (Exception ex) {
                     }
                 }
                 break;
             }
            default: {
                cus2_items owner = this.owner;
                {
                    try {
                        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, owner.txtnum.getText().toString());
                        // The jid extra addresses a WhatsApp chat built from minf.minf1w() plus
                        // the WhatsApp user domain.
                        whatsappIntent.putExtra("jid", minf.minf1w() + "@s.whatsapp.net");
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        // Fixing the package sends ACTION_SEND directly to WhatsApp; if it is not
                        // installed, startActivity throws and the catch ignores it.
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setType("text/plain");
                        owner.startActivity(whatsappIntent);
                    } catch (Exception ex) {

                    }
                }
                break;
            }
        }
    }

}
