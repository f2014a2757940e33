/*
 * Handles the stamp screen's two buttons. Mode 0 asks the system for an image through
 * ACTION_GET_CONTENT, and any other mode finishes stampActivity.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class StampClickListener implements View.OnClickListener {

    public final stampActivity activity;
    public final int mode;

    public StampClickListener(stampActivity act,int mode) {
        this.mode=mode;
        this.activity=act;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {

                stampActivity stampActivity= activity;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // حصر الاختيار للصور فقط

                // بدء النشاط وانتظار النتيجة (Activity.startActivityForResult)
                stampActivity.startActivityForResult(intent, 100);
                break;
            }
            default: {

                (activity  ).finish();
                break;
            }
        }
    }
}
