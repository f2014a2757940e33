/*
 * Runs background work in one of two modes chosen by the constructor. Mode 0 builds a product
 * report PDF for ProductList from the search box or the ticked ids and opens it in a PDF viewer.
 * Mode 1 reads a Bluetooth printer socket in a loop: it tracks PrintService.isFUll, forwards
 * received bytes to BlueToothService's handler and picks up the printer language. The four Object
 * fields take different types per mode, so each cast in run() and cancel() holds only for the
 * matching constructor, and cancel() belongs to mode 1.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.qs.helper.printer.BlueToothService;
import com.qs.helper.printer.Language;
import com.qs.helper.printer.PrintService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class PrinterWorkerThread extends Thread {
    /**
     * These slots change type with mode: payload is the SQL suffix or the socket, input the report
     * body or the socket input stream, output the progress dialog or the socket output stream, and
     * owner the ProductList or the BlueToothService.
     */
    public final Object payload;
    public final Object input;
    public final Object output;
    public final Object owner;
    public final int mode;

    /**
     * ProductList Constructor
     */
    public PrinterWorkerThread(ProductList productList, String rpt, String body, ProgressDialog pd) {
        super();
        this.mode = 0;
        this.owner = productList;
        this.payload = rpt;
        this.input = body;
        this.output = pd;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                ProductList productList = (ProductList) owner;
                try {
                    String productsIds = "";
                    // A non-empty search box filters by product name by default.
                    if (productList.searchBox.getText().length() > 0) {
                        // quotes are doubled so the search text stays inside the SQL literal
                        String searchText = productList.searchBox.getText().toString().replace("'", "''");
                        productsIds = "where product_name like '%" + searchText + "%' ";
                        try {
                            // Only the first character is parsed. "12ab" gives 1 and switches the
                            // filter to products_id, while "abc" throws, the exception is
                            // swallowed and the name filter stays.
                            int numb = Integer.valueOf(productList.searchBox.getText().toString().substring(0, 1));
                            if (numb >= 0) productsIds = "where products_id like '%" + searchText + "%' ";
                        } catch (Exception ed) {
                        }
                    }

                    // Ticked ids are stored with a trailing comma and take precedence over the
                    // search filter. The field itself is replaced by the full where clause, so
                    // "105,109," becomes "  where products_id in (105,109)".
                    if (productList.selectedIds.length() > 0) {
                        productList.selectedIds = "  where products_id in (" + productList.selectedIds.substring(0, productList.selectedIds.length() - 1) + ")";
                        productsIds = productList.selectedIds;
                    }
                    String strReportSql = productsIds + ((String) this.payload);
                    File pdfFile;


                    // Any failure while building or opening the PDF is swallowed, so the progress
                    // dialog below is still dismissed.
                    pdfFile = productList.pdfTools.createPDF(productList.getApplicationContext(), "", "", (String) this.input, strReportSql);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The file is shared through the app's FileProvider authority, and the viewer
                    // is granted read permission on the content URI.
                    Uri pdfUri = FileProvider.getUriForFile(productList.getApplicationContext(), "com.ayaapps.pos.fileProvider", pdfFile);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    productList.startActivity(intent);


                } catch (Exception ed) {

                }

                ((ProgressDialog) this.output).dismiss();
            }
            break;

            default: {
                byte[] buffer = new byte[1024];
                InputStream mmInStream = (InputStream) this.input;
                BlueToothService blueToothService = (BlueToothService) this.owner;
                int bytes;
                Log.i(blueToothService.tag, "BEGIN mConnectedThread");
                try {
                    while (true) {
                        // The loop polls available() without sleeping when nothing is waiting. It
                        // ends only through return on an empty read or through an IOException.
                        if (mmInStream.available() > 0) {
                            // Read from the InputStream
                            bytes = mmInStream.read(buffer);
                            if (bytes <= 0) return;
                            // A reply starting with 0x13 sets PrintService.isFUll and one starting
                            // with 0x11 clears it; neither is forwarded to the handler.
                            if (buffer[0] == 0x13) {
                                PrintService.isFUll = true;
                                Log.i(blueToothService.tag, "0x13:");
                                continue;
                            } else if (buffer[0] == 0x11) {
                                PrintService.isFUll = false;
                                Log.i(blueToothService.tag, "0x11:");

                                continue;
                            }


                            try {
                                // The 1 ms pause lets more bytes arrive, so a reply split over two
                                // reads is joined in buffer before it is forwarded.
                                Thread.sleep(1L);
                            } catch (InterruptedException localInterruptedException1) {
                                localInterruptedException1.printStackTrace();
                            }

                            if (mmInStream.available() > 0) {
                                byte[] tmpData = new byte[Math.min(256, buffer.length - bytes)];
                                int bytes2 = mmInStream.read(tmpData);
                                if (bytes2 > 0) {
                                    System.arraycopy(tmpData, 0, buffer, bytes, bytes2);
                                    bytes += bytes2;
                                }
                            }

                            // The joined bytes go out as message 2 with the byte count in arg1.
                            // A copy of the bytes is sent, so later reads into buffer do not
                            // change what the receiver sees.
                            blueToothService.handler.obtainMessage(2, bytes, -1, Arrays.copyOf(buffer, bytes))
                                    .sendToTarget();

                            String readMessage = new String(buffer, 0, bytes);
                            Log.i(blueToothService.tag, "readMessage:" + readMessage);
                            // A reply longer than 11 characters, such as "language: 15", has its
                            // prefix removed and trimmed to "15". That number is mapped through
                            // Language.getLanguageCode into PrintService.LanguageStr.
                            if (readMessage.contains("language") && readMessage.length() > 11) {
                                String lag = readMessage.replace("language:", "").trim();
                                Log.i(blueToothService.tag, "readMessage,language code is" + lag);
                                Language language = new Language();
                                PrintService.LanguageStr = language.getLanguageCode(Integer.parseInt(lag));
                                Log.i(blueToothService.tag, "readMessage,get printer language to" + PrintService.LanguageStr);

                            }

                        }
                    }
                } catch (IOException localIOException) {
                    // On disconnect the service state is set to 1 and message 1 with arg1 4 is
                    // sent to the handler, after which the thread ends.
                    Log.e(blueToothService.tag, "disconnected", localIOException);
                    blueToothService.setState(1);

                    Message localMessage = blueToothService.handler.obtainMessage(1, 4, -1);

                    localMessage.sendToTarget();
                }


            }
        }

    }

    /**
     * BlueToothService constructor
     */
    public PrinterWorkerThread(BlueToothService service, BluetoothSocket socket) {
        super();
        this.mode = 1;
        // If the socket streams cannot be obtained, input and output stay null and the error is
        // only logged.
        InputStream inStream = null;
        OutputStream outStream = null;
        this.owner = service;
        Log.d(service.tag, "create ConnectedThread");
        this.payload = socket;

        try {
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(service.tag, "temp sockets not created", e);
        }

        this.input = inStream;
        this.output = outStream;
    }

    /**
     * Closing the socket makes the next stream call in run() throw, which reaches its IOException
     * branch. The state is set to 1 here only when close succeeds.
     */
    public void cancel() {
        BlueToothService service = (BlueToothService) this.owner;

        try {
            ((BluetoothSocket) this.payload).close();
            Log.d(service.tag, "562cancel suc");
            service.setState(1);
        } catch (IOException e) {
            Log.d(service.tag, "565cancel failed");
        }
    }
}
