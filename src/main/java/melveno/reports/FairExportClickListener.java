/*
 * Handles two buttons on the fairact screen, chosen by the action code. Code 0 returns to
 * MPOSREGUP with extra ffireact set to 333 and finishes the current screen. Any other code shares
 * the database file from dbHelper.exportDBpath as a FileProvider content URI typed
 * application/x-sqlite3.
 */
package melveno.reports;

public final class FairExportClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final fairact fairScreen;

    public FairExportClickListener(fairact fairScreen, int i) {
        this.action = i;
        this.fairScreen = fairScreen;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                fairact fairScreen = this.fairScreen;
                android.content.Intent intent = new android.content.Intent(fairScreen.getApplicationContext(), MPOSREGUP.class);
                intent.addFlags(67108864);
                intent.putExtra("ffireact", "333");
                fairScreen.startActivity(intent);
                // Finishing right after startActivity removes this screen, so going back does not
                // return to it.
                fairScreen.finish();
                return;
            default:
                fairact fairScreen2 = this.fairScreen;
                try {
                    java.io.File file = fairScreen2.dbHelper.exportDBpath();
                    // A content URI is used instead of the raw file path so another app can be
                    // given the file, and the authority string must match the provider declared
                    // for the app.
                    android.net.Uri uriForFile = androidx.core.content.FileProvider.getUriForFile(fairScreen2.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    android.content.Intent intent2 = new android.content.Intent("android.intent.action.MAIN");
                    intent2.putExtra("android.intent.extra.STREAM", uriForFile);
                    // The MAIN action given to the constructor is replaced here, so the intent
                    // goes out as SEND.
                    intent2.setAction("android.intent.action.SEND");
                    intent2.setType("application/x-sqlite3");
                    fairScreen2.startActivity(intent2);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
