/*
 * Dispatches one button click to one of 29 numbered actions, chosen by the type fixed at
 * construction. Each action casts the stored target back to the object it needs. The actions
 * include finishing screens, sending registration and activation requests, opening the barcode
 * capture screen and validating a login form. Others return picked contacts, check Bluetooth
 * permissions before a scan, and look up an invoice number before reprinting it. Several branches
 * write static fields of MPOSStatic. Any type outside 0 to 28 finishes the target as an
 * a4margActivity.
 */
package melveno.reports;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.net.URL;
import melveno.mis.melveno.ReportHolder2;

public final class MultiActionClickListener4 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public MultiActionClickListener4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object o = target;
        switch (type) {
            default:
            {
                ((a4margActivity)o).finish();
            }
                return;

            case 0:
                // The logged flag is cleared first; then the activity that owns the dialog is
                // closed.
                MPOSStatic.logged = false;
                ((Activity) ((DialogShowListener3) o).owner).finish();
                return;

            case 1:
            {
                OtpDialogShowListener cl=(OtpDialogShowListener)o;
                OtpSentResponseListener listener = (OtpSentResponseListener)cl.owner;
                // the comparison result is not used
                MPOSREG.normalizeDigits(listener.registration.pendingCode).equals(MPOSREG.normalizeDigits(cl.amountField.getText().toString()));
                // The typed code replaces pendingCode whatever the comparison above found, and the
                // registration object later passed to submitRegistration carries it.
                listener.registration.pendingCode=cl.amountField.getText().toString();
                if(MPOSREG.isNetworkAvailable(listener.registration.getApplicationContext())){
                    // The progress dialog is stored on the registration screen so it can be
                    // dismissed from there. setCancelable(false) blocks back-press and outside
                    // taps, leaving the Cancel button with DialogButtonListener type 3.
                    listener.registration.progressDialog = new ProgressDialog(listener.registration);
                    listener.registration.progressDialog.setTitle(r478.r3());
                    listener.registration.progressDialog.setMessage(r478.r4());
                    listener.registration.progressDialog.setCancelable(false);
                    listener.registration.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogButtonListener(3));
                    listener.registration.progressDialog.show();
                    try {
                        // sysmc falls back to the device ID when it holds fewer than 5 characters.
                        // It also falls back when reading its length throws, as it does when sysmc
                        // is null.
                        if (MPOSStatic.sysmc.length() < 5) {
                            MPOSStatic.sysmc = listener.registration.deviceId;
                        }
                    }
                    catch (Exception els)
                    {
                        MPOSStatic.sysmc = listener.registration.deviceId;
                    }
                    MPOSREG.submitRegistration(listener.registration);
                }
                else {
                    // Without a network nothing is shown as in progress and nothing is submitted;
                    // the user only gets a long toast.
                    Toast.makeText(listener.registration.getApplicationContext(),
                            r478.r5(), Toast.LENGTH_LONG)            .show();
                }
            }
            return;

            case 2:
            {
                OtpDialogShowListener cl=(OtpDialogShowListener)o;
                OtpResponseListener2 listener = (OtpResponseListener2)cl.owner;
                // the comparison result is not used
                MPOSREGUP.normalizeDigits(listener.activity.pendingCode).equals(MPOSREGUP.normalizeDigits(cl.amountField.getText().toString()));
                // As in type 1, the typed code becomes pendingCode before anything is checked or
                // sent.
                listener.activity.pendingCode=cl.amountField.getText().toString();
                if(MPOSREGUP.isNetworkAvailable(listener.activity.getApplicationContext())==true){
                    try {
                        if (MPOSStatic.sysmc.length() < 5) {
                            MPOSStatic.sysmc = listener.activity.deviceId;
                        }
                    }
                    catch (Exception els)
                    {
                        MPOSStatic.sysmc = listener.activity.deviceId;
                    }
                    // Before going on, the user must answer a non-cancelable dialog. The positive
                    // button is wired to DialogButtonListener type 6, and the negative button to
                    // ReportHolder2 with this listener and type 0. So it is the negative button
                    // that carries this listener onward.
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(listener.activity);
                    builder.setTitle("تنبيه!");
                    builder.setMessage("تنبيه:سوف يتم ايقاف الجهاز السابق ولن تستطيع اعاده تفعيله هل تريد المتابعه ");
                    builder.setCancelable(false);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton("تراجع",new DialogButtonListener(6));
                    builder.setNegativeButton("موافق", new ReportHolder2(this,0));
                    builder.show();
                }
                else {
                    Toast.makeText(listener.activity.getApplicationContext(),
                            "تأكد من اتصالك بالانترنت",
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
            case 3:
                try {
                    // Opens the capture screen; screenname is set to P only when startActivity did
                    // not throw.
                    Intent myIntent = new Intent(v.getContext(), CaptureActivity.class);
                    ((Product_tab)o).startActivity(myIntent);
                    MPOSStatic.screenname="P";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return;
            case 4:
            {
                final SaleItemClickListener listener = (SaleItemClickListener)o;
                try {
                    // bdata is emptied before the capture screen is started, so the capture flow
                    // begins with an empty value.
                    MPOSStatic.bdata = "";
                    listener.adapter.context.startActivity(new Intent(listener.adapter.context, CaptureActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 5:
            {
                Startsale start = (Startsale) o;
                try {
                    // Works like type 3, but the screen tag is M and the intent is built from the
                    // application context.
                    start.startActivity(new Intent(start.getApplicationContext(), CaptureActivity.class));
                    MPOSStatic.screenname = "M";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
            case 6:
            {
                relogin l2 = (relogin) o;
                // The checks run in order: user name, then password, then server URL. Each failure
                // shows an error tip, focuses a field and stops.
                if (l2.edUserName.getText().length() < 1) {
                    ErrorTip.show(l2.edUserName,"يجب الادخال");
                    l2.edUserName.requestFocus();
                } else if (l2.edPassword
                        .getText().length() < 1) {
                    ErrorTip.show(l2.edPassword,"يجب الادخال");
                    l2.edPassword.requestFocus();
                } else {
                    try {
                        // The URL object is built only to validate serverUrl; a malformed value
                        // throws, and the error is reported on the user name field.
                        URL url = new URL(l2.serverUrl);
                    } catch (Exception e) {
                        ErrorTip.show(l2.edUserName,"عنوان السيرفر غير صحيح");
                        l2.edUserName.requestFocus();
                        return;
                    }
                    if (!l2.serverUrl.toString().endsWith("/")) {

                        l2.serverUrl = l2.serverUrl + "/";
                    }

                    // The normalised address is stored in MPOSStatic.pcserverip, and the loading
                    // view is shown before the connectivity check; the offline branch hides it
                    // again.
                    MPOSStatic.pcserverip = l2.serverUrl;
                    l2.loadingLayout.setVisibility(View.VISIBLE);

                    if (l2.isInternetAvailable(l2) == false) {

                        Toasty.warning(l2, "لايوجد اتصال بالانترنت",
                                Toast.LENGTH_SHORT, true).show();

                        l2.loadingLayout.setVisibility(View.GONE);

                    } else {
                        String sss;
                        sss = l2.edUserName.getText().toString();
                        String sss1;
                        sss1 = l2.edPassword.getText().toString();


                        // loginSetting receives the typed credentials and a LoginResultHandler for
                        // this screen; the loading view is not hidden on this path.
                        l2.synctopc.loginSetting(l2,sss, sss1,new LoginResultHandler(l2));
                    }
                }
            }
            return;
            case 7:
            {
                ContactsPickerActivity p=(ContactsPickerActivity)o;
                // An empty selection returns RESULT_CANCELED with no data; otherwise the list goes
                // back in the SelectedContacts extra. Either way the picker closes.
                if (p.contactsAdapter.selectedContactsList.contactArrayList.isEmpty()) {
                    p.setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putParcelableArrayListExtra("SelectedContacts", p.contactsAdapter.selectedContactsList.contactArrayList);
                    p.setResult(Activity.RESULT_OK, returnIntent);
                }
                p.finish();
            }
            return;
            case 8:
            {
                // The date picker belongs to the customer list reached through the debit click
                // listener.
                CusList list=((CusDebitClickListener)o).list;
                list.ShowDatePicker();
            }

            return;
            case 9:
                try {
                    CusMain owner = (CusMain)o;
                    // The indeterminate progress dialog is handed to a TaskThread started with
                    // type 10; any exception while setting this up is ignored.
                    ProgressDialog dialog2 = ProgressDialog
                            .show(owner,
                                    "تقرير",
                                    "جاري عرض التقرير ...يرجي الانتظار...",
                                    true);

                    new TaskThread(this, dialog2, 10).start();

                } catch (Exception e) {
                }
                break;
            case 10:
                {
                    DeviceListActivity w = (DeviceListActivity) o;
                    // The scan starts and the clicked button is hidden only when both the connect
                    // check and the scan permission check pass.
                    if (BtPerms.canConnect(w) && BtPerms.canScan(w)) {
                        w.startScan();
                        v.setVisibility(View.GONE);
                    } else {
                        // Otherwise scanRequested records the pending scan. On API 31 and above,
                        // both Bluetooth permissions are requested with request code 2; below 31
                        // no request is made here.
                        w.scanRequested = true;
                        if (Build.VERSION.SDK_INT >= 31) {
                            w.requestPermissions(new String[]{
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN
                            }, 2);
                        }
                    }
                }
                return;
            case 11:
            {
                // The Excel import screen is reached through the holder target of the transfer
                // thread.
                TransferDoneThread t=(TransferDoneThread)o;
                Intent intent = new Intent(
                        ((ExceltoDBActivity) t.holder.target).getApplicationContext(),
                        ProdectMain.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing ProdectMain in the task to the top
                // and closes the activities above it; the import screen is then finished as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ((ExceltoDBActivity) t.holder.target).startActivity(intent);

                ((ExceltoDBActivity) t.holder.target).finish();
            }

                return;
            case 12:
            {
                // Performs the same navigation as type 11, with the import screen given directly
                // as the target.
                ExceltoDBActivity app=(ExceltoDBActivity)o;
                Intent x = new Intent(
                        app.getApplicationContext(),
                        ProdectMain.class);
                x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                app.startActivity(x);

                app.finish();
            }
                return;
            case 13:
                try {
                    // The activity is taken from the payload of the show listener; a failed cast
                    // or an error from downloadApk is ignored.
                    MPOSMainActivity main = (MPOSMainActivity) ((DialogButtonsOnShowListener) o).payload;
                    main.downloadApk();
                } catch (Exception e) {
                }
                break;
            case 14:
                try {
                    MPOSREGUP activity = (MPOSREGUP) o;
                    // Opens the privacy page in whatever app handles ACTION_VIEW; if no app does,
                    // startActivity throws and the exception is ignored.
                    Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/pos/privacy.html"));
                    activity.startActivity(i2);
                } catch (Exception e) {
                }
                break;
            case 15:
            {
                ((PaidActivity) o).showDialog(1);
            }
                break;
            case 16:
            {
                // The PrintDemo screen is the first value held by the show listener, and it is
                // closed.
                PrintDemo activity = (PrintDemo) ((DialogShowListener10) o).first;
                activity.finish();
            }
                break;
            // Opens the date picker of the purchase edit adapter.
            case 17:
                ((PurchaseEditClickListener2) o).adapter.ShowDatePicker();
            return;
            case 18:
            {
                // A plain tap only shows a short hint toast; types 21, 23 and 27 show the same
                // text for other adapters.
                PurchaseslistAdapter o1=(PurchaseslistAdapter)o;
                Toast.makeText(
                        o1.context,
                        "اضغط مطولا لالغاء المنتج ",
                        Toast.LENGTH_SHORT).show();
            }

            return;
            case 19:
            {
                Qinvoice1List l=(Qinvoice1List)o;
                // Invoice type "1" first asks which of two reports to show; the option string is
                // split on a literal bar, escaped because | is a regex operator. The choice goes
                // to ReportHolder2 with type 18. Other invoice types go straight to the report,
                // with a progress dialog and a TaskThread of type 17.
                if (l.invoiceType.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(l);
                    builder.setTitle("المبيعات حسب الصنف");
                    String taglist1;
                    taglist1="تقرير حسب الصنف|تقرير حسب العميل";
                    builder.setItems(taglist1.split("\\|"), new ReportHolder2(this, 18));
                    builder.create().show();

                }
                else
                {
                    try {
                        ProgressDialog dialog2 = ProgressDialog
                                .show(l,
                                        "تقرير",
                                        "جاري عرض التقرير ...يرجي الانتظار...",
                                        true);

                        new TaskThread(this, dialog2, 17).start();

                    }
                    catch(Exception e){}
                }
            }
            return;
            case 20:
            {
                OtpDialogShowListener lp=(OtpDialogShowListener)o;
                // The invoice number is trimmed, so " 1042 " becomes "1042". A value with any
                // non-digit, such as "10A", skips the lookup and gets an empty stx, so it takes
                // the same invalid path as an empty lookup result.
                String invoiceNo = lp.amountField.getText().toString().trim();
                String sl="select invoice_no from tbl_purchases_mst where invoice_no="
                        + invoiceNo + "";

                try {
                    RPurchasesList al = (RPurchasesList)lp.owner;
                    // only plain invoice numbers are put into the query
                    String stx = invoiceNo.matches("\\d+") ? al.db.returnvalue(al.getApplicationContext(), sl) : "";
                    // An empty result means the number was not found; otherwise the found number
                    // is passed to reprintinv.
                    if(stx.length()<1)
                    {
                        ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                        lp.amountField.requestFocus();

                    }
                    else {
                        ((RPurchasesList)lp.owner).reprintinv(stx + "");

                    }

                }
                catch(Exception ex)
                {
                    // Any exception from the cast, the lookup or the reprint shows the same
                    // invalid-number tip and refocuses the field.
                    ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                    lp.amountField.requestFocus();
                }
            }
            return;
            case 21:
            {
                RPurchaseslistAdapter o1=(RPurchaseslistAdapter)o;
                Toast.makeText(
                        o1.context,
                        "اضغط مطولا لالغاء المنتج ",
                        Toast.LENGTH_SHORT).show();
            }

            return;
            case 22:
            {
                // Performs the same lookup as type 20, against tbl_returninvoice_mst through the
                // posTools of the return-sale list.
                OtpDialogShowListener lp=(OtpDialogShowListener)o;
                String invoiceNo = lp.amountField.getText().toString().trim();
                String sl="select invoice_no from tbl_returninvoice_mst where invoice_no="
                        + invoiceNo + "";

                try {
                    RetSaleList al = (RetSaleList)lp.owner;
                    // only plain invoice numbers are put into the query
                    String stx = invoiceNo.matches("\\d+") ? al.posTools.returnvalue(al.getApplicationContext(), sl) : "";
                    if(stx.length()<1)
                    {
                        ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                        lp.amountField.requestFocus();

                    }
                    else {
                        ((RetSaleList)lp.owner).reprintinv(stx + "");

                    }

                }
                catch(Exception ex)
                {
                    ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                    lp.amountField.requestFocus();
                }
            }

            return;
            case 23:
            {
                RetSaleListAdapter o1=(RetSaleListAdapter)o;
                Toast.makeText(
                        o1.context,
                        "اضغط مطولا لالغاء المنتج ",
                        Toast.LENGTH_SHORT).show();
            }
            return;
            case 24:
            {
                ((Returninvo)o).showDialog(1);
            }
            return;

            case 25:
            {
                SUtaxlink sl=(SUtaxlink)o;
                // The activation request runs only when the network check passes; otherwise a long
                // toast is shown.
                if (sl.isNetworkAvailable(sl.getApplicationContext())) {
                    sl.getactvsu();
                } else {
                    Toast.makeText(sl.getApplicationContext(),
                            r478.r5(), Toast.LENGTH_LONG)
                            .show();
                }
            }

                break;
            // Only dismisses the dialog held as the target.
            case 26:
            {
                ((AlertDialog)o).dismiss();
            }
                break;
            case 27:
            {
                final SaleListAdapter sc = (SaleListAdapter) o;
                Toast.makeText(
                        sc.context,
                        "اضغط مطولا لالغاء المنتج ",
                        Toast.LENGTH_SHORT).show();

            }
            return;
            case 28:
            {
                // Performs the same lookup as type 20, against tbl_invoice_mst through the
                // database helper of the sales list.
                OtpDialogShowListener lp=(OtpDialogShowListener)o;
                String invoiceNo = lp.amountField.getText().toString().trim();
                String sl="select invoice_no from tbl_invoice_mst where invoice_no="
                        + invoiceNo + "";

                try {
                    SaleLists2 al = (SaleLists2)lp.owner;
                    // only plain invoice numbers are put into the query
                    String stx = invoiceNo.matches("\\d+") ? al.db.returnvalue(al.getApplicationContext(), sl) : "";
                    if(stx.length()<1)
                    {
                        ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                        lp.amountField.requestFocus();

                    }
                    else {
                        ((SaleLists2)lp.owner).reprintinv(stx + "");

                    }

                }
                catch(Exception ex)
                {
                    ErrorTip.show(lp.amountField,"رقم الفاتورة غير صحيح");
                    lp.amountField.requestFocus();
                }
            }
            return;

        }
    }

}
