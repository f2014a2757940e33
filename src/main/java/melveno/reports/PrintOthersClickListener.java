/*
 * Prints a customer statement image for printothersActivity, and closes the screen for every mode
 * other than 0. Mode 0 first makes sure a Bluetooth printer is connected when MPOSStatic.sysptype
 * is "B". Then, only when the activity's extraKey is "pntkh", it renders the statement bitmap from
 * extraValue, startDate and endDate. It encodes the bitmap with the encoder that MPOSStatic.syspmt
 * selects and sends it over USB ("U"), Bluetooth ("B") or Wi-Fi ("W"), followed by the cut and
 * cash-drawer byte commands when sysopcut or sysopencash is "1". Last, the same statement is saved
 * as a JPEG and added to the device's image gallery, whatever the printer type.
 */
package melveno.reports;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;
import net.posprinter.utils.DataForSendToPrinterPos80;

import java.io.File;
import java.io.FileOutputStream;

public final class PrintOthersClickListener implements View.OnClickListener {
    /**
     * 0 selects printing; every other value closes the activity.
     */
    public final int mode;
    public final printothersActivity act;

    public PrintOthersClickListener(printothersActivity act, int code) {
        this.mode = code;
        this.act = act;
    }

    @Override
    public void onClick(View view) {


        printothersActivity en=act;


        switch (mode) {
            case 0: {

                // A connection is attempted only when sysptype is "B"; the print block below runs
                // for every type.
                if (MPOSStatic.sysptype.equals("B")) {
                    try {
                        // The default adapter is looked up on every press and stored on the
                        // activity, where the connect step below reads it.
                        en.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A null adapter only shows a toast; the method does not return here.
                        if (en.bluetoothAdapter == null) {
                            Toast.makeText(act, "البلوتوث غير متصل", Toast.LENGTH_LONG).show();
                        }

                        // 3 = متصل بالفعل
                        if (en.bluetoothService.getState() != 3) {

                            // A stored address longer than 4 characters is used directly if
                            // checkBluetoothAddress accepts it; a longer but malformed address
                            // does nothing. A shorter one opens DeviceListActivity so the user can
                            // pick a printer, and the result comes back under request code 1.
                            if (MPOSStatic.syspip.length() > 4) {
                                if (BluetoothAdapter.checkBluetoothAddress(MPOSStatic.syspip)) {
                                    BluetoothDevice device = en.bluetoothAdapter.getRemoteDevice(MPOSStatic.syspip);
                                    en.bluetoothService.connect(device);
                                }
                            } else {
                                Intent serverIntent = new Intent(act, DeviceListActivity.class);
                                en.startActivityForResult(serverIntent, 1);
                            }
                        }
                    } catch (Exception exx2) {
                        Toast.makeText(act, "البلوتوث غير متصل", Toast.LENGTH_LONG).show();
                    }
                }

                // ============ الطباعة ============
                if ((act.extraKey.equals("pntkh")))
                {



                    // These three activity values feed every createStatementBitmap call below, so
                    // each path prints the same statement.
                    String extraValue=act.extraValue;
                    String startDate=act.startDate;
                    String endDate=act.endDate;


                    // The USB path runs only when sysptype is "U" and openUsbConnection()
                    // succeeds; a failed open skips USB printing without a message.
                    if (MPOSStatic.sysptype.equals("U") && en.openUsbConnection()) {
                        byte[] data = null;


                        // width_58mm true passes 384 as the width argument to every encoder; the
                        // other branch passes 576.
                        if (MPOSStatic.width_58mm) {

                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);


                            // Each syspmt value from "1" to "5" picks one encoder. The ifs are
                            // separate, but since syspmt holds a single value, at most one of them
                            // assigns data.
                            if (MPOSStatic.syspmt.equals("1")) {
                                // The helpers take their arguments in different orders:
                                // PrintPicture takes the width second and 0 third, while ESCUtil
                                // takes 0 second and the width last.
                                data = PrintPicture.POS_PrintBMP(b, 384, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 384);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 384);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                // Encoder "4" makes a new PrintPicu for each print and aligns
                                // left; encoder "5" uses the library's 58 mm class and centers.
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 384);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos58.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);

                            }


                            // The connection is checked again before each send; if it is down,
                            // openUsbConnection() is called once more and its result is not
                            // checked.
                            if (!en.openUsbConnection()) {
                                en.openUsbConnection();
                            }

                            // All USB output goes through the activity's mUsbAdmin.
                            en.mUsbAdmin.sendCommand(data);


                            if (MPOSStatic.sysopcut.equals("1")) {
                                if (!en.openUsbConnection()) {
                                    en.openUsbConnection();
                                }

                                // The cut bytes are a separate send that follows the image.
                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};
                                en.mUsbAdmin.sendCommand(cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {
                                if (!en.openUsbConnection()) {
                                    en.openUsbConnection();
                                }

                                // The cash-drawer bytes go last, after any cut.
                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                en.mUsbAdmin.sendCommand(cashCommand);
                            }
                        } else { //3 inshes Printed

                            // Same steps as the 58 mm branch, except the width is 576 and encoder
                            // "5" uses the 80 mm class.
                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);


                            if (MPOSStatic.syspmt.equals("1")) {
                                data = PrintPicture.POS_PrintBMP(b, 576, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 576);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 576);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 576);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos80.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);

                            }


                            if (!en.openUsbConnection()) {
                                en.openUsbConnection();
                            }

                            // Sent through the same mUsbAdmin, with the same re-open step before
                            // it.
                            en.mUsbAdmin.sendCommand(data);


                            if (MPOSStatic.sysopcut.equals("1")) {
                                if (!en.openUsbConnection()) {
                                    en.openUsbConnection();
                                }

                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};
                                en.mUsbAdmin.sendCommand(cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {

                                if (!en.openUsbConnection()) {
                                    en.openUsbConnection();
                                }

                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                en.mUsbAdmin.sendCommand(cashCommand);
                            }
                        }
                    }

                    // No connection state is checked here; writeBytes is called right after the
                    // connect step above.
                    if (MPOSStatic.sysptype.equals("B")) {
                        byte[] data = null;
                        if (MPOSStatic.width_58mm) {

                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);


                            if (MPOSStatic.syspmt.equals("1")) {
                                data = PrintPicture.POS_PrintBMP(b, 384, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 384);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 384);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 384);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos58.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);

                            }


                            // Only the Bluetooth path sends the printer init command before the
                            // image; the USB and Wi-Fi paths send none.
                            en.writeBytes(PrinterCommand.POS_Set_PrtInit());
                            en.writeBytes(data);


                            // The cut and cash-drawer commands go through writeBytes in the same
                            // order as on USB.
                            if (MPOSStatic.sysopcut.equals("1")) {

                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};
                                en.writeBytes(cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {

                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                en.writeBytes(cashCommand);
                            }
                        } else { //3 inshes Printed

                            // The 80 mm variant uses width 576 and the Pos80 class for encoder
                            // "5".
                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);


                            if (MPOSStatic.syspmt.equals("1")) {
                                data = PrintPicture.POS_PrintBMP(b, 576, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 576);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 576);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 576);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos80.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);

                            }


                            // As in the 58 mm branch, the init command comes first, then the
                            // image.
                            en.writeBytes(PrinterCommand.POS_Set_PrtInit());
                            en.writeBytes(data);


                            if (MPOSStatic.sysopcut.equals("1")) {

                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};
                                en.writeBytes(cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {

                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                en.writeBytes(cashCommand);
                            }
                        }
                    }






                    // The Wi-Fi path uses MPOSStatic.syspip as the printer address, the same field
                    // the Bluetooth step reads as a device address.
                    if ((MPOSStatic.sysptype.equals("W")))
                    {
                        byte[] data = null;
                        if (MPOSStatic.width_58mm) {
                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);

                            if (MPOSStatic.syspmt.equals("1")) {
                                data = PrintPicture.POS_PrintBMP(b, 384, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 384);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 384);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 384);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos58.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 384);

                            }


                            // A new wfComm is made for each print, and each towifi call sends one
                            // buffer in turn: image, then cut, then cash drawer.
                            wfComm cWf = new wfComm();
                            cWf.towifi(act, MPOSStatic.syspip, data);


                            if (MPOSStatic.sysopcut.equals("1")) {

                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};
                                cWf.towifi(act, MPOSStatic.syspip, cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {
                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
                                cWf.towifi(act, MPOSStatic.syspip, cashCommand);

                            }
                            try {
                                // The thread pauses 500 ms after the last send before the gallery
                                // copy is made.
                                Thread.sleep(500);

                            } catch (Exception exception) {

                            }
                        } else {
                            // The 80 mm variant uses width 576 and the Pos80 class for encoder
                            // "5".
                            Bitmap b = en.createStatementBitmap(extraValue,startDate,endDate);

                            if (MPOSStatic.syspmt.equals("1")) {
                                data = PrintPicture.POS_PrintBMP(b, 576, 0);
                            }
                            if (MPOSStatic.syspmt.equals("2")) {
                                data = ESCUtil.printBitmap(b, 0, 576);
                            }
                            if (MPOSStatic.syspmt.equals("3")) {
                                data = MposUtils.toPrinterRaster(b, 576);
                            }
                            if (MPOSStatic.syspmt.equals("4")) {
                                PrintPicu printPic = new PrintPicu();
                                data = printPic.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold,
                                        BitmapToByteData.AlignType.Left, 576);
                            }
                            if (MPOSStatic.syspmt.equals("5")) {
                                data = DataForSendToPrinterPos80.printRasterBmp(0, b, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, 576);

                            }


                            // Same sequence of towifi calls as the 58 mm branch.
                            wfComm cWf = new wfComm();
                            cWf.towifi(act, MPOSStatic.syspip, data);


                            if (MPOSStatic.sysopcut.equals("1")) {

                                byte[] cutCommand = {0x1D, 0x56, 0x42, 0x00};

                                cWf.towifi(act, MPOSStatic.syspip, cutCommand);

                            }

                            if (MPOSStatic.sysopencash.equals("1")) {

                                byte[] cashCommand = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

                                cWf.towifi(act, MPOSStatic.syspip, cashCommand);

                            }
                            // The same 500 ms pause follows the 80 mm sends.
                            try {
                                Thread.sleep(500);

                            } catch (Exception exception) {

                            }
                        }
                    }

                    // The gallery copy is made after any printing and for every printer type,
                    // including when none matched.
                    try {

                        // The bitmap is rendered again here instead of reusing the one from a
                        // print branch.
                        Bitmap b = en.createStatementBitmap(act.extraValue, act.startDate, act.endDate);
                        Integer counter=0;
                        // counter is always 0, so the path is always mposkh0.jpg in the external
                        // storage root, and each press replaces the previous copy.
                        String mPath = Environment.getExternalStorageDirectory().toString() + "/" + "mposkh"+counter.toString()+".jpg";
                        File imageFile = new File(mPath);
                        if (imageFile.exists()) {
                            // لو الملف موجود يحذفه
                            imageFile.delete();

                        }

                        // Quality 85 on the 0–100 JPEG scale.
                        FileOutputStream fout = new FileOutputStream(imageFile);
                        b.compress(Bitmap.CompressFormat.JPEG, 85, fout);

                        fout.flush();
                        fout.close();


                        // insertImage adds a further copy to the MediaStore gallery, with the file
                        // name as both title and description; any failure in these steps is
                        // ignored.
                        MediaStore.Images.Media.insertImage(act.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());
                    } catch (Exception exception) {

                    }

                }
            }

            break;

            // زر إغلاق الصفحة
            default:
                // Every mode other than 0 closes the screen.
                act.finish();

        }
    }

}
