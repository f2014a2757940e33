/*
 * Handles a choice made in an Android dialog by running one of several actions picked by the type
 * fixed at construction. The target is the screen or helper that owns the dialog, and the argument
 * is the data the action needs; onClick casts both back to concrete types. Where the argument is a
 * list, which is used as the index of the tapped item. The actions cover choosing a USB printer,
 * choosing a voucher wallet, deleting a barcode, picking a print route for a purchase invoice,
 * running a sale action and disabling a wallet.
 */
package melveno.reports;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.widget.Toast;

import java.util.List;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int type;

    public final Object target;

    public final Object argument;

    public DialogClickListener3(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = argument;
        Object obj1 = target;
        switch (type) {
            default: {
                printbarm p = (printbarm) obj1;
                UsbDevice device = ((List<UsbDevice>) obj).get(which);
                UsbAdmin admin = p.usbAdmin;
                // The current UsbAdmin is unregistered and cleared before the new device is
                // stored, so the old connection helper does not stay attached to p.
                if (admin != null) {
                    admin.UsbAdminunr(p);
                    p.usbAdmin = null;
                }
                p.spec.usbPath = device.getDeviceName();
                p.spec.usbModel = printbarm.deviceKey(device);
                p.spec.save(p);
                p.connectionLabel.setText(p.connectionStatusText());
                // The new path is copied into that job's own spec, and the printer reconnected,
                // only while a job of kind 1 is active; otherwise only the saved spec changes.
                if (p.isJobActive(1)) {
                    p.printJob.spec.usbPath = p.spec.usbPath;
                    p.printJob.spec.usbModel = p.spec.usbModel;
                    p.connectPrinter();
                }
                return;
            }
            case 0: {
                CustomerPaymentDialog cs = (CustomerPaymentDialog) obj1;
                cs.wallet = ((List<VoucherWallet>) obj).get(which);
                cs.setPaymentType(3);
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                MultiBarcodeDialog cd = (MultiBarcodeDialog) obj1;
                MultiBarcodeRepository.Item item = (MultiBarcodeRepository.Item)obj;
                // The toast, the list refresh and the listener call run only when delete reports
                // at least one removed row.
                if(cd.repository.delete(item.barcode) > 0) {
                     Toast.makeText(cd.context,"تم الإلغاء",Toast.LENGTH_SHORT).show();
                    cd.refreshList();
                    MultiBarcodeDialog.OnChangedListener l = cd.changedListener;
                    if(l != null) l.onBarcodesChanged(cd.productId);
                }
                return;
            }

            case 2: {
                PurchasesList purchases = ((PrintOptionsClickListener)obj1).purchases;
                String invoiceNo=(String)obj;
                // Item 0 prints the report directly; any other index opens printsnadActivity with
                // the invoice number in the purinv extra.
                if (which == 0) {
                    PurchasesList.printReport(purchases, invoiceNo);
                }
                else {
                    Intent y= new Intent(purchases,printsnadActivity.class);
                    y.putExtra("purinv",invoiceNo);
                    purchases.startActivity(y);
                }
                return;
            }

            case 3: {
                SaleList saleList = (SaleList) obj1;
                Runnable action=(Runnable)obj;
                saleList.runAction(action);
                return;
            }
            case 4: {
                WalletsActivity c=(WalletsActivity)obj1;
                SQLiteDatabase db=c.dbHelper.getWritableDatabase();
                WalletsActivity.WalletItem wi=(WalletsActivity.WalletItem)obj;
                ContentValues cv=new ContentValues();
                cv.put("IsActive",0);
                // Because of the IsSystem=0 condition, a system wallet's ID matches no row and
                // that wallet stays active.
                db.update("tbl_wallets",cv,"WalletID=? AND IsSystem=0",new String[]{String.valueOf(wi.walletID)});
                Toast.makeText(c,"تم تعطيل المحفظة بنجاح",Toast.LENGTH_SHORT).show();
                c.refreshWallets();
            }
        }
    }
}
