/*
 * Reads and writes one boolean flag, isrest, in the private isact preferences file; it reads as
 * false until written.
 */
package melveno.reports;

import android.content.Context;
import android.content.SharedPreferences;

public class isa {
    public boolean isar(Context context){

        return context.getSharedPreferences("isact", Context.MODE_PRIVATE).getBoolean("isrest", false);
    }
    public void isaw(Context context,
            boolean restricted){
         SharedPreferences.Editor editor = context.getSharedPreferences("isact", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isrest", restricted);
                // apply updates the in-memory value at once and writes to disk in the background.
                editor.apply();
    }

}
