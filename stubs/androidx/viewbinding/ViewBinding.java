/*
 * Stands in for androidx.viewbinding:viewbinding (Google's repository only), which the balloon
 * library's generated layout bindings implement: a binding hands out the root view of its layout.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
