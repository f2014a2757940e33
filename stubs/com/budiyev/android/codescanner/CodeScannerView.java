/*
 * Stand-in for code-scanner's CodeScannerView (com.budiyev.android.codescanner, not served): the
 * layout's camera preview area. There is no camera behind it; it is an empty frame.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
