/*
 * Saves the printer settings form when its button is clicked. It reads the radio buttons, spinners
 * and text fields held here, plus the check boxes, IP field and name held by PrintDemo, and fills
 * blank text fields with defaults. It then builds one SQL statement for tbl_printer_mst: an UPDATE
 * when PrintDemo.hasPrinterRecord is true, otherwise an INSERT. The statement runs through
 * demo.db.execSQL. The MPOSStatic globals are overwritten with the saved values only when that
 * call returns true, so the rest of the app reads settings that match the stored row.
 */
package melveno.reports;

import android.database.SQLException;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

public final class PrinterSaveClickListener implements android.view.View.OnClickListener {
	  /**
	   * Screen that owns the form. onClick also reads its check boxes, printerIpEdit, printerName,
	   * hasPrinterRecord and db helper.
	   */
	  public final PrintDemo printDemo;
	  public final RadioButton typePRadio;
	  public final RadioButton typeURadio;
	  public final RadioButton typeWRadio;
	  public final RadioButton typeBRadio;
	  public final Spinner printerNumSpinner;
	  public final Spinner paymentTypeSpinner;
	  public final Spinner barcodePmtSpinner;
	  public final EditText notesA4Edit;
	  public final EditText a4PosEdit;
	  public final EditText fontSizeEdit;
	  public final EditText rightMarginEdit;
	  public final EditText bottomMarginEdit;
	  public final EditText notesEdit;
	  public final Spinner openCashSpinner;
	  public final Spinner cutSpinner;

