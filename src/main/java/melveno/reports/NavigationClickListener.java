/*
 * Click handler for the propur screen with one behaviour per kind. Kind 0 either shows an alert
 * with classerr text or, after a one-second pause, calls onUpgradeAppButtonClicked. Kind 1 asks
 * for the Wi-Fi state permission. Kinds 2, 3, 4 and any other value open mandact, cus2_items,
 * MPOSREGUP or fairact and close propur.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final propur activity;

    public NavigationClickListener(propur propurVar, int i) {
        this.kind = i;
        this.activity = propurVar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                propur propurVar = this.activity;
                try {
                    // When MPOSStatic.mnu equals userId, the alert is shown and the upgrade call
                    // is skipped. If the comparison or the dialog throws, the exception is
                    // swallowed and control goes on to the upgrade path.
                    if (MPOSStatic.mnu.equals(propurVar.userId)) {
                        String str = classerr.getclassev();
                        AlertDialog.Builder builder = new AlertDialog.Builder(propurVar);
                        builder.setMessage(str);
                        builder.setNeutralButton("OK", null);
                        builder.create().show();
                        return;
                    }
                } catch (Exception unused) {
                }
                try {
                    // Waits one second on the thread that delivered the click before calling the
                    // upgrade handler; an interrupt ends the wait early and is ignored.
                    Thread.sleep(1000L);
                } catch (InterruptedException unused2) {
                }
                propurVar.onUpgradeAppButtonClicked();
                return;
            case 1:
                // Request code 0 is the code the activity's permission-result callback receives
                // for this request.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_WIFI_STATE"}, 0);
                return;
            case 2:
                propur propurVar2 = this.activity;
                Intent intent = new Intent(propurVar2.getApplicationContext(), mandact.class);
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target is
                // brought forward with the activities above it cleared. Each navigation case then
                // finishes propur.
                intent.addFlags(67108864);
                propurVar2.startActivity(intent);
                propurVar2.finish();
                return;
            case 3:
                propur propurVar3 = this.activity;
                Intent intent2 = new Intent(propurVar3.getApplicationContext(), cus2_items.class);
                intent2.addFlags(67108864);
                propurVar3.startActivity(intent2);
                propurVar3.finish();
                return;
            case 4:
                propur propurVar4 = this.activity;
                Intent intent3 = new Intent(propurVar4.getApplicationContext(), MPOSREGUP.class);
                intent3.addFlags(67108864);
                propurVar4.startActivity(intent3);
                propurVar4.finish();
                return;
            default:
                propur propurVar5 = this.activity;
                Intent intent4 = new Intent(propurVar5.getApplicationContext(), fairact.class);
                intent4.addFlags(67108864);
                propurVar5.startActivity(intent4);
                propurVar5.finish();
                return;
        }
    }
}
