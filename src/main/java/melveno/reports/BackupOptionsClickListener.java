/*
 * Routes clicks on the backup screen's buttons by an action code fixed when the listener is built.
 * Code 0 opens propur through backuplist.openPropur unless MPOSStatic.valx equals
 * MPOSStatic.val. Code 1 asks for external storage write and read permissions with request code 0,
 * and code 2 shows a toast. Any other code opens a confirmation dialog. One instance is made per
 * button, so the constructor's code decides the whole behaviour of that button.
 */
package melveno.reports;

public final class BackupOptionsClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls through to the
     * confirmation dialog.
     */
    public final int action;
    public final backuplist backupList;


    public BackupOptionsClickListener(backuplist backupList, int i) {
        this.action = i;
        this.backupList = backupList;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                try {
                    // When the two static values are equal, propur is not opened and nothing is shown;
                    // an exception from the comparison is only printed.
                    if (!MPOSStatic.valx.equals(MPOSStatic.val)) {
                        backuplist.openPropur(this.backupList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                androidx.core.app.ActivityCompat.requestPermissions(this.backupList, strArr, 0);
                return;
            case 2:
                android.widget.Toast.makeText(this.backupList.getApplicationContext(), "\u0627\u0636\u063a\u0637 \u0639\u0644\u0649 \u0627\u0644\u0646\u0633\u062e\u0647 \u0627\u0648\u0644\u0627", android.widget.Toast.LENGTH_LONG).show();
                return;
            default:
                android.app.Dialog create = new android.app.AlertDialog.Builder(this.backupList).setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0644\u063a\u0627\u0621 \u062c\u0645\u064a\u0639 \u0627\u0644\u0646\u0633\u062e \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629 \u0641\u064a \u0627\u0644\u062c\u0647\u0627\u0632").setPositiveButton("\u0646\u0639\u0645", null).setNegativeButton("\u0644\u0627", null).create();
                // Both buttons get null listeners when the dialog is built; their handling is left
                // to DialogButtonsSetup with code 6, which is called when the dialog is shown.
                create.setOnShowListener(new DialogButtonsSetup(this, 6));
                create.show();
                return;
        }
    }
}
