/*
 * A list adapter that shows customer, invoice or sale rows in a layout chosen by a mode string,
 * and filters them by name or ID, together with static helpers that record customer payments. The
 * helpers take the adapter only for its context, database helper, walletId and paidTypeButton.
 * They choose or check a receipt number, update open invoices in tbl_customers_debit_mst, insert
 * credit, balance and cash-safe rows, set MPOSStatic.sysdataupdate and open printsnadActivity with
 * the receipt. The text of paidTypeButton is written as the date column of the rows these helpers
 * insert, so it must be set before any save is called.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import melveno.reports.CurrencyFormatter;

/**
 * One adapter serves several list screens; the mode passed to the constructor fixes which layout
 * getView inflates and which fields filter matches.
 */
public class cusListAdapter extends BaseAdapter {
    /**
     * Holds the caller's own list object, not a copy, so filter's clear and add calls change the
     * list the caller passed in.
     */
    public List items = null;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Keyed by the trimmed customer ID string, as looked up in getView for modes "1" and "5"; it
     * may stay null, in which case no reminder is bound.
     */
    public Map<String, PayReminder.Rem> payReminders;
    /**
     * Snapshot of the rows taken in the constructor; filter always rebuilds items from it, so rows
     * added to items later are lost on the next filter.
     */
    public final ArrayList allItems;
    /**
     * Codes handled in this adapter are "0", "1", "2", "3" and "5"; getView and filter compare
     * against them with equals.
     */
    public String mode = "0";
    public final mpostools dbHelper=new mpostools();
    public final pdftools pdfTools=new pdftools();
    /**
     * 12-hour pattern with an AM/PM marker, used for mode "2" rows, so "14:05:09" is shown as
     * "02:05:09" followed by the locale's PM marker.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    /**
     * Its text is read as the date value by saveCreditPayment, saveBalancePayment and
     * updateInvoiceAndBalance, so it must be assigned before any of them runs.
     */
    public Button paidTypeButton;
    public int year, month, day;
    public Dialog dialog;
    public Double receiptNo;
    /**
     * Written into the WalletID column of every safe, credit and balance row that this adapter
     * inserts; the default is 1.
     */
    public int walletId=1;

    public cusListAdapter(Context context, List<CusListData> items, String mode) {
        new sysalert();
        this.context = context;
        this.mode=mode;
        this.items = items;
        // The inflater is built from a context wrapped with MPOSStatic.syslang, so rows are
        // inflated with that language's resources rather than the device default.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang));
        // The copy is taken after items is stored, so allItems holds the full unfiltered set even
        // after filter empties items.
        this.allItems = new ArrayList();
        this.allItems.addAll(items);
    }

    /**
     * Cached per row view through setTag, so a recycled view skips findViewById; only the fields
     * that the current mode's layout has are filled, and the others stay null.
     */
    public class ViewHolder {
        public TextView idView;
        public TextView nameView;
        public TextView valueView;
        public TextView value1View;
        public TextView value2View;
        public TextView remindLabel;
        public ImageView smsButton,remindButton,gpsButton;
    }

    /**
     * The listener is attached after show(); it receives this adapter so the chosen date can be
     * applied to it.
     */
    public void ShowDatePicker() {
        MyDatePicker dialog = new MyDatePicker(context);
        dialog.show();
        dialog.setDateListener(new CustomerDateListener(this));
    }

