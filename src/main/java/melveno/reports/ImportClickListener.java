/*
 * Dispatches the buttons of Excel2SQLiteActivity by mode. Mode 0 opens the main screen, 1 a file
 * picker, 2 a save dialog for a template workbook, and 3 checks the column mapping and asks for
 * confirmation. Any other mode lists the errors of the last import. A launcher that throws is
 * turned into a toast.
 */
package melveno.reports;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public final class ImportClickListener implements View.OnClickListener {

    public final int mode;
    public final Excel2SQLiteActivity activity;
    public ImportClickListener(Excel2SQLiteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Excel2SQLiteActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.openMain();
                break;
            case 1:
                // Ignored while an import is running, so no second file can be picked mid-import.
                if (!activity.importing) {
                    try {
                        activity.openLauncher.launch(Excel2SQLiteActivity.mimeTypes);
                    } catch (Exception e) {
                        Toast.makeText(activity, "لا يوجد تطبيق لاختيار الملفات",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                String fileName = "نموذج_استيراد_المنتجات.xlsx";
                try {
                    activity.createLauncher.launch(fileName);
                } catch (Exception e) {
                    Toast.makeText(activity, "تعذر فتح نافذة الحفظ",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                // Returns silently, with no feedback, while importing or when no rows have been
                // loaded.
                if (activity.importing || activity.rows.isEmpty())
                    return;
                // Field 1 is the only mapping that is always required, and a negative index means
                // the field is unmapped.
                if (activity.getMappedColumn(1) < 0) {
                    ErrorTip.show(activity.columnSpinners[1],
                            "يجب اختيار عمود اسم المنتج");
                    return;
                }
                // منع تعيين نفس العمود لأكثر من حقل
                for (int fi = 0; fi < 14; fi++) {
                    int colA = activity.getMappedColumn(fi);
                    if (colA < 0)
                        continue;
                    for (int fj = fi + 1; fj < 14; fj++) {
                        if (activity.getMappedColumn(fj) == colA) {
                            ErrorTip.show(activity.columnSpinners[fj],
                                    "نفس العمود مختار لـ \"" + ProductImporter.FIELD_LABELS[fi]
                                            .replace("*", "").trim() + "\"");
                            return;
                        }
                    }
                }
                // ID: يجب وجود عمود أو تفعيل الترقيم التلقائي
                if (activity.getMappedColumn(0) < 0 && !activity.autoIdCheckBox.isChecked()) {
                    ErrorTip.show(activity.autoIdCheckBox,
                            "اختر عمود رقم المنتج أو فعّل الترقيم التلقائي");
                    return;
                }
                // تأكيد العملية + اختيار طريقة معالجة الموجود
                int dataRows = Math.max(0, activity.rows.size()
                        - (activity.headerCheckBox.isChecked() ? 1 : 0));
                String existingPlan;
                // The quantity wording applies only in update mode; skip mode ignores the quantity
                // checkbox.
                if (activity.updateRadio.isChecked()) {
                    existingPlan = "المنتجات الموجودة: تحديث بياناتها"
                            + (activity.updateQtyCheckBox.isChecked()
                            ? " والكمية" : " (بدون الكمية)");
                } else {
                    existingPlan = "المنتجات الموجودة: تخطيها بدون تعديل";
                }
                String msg = "سيتم معالجة " + Excel2SQLiteActivity.formatCount(dataRows) + " صف.\n\n"
                        + existingPlan;
                new AlertDialog.Builder(activity)
                        .setTitle("بدء الاستيراد")
                        .setMessage(msg)
                        .setPositiveButton("استيراد", new SessionEndListener(activity, 2))
                        .setNegativeButton("إلغاء", null)
                        .show();
                break;
            default:
                // Shown only when a result exists and it recorded at least one error message.
                if (activity.importResult != null && !activity.importResult.errors.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String err : activity.importResult.errors)
                        sb.append("• ").append(err).append('\n');
                    // Counts failures and warnings beyond the listed messages. For example, 5
                    // failures, 3 warnings and 6 messages add a note of 2 more, while zero or less
                    // adds no note.
                    int extra = activity.importResult.failed + activity.importResult.warnings
                            - activity.importResult.errors.size();
                    if (extra > 0)
                        sb.append("\n... و ").append(extra).append(" ملاحظات أخرى");
                    new AlertDialog.Builder(activity)
                            .setTitle("الأخطاء: " + activity.importResult.failed
                                    + "  •  التنبيهات: " + activity.importResult.warnings)
                            .setMessage(sb.toString())
                            .setPositiveButton("تم", null)
                            .show();
                }
                break;
        }
    }
}
