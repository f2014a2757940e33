/*
 * Adapts a commons-io PathFilter to java.util.function.Predicate, so the filter can be used where
 * a Predicate of Path is expected. A path passes only when the filter's verdict for it is
 * CONTINUE.
 */
package io.filter;

import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.file.PathUtils;

/**
 * A {@link Predicate} from {@link PathFilter}.
 */
public final class PathFilterPredicate implements Predicate<Path> {
    /**
     * The filter to apply.
     */
    public final PathFilter filter;

    /**
     * If attributes should be read.
     */
    public final boolean readAttributes;

    public PathFilterPredicate(PathFilter filter, boolean readAttributes) {
        this.filter = filter;
        this.readAttributes = readAttributes;
    }

    @Override
    public final boolean test(Path t) {
        BasicFileAttributes fileAttributes;
        // Attributes are read only when asked for, since reading them costs a file-system call per
        // path; otherwise the filter gets null and must not depend on them.
        if (readAttributes) {
            fileAttributes = PathUtils.readBasicFileAttributesUnchecked(t);
        } else {
            CopyOption[] options = PathUtils.EMPTY_COPY_OPTIONS;
            fileAttributes = null;
        }
        // Any other verdict, such as TERMINATE or SKIP_SUBTREE, counts as a rejection.
        return filter.accept(t, fileAttributes) == FileVisitResult.CONTINUE;
    }
}
