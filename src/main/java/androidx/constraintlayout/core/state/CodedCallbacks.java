/*
 * Bundles unrelated callback implementations in one object whose constant code, fixed at
 * construction, picks the branch each method takes. The branches cover an easing curve for
 * animation, readers for transport event-store cursors, a redirect-following retry rule,
 * stock-movement report rows built from cursor columns, and border and padding styles for PDF
 * table cells. The methods share nothing except code and keep no state, so one instance can serve
 * repeated calls in any order. The instance must be built with the code its method expects,
 * because an unmatched code falls to that method's default branch.
 */
package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.util.Base64;

import androidx.constraintlayout.core.motion.utils.Easing;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.itextpdf.text.pdf.PdfPCell;

import java.util.ArrayList;

import melveno.reports.MultiBarcodeDialog;
import melveno.reports.ProductList;
import melveno.reports.PdfCellDecorator;
import melveno.reports.CellStyleConfig;
import melveno.reports.pdftools;
import melveno.reports.CustomerLocation;

import app.persistence.ValueFunction;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.apache.commons.io.function.IOFunction;

import transport.CctRequest;
import transport.CctResponse;

// One class serving several callbacks; the field code selects which behaviour runs.
public final class CodedCallbacks implements Interpolator, RetryStrategy, TransportScheduleCallback, IOFunction, PdfCellDecorator, MultiBarcodeDialog.OnChangedListener, ValueFunction, Authenticator {
  /**
   * Codes handled here: 0 to 5 in getInterpolation, 10, 26 and 27 in apply, 11 and 12 in styleCell, 14 in
   * onBarcodesChanged, and 16 to 24 in addStockMovementRow; any other value takes the default branch of whichever
   * method is called.
   */
  public final int code;

  public CodedCallbacks(int i) {
    this.code = i;
  }

  @Override
  public float getInterpolation(float f) {
    // The named curve is looked up through Easing on every call, not cached, and its double result
    // is narrowed to float.
    switch (this.code) {
      case 0:
        return (float)Easing.getInterpolator("standard").get(f);
      case 1:
        return (float)Easing.getInterpolator("accelerate").get(f);
      case 2:
        return (float)Easing.getInterpolator("decelerate").get(f);
      case 3:
        return (float)Easing.getInterpolator("linear").get(f);
      case 4:
        return (float)Easing.getInterpolator("anticipate").get(f);
      case 5:
        return (float)Easing.getInterpolator("overshoot").get(f);
      default:
        // Any code outside 0 to 5 uses this custom spline built from the listed control values.
        return (float)Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(f);
    }
  }

  @Override
  public Request authenticate(Route route, Response response) throws java.io.IOException {
    return Authenticator.NONE.authenticate(route, response);
  }

  private final void ignoreMessage(String str) {
  }

