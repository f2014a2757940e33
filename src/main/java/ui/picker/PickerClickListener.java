/*
 * Click handler whose behaviour is chosen by kind. Kinds 0 and 1 report a camera or gallery choice
 * to a ResultListener and then dismiss an AlertDialog. Any other kind starts an activity from a
 * Context with an Intent.
 */
package ui.picker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.ResultListener;

public final class PickerClickListener implements View.OnClickListener{
    /**
     * What arg1 and arg2 must hold depends on kind, and a mismatch throws ClassCastException only
     * when the view is clicked.
     */
    public final Object arg1;
    public final Object arg2;
    public final int kind;


    public PickerClickListener(Object arg1, Object arg2, int kind) {
        this.kind = kind;

        this.arg1 = arg1;
        this.arg2 = arg2;
    }


    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((ResultListener) this.arg1).onResult(ImageProvider.CAMERA);
                ((AlertDialog) this.arg2).dismiss();
                break;
            case 1:
                ((ResultListener) this.arg1).onResult(ImageProvider.GALLERY);
                ((AlertDialog) this.arg2).dismiss();
                break;
            default:
                // If no activity handles the intent, the failure is logged and otherwise ignored,
                // so the click has no visible effect.
                try {
                    ((Context)this.arg1).startActivity((Intent) this.arg2);
                } catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
        }

    }
}
