/*
 * Handles the pick from a list dialog on the delsnad screen. It passes the chosen
 * DisplayNameHolder, together with the values captured when the dialog was built, to
 * confirmDeleteEntry.
 */
package melveno.reports;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public final class DeleteSnadChoiceListener implements DialogInterface.OnClickListener {
   public final delsnad owner;
   public final String name;
   public final boolean enabled;
   public final boolean checked;
   public final String key;
   public final boolean flag;
   /**
    * Must list the holders in the same order as the dialog's choices, since the tapped index is
    * used directly as a position in this list.
    */
   public final List items;

   public DeleteSnadChoiceListener(delsnad owner, String name, boolean enabled, boolean checked, String key, boolean flag, ArrayList items) {
      this.owner = owner;
      this.name = name;
      this.enabled = enabled;
      this.checked = checked;
      this.key = key;
      this.flag = flag;
      this.items = items;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      DisplayNameHolder selected = (DisplayNameHolder)this.items.get(which);
      this.owner.confirmDeleteEntry(this.name, this.enabled, this.checked, this.key, this.flag, selected);
   }
}
