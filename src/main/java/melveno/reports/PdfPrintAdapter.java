/*
 * Sends an existing PDF file to the Android print framework unchanged. onLayout describes the job
 * as one document, and onWrite streams the file's bytes into the descriptor the framework
 * supplies. Cancellation is honoured before layout and between buffer copies. The file is opened
 * again on each write, so it must exist for the whole time printing runs.
 */
package melveno.reports;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPrintAdapter extends PrintDocumentAdapter {

        // The local path of the PDF file that we want to print
        private final File pdfFile;

        public PdfPrintAdapter(File file) {
            super();
            this.pdfFile = file;
        }

        /**
         * The old and new print attributes are ignored because the PDF is sent as it is. No page
         * count is set, so the count is unknown to the framework, and passing true as the changed
         * flag makes it go on to request the content through onWrite.
         */
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback,
                             Bundle extras) {

            // Check if the print request has been cancelled or not
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            // Create the PdfPrintDocumentInfo for the PDF file
            PrintDocumentInfo info = new PrintDocumentInfo.Builder("MPOSLabels.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();

            // Notify the print framework about the document layout
            callback.onLayoutFinished(info, true);
        }

        /**
         * The requested page ranges are ignored: the whole file is always copied and reported back
         * as all pages.
         */
        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            InputStream input = null;
            OutputStream output = null;

            try {
                // Open the PDF file for reading
                input = new FileInputStream(pdfFile);

                // Access the output file descriptor
                output = new FileOutputStream(destination.getFileDescriptor());

                // Copy the PDF file content to the output stream
                byte[] buffer = new byte[16384];
                int bytesRead;

                // read returns -1 at end of stream, which ends the loop. For example, a 20480-byte
                // file is written as one 16384-byte chunk and then one 4096-byte chunk.
                while ((bytesRead = input.read(buffer)) > 0) {
                    // Checking between chunks lets a cancel stop the copy part way. The finally
                    // block still closes both streams after this early return.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    output.write(buffer, 0, bytesRead);
                }

                // Signal that write operation is finished
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

            } catch (Exception e) {
                // Signal that write operation failed
                callback.onWriteFailed(e.getMessage());
            } finally {
                // Close the input and output streams
                try {
                    // Each stream is closed in its own try, so a failure while closing the input
                    // still lets the output be closed.
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ignored) {}
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception ignored) {}
            }
        }
}
