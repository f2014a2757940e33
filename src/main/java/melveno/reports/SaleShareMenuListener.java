/*
 * Handles the share popup for one sale invoice. The owner gives access to the sale list activity,
 * its database helper, the invoice number and the customer id. One menu item opens the SMS screen.
 * Another re-sends the invoice to a tax link, chosen by the MPOSStatic system code. Three items
 * share the receipt, either as a JPEG built here or through SharePdfThread when A4 mode is on.
 * Settings are read from MPOSStatic, and one branch also writes width_58mm.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Click handler for the popup menu. It reads everything through owner, so owner.saleList,
 * owner.invoiceNo and owner.customerId must be set before a menu item is tapped.
 */
public final class SaleShareMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SaleShareClickListener owner;
    public final SaleShareClickListener sale;
    public SaleShareMenuListener(SaleShareClickListener param) {
        owner = sale = param;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem param) {

        // SMS item. It opens Activitysendsms with type "salesms" and the invoice number as the SMS
        // reference. Any exception is caught and dropped, so this path always ends in return true.
        if (param.getItemId() == R.id.mssms) {
            try {

                {

                    try {


                        String smstypeof=owner.saleList.saleMode;
                        // Sale mode "3" adds a "Q" suffix to the reference, so invoice "42" is
                        // sent as "42Q". Any other mode leaves the reference as "42".
                        if (smstypeof.equals("3")){
                            smstypeof= "Q";
                        }
                        else {
                            smstypeof= "";
                        }
                        Intent intent = new Intent(owner.saleList.getApplicationContext(), Activitysendsms.class);
                        // CLEAR_TOP makes the platform clear any activities above an existing
                        // Activitysendsms in the task, instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("smstype", "salesms");
                        intent.putExtra("smsno", owner.invoiceNo+ smstypeof);
                        owner.saleList.startActivity(intent);
                    } catch (Exception e1)
                    {
                    }


                }
            } catch (Exception e) {
            }
        } else if (param.getItemId() == R.id.resandinv) {

            // Tax re-send item. Only the system codes "12" and "6" do anything here. For any other
            // code the item falls through to return true with no effect.
            String invoiceNo = owner.invoiceNo;
            String er="";
            // For code "12", the stored error and QR for sale invoices (invtype 'S') decide the
            // action. A stored error means the invoice is sent again. A stored QR means only a
            // notice is shown. If neither is stored, the invoice is sent for the first time.
            if (MPOSStatic.sysccode.trim().equals("12")) {

                er=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  jderror  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno="+invoiceNo);
                // The network check exists only on this code "12" path. The code "6" path below
                // calls its sender without checking.
                if (!SaleList.isNetworkAvailable(owner.saleList.getApplicationContext())) {
                    Toast.makeText(owner.saleList.getApplicationContext(), MessageStrings.noNetworkMessage(), Toast.LENGTH_LONG).show();
                }
                else {
                    // A value of three or more characters counts as present. An empty or very
                    // short value counts as absent, so that case goes on to the QR check.
                    if(er.length()>2) {

                        jdtaxtrns jdsalet = new jdtaxtrns();
                        try {
                            // The invoice number is sent through double and int so the remote id
                            // is a whole number: "15.0" becomes 15.0, then 15, then "15". A number
                            // that cannot be parsed throws, and the empty catch swallows it.
                            jdsalet.jodsaleconn(owner.saleList.getApplicationContext(),Integer.toString((int) Double.parseDouble(invoiceNo)),"1");
                        } catch (Exception e) {
                        }

                    }
                    else {

                        {
                            String qr=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  jdqr  FROM tbl_jdtaxlinkqr_mst where invtype='S' and  invno="+invoiceNo);
                            // A QR of three or more characters means the invoice already has its
                            // QR, so only a short toast is shown and nothing is sent.
                            if(qr.length()>2)
                            {
                                Toast.makeText(owner.saleList.getApplicationContext(), "مرحل", Toast.LENGTH_SHORT).show();
                            } else {
                                jdtaxtrns jdsalet = new jdtaxtrns();
                                try {
                                    jdsalet.jodsaleconn(owner.saleList.getApplicationContext(),Integer.toString((int) Double.parseDouble(invoiceNo)),"1");
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }
            }
            // Code "6" runs only when sulink is also true. Because sysccode cannot equal both "12"
            // and "6", at most one of the two tax blocks runs per tap.
            if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
                er=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  trnsstatus  FROM tbl_invoiceExtra_mst where invoice_no="+invoiceNo);
                // Status "Y" in tbl_invoiceExtra_mst stops the flow. The stored error text is
                // toasted and false is returned, the only false result of this method.
                if(er.equals("Y"))
                {
                    {
                        er=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno="+invoiceNo);

                        Toast.makeText(owner.saleList.getApplicationContext(),er, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                else
                {

                    er=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno="+invoiceNo);
                    // A stored error of three or more characters leads to a re-send that also
                    // passes the invoice's customer id.
                    if(er.length()>2) {

                        {


                            sutaxtrns sudsaleT = new sutaxtrns();
                            String suqr ="";
                            try {
                                // A null or failing customer lookup falls back to "", so
                                // sudsaleconn always receives a non-null customer value.
                                suqr = owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"select  customerid from tbl_invoiceExtra_mst where invoice_no=" + invoiceNo);
                                if (suqr == null) {
                                    suqr = "";
                                }
                            } catch (Exception ex) {
                                suqr="";

                            }
                            try {
                                sudsaleT.sudsaleconn(owner.saleList.getApplicationContext(),Integer.toString((int) Double.parseDouble(invoiceNo)),suqr,"1");
                            } catch (Exception ex) {
                            }

                        }

                    }
                    else {
                        // With no stored error, a stored QR only shows the notice. Without a QR,
                        // the invoice is sent with an empty customer value.
                        er=owner.saleList.db.returnvalue(owner.saleList.getApplicationContext(),"SELECT  suqr  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno="+invoiceNo);
                        if(er.length()>2) {
                            Toast.makeText(owner.saleList.getApplicationContext(), "مرحل", Toast.LENGTH_SHORT).show();
                        } else {
                            {
                                sutaxtrns sudsaleT = new sutaxtrns();
                                try {
                                    sudsaleT.sudsaleconn(owner.saleList.getApplicationContext(),Integer.toString((int) Double.parseDouble(invoiceNo)),"","1");
                                } catch (Exception ex) {
                                }

                            }


                        }
                    }





                }
            }




        } else {
            // WhatsApp share. When syspa4 is false, a receipt bitmap is rendered, saved as a JPEG
            // and sent with ACTION_SEND to the com.whatsapp package.
            if (param.getItemId() == R.id.mwa) {
                if (!MPOSStatic.syspa4) {
                    try {
                        int scale = 0;
                        // The width is in pixels. Printer type "P" always uses 576 and also sets
                        // the shared width_58mm flag to false, which later readers of that flag
                        // will see. Other types use 384 when width_58mm is true and 576 otherwise.
                        if (MPOSStatic.sysptype.equals("P")) {
                            scale = 576;
                            MPOSStatic.width_58mm = false;
                        } else {
                            if (MPOSStatic.width_58mm) {
                                scale = 384;
                            } else {
                                scale = 576;

                            }
                        }
                        Bitmap bmpp = null;
                        // The custom layout path uses the sale list's customLayout. Otherwise the
                        // standard invoice bitmap is built for the same width.
                        if (this.owner.saleList.useCustomLayout) {
                            bmpp = this.owner.saleList.buildCustomLayoutBitmap(this.owner.invoiceNo, scale, this.owner.saleList.customLayout);
                        } else {
                            bmpp = this.owner.saleList.buildInvoiceBitmap(scale, "" + this.owner.invoiceNo);
                        }
                        var root = Environment.getExternalStorageDirectory().toString();
                        // From Android Q, the app-specific external files directory replaces the
                        // shared storage root. getExternalFilesDir can return null, and the
                        // resulting exception goes to the catch below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            root = this.owner.saleList.getApplicationContext().getExternalFilesDir(null).toString();

                        }
                        File myDir = new File(root);

                        // The name is fixed ("ptest0.jpg"), so each share deletes and overwrites
                        // the image from the previous share. The JPEG is written at quality 85.
                        String fname = "ptest" + 0 + ".jpg";
                        File file = new File(myDir, fname);
                        if (file.exists()) file.delete();
                        FileOutputStream out = new FileOutputStream(file);
                        bmpp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                        Uri phototest = FileProvider.getUriForFile(this.owner.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                        String rcountryf = "";
                        String mobile = this.owner.saleList.db.returnvalue(this.owner.saleList.getApplicationContext(), "select customermobile from tbl_customers_mst where customerid=" + this.owner.customerId);
                        try {
                            // The "+" and spaces are removed so the number forms the jid, for
                            // example "+12 345" becomes "12345". A null mobile throws, and the
                            // catch falls back to "".
                            rcountryf = mobile.replace("+", "");
                            rcountryf = rcountryf.replace(" ", "");

                        } catch (Exception ex) {
                            rcountryf = "";

                        }
                        // The missing-number toast only warns. The intent below is still sent,
                        // with a jid of just "@s.whatsapp.net".
                        if (rcountryf == null || rcountryf.trim().isEmpty()) {
                            Toast.makeText(this.owner.saleList.getApplicationContext(), "رقم هاتف العميل غير موجود", Toast.LENGTH_SHORT).show();
                        }
                        // The ACTION_MAIN given here is replaced by ACTION_SEND two calls later.
                        // Only the final action, package and type decide which app receives the
                        // intent.
                        Intent waIntent = new Intent(Intent.ACTION_MAIN);
                        waIntent.putExtra(Intent.EXTRA_STREAM, phototest);

                        waIntent.putExtra("jid", rcountryf + "@s.whatsapp.net");
                        waIntent.setAction(Intent.ACTION_SEND);
                        waIntent.setPackage("com.whatsapp");
                        waIntent.setType("image/jpg");
                        this.owner.saleList.startActivity(waIntent);
                    } catch (Exception ex) {
                        // Any failure while rendering, writing or launching is shown as the
                        // exception message in a long toast.
                        Toast.makeText(this.owner.saleList, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    try {
                        final ProgressDialog progressDialog = ProgressDialog.show(this.owner.saleList, "ارسال", "جاري ارسال التقرير ...يرجي الانتظار...", true);
                        // In A4 mode, a blocking progress dialog is shown and the work goes to
                        // SharePdfThread with mode 0 for this item. The thread receives the
                        // dialog.
                        new SharePdfThread(this, progressDialog, 0).start();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Same flow as the item above, but it targets the com.whatsapp.w4b package and
                // passes mode 1 to SharePdfThread.
                if (param.getItemId() == R.id.mwab) {
                    if (!MPOSStatic.syspa4) {
                        try {
                            int scale = 0;
                            if (MPOSStatic.sysptype.equals("P")) {
                                scale = 576;
                                MPOSStatic.width_58mm = false;
                            } else {
                                if (MPOSStatic.width_58mm) {
                                    scale = 384;
                                } else {
                                    scale = 576;

                                }
                            }
                            Bitmap bmpp = null;
                            if (this.owner.saleList.useCustomLayout) {
                                bmpp = this.owner.saleList.buildCustomLayoutBitmap(this.owner.invoiceNo, scale, this.owner.saleList.customLayout);
                            } else {
                                bmpp = this.owner.saleList.buildInvoiceBitmap(scale, "" + this.owner.invoiceNo);
                            }
                            var root = Environment.getExternalStorageDirectory().toString();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                root = this.owner.saleList.getApplicationContext().getExternalFilesDir(null).toString();

                            }
                            File myDir = new File(root);

                            String fname = "ptest" + 0 + ".jpg";
                            File file = new File(myDir, fname);
                            if (file.exists()) file.delete();
                            FileOutputStream out = new FileOutputStream(file);
                            bmpp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                            out.flush();
                            out.close();
                            Uri phototest = FileProvider.getUriForFile(this.owner.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);

                            String rcountryf = "";
                            String mobile = this.owner.saleList.db.returnvalue(this.owner.saleList.getApplicationContext(), "select customermobile from tbl_customers_mst where customerid=" + this.owner.customerId);
                            try {
                                rcountryf = mobile.replace("+", "");
                                rcountryf = rcountryf.replace(" ", "");

                            } catch (Exception ex) {
                                rcountryf = "";

                            }
                            if (rcountryf == null || rcountryf.trim().isEmpty()) {
                                Toast.makeText(this.owner.saleList.getApplicationContext(), "رقم هاتف العميل غير موجود", Toast.LENGTH_SHORT).show();
                            }
                            Intent waIntent = new Intent(Intent.ACTION_MAIN);
                            waIntent.putExtra(Intent.EXTRA_STREAM, phototest);
                            waIntent.putExtra("jid", rcountryf + "@s.whatsapp.net");
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setPackage("com.whatsapp.w4b");
                            waIntent.setType("image/jpg");
                            this.owner.saleList.startActivity(waIntent);
                        } catch (Exception ex) {
                            Toast.makeText(this.owner.saleList, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        try {
                            final ProgressDialog progressDialog = ProgressDialog.show(this.owner.saleList, "ارسال", "جاري ارسال التقرير ...يرجي الانتظار...", true);
                            new SharePdfThread(this, progressDialog, 1).start();
                        } catch (Exception ignored) {
                        }
                    }
                } else if (param.getItemId() == R.id.mall) {
                    // Generic share. It renders and saves the same JPEG but looks up no phone
                    // number and sets no jid. In A4 mode it passes mode 2.
                    if (!MPOSStatic.syspa4) {
                        try {
                            int scale = 0;
                            if (MPOSStatic.sysptype.equals("P")) {
                                scale = 576;
                                MPOSStatic.width_58mm = false;
                            } else {
                                if (MPOSStatic.width_58mm) {
                                    scale = 384;
                                } else {
                                    scale = 576;

                                }
                            }
                            Bitmap bmpp = null;
                            if (this.owner.saleList.useCustomLayout) {
                                bmpp = this.owner.saleList.buildCustomLayoutBitmap(this.owner.invoiceNo, scale, this.owner.saleList.customLayout);
                            } else {
                                bmpp = this.owner.saleList.buildInvoiceBitmap(scale, "" + this.owner.invoiceNo);
                            }
                            var root = Environment.getExternalStorageDirectory().toString();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                root = this.owner.saleList.getApplicationContext().getExternalFilesDir(null).toString();

                            }
                            File myDir = new File(root);

                            String fname = "ptest" + 0 + ".jpg";
                            File file = new File(myDir, fname);
                            if (file.exists()) file.delete();
                            FileOutputStream out = new FileOutputStream(file);
                            bmpp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                            out.flush();
                            out.close();
                            Uri phototest = FileProvider.getUriForFile(this.owner.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);

                            // No package is set, so any app that handles ACTION_SEND for image/jpg
                            // can receive the image.
                            Intent waIntent = new Intent(Intent.ACTION_MAIN);
                            waIntent.putExtra(Intent.EXTRA_STREAM, phototest);
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setType("image/jpg");
                            this.owner.saleList.startActivity(waIntent);
                        } catch (Exception ex) {
                            Toast.makeText(this.owner.saleList, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        try {
                            final ProgressDialog progressDialog = ProgressDialog.show(this.owner.saleList, "ارسال", "جاري ارسال التقرير ...يرجي الانتظار...", true);
                            new SharePdfThread(this, progressDialog, 2).start();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        // Every path except the status "Y" case returns true, which marks the menu click as
        // handled.
        return true;
    }
}
