/*
 * Serves many callback interfaces from one class. The target object and the mode number together
 * decide what each callback does. A callback casts target to the type it expects, and several
 * switch on mode, so each instance must be built with a target and mode that match the callback it
 * is registered for. A mismatch throws ClassCastException at the moment the callback fires.
 */
package melveno.reports;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.Result;
import com.itextpdf.text.pdf.PdfPCell;

public final class MultiCallback implements ActivityResultCallback,
                                    WalletSearchDialog.OnWalletSelectedListener,
                                    PdfCellDecorator,
                                    GoogleMap.OnMapClickListener,
                                    DecodeCallback,
                                    WalletSearchAdapter.OnResultClickListener,
                                    LabelPrinter.Sink {

  /**
   * Modes used here: 0 for the main activity result, 1 and 2 for wallet-filtered reports, 5 to 6
   * for barcode scans, 8 to 11 for wallet pickers, and 13 for USB printing. Every other value
   * falls to the default branch of whichever callback is called.
   */
  public final int mode;
  public final Object target;

  public MultiCallback(Object target, int mode) {
    this.mode = mode;
	this.target = target;
  }

  @Override
  public void styleCell(PdfPCell cell, int columnIdx, boolean isLastRow) {
    CellStyleConfig.applyBaseStyle(cell);

    if(isLastRow) {
        cell.setBackgroundColor(CellStyleConfig.highlightColor);
        cell.setPaddingTop(6f);
        cell.setPaddingBottom(8f);
    }
  }

  @Override
  public void onActivityResult(Object result) {
    Object o = target;
    int ordinal = mode;
    ActivityResult p1 = (ActivityResult) result;

	switch (ordinal) {
		case 0:
				    MPOSMainActivity mportrt = (MPOSMainActivity) o;

				    int resultCode = p1.getResultCode();
				    // The username label is refreshed only when the result code is exactly 1987.
				    // Any other code leaves the screen as it is.
				    if (resultCode == 1987) {
				      mportrt.usernameView.setText(MPOSStatic.username);
				    }
				    break;
		// Any mode other than 0 recreates the supplier_list activity so it reloads its data.
		default:
				    ((supplier_list) o).recreate();
				break;
	}
  }

  @Override
  public void onDecoded(Result result) {
    Object target = this.target;
	// Each scan result is handed to the target's UI thread so the runnables can touch views.
	// ProductsAdd and ProductsAdd2 share one runnable class, told apart by the flag 0 or 1.
	switch (mode) {
		case 5:
			    ((ProductList) target).runOnUiThread(new DeferredUiAction((ProductList) target, result));
			break;
		case 6:
			    ((ProductsAdd) target).runOnUiThread(new BarcodeResultRunnable2(result,0));
			break;
		default:
                ((ProductsAdd2) target).runOnUiThread(new BarcodeResultRunnable2(result,1));
			break;
	}
    
  }

  @Override
  public void onMapClick(final LatLng latLng) {
    // Stores the tapped point before calling refreshMarker, which moves the marker to it.
    MapDialog mapDialog = (MapDialog) target;
    mapDialog.selectedLatLng = latLng;
    mapDialog.refreshMarker();
  }

  @Override
  public void onResultClick(WalletSearchAdapter.WalletResult res) {
    // The listener may be unset, in which case the selection is dropped. The dialog is dismissed
    // either way.
    WalletSearchDialog.OnWalletSelectedListener callback
          = ((WalletSearchDialog) target).walletSelectedListener;
		  
        if (callback != null) {
          callback.onWalletSelected(res.walletID, res.walletNumber, res.walletName);
        }
        ((WalletSearchDialog) target).dismiss();
  }

  @Override
  public void onWalletSelected(int walletID, String walletNumber, String walletName) {
	switch (mode) {
		case 1:
			    QueryReportsMain pf3 = ((QueryReportsMenuListener) target).owner.main;
			    pf3.reportMode = walletID;
			    // reportMode equals walletID, so exactly one of these two branches runs. For
			    // example, wallet 3 gives "invoice_type='4' and WalletID=3 and", and wallet 1
			    // gives no wallet filter. Both strings end in "and", so the report code must
			    // append another condition.
			    if (walletID != 1) {
			      MPOSStatic.saferep =
			          "invoice_type='4' and WalletID=" + pf3.reportMode + " and";
			    }
			    if (pf3.reportMode == 1) {
			      MPOSStatic.saferep = "invoice_type='4' and ";
			    }
			    QueryReportsMain.startReport(pf3, "salecard1");
			    break;
		case 2:
			    QueryReportsMain pf4 = ((ReportTypeClickListener) target).owner.activity;
			    pf4.reportMode = walletID;
			    if (walletID != 1) {
			      MPOSStatic.saferep =
			          "invoice_type='4' and WalletID=" + pf4.reportMode + " and";
			    }
			    if (pf4.reportMode == 1) {
			      MPOSStatic.saferep = "invoice_type='4' and ";
			    }
			    QueryReportsMain.startReport(pf4, "pucard1");
			    break;
		case 8:
			    RPurchasesList rpuchase = (RPurchasesList) target;
			    rpuchase.walletId = walletID;
			    rpuchase.cardRadio.setText(walletName);
			    break;
		case 9:
			    RetSaleList retSaleList = (RetSaleList) target;
			    retSaleList.shiftId = walletID;
			    retSaleList.cardRadio.setText(walletName);
			    break;
		case 10:
			    Returninvo returninvo = (Returninvo) target;
			    returninvo.walletId = walletID;
			    returninvo.walletNameView.setText(walletName);
			    break;
		case 11:
			    Returninvop pc2 = (Returninvop) target;
			    pc2.walletid = walletID;
			    pc2.card.setText(walletName);
			    break;
		default:
			    // Besides storing the choice, the safe screen is the only target here that is
			    // refreshed at once.
			    safeActivity safe = (safeActivity) target;
			    safe.walletid = walletID;
			    safe.rb4card.setText(walletName);
			    safe.refreshbalance();
			    break;
	}
  }

  @Override
  public boolean send(byte[] data) {
    // Mode 13 sends through USB and every other mode through Bluetooth. The boolean result of the
    // transport is returned as is.
    switch (mode) {
		case 13:
				    return ((UsbAdmin) target).sendCommand(data);
		default:
				    return ((BluetoothService) target).writeAndWait(data);
    }
  }
}