	  /**
	   * Runs on the UI thread. A SQLException thrown while building or running the statement ends
	   * the method with no toast and no change to the globals set after the save.
	   */
	  public void onClick(View v) {
	    PrintDemo demo = printDemo;
	    // Defaults to "P". The four radio checks run in order P, U, W, B, so the last checked one
	    // wins, and the value stays "P" if none is checked.
	    String typeStr = "P";
	    int rotationValue = 0;
	    final String str;
	    try {
	        if (typePRadio.isChecked()) {
	         typeStr = "P";
	       }
	        if (typeURadio.isChecked()) {
	          typeStr = "U";
	        }
	        if (typeWRadio.isChecked()) {
	          typeStr = "W";
	        }
	        if (typeBRadio.isChecked()) {
	          typeStr = "B";
	        }
	        // These three globals are written before the save with zero-based spinner positions,
	        // so they change even if the save fails. After a successful save they are overwritten
	        // with position + 1; for example, position 0 is "0" here and "1" afterwards.
	        MPOSStatic.sysptype = typeStr;
	        MPOSStatic.syspnum = "" + printerNumSpinner.getSelectedItemPosition();
	        MPOSStatic.syspmt = "" + paymentTypeSpinner.getSelectedItemPosition();
	        MPOSStatic.sysbarpmt = "" + barcodePmtSpinner.getSelectedItemPosition();
	        // Initialize global to 58mm and pagesize to '1' (58mm) by default
	        MPOSStatic.width_58mm = true;
	        // pageSize "1" means 58mm and "2" means 80mm. width_58mm is already set to true above
	        // and is set to false below when 80mm is checked, so a failed save still changes this
	        // global.
	        String pageSize = "1";
	        printDemo.radio58mm.isChecked();
	        if (printDemo.radio80mm.isChecked()) { // 80mm
	            pageSize = "2";
	            MPOSStatic.width_58mm = false;
	        }
	        // Stored in col2: 1 when the customer print box is checked, else 0. The same box sets
	        // syscusprint after a successful save.
	        if (printDemo.customerPrintCheckBox.isChecked()) {
	            rotationValue = 1;
	        }

	        // Defaults are written back into the EditTexts, so both the SQL text and the
	        // Integer.valueOf parsing after the save see a value; for example, an empty font size
	        // becomes 20. a4npos, fontsize, rightm and bottomm are placed in the SQL without
	        // quotes.
	        if (notesA4Edit.getText().length() < 1) {
	            notesA4Edit.setText(".");
	          }
	        if (a4PosEdit.getText().length() < 1) {
	            a4PosEdit.setText("0");
	          }
	        if (fontSizeEdit.getText().length() < 1) {
	            fontSizeEdit.setText("20");
	          }
	        if (rightMarginEdit.getText().length() < 1) {
	            rightMarginEdit.setText("0");
	          }
	        if (bottomMarginEdit.getText().length() < 1) {
	            bottomMarginEdit.setText("0");
	          }

	        if (notesEdit.getText().length() < 1) {
	          notesEdit.setText(".");
	        }
	        // Text values are quoted with single quotes escaped for SQL
	        if (printDemo.hasPrinterRecord) {
	            // The UPDATE has no WHERE clause, so every row of tbl_printer_mst receives these
	            // values. Booleans become the text 'true' or 'false' through concatenation of
	            // isChecked(), and printerport is always '0'. Free text has single quotes doubled,
	            // so it's becomes it''s.
	            str = "UPDATE tbl_printer_mst  SET  printertype = '" +
	            typeStr + "',    " + "printerip = '" +
	            printDemo.printerIpEdit.getText().toString().trim().replace("'", "''") + "',    " + "printerport = '" +
	            "0" + "',    " + "pagesize = '" + pageSize + "',    " + "hex = '" + printDemo.hexCheckBox.isChecked()
	           + "',    " + "invnum = " + printerNumSpinner.getSelectedItemPosition() + ",    " + "col1 = '" +
	          paymentTypeSpinner.getSelectedItemPosition() + "',    " + "col1bar = '" +
	          barcodePmtSpinner.getSelectedItemPosition() + "',    " + "opencash = '" +
	          openCashSpinner.getSelectedItemPosition() + "',    " + "pcut = '" + cutSpinner.getSelectedItemPosition()
	         + "',    " + "pname = '" + String.valueOf(printDemo.printerName).replace("'", "''") + "',    " +
	        "col2 = '" + rotationValue + "',    " + "notesa4 = '" +
	        notesA4Edit.getText().toString().replace("'", "''") + "',    " + "a4npos = " + a4PosEdit.getText().toString() + ",    "
	        + "fontsize = " + fontSizeEdit.getText().toString() + ",    " + "rightm = " + rightMarginEdit.getText().toString()
	        + ",    " + "bottomm = " + bottomMarginEdit.getText().toString() + ",    " + "cusolddeb = '" + printDemo.oldDebtCheckBox.isChecked()
	        + "',    " +
	       "p58inv = '" + printDemo.p58InvoiceCheckBox.isChecked() + "',    " + "showdate = '" + printDemo.showDateCheckBox.isChecked() +
	       "',    " + "showpno = '" + printDemo.showPnoCheckBox.isChecked() + "',    " + "shownotes = '" + printDemo.showNotesCheckBox.isChecked() +
	       "',    " + "senda4 = '" + printDemo.sendA4CheckBox.isChecked() + "',    " + "printas = '" + printDemo.printAsCheckBox.isChecked() +
	       "',    " + "showqr = '" + printDemo.showQrCheckBox.isChecked() + "',    " + "showpimg = '" + printDemo.showImageCheckBox.isChecked() +
	       "',    " + "notes = '" + notesEdit.getText().toString().replace("'", "''") + "'";

	      }
	          else
	            {

	                // The column list and the VALUES list must stay in the same order; notes comes
	                // before notesa4 in both. Here opencash, pcut and invnum are unquoted, while
	                // col1, col1bar and col2 are quoted.
	                str = "INSERT INTO tbl_printer_mst (printertype,printerip,printerport,pagesize,hex,invnum,opencash,pcut,pname,col1,col1bar,col2,notes,notesa4,cusolddeb,p58inv,showdate,showpno,shownotes,senda4,printas,showqr,showpimg,a4npos,fontsize,rightm, bottomm )VALUES ('" + typeStr + "','" + printDemo.printerIpEdit.getText().toString().trim().replace("'", "''") + "','" + "0" + "','" + pageSize + "','" + printDemo.hexCheckBox.isChecked() + "',"
	                  + printerNumSpinner.getSelectedItemPosition() + "," + openCashSpinner.getSelectedItemPosition() + "," + cutSpinner.getSelectedItemPosition() + ",'" +
	                 String.valueOf(printDemo.printerName).replace("'", "''") + "','" + paymentTypeSpinner.getSelectedItemPosition() + "','" + barcodePmtSpinner.getSelectedItemPosition() + "','" +
	       rotationValue + "','" + notesEdit.getText().toString().replace("'", "''") + "','" +
	       notesA4Edit.getText().toString().replace("'", "''") + "','" + printDemo.oldDebtCheckBox.isChecked() +
	      "','" + printDemo.p58InvoiceCheckBox.isChecked() + "','" + printDemo.showDateCheckBox.isChecked() + "','" + printDemo.showPnoCheckBox.isChecked() + "','" + printDemo.showNotesCheckBox.isChecked() + "','" +
	     printDemo.sendA4CheckBox.isChecked() + "','" + printDemo.printAsCheckBox.isChecked() + "','" +
	     printDemo.showQrCheckBox.isChecked() + "','" + printDemo.showImageCheckBox.isChecked() + "'," +
	    a4PosEdit.getText().toString() + "," + fontSizeEdit.getText().toString() + "," + rightMarginEdit.getText().toString()
	    + "," + bottomMarginEdit.getText().toString() + ")";
	            }
		// execSQL returns a boolean. Only the true branch copies the form into the globals, so a
		// failed save leaves most of the in-memory settings as they were.
		if(demo.db.execSQL(printDemo.getApplicationContext(),str)) {
	              Toast.makeText(printDemo.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
	              MPOSStatic.syscusprint = (printDemo.customerPrintCheckBox.isChecked() ? 1 : 0);
	              MPOSStatic.sysoldcusdeb = printDemo.oldDebtCheckBox.isChecked();
	              MPOSStatic.sysp58inv = printDemo.p58InvoiceCheckBox.isChecked();
	              MPOSStatic.syspshowdate = printDemo.showDateCheckBox.isChecked();
	              MPOSStatic.syspshowpno = printDemo.showPnoCheckBox.isChecked();
	              MPOSStatic.syspshownotes = printDemo.showNotesCheckBox.isChecked();
	              MPOSStatic.syspa4 = printDemo.sendA4CheckBox.isChecked();
	              MPOSStatic.syspas = printDemo.printAsCheckBox.isChecked();
	              MPOSStatic.showtaxqr = printDemo.showQrCheckBox.isChecked();
	              MPOSStatic.syspshowimg = printDemo.showImageCheckBox.isChecked();
	              // Spinner positions are stored one-based in the globals (position + 1), although
	              // the database row holds the zero-based positions.
	              MPOSStatic.syspnum = Integer.valueOf(printerNumSpinner.getSelectedItemPosition() + 1).toString();
	              MPOSStatic.syspmt = Integer.valueOf(paymentTypeSpinner.getSelectedItemPosition() + 1).toString();
	              MPOSStatic.sysbarpmt = Integer.valueOf(barcodePmtSpinner.getSelectedItemPosition() + 1).toString();
	              // opencash and cut stay zero-based, the same as in the database.
	              MPOSStatic.sysopencash = Integer.valueOf(openCashSpinner.getSelectedItemPosition()).toString();
	              MPOSStatic.sysopcut = Integer.valueOf(cutSpinner.getSelectedItemPosition()).toString();
	              MPOSStatic.syspbnoye = notesEdit.getText().toString();
	              // Integer.valueOf on the text fields throws NumberFormatException for
	              // non-numeric text. That exception is not a SQLException, so it leaves onClick
	              // after the success toast and after some globals are already set.
	              MPOSStatic.syspa4npos = Integer.valueOf(a4PosEdit.getText().toString());
	              MPOSStatic.sysinvsize = Integer.valueOf(fontSizeEdit.getText().toString());
	              MPOSStatic.sysinvrightm = Integer.valueOf(rightMarginEdit.getText().toString()).intValue();
	              MPOSStatic.sysinvbottom = Integer.valueOf(bottomMarginEdit.getText().toString());
	              MPOSStatic.syspbnoyea4 = notesA4Edit.getText().toString();
	              MPOSStatic.sysptype = typeStr;
	              // Trimmed the same way as the IP written to the database.
	              MPOSStatic.syspip = printDemo.printerIpEdit.getText().toString().trim();
	              // Apply the chosen page size
	              if (pageSize.equals("1")) MPOSStatic.width_58mm = true;
	              // Applies the page size again only on success; it matches the value computed
	              // before the save.
	              if (pageSize.equals("2")) MPOSStatic.width_58mm = false;
	            }
	            else
	            {
	              // Failed save: only the error toast is shown. The globals written before the
	              // save keep their new values.
	              Toast.makeText(printDemo.getApplicationContext(), "حدث خطاء اثناء الحفظ ", Toast.LENGTH_SHORT).show();
	            }
	          }
	          catch (SQLException e)
	          {
	          }
	   }

	/**
	 * Every widget passed here is dereferenced in onClick, so none may be null.
	 */
	public PrinterSaveClickListener(PrintDemo printDemo, RadioButton typePRadio, RadioButton typeURadio, RadioButton typeWRadio, RadioButton typeBRadio, Spinner printerNumSpinner, Spinner paymentTypeSpinner, Spinner barcodePmtSpinner, EditText notesA4Edit, EditText a4PosEdit, EditText fontSizeEdit, EditText rightMarginEdit, EditText bottomMarginEdit, EditText notesEdit, Spinner openCashSpinner, Spinner cutSpinner) {
	    this.printDemo = printDemo;
	    this.typePRadio = typePRadio;
	    this.typeURadio = typeURadio;
	    this.typeWRadio = typeWRadio;
	    this.typeBRadio = typeBRadio;
	    this.printerNumSpinner = printerNumSpinner;
	    this.paymentTypeSpinner = paymentTypeSpinner;
	    this.barcodePmtSpinner = barcodePmtSpinner;
	    this.notesA4Edit = notesA4Edit;
	    this.a4PosEdit = a4PosEdit;
	    this.fontSizeEdit = fontSizeEdit;
	    this.rightMarginEdit = rightMarginEdit;
	    this.bottomMarginEdit = bottomMarginEdit;
	    this.notesEdit = notesEdit;
	    this.openCashSpinner = openCashSpinner;
	    this.cutSpinner = cutSpinner;
	  }
}
