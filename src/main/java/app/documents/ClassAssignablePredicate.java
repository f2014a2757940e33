/*
 * Tests whether a provider object's runtime class is the given class or one of its superclasses,
 * with mode choosing the provider interface the object is cast to.
 */
package app.documents;

import java.util.function.Predicate;

import org.apache.poi.extractor.ExtractorProvider;
import org.apache.poi.sl.usermodel.SlideShowProvider;
import org.apache.poi.ss.usermodel.WorkbookProvider;

public final class ClassAssignablePredicate implements Predicate {
    public final int mode;
    public final Class type;

    public ClassAssignablePredicate(int mode, Class type) {
        this.mode = mode;
        this.type = type;
    }

    @Override
    public final boolean test(Object target) {
        final Class type = this.type;
        // Mode 0 casts to ExtractorProvider, 1 to WorkbookProvider and anything else to
        // SlideShowProvider. An object of another type throws ClassCastException.
        switch (this.mode) {
            case 0:
                ExtractorProvider provider = (ExtractorProvider) target;
                return provider.getClass().isAssignableFrom(type);
            case 1:
                return ((WorkbookProvider) target).getClass().isAssignableFrom(type);
            default:
                return ((SlideShowProvider) target).getClass().isAssignableFrom(type);
        }
    }
}
