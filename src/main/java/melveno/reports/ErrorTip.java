/*
 * The red tip that points at a field whose input was refused. show() moves the focus to the field
 * (selecting its text) and puts a balloon with the message under it; hint() does the same without
 * taking the focus, for fields still being typed in. Only one tip lives at a time: current holds
 * it, and the TaskRunnable (job 5) posted to the field shows it only while it is still current.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

public class ErrorTip {
    public static Balloon current;

    public static void show(View field, String message) {
        View focusView = field;
        if (field instanceof TextInputLayout && ((TextInputLayout) field).getEditText() != null) {
            focusView = ((TextInputLayout) field).getEditText();
        }
        focusView.requestFocus();
        if (focusView instanceof EditText) {
            ((EditText) focusView).selectAll();
        }
        tip(field, message);
    }

    public static void hint(View field, String message) {
        tip(field, message);
    }

    public static void dismiss() {
        Balloon balloon = current;
        current = null;
        if (balloon != null && balloon.isShowing()) {
            balloon.dismiss();
        }
    }

    static void tip(View anchor, String message) {
        dismiss();
        // A null message (the voice search's show(field, null)) only clears the tip.
        if (message == null) return;
        Balloon.Builder builder = new Balloon.Builder(anchor.getContext())
                .setText(message)
                .setTextSize(14f)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(anchor.getContext(), android.R.color.holo_red_dark))
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setPadding(8)
                .setCornerRadius(6f)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setRtlSupports(true)
                .setFocusable(false)
                .setDismissWhenTouchOutside(true)
                .setAutoDismissDuration(3000L)
                .setBalloonAnimation(BalloonAnimation.FADE);
        if (anchor.getContext() instanceof LifecycleOwner) {
            builder.setLifecycleOwner((LifecycleOwner) anchor.getContext());
        }
        current = builder.build();
        anchor.post(new TaskRunnable(current, anchor, 5));
    }
}
