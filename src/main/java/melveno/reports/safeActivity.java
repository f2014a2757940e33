/*
 * Screen for entering cash-safe movements. It shows a date button that defaults to today, a
 * balance summed from tbl_safe_mst and filtered by the selected payment-type radio, three switches
 * preloaded from MPOSStatic flags, and an add button. The date picker is created in onCreateDialog
 * from the year, month and day fields, and DateSetListener handles the picked date. The balance is
 * computed once at start by refreshbalance.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class safeActivity extends AppCompatActivity {
    public final mpostools tools = new mpostools();
    /**
     * Holds Calendar values, so month is zero-based and is shifted by one only when it is
     * displayed.
     */
    public int year;
    public int month;
    public int day;

    public static final int DIALOG_DATE = 0;
    public Button butsafedate;
    public TextView txtsafebalnce;
    public RadioButton rb2cash,rb4card,rb5chaq;
    /**
     * Used only when the card radio is checked: 0 filters card rows to WalletID=0, and 1 drops the
     * wallet filter to cover all card rows.
     */
    public int walletid=0;

    /**
     * Pads one-digit values, so 7 becomes "07" and 12 stays "12"; -5 already has two characters
     * and stays "-5".
     */
    public static String padding_str(int c) {
        if (String.valueOf(c).length() < 2) {
            return "0" + c;
        } else {
            return String.valueOf(c);
        }
    }

    public final DateSetListener DateListnerd = new DateSetListener(this, 10);

    /**
     * Each checked radio overwrites qry. With none checked, qry stays "0", so "where 0" matches no
     * rows and the COALESCE terms yield a balance of 0.
     */
    public final void refreshbalance(){

        try {
            String qry = "0";
            if (rb2cash.isChecked()){
                qry = "paidtype in('0','1')";
            }
            if (rb4card.isChecked()){
                qry = "paidtype='4' and WalletID=" + walletid;
                if (walletid == 1) {
                    qry = "paidtype='4'";
                }
            }
            if (rb5chaq.isChecked()){
                qry = "paidtype='5'";
            }

            // Balance is total debit minus total credit; for example, debits of 500 and credits of
            // 200 give 300.
            Double value = tools.returnnumber(
                    getApplicationContext(),
                    "select (COALESCE(sum(debt_amount),0) - COALESCE(sum(credit_amount),0)) as safebalence "
                            + "   from tbl_safe_mst where "+qry);
            txtsafebalnce.setText(MPOSStatic.NumberFormatx("" + value));
        }catch (Exception ex){
            // Any failure in the query or formatting shows 0 rather than leaving a stale value.
            txtsafebalnce.setText("0");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout picks up strings in the chosen
        // language.
        LocaleHelper.setLocale(this,MPOSStatic.syslang);
        setContentView(R.layout.activity_safe);
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 20));
        // get the current date
        final Calendar mcurrentDate = Calendar.getInstance();
        year = mcurrentDate.get(Calendar.YEAR);
        month = mcurrentDate.get(Calendar.MONTH);
        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2cash = (RadioButton) findViewById(R.id.rb2cash);
        rb4card = (RadioButton) findViewById(R.id.rb4card);
        rb5chaq = (RadioButton) findViewById(R.id.rb5chaq);
        butsafedate = (Button) findViewById(R.id.butsafedate);
        // Builds year-month-day text; month index 2 and day 7 give "-03-07" after the year.
        butsafedate.setText(new StringBuilder().append(year).append("-").append(padding_str(month + 1)).append("-").append(padding_str(day)).append("").toString());
        butsafedate.setOnClickListener(new ButtonClickHandler(this,8));
        walletid = 0;
        rb2cash.setOnClickListener(new SafeClickListener(this,0));
        rb5chaq.setOnClickListener(new SafeClickListener(this,1));
        rb4card.setOnClickListener(new SafeClickListener(this,2));
        final EditText saf = (EditText) findViewById(R.id.txtsafeamont);
        final EditText safnotes = (EditText) findViewById(R.id.txtsafenotes);
        txtsafebalnce = (TextView) findViewById(R.id.txtsafebalnce);
        Button  butaddt = (Button) findViewById(R.id.butaddtsafe);

            // Needs the radios and txtsafebalnce already bound, so it must stay after the
            // findViewById calls above.
            refreshbalance();

        final Switch sw = (Switch) findViewById(R.id.safev1);
        final Switch sw2 = (Switch) findViewById(R.id.safev2);
        final Switch sw3 = (Switch) findViewById(R.id.safev3);
        // The switches start from the shared MPOSStatic values, and their listeners are attached
        // only afterwards, so this preset does not fire them.
        sw.setChecked(MPOSStatic.safev1);
        sw2.setChecked(MPOSStatic.safev2);
        sw3.setChecked(MPOSStatic.safev3);
        rb1.setOnCheckedChangeListener(new CheckedButtonTextListener(butaddt,0));
        rb2.setOnCheckedChangeListener(new CheckedButtonTextListener(butaddt,1));

        sw.setOnCheckedChangeListener(new SalesBoxSwitchListener(this,sw));
        sw2.setOnCheckedChangeListener(new CheckChangeListener(this,sw2,4));
        sw3.setOnCheckedChangeListener(new ExpenseDeductSwitchListener(this,sw3));
        butaddt.setOnClickListener(new AmountClickListener(this, saf, safnotes, rb1));

        TextView txtntowx = (TextView) findViewById(R.id.txtntow);
        // Attached before setText("0") so the initial zero also passes through the watcher into
        // txtntowx.
        saf.addTextChangedListener(new ArabicAmountWatcher(txtntowx,saf,4));
        saf.requestFocus();
        saf.setText("0");

        // the user right at position 24 locks the date button
        try {
            // If the rights string is shorter than 25 characters, substring throws, the catch
            // swallows it, and the button stays enabled.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(24, 25).equals("1")) {
                butsafedate.setEnabled(false);
            }
        }catch (Exception ex){}
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Returns a date picker for any id, seeded with the stored year, month and day.
        return new DatePickerDialog(this, DateListnerd, year, month, day);
    }


}