    @Override
    public CusListData getItem(int i) {
        return (CusListData) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Pads a value whose decimal text is a single character with a leading zero, so 7 gives "07"
     * and 12 gives "12"; -5 already has two characters and is returned as "-5".
     */
    public static String twoDigits(cusListAdapter cv, int n)
    {
        String tmp = String.valueOf(n);
        if (tmp.length() < 2)
            tmp = "0" + String.valueOf(n);
        return tmp;
    }

    public void setPayReminders(Map<String, PayReminder.Rem> map) { this.payReminders = map; }

    /**
     * Dismisses the adapter's dialog if it is showing, with any dismiss error ignored, then clears
     * the field and finishes the host; the context must be an Activity or the cast throws.
     */
    public static void dismissAndFinish(cusListAdapter adapter) {
        if (adapter.dialog != null && adapter.dialog.isShowing()) { try { adapter.dialog.dismiss(); } catch (Exception e) {} }
        adapter.dialog = null;
        ((Activity) adapter.context).finish();
    }
    /**
     * Returns a year-prefixed receipt number or the given no unchanged. The prefix comes first
     * from suaddphone and, when that is not positive, from sys_setting_mst.value3. Every exception
     * inside is swallowed, so a database failure returns no.
     */
    public static Double nextReceiptNo(cusListAdapter adapter, Double no) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
						  // A value that does not parse as a number, including null, is replaced
						  // by "0" below, which sends the method into the value3 branch.
						  String prefix = dbHelper.returnvalue(context,"SELECT suaddphone   FROM tbl_sutaxlink_mst");

						  String sql = "";
						  try {
										Double.parseDouble(prefix);
						  }
						  catch(Exception ex)
						  {prefix = "0";}

						  try {
										if (Double.parseDouble(prefix)>0) {

														  // The year is taken modulo 100 with no padding, so
														  // with year part Y and prefix 7 the candidate is Y
														  // followed by "7000001".
														  prefix = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)%100) + prefix + "000001";

														  sql = "SELECT cast(  receiptno as int)   FROM tbl_customers_credit_mst where receiptno=" + prefix;

														  // The candidate is used only when the lookup does
														  // not return a number above 10, which is taken to
														  // mean the first receipt in the series is not yet
														  // stored; otherwise the passed no is kept.
														  if (!(dbHelper.returnnumber(context,sql) > 10))
																		no = Double.parseDouble(prefix);
										}else
										{
														  // Second source for the prefix, used only when
														  // suaddphone did not give a positive number; it is
														  // parsed and defaulted to "0" in the same way.
														  prefix = dbHelper.returnvalue(context,"SELECT value3   FROM sys_setting_mst");


														  try {
																		Double.parseDouble(prefix);
														  }
														  catch(Exception ex)
														  {prefix = "0";}

														  if (Double.parseDouble(prefix) > 0) {
																		prefix = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)%100) + prefix + "000001";

																		// The higher of the two tables' maximum receipt
																		// numbers is kept, and COALESCE makes an empty table
																		// count as 1.
																		Double d1=dbHelper.returnnumber(context," SELECT COALESCE(max(receiptno),1)   FROM tbl_customers_credit_mst ");
																		Double d2=dbHelper.returnnumber(context," SELECT COALESCE(max(receiptno),1)   FROM tbl_customers_Balance_mst ");
																		if (d2 > d1)
																		  d1=d2;
																		try {
																					  // When that maximum already has more than 8 digits,
																					  // the caller's no is returned and the year-prefixed
																					  // number is not used.
																					  if(String.valueOf(d1.longValue()).length()>8)
																					  return no;
																		}
																		catch (Exception ex){}

