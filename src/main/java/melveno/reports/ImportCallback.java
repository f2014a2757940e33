/*
 * Serves two activity-result flows and progress reporting for Excel2SQLiteActivity. Kind 0 takes
 * the URI of a file picked for import, looks up its display name and size through the content
 * resolver, and hands them to SheetImportTask on the activity's executor. Any other kind takes a
 * URI to write to and queues PosTask with a header row and sample product rows. onProgress
 * forwards import progress through the activity's handler.
 */
package melveno.reports;

import android.database.Cursor;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

public final class ImportCallback implements ActivityResultCallback, ProductImporter.Progress {
    public final int kind;
    public final Excel2SQLiteActivity activity;

    public ImportCallback(Excel2SQLiteActivity excel2SQLiteActivity, int i) {
        this.kind = i;
        this.activity = excel2SQLiteActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                Excel2SQLiteActivity excel2SQLiteActivity = this.activity;
                // A null URI means no document came back, so neither kind does any work.
                if (uri != null) {
                    excel2SQLiteActivity.showProgress("جاري قراءة الملف...", true);
                    String str = null;
                    try {
                        Cursor query = excel2SQLiteActivity.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                        if (query != null) {
                            String found = null;
                            try {
                                // Only the first row is read; a missing row or a null column
                                // leaves found as null.
                                if (query.moveToFirst() && !query.isNull(0)) {
                                    found = query.getString(0);
                                }
                            } catch (Throwable th) {
                                try {
                                    query.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            query.close();
                            str = found;
                        }
                    } catch (Exception unused) {
                    }
                    // fall back to the last path segment when no display name is available
                    if (str == null) {
                        // Together with the second fallback below, this ensures SheetImportTask
                        // never receives a null name.
                        str = uri.getLastPathSegment();
                        if (str == null) {
                            str = "ملف";
                        }
                    }
                    // -1 marks an unknown size. It is kept when there is no cursor, no row, a null
                    // column, or the query throws.
                    long j = -1;
                    try {
                        Cursor query2 = excel2SQLiteActivity.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
                        if (query2 != null) {
                            long size = -1;
                            try {
                                if (query2.moveToFirst() && !query2.isNull(0)) {
                                    size = query2.getLong(0);
                                }
                            } catch (Throwable th3) {
                                try {
                                    query2.close();
                                } catch (Throwable th4) {
                                    th3.addSuppressed(th4);
                                }
                                throw th3;
                            }
                            query2.close();
                            j = size;
                        }
                    } catch (Exception unused2) {
                    }
                    // For example, a file named stock.xlsx of 20480 bytes reaches SheetImportTask
                    // as (uri, "stock.xlsx", 20480); without a size it gets -1.
                    excel2SQLiteActivity.executor.execute(new SheetImportTask(excel2SQLiteActivity, uri, str, j));
                    return;
                }
                return;
            default:
                Uri uri2 = (Uri) obj;
                Excel2SQLiteActivity excel2SQLiteActivity2 = this.activity;
                if (uri2 != null) {
                    ArrayList arrayList = new ArrayList();
                    // The header has 14 column titles, and each sample row below has 14 cells in
                    // the same order, left blank where a field does not apply.
                    arrayList.add(new String[]{"الباركود", "اسم المنتج", "سعر البيع", "سعر التكلفة", "الكمية", "الوحدة", "تاريخ الانتهاء", "سعر البيع 2", "سعر البيع 3", "التصنيف", "العبوة الأعلى", "عدد الوحدات في العبوة", "حد الطلب", "الوصف"});
                    arrayList.add(new String[]{"6281000000048", "مياه معدنية 600 مل", "10", "6.5", "10", "كرتون", "2027-06-30", "9", "8.5", "مشروبات", "", "", "2", ""});
                    // This row points to the carton row above through its eleventh cell, which
                    // holds the carton's barcode, with 12 units per carton in the next cell.
                    arrayList.add(new String[]{"6281000000017", "مياه معدنية 600 مل", "1", "0.55", "120", "حبة", "2027-06-30", "0.9", "0.85", "مشروبات", "6281000000048", "12", "24", "الحبة داخل الكرتون"});
                    arrayList.add(new String[]{"6281000000024", "أرز بسمتي 5 كجم", "38", "31.5", "40", "كيس", "2028-01-15", "36", "35", "مواد غذائية", "", "", "10", ""});
                    arrayList.add(new String[]{"", "خدمة توصيل (يُرقّم تلقائياً)", "5", "0", "0", "خدمة", "", "", "", "خدمات", "", "", "", ""});
                    excel2SQLiteActivity2.executor.execute(new PosTask(excel2SQLiteActivity2, uri2, arrayList, 3));
                    return;
                }
                return;
        }
    }

    @Override // melveno.reports.ProductImporter.Progress
    public void onProgress(int i, int i2) {
        Excel2SQLiteActivity excel2SQLiteActivity = this.activity;
        excel2SQLiteActivity.handler.post(new ProgressUpdater2(excel2SQLiteActivity, i2, i, 0));
    }
}
