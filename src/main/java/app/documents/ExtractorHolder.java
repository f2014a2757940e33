/*
 * Holds one shared ExtractorFactory, created when the class is first initialized.
 */
package app.documents;

import org.apache.poi.extractor.ExtractorFactory;

public abstract class ExtractorHolder {
    public static final ExtractorFactory factory = new ExtractorFactory();
}
