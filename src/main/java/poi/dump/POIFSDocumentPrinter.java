/*
 * Prints each document a POIFS reader reports as a slash-separated path and name, followed by the
 * number of bytes read from it.
 */
package poi.dump;

import java.io.IOException;

import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSDocumentPath;
import org.apache.poi.util.IOUtils;

public final class POIFSDocumentPrinter implements POIFSReaderListener {
    @Override
    public final void processPOIFSReaderEvent(final POIFSReaderEvent event) {
        final POIFSDocumentPath path = event.getPath();
        final StringBuilder builder = new StringBuilder();

        // The stream is closed even when reading fails, and an IOException prints nothing for that
        // document.
        try (DocumentInputStream stream = event.getStream()) {
            builder.setLength(0);
            for (int k = 0, count = path.length(); k < count; k++) {
                builder.append('/').append(path.getComponent(k));
            }
            // The whole document is read into memory just to count it, giving output such as
            // /dir/name: 42 bytes read.
            final byte[] data = IOUtils.toByteArray(stream);
            System.out.println(builder.append('/').append(event.getName()).append(": ").append(data.length).append(" bytes read"));
        } catch (final IOException exception) {
            /* do nothing; */
        }
    }
}
