/*
 * Builds a preview image of one invoice off the UI thread. It sets InvoiceA4's page-width
 * override, asks pdftools for a PDF limited to the invoice number, and renders the first page into
 * a bitmap. The override is always removed afterwards. The bitmap, or null on any failure, is
 * posted to the handler in a PreviewUpdateRunnable together with the stored views and values, so
 * exactly one update follows each run.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public final class PdfPreviewRunnable implements Runnable {
      public final Context context;
      public final String invoiceNo;
      public final int pageWidth;
      public final Handler handler;
      public final int dpi;
      public final int[] pixelBuffer;
      public final Activity activity;
      public final ProgressBar progressBar;
      public final ImageView imageView;
      public final TextView statusView;

      public PdfPreviewRunnable(Context context, String invoiceNo, int pageWidth, Handler handler, int dpi, int[] pixelBuffer, Activity activity, ProgressBar progressBar, ImageView imageView, TextView statusView) {
         this.context = context;
         this.invoiceNo = invoiceNo;
         this.pageWidth = pageWidth;
         this.handler = handler;
         this.dpi = dpi;
         this.pixelBuffer = pixelBuffer;
         this.activity = activity;
         this.progressBar = progressBar;
         this.imageView = imageView;
         this.statusView = statusView;
      }

      @Override
      public final void run() {
         Bitmap bitmap = null;
         // The override is set before createPDF and removed in the finally block, so it applies to
         // this one generation only.
         InvoiceA4.modelOverride.set(this.pageWidth);

         try {
            pdftools tools = new pdftools();
            Context appContext = this.context;
            // The last argument is an SQL condition built from the invoice number as given. Number
            // 105 gives "  tbl_invoice_mst.invoice_no=105".
            File file = tools.createPDF(appContext, "", "", "no", "  tbl_invoice_mst.invoice_no=" +  this.invoiceNo);

            // A null or missing file skips rendering and leaves the bitmap null.
            if (file != null && file.exists()) {
               ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
               Bitmap rendered = null;

               try {
                  PdfRenderer renderer = new PdfRenderer(descriptor);

                  try {
                     if (renderer.getPageCount() >= 1) {
                        PdfRenderer.Page page = renderer.openPage(0);

                        try {
                           int width = 1000;
                           // The height keeps the page's aspect ratio at a fixed width of 1000. A
                           // 595 by 842 page gives round(842 / 595 × 1000) = 1415.
                           int height = Math.round((float)page.getHeight() / (float)page.getWidth() * (float)width);
                           rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                           // The bitmap is filled first, because render only draws the page
                           // content over what is already there.
                           rendered.eraseColor(Color.WHITE);
                           page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        } catch (Throwable e) {
                           if (page != null) {
                              try {
                                 page.close();
                              } catch (Throwable closeError) {
                                 e.addSuppressed(closeError);
                              }
                           }

                           throw e;
                        }

                        page.close();
                     }
                  } catch (Throwable e) {
                     try {
                        renderer.close();
                     } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                     }

                     throw e;
                  }

                  renderer.close();
               } catch (Throwable e) {
                  if (descriptor != null) {
                     try {
                        descriptor.close();
                     } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                     }
                  }

                  throw e;
               }

               if (descriptor != null) {
                  descriptor.close();
               }
               bitmap = rendered;
            }
         } catch (Throwable e) {
            // Every failure, Errors included, is only logged, and the UI still receives a null
            // bitmap.
            Log.e("InvoiceA4", "preview failed", e);
         } finally {
            InvoiceA4.modelOverride.remove();
         }

         PreviewUpdateRunnable update = new PreviewUpdateRunnable(this.dpi, this.pixelBuffer, this.activity, this.progressBar, bitmap, this.imageView, this.statusView, this.pageWidth, this.invoiceNo);
         this.handler.post(update);
      }
}
