/*
 * One click handler for several controls of the RetSaleList screen; the action number given at
 * construction chooses what a click does. Action 0 opens the barcode capture screen after a camera
 * permission check, and 1 toggles the product and group grids. Action 2 asks before returning to
 * the main menu, 3 requests storage permissions, and 4 requests camera permission. Any other value
 * opens the activity's dialog 1.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public final class RetSaleClickListener implements View.OnClickListener {
    public final int action;
    public final RetSaleList activity;

    public RetSaleClickListener(RetSaleList obj, int i) {
        action = i;
        activity = obj;
    }

    @Override
    public final void onClick(View v) {
        RetSaleList a = activity;
        switch (action) {
            case 0:
                if (ContextCompat.checkSelfPermission(a, "android.permission.CAMERA")
                        != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, an indefinite Snackbar explains it, and
                    // its action builds action 4 to ask again; otherwise permission is requested
                    // at once. Either way the scanner is not started on this click.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(a, "android.permission.CAMERA")) {
                        Snackbar.make(a.rootView, "يجب اعطاء صلاحية الوصول للكاميرا",
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction("موافق", new RetSaleClickListener(a, 4)).show();
                    } else {
                        ActivityCompat.requestPermissions(a, new String[]{"android.permission.CAMERA"}, 0);
                    }
                    break;
                }
                try {
                    // The MPOSStatic screen name and bdlistc are reset before the capture screen
                    // is started; a failed start is only logged.
                    MPOSStatic.screenname = "RM";
                    MPOSStatic.bdlistc = 0;
                    a.startActivity(new Intent(a, CaptureActivity.class));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    // flag records whether the grids are visible, and both grids always change
                    // together.
                    if (a.flag) {
                        a.gridProducts.setVisibility(View.GONE);
                        a.gridProductGroups.setVisibility(View.GONE);
                        a.flag = false;
                    } else {
                        a.flag = true;
                        a.gridProducts.setVisibility(View.VISIBLE);
                        a.gridProductGroups.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {}
                break;
            case 2:
                AlertDialog.Builder b = new AlertDialog.Builder(a);
                b.setMessage("هل تريد العوده للقائمه الرئيسية");
                // These null listeners are replaced in onShow by DialogButtonsOnShowListener with
                // code 29, which receives this listener.
                b.setPositiveButton("نعم", null);
                b.setNegativeButton("لا", null);
                AlertDialog dlg = b.create();
                dlg.setOnShowListener(new DialogButtonsOnShowListener(this, 29));
                dlg.show();
                break;
            case 3:
                // Every permission request in this class uses request code 0.
                ActivityCompat.requestPermissions(a,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}, 0);
                break;
            case 4:
                ActivityCompat.requestPermissions(a, new String[]{"android.permission.CAMERA"}, 0);
                break;
            default:
                a.showDialog(1);
                break;
        }
    }
}
