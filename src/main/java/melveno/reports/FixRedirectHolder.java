/*
 * Click handler for the data screen. Id 0 offers a two-item choice whose pick is handled by
 * ConfirmClickListener with id 6, and any other id opens the mposcyear screen.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class FixRedirectHolder implements View.OnClickListener {
    public final int id;
    public final deletedataActivity activity;

    public FixRedirectHolder(final deletedataActivity activity, final int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (this.id) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("تسوية حساب");
                CharSequence[] sequence = {"تسوية حساب عميل", "تسوية حساب مورد"};
                builder.setItems(sequence, new ConfirmClickListener(this,6));
                builder.create().show();
                break;

            default:

                Intent loadprocess2 = new Intent(activity.getApplicationContext(), mposcyear.class);

                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing mposcyear
                // instance. Finishing this activity keeps it off the back stack.
                loadprocess2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(loadprocess2);
                activity.finish();

                break;
        }
    }
}
