/*
 * Handles the system back action for many screens from one OnBackPressedCallback. The constructor
 * stores the owning activity and a target number. handleOnBackPressed switches on that number and
 * casts the stored activity to the screen class that case expects. It then finishes the screen,
 * starts another screen before finishing, or shows a confirmation dialog, and some cases first
 * reset shared MPOSStatic fields. Every case casts without checking, so the activity and target
 * must match or a ClassCastException is thrown.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public final class NavigateBackCallback extends OnBackPressedCallback {
    // Tells which activity this callback belongs to and so how it navigates back.
    public final int target;
    /**
     * Owning screen; each case casts it to exactly one concrete activity class chosen by target.
     */
    public final AppCompatActivity activity;

    public NavigateBackCallback(AppCompatActivity activity, int target) {
        // Registers as enabled, so it intercepts back presses as soon as it is added to a
        // dispatcher.
        super(true);
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Stays 1; case 14 uses it as the value a non-empty fourth held list contributes to the OR
        // test.
        int flag = 1;
        // Extra warning text appended to the case 14 dialog; it stays empty when no invoice data
        // would be lost.
        String message = "";
        switch(this.target) {
        case 0:
            MPOSStatic.backupfile = "";
            Backupmain backupmain = (Backupmain) this.activity;
            Intent intent = new Intent(backupmain.getApplicationContext(), MPOSMainActivity.class);
            // An existing main screen in the task
            // is reused and the screens above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backupmain.startActivity(intent);
            backupmain.finish();
            return;
        case 1:
            MPOSStatic.backupfile = "";
            // Also clears oldbak along with the backup file before going back to Backupmain.
            MPOSStatic.oldbak = false;
            Backuptodrive backuptodrive = (Backuptodrive) this.activity;
            backuptodrive.startActivity(new Intent(backuptodrive.getApplicationContext(), Backupmain.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            backuptodrive.finish();
            return;
        case 2:
            CusList cusList = (CusList) this.activity;
            // Types 0, 1 and 5 return to CusMain, type 2 reopens the list as type 1, and type 3
            // only closes. Any other type leaves the screen open, although the back press is still
            // consumed.
            if (cusList.customerType.equals("0") || cusList.customerType.equals("1") || cusList.customerType.equals("5")) {
                if (cusList.customerType.equals("1")) {
                    // Only type 1 resets cusscrol to 0 before leaving.
                    MPOSStatic.cusscrol = 0;
                }

                Intent intent2 = new Intent(cusList.getApplicationContext(), CusMain.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cusList.startActivity(intent2);
                cusList.finish();
            } else if (cusList.customerType.equals("2")) {
                Intent intent2 = new Intent(cusList.getApplicationContext(), CusList.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("xcustype", "1");
                cusList.startActivity(intent2);
                cusList.finish();
            } else if (cusList.customerType.equals("3")) {
                cusList.finish();
            }

            return;
        case 3:
            MPOSStatic.mainload = true;
            activityconecttopc connectActivity = (activityconecttopc) this.activity;
            connectActivity.startActivity(new Intent(connectActivity.getApplicationContext(), MPOSMainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            connectActivity.finish();
            return;
        case 4:
            CusMain cusMain = (CusMain) this.activity;
            cusMain.finish();
            return;
        case 5:
            String[] types = Excel2SQLiteActivity.mimeTypes;
            Excel2SQLiteActivity excelActivity = (Excel2SQLiteActivity) this.activity;
            // Where this screen goes is decided by the activity's own openMain.
            excelActivity.openMain();
            return;
        case 6:
            MPOSREGUP mposregup = (MPOSREGUP) this.activity;
            // reactMode "333" leads to fairact; every other value leads to propur.
            if (mposregup.reactMode.equals("333")) {
                Intent intent3 = new Intent(mposregup.getApplicationContext(), fairact.class);
                intent3.addFlags(67108864);
                mposregup.startActivity(intent3);
                mposregup.finish();
            } else {
                Intent intent4 = new Intent(mposregup.getApplicationContext(), propur.class);
                intent4.addFlags(67108864);
                mposregup.startActivity(intent4);
                mposregup.finish();
            }

            return;
        case 7:
            PaidActivity paidActivity = (PaidActivity) this.activity;
            paidActivity.finish();
            return;
        case 8:
            ProdectMain prodectMain = (ProdectMain) this.activity;
            prodectMain.finish();
            return;
        case 9:
            ProductsAdd productsAdd = (ProductsAdd) this.activity;
            // "AP" only closes. "U" opens ProductList and any other value opens ProdectMain. Every
            // value except "AP" then tries to delete a DCIM directory.
            if (productsAdd.productInfo.equals("AP")) {
                productsAdd.finish();
            } else {
                if (!productsAdd.productInfo.equals("U")) {
                    Intent intent2 = new Intent(productsAdd.getApplicationContext(), ProdectMain.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    productsAdd.startActivity(intent2);
                    productsAdd.finish();
                }

                if (productsAdd.productInfo.equals("U")) {
                    Intent intent2 = new Intent(productsAdd.getApplicationContext(), ProductList.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    productsAdd.startActivity(intent2);
                    productsAdd.finish();
                }

                try {
                    String defaultDcim = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
                    String dcimPath;
                    // From API 29 the path is the app-specific external files directory plus
                    // /DCIM; below that it is the shared external storage DCIM. If
                    // getExternalFilesDir returns null, String.valueOf makes the path begin with
                    // "null".
                    if (Build.VERSION.SDK_INT >= 29) {
                        dcimPath = String.valueOf(productsAdd.getApplicationContext().getExternalFilesDir((String)null)) + "/DCIM";
                    } else {
                        dcimPath = defaultDcim;
                    }

                    File dcimDir = new File(dcimPath);
                    // File.delete removes a directory only when it is empty and returns false
                    // otherwise; the result is not read.
                    dcimDir.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        case 10:
            QueryReportsMain queryReportsMain = (QueryReportsMain) this.activity;
            queryReportsMain.finish();
            return;
        case 11:
            RPurchasesList rPurchasesList = (RPurchasesList) this.activity;
            // The buttons get null listeners here; the on-show listener, built with this callback,
            // handles them once the dialog is shown.
            Dialog dialog = new AlertDialog.Builder(rPurchasesList).setMessage("هل تريد العوده للقائمه الرئيسية").setPositiveButton("نعم", null).setNegativeButton("لا", null).create();
            dialog.setOnShowListener(new DialogButtonsOnShowListener(this, 28));
            dialog.show();
            return;
        case 12:
            RetSaleList retSaleList = (RetSaleList) this.activity;
            Dialog dialog1 = new AlertDialog.Builder(retSaleList).setMessage("هل تريد العوده للقائمه الرئيسية").setPositiveButton("نعم", null).setNegativeButton("لا", null).create();
            // Same dialog as case 11, with the buttons wired through DialogButtonsSetup instead.
            dialog1.setOnShowListener(new DialogButtonsSetup(this, 0));
            dialog1.show();
            return;
        case 13:
            Returninvo returninvo = (Returninvo) this.activity;
            returninvo.finish();
            return;
        case 14:
            SaleList saleList = (SaleList) this.activity;

            try {
                // The loss warning is added when the current invoice has lines, or when it is
                // empty but any of the four held lists has entries. For example, an empty invoice
                // with one held list of 2 items still warns.
                if (SaleList.arraylist.size() <= 0) {
                    if (((saleList.firstHeld.size() <= 0 ? 0 : 1) | (saleList.secondHeld.size() <= 0 ? 0 : 1) | (saleList.thirdHeld.size() <= 0 ? 0 : 1) | (saleList.fourthHeld.size() <= 0 ? 0 : flag)) != 0) {
                        message = "\n سوف تفقد جميع البيانات في الفاتورة والفواتير المعلقة ";
                    }
                } else {
                    message = "\n سوف تفقد جميع البيانات في الفاتورة والفواتير المعلقة ";
                }

                Dialog dialog2 = new AlertDialog.Builder(saleList).setMessage("هل تريد العوده للقائمه الرئيسية".concat(message)).setPositiveButton("نعم", null).setNegativeButton("لا", null).create();
                dialog2.setOnShowListener(new DialogButtonsSetup(this, 2));
                dialog2.show();
                return;
            } catch (Exception e) {
                saleList.finish();
                return;
            }
        case 15:
            afterpActivity afterActivity = (afterpActivity) this.activity;
            afterActivity.startActivity(new Intent(afterActivity.getApplicationContext(), propur.class)
                    .addFlags(67108864));
            afterActivity.finish();
            return;
        case 16:
            cusfix cusfixActivity = (cusfix) this.activity;
            cusfixActivity.finish();
            return;
        case 17:
            mandact mandactActivity = (mandact) this.activity;
            // fromMain "1" only closes; every other mode returns to propur.
            if (mandactActivity.fromMain.equals("1")) {
                mandactActivity.finish();
            } else {
                Intent intent2 = new Intent(mandactActivity.getApplicationContext(), propur.class);
                intent2.addFlags(67108864);
                mandactActivity.startActivity(intent2);
                mandactActivity.finish();
            }

            return;
        case 18:
            propur propurActivity = (propur) this.activity;
            Intent intent5 = new Intent(propurActivity.getApplicationContext(), MPOSMainActivity.class);
            intent5.addFlags(67108864);
            propurActivity.startActivity(intent5);
            propurActivity.finish();
            return;
        case 19:
            propur2 propur2Activity = (propur2) this.activity;
            Intent intent6 = new Intent(propur2Activity.getApplicationContext(), MPOSMainActivity.class);
            intent6.addFlags(67108864);
            propur2Activity.startActivity(intent6);
            propur2Activity.finish();
            return;
        case 20:
            safeActivity safe = (safeActivity) this.activity;
            safe.finish();
            return;
        case 21:
            showpricess showPrices = (showpricess) this.activity;
            showPrices.finish();
            return;
        case 22:
            supfix supfixActivity = (supfix) this.activity;
            supfixActivity.finish();
            return;
        case 23:
            supplier_main supplierMain = (supplier_main) this.activity;
            supplierMain.finish();
            return;
        case 24:
            sysdef sysdefActivity = (sysdef) this.activity;
            sysdefActivity.finish();
            return;
        case 25:
            syssetting syssettingActivity = (syssetting) this.activity;
            syssettingActivity.finish();
            return;
        // Any target outside 0 to 25 is treated as usersActivity.
        default:
            usersActivity users = (usersActivity) this.activity;
            users.finish();
        }

    }
}
