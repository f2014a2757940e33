/*
 * Either copies the shown text to the clipboard or shares it through a send intent, depending on
 * the mode fixed at construction. Mode 0 sets the text as the primary clip, labelled with
 * activity.taxinfo.getv(). Any other mode sends the text as plain text to one specific app
 * package, with a "jid" extra built from minf.minf1w() and a fixed suffix.
 */
package melveno.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final afterpActivity activity;
    public final TextView textView;

    public ShareClickListener(afterpActivity activity, TextView texttaxnumber32, int mode) { this.mode = mode; this.activity = activity; this.textView = texttaxnumber32; }

    @Override public final void onClick(View v) {
        afterpActivity activity = this.activity;
        TextView textView = this.textView;
        switch (mode) {
            case 0: {
                Context applicationContext = activity.getApplicationContext();
                activity.getApplicationContext();
                ((ClipboardManager) applicationContext.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(activity.taxinfo.getv(), textView.getText()));
                break;
            }
            default: {
                String text = textView.getText().toString();
                try {
                    // The intent is created as ACTION_MAIN but switched to ACTION_SEND before
                    // launch, so only the send action takes effect.
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.putExtra(Intent.EXTRA_TEXT,text);
                    intent.putExtra("jid", minf.minf1w()+"@s.whatsapp.net");
                    intent.setAction(Intent.ACTION_SEND);
                    // Limiting the intent to one package means launching fails when that app is
                    // absent; the exception is swallowed and nothing is shown to the user.
                    intent.setPackage("com.whatsapp");
                    intent.setType("text/plain");
                    activity.startActivity(intent);
                } catch (Exception e){

                }
            }
        }
    }
}
