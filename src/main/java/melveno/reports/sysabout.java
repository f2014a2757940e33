/*
 * About screen: shows the app version, and its button runs the database upgrade
 * (ButtonClickHandler action 14, createTables), which reaches the helper and tools kept here.
 */
package melveno.reports;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class sysabout extends AppCompatActivity {

    public final mpostools tools = new mpostools();
    public DatabaseHelper dbHelper;

    public static void setDbHelper(sysabout screen, DatabaseHelper helper) {
        screen.dbHelper = helper;
    }

    public static DatabaseHelper getDbHelper(sysabout screen) {
        return screen.dbHelper;
    }

    // The database opened; its connection is let go so each upgrade step runs on its own.
    public static void onDatabaseReady(sysabout screen) {
        screen.dbHelper.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_sysabout);
        TextView txtversion = (TextView) findViewById(R.id.txtversion);
        try {
            txtversion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            txtversion.setText("");
        }
        ((Button) findViewById(R.id.butdbupdate)).setOnClickListener(new ButtonClickHandler(this, 14));
    }
}