  @Override
  public Object apply(Object obj) {
    // obj must be a Cursor for every code except 10, which returns its input unchanged; no branch
    // closes the cursor, so the caller still owns it.
    switch (this.code) {
      case 10:
        return obj;
      case 26:
        Cursor cursor2 = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor2.moveToNext()) {
          // Column 1 holds the backend name and column 2 an integer priority mapped back to its
          // enum; a cursor with no rows yields an empty list.
          TransportContext.Builder priority = TransportContext.builder().setBackendName(cursor2.getString(1)).setPriority(PriorityMapping.valueOf(cursor2.getInt(2)));
          String string = cursor2.getString(3);
          // Column 3 holds Base64 text decoded with default flags; a null column stays null rather
          // than becoming an empty array.
          arrayList.add(priority.setExtras(string == null ? null : Base64.decode(string, 0)).build());
        }
        return arrayList;
      case 27:
        Cursor cursor3 = (Cursor) obj;
        // Only the first row is read: an empty cursor gives null, otherwise column 0 is returned
        // boxed as a Long.
        return !cursor3.moveToNext() ? null : Long.valueOf(cursor3.getLong(0));
      default:
        Cursor cursor4 = (Cursor) obj;
        // Row count is checked without moving the cursor, so any cursor with at least one row
        // yields true.
        return Boolean.valueOf(cursor4.getCount() > 0);
    }
  }

  @Override
  public Object shouldRetry(Object obj, Object obj2) {
    CctRequest _request = (CctRequest) obj;
    CctResponse _response = (CctResponse) obj2;
    // On a redirect, a new request is built for the redirect URL that keeps the original log
    // payload and API key.
    if (_response.redirectUrl != null) {
      Logging.d("CctTransportBackend", "Following redirect to: %s", _response.redirectUrl);
      _request = new CctRequest(_response.redirectUrl, _request.logRequest, _request.apiKey);
    } else {
      // Without a redirect, null is returned, which tells the retry loop not to make another
      // attempt.
      _request = null;
    }
    return _request;
  }

  @Override
  public void onSchedule(Exception exc) {
  }

  @Override
  public void onBarcodesChanged(String str) {
    switch (this.code) {
      case 14:
        int none = ProductList.NONE;
        return;
      default:
        return;
    }
  }

  public void addStockMovementRow(Cursor cursor, ArrayList arrayList) {
    String str;
    // Each branch turns one cursor row into one entry appended to arrayList. One of the two
    // numeric constructor arguments is always 0.0, so each row's quantity lands in exactly one of
    // the two columns.
    switch (this.code) {
      case 16:
        double d = cursor.getDouble(2);
        double d2 = cursor.getDouble(3);
        String trimOrEmpty = pdftools.trimOrEmpty(cursor.getString(5));
        // Column 5 adds a user suffix to the description only when it is non-blank after trimming.
        if (trimOrEmpty.isEmpty()) {
          str = "";
        } else {
          str = " - المستخدم: " + trimOrEmpty;
        }
        String trimOrEmpty2 = pdftools.trimOrEmpty(cursor.getString(4));
        // Codes 402 and 403 in column 4 mark changes that go from the value in column 2 to the
        // value in column 3; any other code records column 3 as a plain addition.
        if ("402".equals(trimOrEmpty2) || "403".equals(trimOrEmpty2)) {
          double d3 = d2 - d;
          // A change smaller than 0.00001 in size counts as no change and adds no row.
          if (!(Math.abs(d3) < 0.00001d)) {
            // For 403, the description is column 6 followed by the from and to values in
            // parentheses. For 402, a blank column 6, or one that starts with the fixed adjustment
            // prefix, is replaced by an increase or decrease label chosen by the sign of the
            // difference.
            String str2 = "403".equals(trimOrEmpty2) ? pdftools.trimOrEmpty(cursor.getString(6)) + " (من " + pdftools.formatDecimal(d) + " إلى " + pdftools.formatDecimal(d2) + ")" : (pdftools.trimOrEmpty(cursor.getString(6)).trim().isEmpty() || pdftools.trimOrEmpty(cursor.getString(6)).startsWith("تعديل كميه") ? d3 > 0.0d ? "تعديل كمية (زيادة)" : "تعديل كمية (نقص)" : pdftools.trimOrEmpty(cursor.getString(6)).trim()) + " من " + pdftools.formatDecimal(d) + " إلى " + pdftools.formatDecimal(d2);
            // The difference is split by sign: from 10 to 7 gives d3 = -3, so the fourth argument
            // is 0.0 and the fifth 3.0; from 7 to 10 gives 3.0 and 0.0.
            arrayList.add(new CustomerLocation(cursor.getString(0), cursor.getString(1), money.NumberUtils.concat(str2, str), d3 > 0.0d ? d3 : 0.0d, d3 < 0.0d ? -d3 : 0.0d));
          }
        } else {
          // For other codes, a blank column 6 falls back to a fixed label, and the full value in
          // column 3, not a difference, becomes the fourth argument.
          String trim = pdftools.trimOrEmpty(cursor.getString(6)).trim();
          if (trim.isEmpty()) {
            trim = "إضافة كمية للمنتج";
          }
          arrayList.add(new CustomerLocation(cursor.getString(0), cursor.getString(1), money.NumberUtils.buildString(new StringBuilder(), trim, str), d2, 0.0d));
        }
        return;
      case 17:
        String trimOrEmpty3 = pdftools.trimOrEmpty(cursor.getString(2));
        // Code 17 uses its own layout: column 1 is the first field, the second field is empty,
        // column 0 is the quantity, and column 2 is an optional note placed after the fixed
        // prefix.
        arrayList.add(new CustomerLocation(cursor.getString(1), "", "تالف" + (trimOrEmpty3.isEmpty() ? "" : ": " + trimOrEmpty3), 0.0d, cursor.getDouble(0)));
        return;
      case 18:
        String trimOrEmpty4 = pdftools.trimOrEmpty(cursor.getString(4));
        // Codes 18 to 24 and the default share one layout: column 0 is the quantity, column 1 the
        // document number, columns 2 and 3 the first two fields, and column 4 an optional name
        // appended only when non-blank.
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "فاتورة مشتريات رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty4.isEmpty() ? "" : " - المورد: " + trimOrEmpty4), cursor.getDouble(0), 0.0d));
        return;
      case 19:
        String trimOrEmpty5 = pdftools.trimOrEmpty(cursor.getString(4));
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "إذن استلام مخزني رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty5.isEmpty() ? "" : " - المندوب: " + trimOrEmpty5), cursor.getDouble(0), 0.0d));
        return;
      case 20:
        // Code 20 reads no column 4, so its description never gets a name suffix.
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "إذن استلام مخزني رقم: " + pdftools.trimOrEmpty(cursor.getString(1)), cursor.getDouble(0), 0.0d));
        return;
      case 21:
        // Codes 21 to 24 put the quantity in the fifth argument, while 18, 19, 20 and the default
        // put it in the fourth.
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "خصم كمية من الكمبيوتر رقم: " + pdftools.trimOrEmpty(cursor.getString(1)), 0.0d, cursor.getDouble(0)));
        return;
      case 22:
        String trimOrEmpty6 = pdftools.trimOrEmpty(cursor.getString(4));
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "فاتورة مبيعات رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty6.isEmpty() ? "" : " - العميل: " + trimOrEmpty6), 0.0d, cursor.getDouble(0)));
        return;
      case 23:
        String trimOrEmpty7 = pdftools.trimOrEmpty(cursor.getString(4));
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "إذن صرف مخزني رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty7.isEmpty() ? "" : " - المندوب: " + trimOrEmpty7), 0.0d, cursor.getDouble(0)));
        return;
      case 24:
        String trimOrEmpty8 = pdftools.trimOrEmpty(cursor.getString(4));
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "مرتجع مشتريات رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty8.isEmpty() ? "" : " - المورد: " + trimOrEmpty8), 0.0d, cursor.getDouble(0)));
        return;
      default:
        String trimOrEmpty9 = pdftools.trimOrEmpty(cursor.getString(4));
        arrayList.add(new CustomerLocation(cursor.getString(2), cursor.getString(3), "مرتجع مبيعات رقم: " + pdftools.trimOrEmpty(cursor.getString(1)) + (trimOrEmpty9.isEmpty() ? "" : " - العميل: " + trimOrEmpty9), cursor.getDouble(0), 0.0d));
        return;
    }
  }

  @Override
  public void styleCell(PdfPCell pdfPCell, int i, boolean z) {
    // z marks a header cell and i is the row index used for striping; border values are iText
    // Rectangle bit flags, where 2 is the bottom edge alone and 3 adds the top edge.
    switch (this.code) {
      case 11:
        if (z) {
          pdfPCell.setBackgroundColor(CellStyleConfig.headerBackground);
          pdfPCell.setPaddingTop(6.0f);
          pdfPCell.setPaddingBottom(8.0f);
          return;
        } else {
          // Only odd rows get the stripe fill, so rows 1, 3 and 5 are shaded and even rows keep
          // the default background.
          if (i % 2 == 1) {
            pdfPCell.setBackgroundColor(CellStyleConfig.stripeBackground);
          }
          pdfPCell.setBorder(2);
          pdfPCell.setBorderColor(CellStyleConfig.rowBorder);
          pdfPCell.setBorderWidth(0.5f);
          pdfPCell.setPaddingTop(5.0f);
          pdfPCell.setPaddingBottom(7.0f);
          return;
        }
      case 12:
        if (z) {
          pdfPCell.setBorder(2);
          pdfPCell.setBorderColor(CellStyleConfig.accentBorder);
          // Code 12 tells header from body only by border colour and bottom width, 1.6 against
          // 0.5, with the same padding.
          pdfPCell.setBorderWidthBottom(1.6f);
          pdfPCell.setPaddingTop(6.0f);
          pdfPCell.setPaddingBottom(8.0f);
          return;
        } else {
          pdfPCell.setBorder(2);
          pdfPCell.setBorderColor(CellStyleConfig.lightBorder);
          pdfPCell.setBorderWidthBottom(0.5f);
          pdfPCell.setPaddingTop(6.0f);
          pdfPCell.setPaddingBottom(8.0f);
          return;
        }
      default:
        if (z) {
          // Default header cells draw both the top and bottom edges, with a bottom line of 1.4
          // against 0.6 on top.
          pdfPCell.setBorder(3);
          pdfPCell.setBorderColor(CellStyleConfig.headerBorder);
          pdfPCell.setBorderWidthTop(0.6f);
          pdfPCell.setBorderWidthBottom(1.4f);
          pdfPCell.setPaddingTop(6.0f);
          pdfPCell.setPaddingBottom(8.0f);
          return;
        } else {
          pdfPCell.setBorder(2);
          pdfPCell.setBorderColor(CellStyleConfig.rowBorder);
          pdfPCell.setBorderWidthBottom(0.4f);
          pdfPCell.setPaddingTop(6.0f);
          pdfPCell.setPaddingBottom(8.0f);
          return;
        }
    }
  }
}
