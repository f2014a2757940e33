/*
 * Holds a POIFS directory node and a name and forwards both unchanged to whichever provider it is
 * given, so it can serve as a text-extractor source or a workbook source. Code that tries several
 * providers can pass the same instance to each of them in turn.
 */
package app.documents;

import app.workbook.WorkbookSource;

import java.io.IOException;

import org.apache.poi.extractor.ExtractorProvider;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookProvider;

public final class ExtractorAdapter implements TextExtractorSource, WorkbookSource {
    /**
     * kind does not change what either method does, because every branch makes the same create
     * call with node and name.
     */
    public final int kind;
    public final DirectoryNode node;
    public final String name;

    public ExtractorAdapter(DirectoryNode node, String name, int kind) {
        this.kind = kind;
        this.node = node;
        this.name = name;
    }

    @Override
    public Workbook createWorkbook(WorkbookProvider provider) throws IOException {
        switch (kind) {
            case 4:
                return provider.create(this.node, this.name);
            default:
                return provider.create(this.node, this.name);
        }
    }

    @Override
    public POITextExtractor extract(ExtractorProvider provider) throws IOException {
        final String name = this.name;
        final DirectoryNode node = this.node;
        switch (kind) {
            case 0:
                return provider.create(node, name);
            case 1:
                return provider.create(node, name);
            case 2:
                return provider.create(node, name);
            default:
                return provider.create(node, name);
        }
    }
}
