/*
 * Makes a workbook by calling the given provider with whatever input the implementation holds.
 */
package app.workbook;

import java.io.IOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookProvider;

public interface WorkbookSource {
    Workbook createWorkbook(WorkbookProvider workbookProvider) throws IOException;
}
