/*
 * Callback that styles each PdfPCell of a generated table, given the cell's data row and whether
 * it is a header.
 */
package melveno.reports;

import com.itextpdf.text.pdf.PdfPCell;

/** Styling hook for the cells of a generated PDF table. */
public interface PdfCellDecorator {

    void styleCell(PdfPCell cell, int rowInData, boolean isHeader);
}
