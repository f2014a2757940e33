/*
 * Listens to two spinners of Excel2SQLiteActivity, told apart by the action code. For code 0,
 * selecting a position shows a progress message and queues ListItemClickRunnable with code 2 on
 * the activity's executor to read that sheet. Any other code only refreshes the import button.
 * Nothing-selected events do nothing for either code.
 */
package melveno.reports;

public final class ExcelSheetSelectedListener implements
        android.widget.AdapterView.OnItemSelectedListener {

    public final int action;
    public final Excel2SQLiteActivity excelActivity;


    public ExcelSheetSelectedListener(Excel2SQLiteActivity excel2SQLiteActivity, int i) {
        this.action = i;
        this.excelActivity = excel2SQLiteActivity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView adapterView, android.view.View view, int position, long id) {
        Excel2SQLiteActivity excelActivity = this.excelActivity;
        switch (this.action) {
            case 0:
                // No read starts once results are shown, when the position equals rowOffset, or
                // while no workbook is loaded.
                if (!excelActivity.resultShown && position != excelActivity.rowOffset && !(excelActivity.book == null)) {
                    // The progress message is shown on the calling thread before the task is
                    // queued, so it is already visible while the executor reads the sheet.
                    excelActivity.showProgress("جاري قراءة الورقة...", true);
                    ListItemClickRunnable runnable = new ListItemClickRunnable(
                            excelActivity, position, 2);
                    excelActivity.executor.execute(runnable);
                    return;
                }
                return;
            default:
                excelActivity.updateImportButton();
                return;
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView adapterView) {
        switch (this.action) {
            case 0:
                ignoreSelectionFirst(adapterView);
                return;
            default:
                ignoreSelectionSecond(adapterView);
                return;
        }
    }

    private void ignoreSelectionSecond(android.widget.AdapterView adapterView) {
    }

    private void ignoreSelectionFirst(android.widget.AdapterView adapterView) {
    }
}
