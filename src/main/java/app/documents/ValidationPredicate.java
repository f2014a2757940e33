/*
 * Gathers several small tests behind one Predicate, and the constructor argument chooses which
 * test runs and how the input is cast.
 */
package app.documents;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.io.file.DeleteOption;
import org.apache.commons.io.file.StandardDeleteOption;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.util.LocaleID;

public final class ValidationPredicate implements Predicate {
    public final int mode;

    public ValidationPredicate(int type) {
        this.mode = type;
    }

    @Override
    public final boolean test(Object obj) {
        // Mode 0 checks an entry name for the MBD prefix, 1 matches only OVERRIDE_READ_ONLY, 2
        // accepts only null, 3 accepts null or empty strings and 4 accepts anything. Other modes
        // test the LocaleID language tag.
        switch (this.mode) {
            case 0:
                return ((Entry) obj).getName().startsWith("MBD");
            case 1:
                return ((DeleteOption) obj) == StandardDeleteOption.OVERRIDE_READ_ONLY;
            case 2:
                return Objects.isNull((String) obj);
            case 3:
                String str = (String) obj;
                return str == null || str.isEmpty();
            case 4:
                return true;
            default:
                return !((LocaleID) obj).getLanguageTag().isEmpty();
        }
    }
}
