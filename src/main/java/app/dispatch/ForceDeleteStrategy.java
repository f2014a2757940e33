/*
 * Delete strategy that removes a file, or a whole directory, through FileUtils.forceDelete.
 */
package app.dispatch;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileDeleteStrategy;
import org.apache.commons.io.FileUtils;

public final class ForceDeleteStrategy extends FileDeleteStrategy {


    public ForceDeleteStrategy(final String name) {
        super(name);
    }

    @Override
    public boolean doDelete(final File fileToDelete) throws IOException {
        FileUtils.forceDelete(fileToDelete);
        // Reports true whenever forceDelete returns; any failure surfaces as the IOException
        // rather than as false.
        return true;
    }
}
