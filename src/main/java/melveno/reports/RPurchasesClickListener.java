/*
 * Handles button clicks on the RPurchasesList screen, with one action per instance chosen by the
 * constructor code. Action 0 requests camera permission and opens CaptureActivity. Action 1 builds
 * the payment dialog for the current lines. Action 2 toggles the product and group grids, 3 asks
 * about returning to the main menu, 4 shows dialog 1, and 5 requests storage permissions. Any
 * other code, as used by the Snackbar action, requests camera permission again. Action 1 writes
 * several activity fields (uacash, txtcusinput, amount, taxAmount, paidTotal) that the attached
 * listeners share through the activity.
 */
package melveno.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class RPurchasesClickListener implements View.OnClickListener{

    public final int action;
    public final RPurchasesList activity;

    public RPurchasesClickListener(RPurchasesList activity, int action) {
        this.action = action;
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {

		switch (action) {
			case 0:
				// Without camera permission, a Snackbar offers an action built as a new listener
				// with code 6, which falls to the default branch, when a rationale is due;
				// otherwise the request is made at once with request code 0.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
						Snackbar.make(activity.myLayout, "يجب اعطاء صلاحية الوصول للكاميرا",
								Snackbar.LENGTH_INDEFINITE).setAction("موافق", new RPurchasesClickListener(activity, 6)).show();
					} else {
						ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA}, 0);
					}
					break;
				}
				// CaptureActivity starts once the permission is granted, after screenname is set
				// to "RU" and bdlistc to 0.
				try {
					MPOSStatic.screenname = "RU";
					MPOSStatic.bdlistc = 0;
					activity.startActivity(new Intent(activity, CaptureActivity.class));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 1:
				final AlertDialog alertDialog2;
				// The total is read as text from the static totalamount view, and it must parse as
				// a double because the parse at the rounding step sits outside any try.
				String xstotalpay = RPurchasesList.totalamount.getText().toString();
				AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
						activity);
				View promptView = activity.inflater.inflate(
						R.layout.retpurchlayout, null);
				final TextView txttotalx, txtreturnx, txttotalcbx, txtcustbal, txtdiscontx;
				final RadioButton rb1, rb2, rb2c, rb1c, rb1cbln, rb2cbln, rb2sett, rb1sett;
				final LinearLayout lyC2, lyC22, lyC1, lypayment, lyptype;
				final EditText txtpayx;
				txttotalx = promptView.findViewById(R.id.txttotal);
				txttotalcbx = promptView.findViewById(R.id.txttotalcb);
				txtcustbal = promptView.findViewById(R.id.txtcusbln);
				txtpayx = promptView.findViewById(R.id.txtpay);
				txtreturnx = promptView.findViewById(R.id.txtreturn);
				txtdiscontx = promptView.findViewById(R.id.txtdiscont);
				rb2 = promptView.findViewById(R.id.rb2);
				rb1 = promptView.findViewById(R.id.rb1);
				rb2c = promptView.findViewById(R.id.rb2c);
				rb1c = promptView.findViewById(R.id.rb1c);
				rb1cbln = promptView.findViewById(R.id.rb1cbln);
				rb2cbln = promptView.findViewById(R.id.rb2cbln);
				rb2sett = promptView.findViewById(R.id.rb2s);
				rb1sett = promptView.findViewById(R.id.rb1s);
				lyC1 = promptView.findViewById(R.id.cuslay1);
				lyC22 = promptView.findViewById(R.id.cuslay22);
				lyC2 = promptView.findViewById(R.id.cuslay2);
				lypayment = promptView.findViewById(R.id.cuslaycusbln2);
				lyptype = promptView.findViewById(R.id.lyptype);
				activity.cashRadio = promptView.findViewById(R.id.rb2cash);
				activity.cardRadio = promptView.findViewById(R.id.rb4card);
				activity.chequeRadio = promptView.findViewById(R.id.rb5chaq);
				// The three payment radio buttons get RadioClickListener codes 0, 1 and 2, in the
				// order cashRadio, chequeRadio, cardRadio.
				activity.cashRadio
						.setOnClickListener(new RadioClickListener(activity, 0));
				activity.chequeRadio
						.setOnClickListener(new RadioClickListener(activity, 1));
				activity.cardRadio
						.setOnClickListener(new RadioClickListener(activity, 2));
				activity.unusedAutoComplete = promptView.findViewById(R.id.txtfindcus);
				activity.unusedAutoComplete.setAdapter(activity.dataAdapt);
				DiscountTextWatcher textWatcher = new DiscountTextWatcher(activity, txttotalcbx,
						txtcustbal, lyC1, lyC2, lyC22, 1);
				activity.unusedAutoComplete.addTextChangedListener(textWatcher);
				rb2sett.setOnCheckedChangeListener(new CashCheckListener(rb1c, rb1cbln,
						lyptype, 0));
				rb1sett.setOnCheckedChangeListener(new CardCheckListener(rb2c, lyptype,
						0));
				rb2c.setOnCheckedChangeListener(new CheckedRadioListener(rb1sett, 0));

				rb1c.setOnCheckedChangeListener(new CheckedRadioListener(rb2sett, 1));
				rb2cbln.setOnCheckedChangeListener(new CheckedRadioListener(rb1sett, 2));

				// baseTotal is reset to 0 every time the dialog is built, before the customer picker
				// listener is attached.
				activity.baseTotal = 0;
				activity.unusedAutoComplete.setOnItemClickListener(new PartyPickItemClickListener(activity, rb1c, rb2c, txttotalcbx,
						txttotalx, rb1sett, rb2cbln, txtcustbal, rb1cbln, lyC1, lyC22, 0));

				rb1.setEnabled(MPOSStatic.opt2);
				// Totals are rounded HALF_UP to MPOSStatic.curnumber decimal places; for example,
				// "12.345" with curnumber "2" shows 12.35.
				txttotalx.setText( BigDecimal.valueOf( Double.parseDouble(xstotalpay)).setScale(Integer.parseInt(MPOSStatic.curnumber),
														RoundingMode.HALF_UP).toString()  );
				Double xtax;
				activity.fnumber = 0;
				try {

					// If the tax lookup or a parse throws, a toast is shown and the dialog
					// is not shown.
					if (MPOSStatic.taxactive) {
						xtax = activity.db.returnnumber(activity.getApplicationContext(),
								"SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
						// The rate from tbl_tax_cod row taxid 1 is applied as a percentage, then
						// rounded and added. For example, 200 at rate 15 with two places gives tax
						// 30.0, and the text becomes "230.0".
						activity.fnumber = BigDecimal.valueOf( (Double.parseDouble(xstotalpay) / 100) *xtax).setScale(Integer.parseInt(MPOSStatic.curnumber),
								RoundingMode.HALF_UP).doubleValue();
						xstotalpay  =""+ BigDecimal.valueOf( (Double.parseDouble(xstotalpay)+activity.fnumber)).setScale(Integer.parseInt(MPOSStatic.curnumber),
								RoundingMode.HALF_UP).doubleValue();
						txttotalx.setText(xstotalpay);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(activity, "تعذر حساب الضريبة", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// An empty or unreadable line adapter aborts with a toast before paidTotal is
					// set, and the dialog is never shown.
					if (RPurchasesList.adapter.getCount() < 1) {
						Toast.makeText(activity, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception ignored) {

					Toast.makeText(activity, "اضف منتجات أولا للمتابعة", Toast.LENGTH_LONG).show();
					return;

				}

				// paidTotal is parsed from the displayed total, so it includes tax when tax is
				// active.
				activity.paidTotal = CurrencyFormatter.DbUtil.parseAmount(txttotalx);

			// Both buttons are given null handlers here. DialogShowListener is registered before
			// show() and receives rb2c, rb2sett and rb2cbln.
			try {  alertDialogBuilder2.setView(promptView)
						.setPositiveButton(R.string.txtresume, null)
						.setNegativeButton(R.string.txtback, null);
				alertDialog2 = alertDialogBuilder2.create();
				alertDialog2.setOnShowListener(new DialogShowListener(activity, rb2c, rb2sett, rb2cbln));

				alertDialog2.show();
			} catch (Exception ignored) {
			}
			break;
			case 2:
				try {
					// One counter flag drives both grids, so this toggle always keeps them in
					// the same visibility state.
					if (activity.counter) {
						activity.gridView1.setVisibility(View.GONE);
						activity.gridView3.setVisibility(View.GONE);
						activity.counter = false;
					} else {
						activity.counter = true;
						activity.gridView1.setVisibility(View.VISIBLE);
						activity.gridView3.setVisibility(View.VISIBLE);
					}

				} catch (Exception ignored) {
				}

				break;
			case 3:
				AlertDialog alertOk2 = new AlertDialog.Builder(activity)
						.setMessage("هل تريد العوده للقائمه الرئيسية")
						.setPositiveButton("نعم", null)
						.setNegativeButton("لا", null)
						.create();
				// The Yes and No buttons also get null handlers, and DialogButtonsOnShowListener
				// receives this listener with code 27 when the dialog shows.
				alertOk2.setOnShowListener(new DialogButtonsOnShowListener(this, 27));
				alertOk2.show();
				break;
	
			case 4:
				activity.showDialog(1);
				break;

			case 5:
				// Read and write storage permissions are requested together under request code 0.
				ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
				break;
			default:
				ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA}, 0);
				break;
		}
    }

}
