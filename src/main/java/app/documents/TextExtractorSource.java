/*
 * Supplies a text extractor by calling the given provider with whatever input the implementation
 * holds.
 */
package app.documents;

import java.io.IOException;

import org.apache.poi.extractor.ExtractorProvider;
import org.apache.poi.extractor.POITextExtractor;

public interface TextExtractorSource {
    POITextExtractor extract(ExtractorProvider extractorProvider) throws IOException;
}
