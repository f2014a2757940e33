/*
 * Copies a scanned barcode's text into the barcode field of one of two product forms: mode 0
 * targets ProductsAdd and any other mode targets ProductsAdd2. Text of one character or less is
 * ignored, and on success MPOSStatic.bdata is cleared. Any exception, including one from a null
 * result, is ignored.
 */
package melveno.reports;

import com.google.zxing.Result;

public final class BarcodeResultRunnable2 implements Runnable {
  public final int mode;
  public final Result result;

  public void run() {
    switch (mode) {
	  case 0: {
	        Result r = result;
	        try {
	          if (r.getText().length() > 1) {
	            ProductsAdd.txtbarcode.setText(r.getText());
	            MPOSStatic.bdata = "";
	          }
	        } catch (Exception ignored) {
	        }
	      break;
	    }
	  default: {
	        Result r = result;
	        try {
	          if (r.getText().length() > 1) {
	            ProductsAdd2.txtbarcode.setText(r.getText());
	            MPOSStatic.bdata = "";
	          }
	        } catch (Exception ignored) {
	        }
	      }
      }
  }

  public BarcodeResultRunnable2(Result result, int mode) {
    this.mode=mode;
    this.result=result;
  }
}