																		no = Double.parseDouble(prefix);
														  }

										}
						  } catch (Exception ex) {
						  }
						  return no;
    }
    /**
     * Spreads a payment over the customer's open invoices in ascending invoice number order,
     * calling updateInvoiceAndBalance for each invoice it touches, until the remaining amount is
     * no longer positive.
     */
    public static void allocatePayment(cusListAdapter adapter, String customerid, Double paid) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
						  Double repaid=paid;

								// Only rows with invoice_amount above 0 are read, so invoices that
								// are already settled are never visited again.
								String sql = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,customerid,debitid" +
								"  FROM tbl_customers_debit_mst" +
								" where customerid="+customerid+
								" and invoice_amount>0"+
								" order by invoice_no";

										   Cursor cursor = dbHelper.returndata1(context,sql);
										   // With no open invoices, the code falls through to
										   // close the cursor and still sets sysdataupdate.
										   if (cursor.getCount() > 0) {
															if (cursor.moveToFirst()) {
																				do {
																								  String invoice_no = cursor.getString(0);
																								  Double invoice_amount = Double.valueOf(cursor.getString(1));
																								  Double credit_amount;
																								  // A null or non-numeric credit_amount counts as 0.0,
																								  // so the addition below never fails on an empty
																								  // column.
																								  try {
																											credit_amount = Double.valueOf(cursor.getString(2));
																								  } catch (Exception ex) {
																											credit_amount = 0.0;
																								  }
																								  String customerid23 = cursor.getString(3);
																								  String debitid = cursor.getString(4);

																								  // The remaining amount is checked before each
																								  // invoice; once it drops to zero or below, the
																								  // method closes the cursor, flags the data update
																								  // and returns early.
																								  if (repaid > 0) {
																													// An invoice that covers the whole remainder keeps
																													// the difference as its open amount, and its balance
																													// row records the amount being paid.
																													if (invoice_amount >= repaid) {
						BigDecimal bigDecDebtAmount=CurrencyFormatter.DbUtil.subtractFrom(repaid,invoice_amount);
						adapter.updateInvoiceAndBalance(invoice_no,
																											  CurrencyFormatter.DbUtil.round(MPOSStatic.curnumber, bigDecDebtAmount, 4),
																											  CurrencyFormatter.DbUtil.add(repaid,credit_amount),
																																		customerid23,
																																		repaid
																											);
						// Both branches replace repaid with the rounded result of
						// DbUtil.subtractFrom(invoice_amount, repaid), rounded with
						// MPOSStatic.curnumber and scale 4, and that value is tested by the next
						// pass.
						BigDecimal rebigDecDebtAmount=CurrencyFormatter.DbUtil.subtractFrom(invoice_amount,repaid);

																													repaid = CurrencyFormatter.DbUtil.round(MPOSStatic.curnumber,rebigDecDebtAmount, 4);

																									  } else {
						
							// A smaller invoice is cleared in full: its open amount becomes 0.0
							// and its credit grows by its whole amount. For 150 paid against
							// invoices of 100 and 80, the first takes this branch and its credit
							// grows by 100.
							adapter.updateInvoiceAndBalance(invoice_no,
								0.0,
								CurrencyFormatter.DbUtil.add(invoice_amount,credit_amount),
								customerid23,
								invoice_amount
							);
							
							
						BigDecimal bigDecDebtAmount=CurrencyFormatter.DbUtil.subtractFrom(invoice_amount,repaid);

																										repaid = CurrencyFormatter.DbUtil.round(MPOSStatic.curnumber,bigDecDebtAmount, 4);

																									  }
		
														  }
																								  else
																								  {
																											cursor.close();
																											MPOSStatic.sysdataupdate=true;
																											return;
																								  }

																				}while(cursor.moveToNext());
														  }
										   }
						  // The normal end of the loop repeats the early-return path: the cursor
						  // is closed and sysdataupdate is set.
						  cursor.close();
						  MPOSStatic.sysdataupdate=true;
						  return;
    }
    /**
     * Turns text into a plain decimal literal for SQL: " 105 " gives "105" and "1e3" gives "1000";
     * non-numeric text throws NumberFormatException.
     */
    private static String numericLiteral(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; a null value becomes
     * the text "null".
     */
    private static String quoteText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Reports whether a receipt number is already taken. For creditmode "0" both the credit table
     * and the balance rows with rectype "0" are checked; for any other mode only the balance rows
     * with that rectype are checked.
     */
    public static boolean receiptExists(cusListAdapter adapter, String newman, String creditmode) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
						  boolean isnsert=false;
						  try {
										// If the receipt number does not parse, the catch below
										// marks it as existing, so callers treat bad input as
										// taken.
										String receiptNo = numericLiteral(newman.toString());
										if (creditmode.equals("0")) {
														  if (dbHelper.isexesst(context,"select receiptno from tbl_customers_credit_mst where  receiptno=" + receiptNo)) isnsert = true;
														  else if (dbHelper.isexesst(context,"select receiptno from tbl_customers_Balance_mst where rectype='"+quoteText(creditmode)+"' and  receiptno=" + receiptNo)) isnsert = true;
										} else {
														  if (dbHelper.isexesst(context,"select receiptno from tbl_customers_Balance_mst where rectype='"+quoteText(creditmode)+"' and  receiptno=" + receiptNo)) isnsert = true;
										}
										if (isnsert == true) return isnsert;
						  }catch(Exception ex)
						  {
										isnsert = true;
						  }
						  return isnsert;
    }
    /**
     * Returns the next free receipt number as the larger of MAX+1 over the matching tables. For
     * example, a credit maximum of 41 and a balance maximum of 57 give 58. A failed query counts
     * as 1.
     */
    public static long nextBalanceReceiptNo(cusListAdapter adapter, String creditmode) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
						long tt1 = 1;
						String sql1 = "";
						// The credit table counts only for creditmode "0"; for other modes tt1
						// stays 1 and only the balance rows with that rectype decide.
						if (creditmode.equals("0")) {
										try {
														  sql1 = "SELECT CAST(COALESCE(MAX(receiptno), 0) + 1 AS int)   FROM tbl_customers_credit_mst";
														  tt1 = dbHelper.returnnumber(context,sql1).longValue();
										} catch (Exception ex) {
														  tt1 = 1;
										}
						}
						long tt2 = 1;
						try {
										// The rectype filter matches the value that
										// saveBalancePayment writes, which is the constant "0", so
										// balance receipts under mode "0" share the numbering of
										// credit receipts.
										sql1 = "SELECT CAST(COALESCE(MAX(receiptno), 0) + 1 AS int)   FROM tbl_customers_Balance_mst where rectype='"+quoteText(creditmode)+"' ";
										tt2 = dbHelper.returnnumber(context,sql1).longValue();
						} catch (Exception ex) {
										tt2 = 1;
						}
						if (tt2 > tt1) tt1 = tt2;
						return tt1;
    }
    /**
     * When MPOSStatic.sysact is true, this shows an Arabic dialog titled with the invoice number
     * and offering to view or return the invoice; otherwise it shows the txt28 message.
     */
    public static void showInvoiceOptions(cusListAdapter adapter, String invoiceId) {
        Context context = adapter.context;
						if (MPOSStatic.sysact) {
										  AlertDialog.Builder builder = new AlertDialog.Builder(context);
										  builder.setTitle("رقم الفاتورة:"+invoiceId);
										  final CharSequence[] items = {"عرض الفاتورة","إرجاع الفاتورة"};
										  builder.setItems(items, new ReturnInvoiceDialogListener(adapter, invoiceId));
										  builder.create().show();

						} else {
										  adapter.showMessage(context.getResources().getString(R.string.txt28));
						}
    }
    /**
     * Both settings live in the private "MPOS_PREFS" preferences; sulink defaults to false and
     * sysccode to "0" when unset.
     */
    public static boolean getsulink(Context context) {
        return context.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).getBoolean("sulink", false);
    }
    public static String getsyscode(Context context) {
        return context.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).getString("sysccode", "0");
    }

    /**
     * Matching is a lowercase substring test in the default locale. Modes "0", "1" and "5" match
     * on name and mode "2" matches on ID. Any other mode matches nothing, so a non-empty query
     * empties the list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is cleared before matching, so every call starts again from allItems rather
        // than narrowing the previous result.
        items.clear();

        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {

            for (CusListData cus : (ArrayList<CusListData>) allItems)
            {
                if (mode.equals("0") || mode.equals("1") || mode.equals("5")){
                    if (cus.getcusName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(cus);
                    }
                }
                if (mode.equals("2")){
                    if (cus.getcusID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(cus);
                    }
                }
            }
        }
        // Needed so the ListView asks for the count and views again after items has changed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Inflates the layout for the current mode only on a fresh view; a recycled view reuses the
     * holder from its tag, which assumes the mode does not change while views are being recycled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (mode.equals("0")) {
                convertView = inflater.inflate(R.layout.cuslistview_item, null);
                // Locate the TextViews in cuslistview_item.xml
                holder.idView = (TextView) convertView.findViewById(R.id.cusID);
                holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
                holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
                holder.gpsButton=(ImageView) convertView.findViewById(R.id.butcgps);
            }
            if (mode.equals("1")) {
                convertView = inflater.inflate(R.layout.cuslistview2_item, null);
                holder.idView = (TextView) convertView.findViewById(R.id.cusID);
                holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
                holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
                holder.value1View = (TextView) convertView.findViewById(R.id.cusvalue1);
                holder.smsButton = (ImageView) convertView.findViewById(R.id.butsendsms);
                holder.smsButton.setVisibility(View.VISIBLE);
                holder.remindButton = (ImageView) convertView.findViewById(R.id.butremind);
                holder.remindButton.setVisibility(View.VISIBLE);
                holder.remindLabel = (TextView) convertView.findViewById(R.id.cusRemind);
                holder.valueView.setBackgroundResource(R.drawable.my_custom_background4);
            }
            if (mode.equals("5")) {
                convertView = inflater.inflate(R.layout.cuslistview2_item, null);
                holder.idView = (TextView) convertView.findViewById(R.id.cusID);
                holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
                holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
                holder.value1View = (TextView) convertView.findViewById(R.id.cusvalue1);
                holder.valueView.setBackgroundResource(R.drawable.my_custom_background2);
                holder.value1View.setBackgroundResource(R.drawable.my_custom_background4);

                holder.remindButton = (ImageView) convertView.findViewById(R.id.butremind);
                holder.remindLabel = (TextView) convertView.findViewById(R.id.cusRemind);
                holder.smsButton = (ImageView) convertView.findViewById(R.id.butsendsms);
                holder.smsButton.setVisibility(View.VISIBLE);
            }
            if (mode.equals("2")) {
                convertView = inflater.inflate(R.layout.cus_inv_debit, null);
                holder.idView = (TextView) convertView.findViewById(R.id.invoiceid);
                holder.nameView = (TextView) convertView.findViewById(R.id.invoicedate);
                holder.valueView = (TextView) convertView.findViewById(R.id.invoicetime);
                holder.value1View = (TextView) convertView.findViewById(R.id.txttoatalamount);
                holder.value2View = (TextView) convertView.findViewById(R.id.txttpa);
            }
            if (mode.equals("3")) {
                convertView = inflater.inflate(R.layout.salelistview_item, null);
                holder.idView = (TextView) convertView.findViewById(R.id.ProductID);
                holder.nameView = (TextView) convertView.findViewById(R.id.ProductName);
                holder.valueView = (TextView) convertView.findViewById(R.id.ProductPrice);
                holder.value1View = (TextView) convertView.findViewById(R.id.Productq);
            }
            // The holder is stored on the view so that later calls with this convertView take the
            // else branch and skip inflation and lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mode.equals("0")) {
            holder.idView.setText(((CusListData) items.get(position)).getcusID());
            holder.nameView.setText(((CusListData) items.get(position)).getcusName());
            holder.valueView.setText("" + ((CusListData) items.get(position)).getcusvalue());
        }
        if (mode.equals("2")) {
            holder.idView.setText(((CusListData) items.get(position)).getcusID());
            holder.nameView.setText(((CusListData) items.get(position)).getcusName());
            try {
                // Time.valueOf needs "hh:mm:ss" text; other formats throw and are ignored here,
                // leaving the time view's text unchanged.
                Time time = Time.valueOf(((CusListData) items.get(position)).getcusvalue());
                holder.valueView.setText(timeFormat.format(time));
            } catch (Exception ex) {
            }
            // The amount is rounded HALF_UP to MPOSStatic.curnumber decimal places, so with
            // curnumber "2" the value "12.345" is shown as 12.35.
            BigDecimal b = BigDecimal.valueOf(Double.parseDouble(((CusListData) items.get(position)).getcusvalue1()));
            holder.value1View.setText(""+b.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP));
            holder.value2View.setText("" + ((CusListData) items.get(position)).getcusvalue2());
        }
        if (mode.equals("3")) {
            holder.idView.setText(((CusListData) items.get(position)).getcusID());
            holder.nameView.setText(((CusListData) items.get(position)).getcusName());
            holder.valueView.setText("" + ((CusListData) items.get(position)).getcusvalue());
            holder.value1View.setText("" + ((CusListData) items.get(position)).getcusvalue1());
        }
        if (mode.equals("1")) {
            /* Bind the customer's payment reminder, if any,
               to the row's reminder label and button. */
            String _rk = (((CusListData) items.get(position)).getcusID() == null)
                    ? "" : ((CusListData) items.get(position)).getcusID().trim();
            // When no reminder map has been set, the reminder is null, and bindLabel and
            // bindButton receive null for this row.
            PayReminder.Rem _r = (payReminders == null) ? null : payReminders.get(_rk);
            holder.idView.setText(_rk);
            PayReminder.bindLabel(holder.remindLabel, _r);
            PayReminder.bindButton(holder.remindButton, _r);
            holder.nameView.setText(((CusListData) items.get(position)).getcusName());
            // Uses the same HALF_UP rounding to curnumber places as mode "2"; a value that is not
            // numeric throws here and stops the row from rendering.
            BigDecimal b = BigDecimal.valueOf(Double.parseDouble(((CusListData) items.get(position)).getcusvalue()));
            holder.valueView.setText(""+b.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP));
            holder.value1View.setText("" + ((CusListData) items.get(position)).getcusvalue1());
        }
        if (mode.equals("5")) {
            // Uses the same trimmed ID key as mode "1", so the reminder map's keys must be trimmed
            // IDs too.
            String _rk = (((CusListData) items.get(position)).getcusID() == null)
                    ? "" : ((CusListData) items.get(position)).getcusID().trim();
            double _bal = 0;
            try { _bal = Double.parseDouble(((CusListData) items.get(position)).getcusvalue1()); } catch (Exception e) {}
            // A balance at or below 0.001, or one that failed to parse and stayed 0, suppresses
            // the reminder even when the map has an entry for this customer.
            PayReminder.Rem _r = ((payReminders == null) || (_bal <= 0.001)) ? null : payReminders.get(_rk);
            holder.idView.setText(_rk);
            PayReminder.bindLabel(holder.remindLabel, _r);
            /* keep the button's space; show it only when a balance is outstanding */
            holder.remindButton.setVisibility((_bal > 0.001) ? View.VISIBLE : View.INVISIBLE);
            PayReminder.bindButton(holder.remindButton, _r);
            // Listeners are set again on every bind so that a recycled row reports its current
            // position; the last argument picks the action, with 0 for reminder and 1 for SMS
            // here.
            holder.remindButton.setOnClickListener(new CusListClickListener2(this, position, 0));
            holder.smsButton.setOnClickListener(new CusListClickListener2(this, position, 1));
            holder.nameView.setText(((CusListData) items.get(position)).getcusName());
            BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(((CusListData) items.get(position)).getcusvalue()));
            holder.valueView.setText(""+b1.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP));
            BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(((CusListData) items.get(position)).getcusvalue1()));
            holder.value1View.setText("" + b2.setScale(Integer.parseInt(MPOSStatic.curnumber), RoundingMode.HALF_UP));
            holder.value1View.setVisibility(View.VISIBLE);
        }
        if(mode.equals("0")) {
            holder.gpsButton.setOnClickListener(new MapClickListener(this,position));
        }
        // Mode "1" wires its buttons here, after binding, with action code 2 for both the reminder
        // and the SMS listener.
        if(mode.equals("1")) {
            holder.remindButton.setOnClickListener(new CusListClickListener2(this, position, 2));
            holder.smsButton.setOnClickListener(new ListItemClickListener(this, position,2));
        }
        // Every mode gets a row click listener created for the current position, so a recycled
        // view never keeps a stale index.
        convertView.setOnClickListener(new CustomerRowClickListener(this, position));

        return convertView;
    }

    /**
     * Inserts an entry into {@code tbl_safe_mst} with {@code amount} as the
     * debit amount and a zero credit amount.
     *
     * @param note        text stored in the notes column of the safe ledger.
     * @param dateString  date text stored in {@code safe_date}.
     * @param amount      monetary amount of the transaction.
     * @param cashVsVisa  payment type stored in {@code paidtype}.
     * @return {@code true} when the insert statement executed successfully.
     */
    public final boolean insertSafeRecord(String note, String dateString, double amount, String cashVsVisa) {
        // The amount goes into debt_amount while credit_amount is fixed at 0; the status is always
        // 'A', and the wallet and shift come from walletId and MPOSStatic.shiftid.
        String sql = "INSERT INTO tbl_safe_mst ("
                + "                            debt_amount, "
                + "                            credit_amount, "
                + "                            safe_date, "
                + "                            notes, "
                + "                            paidtype, "
                + "                            WalletID, "
                + "                            ShiftNo, "
                + "                            safe_status "
                + "                        ) "
                + "                        VALUES ("
                + "                            " + amount + ", "
                + "                            0,"
                + "\t\t\t\t\t\t\t  '" + quoteText(dateString) + "', "
                + "                            '" + String.valueOf(note).replace("'", "''") + "', "
                + "                            '" + quoteText(cashVsVisa) + "', "
                + "                            " + walletId + ", "
                + "                            " + MPOSStatic.shiftid + ", "
                + "                            'A' "
                + "                        )";
        // The boolean is whatever mpostools.execSQL reports for this single statement.
        return dbHelper.execSQL(context,sql);
    }

    /**
     * Records a payment against one invoice. debtAmount is used as the invoice number in every
     * query, and spareAmount becomes the invoice's new open amount. If the UPDATE succeeds, a
     * credit row is inserted, an optional safe entry is written, and the receipt print screen is
     * opened.
     */
    public static boolean saveCreditPayment(cusListAdapter adapter,
                                      String debtAmount,
                                      Double spareAmount,
                                      Double customerAmount,
                                      String receiptnot,
                                      String notes,
                                      boolean visaPayment,
                                      String receiptLabel,
                                      String cashVsVisa) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
        // debitid and customerid are both read from the invoice row so that the credit row and the
        // UPDATE's WHERE clause refer to the same customer.
        String sql = "select debitid from tbl_customers_debit_mst where invoice_no=" + debtAmount;
        String debitid = dbHelper.returnvalue(context,sql);
        sql = "select customerid from tbl_customers_debit_mst where invoice_no=" + debtAmount;
        String customerId = dbHelper.returnvalue(context, sql);
        // The new credit_amount is the stored credit, with a null stored value read as 0, plus
        // customerAmount, so repeated payments add up on the invoice.
        sql = "UPDATE tbl_customers_debit_mst set invoice_amount = "
                + spareAmount
                +",credit_amount="+
                CurrencyFormatter.DbUtil
                        .add(customerAmount,Double.parseDouble(dbHelper.returnvalue(context,"select COALESCE(credit_amount,0) from tbl_customers_debit_mst where invoice_no=" + debtAmount)))
                + " WHERE customerid="+customerId+" and invoice_no = " + debtAmount+"";
        boolean isrun1 = dbHelper.execSQL(context,sql);
        // Nothing after the invoice update runs when that update fails, so no credit row, safe
        // entry or print screen is produced.
        if (isrun1) {

            sql = "INSERT INTO tbl_customers_credit_mst ("
                    + "debitid,"
                    + "invoice_no,"
                    + "credit_amount,"
                    + "credit_date,"
                    + "customerid,"
                    + "receiptno,"
                    + "credittype,"
                    + "paidtype,"
                    + "trnsstatuspc,"
                    + "receiptnotes,"
                    + "WalletID,"
                    + "ShiftNo"
                    + ") "
                    + "VALUES ("
                    + "?, "//debitid
                    + "?, "//debtAmount
                    + "?, "//customerAmount
                    + "?,"//dateString
                    + "?,"//customerId
                    + "?,"//receiptnot
                    + "?,"//creditType
                    + "?,"//cashVsVisa
                    + "?,"
                    + "?,"//notes
                    + "?,"//walletId
                    + "? "//shiftid
                    + ")";

            // The order matches the column list: the paidTypeButton text fills credit_date,
            // credittype is "S" for a visa payment and "A" otherwise, and trnsstatuspc is "N".
            Object[] params = new Object[]{debitid,
                debtAmount,customerAmount,adapter.paidTypeButton.getText().toString(),
                    customerId,receiptnot,  visaPayment ? "S" : "A", cashVsVisa, "N", notes, adapter.walletId, MPOSStatic.shiftid};
            dbHelper.
                    execSQL2(context,
                            sql, params);
                            // A cash-safe entry is written only when MPOSStatic.safev1 is on and
                            // the payment is not by visa; its Arabic note names the invoice,
                            // customer and receipt label.
                            if (MPOSStatic.safev1&&!visaPayment) {
                                String notes1="";
                                try {
                                    sql="select customername from tbl_customers_mst where customerid=" + customerId;
                                    notes1 = dbHelper.returnvalue(context,sql);
                                    notes1 = " للعميل: " + notes1+" سند قبض: "+ receiptLabel;
                                }
                                catch (Exception ex){}

                                double invoiceAmountNumeric = customerAmount;
                                adapter.insertSafeRecord("وارد من المبيعات اجل فاتورة رقم" + debtAmount + notes1,
                                        adapter.paidTypeButton.getText().toString(), invoiceAmountNumeric, cashVsVisa);
                            }
                            Toast.makeText(context, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();

                            // Set after the save so that other screens can tell that customer data
                            // has changed.
                            MPOSStatic.sysdataupdate=true;

                            // The receipt number is passed under the key "snadt" to the printing
                            // screen.
                            Intent intent = new Intent(context, printsnadActivity.class);
                                intent.putExtra("snadt", receiptnot);
                                context.startActivity(intent);
        }

        // The result is that of the invoice UPDATE alone; the outcome of the credit insert is not
        // part of it.
        return isrun1;
    }

    /**
     * Records a payment into the customer's balance account instead of against an invoice.
     * Non-numeric customer or receipt values end the method silently before any SQL runs.
     */
    public static void saveBalancePayment(cusListAdapter adapter,
                                    Double customerAmount,
                                    String customerId,
                                    String receiptnot,
                                    String notes,
                                    boolean visaPayment,
                                    String cashVsVisa) {
        Context context = adapter.context; mpostools dbHelper = adapter.dbHelper;
        // The value chosen here is written to cb_status, not to credittype; rectype always
        // receives '0'.
        String creditType = visaPayment ? "S" : "rs";
        String customerNo;
        String receiptNo;
        try {
            customerNo = numericLiteral(customerId);
            receiptNo = numericLiteral(receiptnot);
        } catch (RuntimeException ex) {
            return;
        }
        // Columns and values line up as follows: paidtype takes cashVsVisa, rectype takes '0',
        // cb_status takes creditType and trnsstatuspc takes 'N'. The paidTypeButton text fills
        // cb_date.
        String sql = "INSERT INTO tbl_customers_Balance_mst ("
                + "                             customerid, "
                + "                             open_amount, "
                + "                             debt_amount, "
                + "                             credit_amount, "
                + "                             cb_date, "
                + "                             receiptno, "
                + "                             paidtype, "
                + "                             rectype, "
                + "                             cb_status, "
                + "                             trnsstatuspc, "
                + "                             WalletID, "
                + "                             ShiftNo, "
                + "                             notes "
                + "                         ) "
                + "                         VALUES ("
                + "                             " + customerNo + ", "
                + "                             0, "
                + "                             0, "
                + "                             " + customerAmount + ", "
                + "                             '" + quoteText(adapter.paidTypeButton.getText().toString()) + "', "
                + "                             " + receiptNo + ", "
                + "                             '" + quoteText(cashVsVisa) + "', "
                + "                             '0', "
                + "                             '" + creditType + "', "
                + "                             'N', "
                + "                             " + adapter.walletId + ", "
                + "                             " + MPOSStatic.shiftid + ", "
                + "                             '" + String.valueOf(notes).replace("'", "''") + "'"
                + "                         )";

        // The safe entry, toast, update flag and print screen all depend on the insert succeeding,
        // in the same order as in saveCreditPayment.
        if (dbHelper.execSQL(context,sql)) {
            if (MPOSStatic.safev1&&!visaPayment) {
                String notes1="";
                try {
                    sql="select customername from tbl_customers_mst where customerid=" + customerNo;
                    notes1 = dbHelper.returnvalue(context,sql);
                    notes1 = " للعميل: " + notes1+" سند قبض: "+ receiptnot;
                }
                catch (Exception ex){}


                // The safe note holds only the customer and receipt text built above; the caller's
                // notes go into the balance row alone.
                adapter.insertSafeRecord(notes1,
                        adapter.paidTypeButton.getText().toString(), customerAmount, cashVsVisa);
            }
            Toast.makeText(context, "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();

            MPOSStatic.sysdataupdate=true;

            Intent intent = new Intent(context, printsnadActivity.class);
            intent.putExtra("snadt",receiptnot);
            context.startActivity(intent);
        }
    }

    /**
     * Sets an invoice's open and credit amounts directly, and only if that UPDATE succeeds inserts
     * a balance row with status 'sd' that records originalAmount as debt. allocatePayment calls it
     * once per invoice it touches.
     */
    public final void updateInvoiceAndBalance(String invoiceId,
                                         Double debtAmount,
                                         Double customerAmount,
                                         String customerId,
                                         Double originalAmount) {
        // Both amounts are written as given, so the caller must pass the new credit total and not
        // just the increment.
        String sql="UPDATE tbl_customers_debit_mst set invoice_amount = "
                + debtAmount
                +",credit_amount="+
                customerAmount
                + " WHERE customerid="+customerId+" and invoice_no = " + invoiceId+"";


        if (dbHelper.execSQL(context,sql)) {


            // The paidTypeButton text fills cb_date, so the button must be set before this method
            // is called, including when it is called from allocatePayment.
            sql = "INSERT INTO tbl_customers_Balance_mst ("
                    + "                             customerid, "
                    + "                             open_amount, "
                    + "                             debt_amount, "
                    + "                             credit_amount, "
                    + "                             cb_date, "
                    + "                             cb_status, "
                    + "                             invoice_no, "
                    + "                             notes "
                    + "                         ) "
                    + "                         VALUES ("
                    + "                             " + customerId + ", "
                    + "                             0, "
                    + "                             " + originalAmount + ", "
                    + "                             0, "
                    + "                             '"+paidTypeButton.getText().toString()+"', "
                    + "\t\t\t\t\t\t\t  'sd', "
                    + "                             " + invoiceId + ","
                    + "'من حساب الفواتير الاجل للعميل' "
                    + "                                                     )";
            dbHelper.execSQL(context,sql);

        }
    }

    /**
     * A plain dialog with a single OK button that closes it; it is used for the message shown when
     * MPOSStatic.sysact is off.
     */
    public final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

}
