/*
 * A Predicate that compares its stored string with a value taken from the tested object. What is
 * compared depends on the mode: a Uri's authority, a ComponentName's package, or a plain String.
 * Modes 0, 1, 2 and any unlisted mode all behave the same. The object must have the type its mode
 * expects, or the cast throws ClassCastException.
 */
package compat.android;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.util.Predicate;

/**
 * Named as a type declaration, but the overview placement here is the package line, so the type
 * gets no separate comment.
 */
public final class PackageMatchPredicate implements Predicate {
    public final int mode;
    public final String packageName;

    /**
     * The arguments arrive as string then mode, but the fields are stored in the opposite order.
     */
    public PackageMatchPredicate(String str, int i) {
        this.mode = i;
        this.packageName = str;
    }

    @Override
    public final boolean test(Object obj) {
        String authority;
        String componentPackage;
        String expectedPackage;
        String expected;
        // Mode 3 matches a plain string, mode 4 a component's package, all others a URI authority
        switch (this.mode) {
            case 0:
                authority = ((Uri) obj).getAuthority();
                expected = this.packageName;
                return expected.equals(authority);
            case 1:
                authority = ((Uri) obj).getAuthority();
                expected = this.packageName;
                return expected.equals(authority);
            case 2:
                authority = ((Uri) obj).getAuthority();
                expected = this.packageName;
                return expected.equals(authority);
            case 3:
                // A null object gives false here, because equals on the stored string handles
                // null.
                return this.packageName.equals((String) obj);
            case 4:
                // Only the package is compared, so any class name within that package matches.
                componentPackage = ((ComponentName) obj).getPackageName();
                expectedPackage = this.packageName;
                return expectedPackage.equals(componentPackage);
            default:
                authority = ((Uri) obj).getAuthority();
                expected = this.packageName;
                return expected.equals(authority);
        }
    }
}
