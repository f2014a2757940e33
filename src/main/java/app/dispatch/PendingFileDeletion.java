/*
 * Phantom reference that ties a file path and its delete strategy to a marker object. When the
 * marker becomes phantom reachable, it is enqueued on the given queue for the reaper thread to
 * delete the file.
 */
package app.dispatch;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

import org.apache.commons.io.FileDeleteStrategy;

public final class PendingFileDeletion extends PhantomReference<Object> {
    public final String path;

    public final FileDeleteStrategy strategy;

    public PendingFileDeletion(final String path, final FileDeleteStrategy strategy, final Object marker, final ReferenceQueue<Object> queue) {
        super(marker, queue);
        this.path = path;
        // A null strategy falls back to FileDeleteStrategy.NORMAL, so strategy is never null.
        this.strategy = strategy == null ? FileDeleteStrategy.NORMAL : strategy;
    }


}
