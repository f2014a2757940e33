/*
 * Shows supplier, invoice and item-sale rows in a list and records supplier payments in the local
 * database. The list shows `items`, which is the list passed to the constructor. `allItems` is a
 * copy taken at construction, and `filter` searches it to rebuild `items`. `getView` inflates a
 * layout chosen by `cusType` and caches its views in a `ViewHolder`. For types 1 and 5 it also
 * binds reminder state from `payReminders`, which `setPayReminders` supplies. The static helpers
 * use the adapter's database and context: `applySupplierPayment` walks a supplier's open invoices
 * and calls `updateDebitInvoice` for each, and that method reads `notesField`, so `notesField`
 * must be assigned before a payment is applied.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public  class supListAdapter extends BaseAdapter{
	// cusType picks the row layout: 0, 1, 5 = supplier rows, 2 = invoice rows, 3 = item sale rows
	         
             
		public List<CusListData> items = null;
		public final LayoutInflater inflater;
		public final Context context;
	    public int pageCount,rowsPerPage;
	    public String cusType="0";
	    /**
	     * Written into the WalletID column of each tbl_safe_mst row that addSafeCredit inserts.
	     */
	    public int walletId=1;
	    /**
	     * This snapshot of the constructor list is the only source filter searches, so rows added
	     * to items later disappear on the next filter call.
	     */
	    public final ArrayList<CusListData> allItems;
		/**
		 * Raw map keyed by PayReminder.supId of a trimmed supplier id. While it is null, getView
		 * binds no reminder to any row.
		 */
		public Map payReminders;

		public supListAdapter(Context ctx, List<CusListData> list, String StrType)
	    {
            database=new mpostools();

	    	this.context=ctx;
	    	this.cusType=StrType;
	        this.items = list;
	        // Row layouts are inflated through a context wrapped with MPOSStatic.syslang, so their
	        // strings use the app's chosen language.
	        this.inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(ctx, MPOSStatic.syslang));
	        allItems = new ArrayList<CusListData>();
	        allItems.addAll(list);
	     
	       
	    }
	  
        /**
         * Views looked up once per inflated row. Which fields are set depends on cusType: taxView
         * only for type 2, and remindButton and remindLabel only for types 1 and 5.
         */
        public class ViewHolder
        {
         	public TextView idView;
            public TextView nameView;
            public TextView valueView;
            public TextView value1View;
            public TextView taxView;
            public TextView remindLabel;
			public ImageView remindButton;
	    }
	     
	    public final   pdftools pdfHelper = new pdftools();
	    /**
	     * 12-hour clock with an AM/PM marker, used for the time cell of invoice rows: a stored
	     * "14:05:09" is shown as 02:05:09 with the PM marker.
	     */
	    public final SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm:ss aa");
	    
	    public final mpostools database;
	    /**
	     * Must be assigned before updateDebitInvoice runs, because its current text is written
	     * into the sb_date column of every balance row inserted there.
	     */
	    public Button notesField;

        public int  selectedIndex;
		@Override
		public int getCount() {
	    return items.size();
		}
	    @Override
		public CusListData getItem(int i) {
	    return items.get(i);
		}
	     
		@Override
		public long getItemId(int i) {
	    // The id is just the row position, not a database key, so it changes after filter.
	    return i;
		}
             
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    ViewHolder holder = null;
		   
		    // A new row is inflated only for cusType 0, 1, 2, 3 or 5; the lookups fill only the
		    // holder fields that layout has.
		    if (convertView == null) {
		        holder = new ViewHolder();
		        
		        if (cusType.equals("0")) {
		            convertView = inflater.inflate(R.layout.cuslistview_item, null);
		            holder.idView = (TextView) convertView.findViewById(R.id.cusID);
		            holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
		            holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
		        }
		        if (cusType.equals("1")) {
		           convertView = inflater.inflate(R.layout.cuslistview2_item, null);
		           holder.idView = (TextView) convertView.findViewById(R.id.cusID);
		           holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
		           holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
		           holder.value1View = (TextView) convertView.findViewById(R.id.cusvalue1);
		           // The background is set only when the row is inflated, so a recycled row keeps
		           // it without setting it again.
		           holder.valueView.setBackgroundResource(R.drawable.my_custom_background4);
				   holder.remindButton = convertView.findViewById(R.id.butremind);
				   holder.remindLabel = convertView.findViewById(R.id.cusRemind);
		        }
		        if (cusType.equals("5")) {
		           convertView = inflater.inflate(R.layout.cuslistview2_item, null);
		           holder.idView = (TextView) convertView.findViewById(R.id.cusID);
		           holder.nameView = (TextView) convertView.findViewById(R.id.cusName);
		           holder.valueView = (TextView) convertView.findViewById(R.id.cusvalue);
		           holder.value1View = (TextView) convertView.findViewById(R.id.cusvalue1);
		           holder.valueView.setBackgroundResource(R.drawable.my_custom_background4);
				   holder.remindButton = convertView.findViewById(R.id.butremind);
				   holder.remindLabel = convertView.findViewById(R.id.cusRemind);
		        }
		        if (cusType.equals("2")) {
		           convertView = inflater.inflate(R.layout.cus_inv_debit, null);
		           holder.idView = (TextView) convertView.findViewById(R.id.invoiceid);
		           holder.nameView = (TextView) convertView.findViewById(R.id.invoicedate);
		           holder.valueView = (TextView) convertView.findViewById(R.id.invoicetime);
		           holder.value1View = (TextView) convertView.findViewById(R.id.txttoatalamount);
		           holder.taxView = (TextView) convertView.findViewById(R.id.txttpa);
		        }
		        if (cusType.equals("3")) {
		           convertView = inflater.inflate(R.layout.salelistview_item, null);
		           holder.idView = (TextView) convertView.findViewById(R.id.ProductID);
		           holder.nameView = (TextView) convertView.findViewById(R.id.ProductName);
		           holder.valueView = (TextView) convertView.findViewById(R.id.ProductPrice);
		           holder.value1View = (TextView) convertView.findViewById(R.id.Productq);
		        }
		        
		        // Storing the holder in the tag lets recycled rows skip the findViewById lookups
		        // in the else branch.
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }

		    if (cusType.equals("0")) {
		       holder.idView.setText(items.get(position).getcusID());
		       holder.nameView.setText(items.get(position).getcusName());
		       holder.valueView.setText(items.get(position).getcusvalue()+"");
		    }
		    if (cusType.equals("2")) {
			   holder.idView.setText(items.get(position).getcusID());
			   holder.nameView.setText(items.get(position).getcusName());
			   try 
			    {
			   	// Time.valueOf accepts only the HH:MM:SS form. Any other text throws, and the
			   	// catch leaves the time cell empty instead of showing stale text from a recycled
			   	// row.
			   	holder.valueView.setText(timeFormat.format(Time.valueOf(items.get(position).getcusvalue())));
			    }catch(Exception ex)
			       {
			   	holder.valueView.setText("");
			       }
			    // Unlike the time cell, the total has no catch, so a non-numeric cusvalue1 throws
			    // out of getView.
			    BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(items.get(position).getcusvalue1()));
                // The total is rounded half up to MPOSStatic.curnumber decimal places: with "2"
                // and a value of 12.345, BigDecimal.valueOf gives 12.345, which is shown as 12.35.
                holder.value1View.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP)+"");
			   holder.taxView.setText(items.get(position).getcusvalue2()+"");
		    }
		    if (cusType.equals("3")) {
			   holder.idView.setText(items.get(position).getcusID());
			   holder.nameView.setText(items.get(position).getcusName());
			   holder.valueView.setText(items.get(position).getcusvalue()+"");
		       holder.value1View.setText(items.get(position).getcusvalue1()+"");
		    }
		    if (cusType.equals("1")) {
			   holder.idView.setText(items.get(position).getcusID());
		       holder.nameView.setText(items.get(position).getcusName());
		       // Only the balance is rounded to curnumber places; value1 is shown as stored.
		       BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(items.get(position).getcusvalue()));
		       holder.valueView.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP)+"");
		       holder.value1View.setText(items.get(position).getcusvalue1()+"");
		    }
		    if (cusType.equals("5")) {
			   holder.idView.setText(items.get(position).getcusID());
		       holder.nameView.setText(items.get(position).getcusName());
		       BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(items.get(position).getcusvalue()));
		       holder.valueView.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP)+"");
		       // Type 5 rounds the second value the same way, reusing bd.
		       bd = BigDecimal.valueOf(Double.parseDouble(items.get(position).getcusvalue1()));
		       holder.value1View.setText(bd.setScale(Integer.parseInt(MPOSStatic.curnumber),BigDecimal.ROUND_HALF_UP)+"");
		       // Forced visible on every bind, so a recycled row never keeps another visibility.
		       holder.value1View.setVisibility(View.VISIBLE);
		    }

			if (cusType.equals("1") || cusType.equals("5")) {
				// The supplier id is trimmed, and a null id becomes "", before it is turned into a
				// reminder key.
				String customerId = items.get(position).getcusID() == null ? "" : items.get(position).getcusID().trim();
				double currentDebt = 0;
				try {
					// An unparsable debt counts as 0, which hides the reminder button and skips
					// the reminder lookup.
					currentDebt = Double.parseDouble(items.get(position).getcusvalue());
				} catch (Exception e) {
					currentDebt = 0;
				}
				// The lookup runs only when a map is set and the debt is above 0.001, so a
				// leftover such as 0.0005 counts as settled and bindLabel receives null.
				PayReminder.Rem reminder = (payReminders == null || currentDebt <= 0.001) ? null : (PayReminder.Rem) payReminders.get(PayReminder.supId(customerId));
				PayReminder.bindLabel(holder.remindLabel, reminder);
				// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
				// debt line up.
				holder.remindButton.setVisibility(currentDebt > 0.001 ? View.VISIBLE : View.INVISIBLE);
				PayReminder.bindButton(holder.remindButton, reminder);
				// A new listener is made on every bind, so a recycled view carries its current
				// position and not the one it was first built for.
				holder.remindButton.setOnClickListener(new SwitchClickListener(this, position, 2));
		    }


            // Every row gets a fresh click listener for the same reason: the position must match
            // the current bind.
            convertView.setOnClickListener(new SupplierRowClickListener(this, position));
		    return convertView;
        }
        
        public final void showAlert(String message) 
    	{
    		
    		// The alert has a single OK button with no listener, so pressing it only dismisses the
    		// dialog.
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setMessage(message);

    		builder.setNeutralButton("OK", null);
    		builder.create().show();
    		
    	}
		
		public void filter(String charText) {
			  // Matching ignores case using the default locale. Empty text restores every row from
			  // allItems.
			  charText = charText.toLowerCase(Locale.getDefault());
			        items.clear();
			        if (charText.length() == 0) {
			        	items.addAll(allItems);
			        } else {
			        	// Types 0, 1 and 5 match on name and type 2 on id; for type 3 no row
			        	// matches non-empty text, so the list becomes empty.
			        	for (CusListData wp : allItems) {
			  	        	
			                if ((cusType.equals("0") || cusType.equals("1") || cusType.equals("5")) && wp.getcusName().toLowerCase(Locale.getDefault()).contains(charText)) {
			                	  items.add(wp);
			                }
			                if ((cusType.equals("2"))  && wp.getcusID().toLowerCase(Locale.getDefault()).contains(charText)) {
			                	  items.add(wp);
			                }
			               
			            }
			        }
			        // Without this call the list keeps drawing the old rows after items has
			        // changed.
			        notifyDataSetChanged();
			    }

		public void setPayReminders(Map<String, PayReminder.Rem> reminders) {
			this.payReminders = reminders;
		}

		public static String padTwoDigits(supListAdapter adapter, int value) {
			// Pads only one-character results: 7 gives "07", 12 gives "12", and -5 stays "-5".
			return String.valueOf(value).length() < 2 ? "0" + value : String.valueOf(value);
		}

		// Spreads the paid amount over the supplier's open invoices, oldest invoice first.
		public static void applySupplierPayment(supListAdapter adapter, String supplierId, Double amount) {
			// Only invoices that still have a positive amount are read, ordered by invoice_no so
			// the lowest number is paid first.
			String query = "SELECT      cast( invoice_no as int), invoice_amount, credit_amount,supplierid,debitid  FROM tbl_supplier_debit_mst where supplierid="
					+ supplierId + " and invoice_amount>0 order by invoice_no asc";
			Cursor cursor = adapter.database.returndata1(adapter.context, query);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					String invoiceNo = cursor.getString(0);
					String invoiceAmountText = cursor.getString(1);
					String creditAmountText = cursor.getString(2);
					String rowSupplierId = cursor.getString(3);
					cursor.getString(4);
					Double invoiceAmount = Double.valueOf(invoiceAmountText);
					Double creditAmount;
					try {
						// A null or non-numeric credit_amount is treated as 0 before the paid
						// amount is added to it.
						creditAmount = Double.valueOf(creditAmountText);
					} catch (Exception e) {
						creditAmount = 0.0;
					}
					// Checked before each invoice: once the payment is used up, the method stops,
					// leaving later invoices untouched, and still flags the data as changed.
					if (amount <= 0.0) {
						cursor.close();
						MPOSStatic.sysdataupdate = true;
						return;
					}
					// Example: with an invoice of 100 and a payment of 30, the invoice drops to
					// 70, its credit grows by 30, and amount becomes -70, which stops the loop at
					// the next row.
					if (invoiceAmount >= amount) {
						BigDecimal remaining = BigDecimal.valueOf(invoiceAmount).subtract(BigDecimal.valueOf(amount));
						adapter.updateDebitInvoice(invoiceNo,
								remaining.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue(),
								amount + creditAmount, rowSupplierId, amount);
						// amount minus invoiceAmount is zero or negative in this branch, so no
						// further invoice is touched after a partial payment.
						BigDecimal left = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(invoiceAmount));
						amount = left.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
					} else {
						// Example: with an invoice of 40 and a payment of 100, the invoice is
						// zeroed, 40 is recorded as paid, and 60 carries on to the next invoice.
						adapter.updateDebitInvoice(invoiceNo, 0.0, invoiceAmount + creditAmount, rowSupplierId, invoiceAmount);
						BigDecimal left = BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(invoiceAmount));
						amount = left.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
					}
				} while (cursor.moveToNext());
			}
			// Reached when every invoice was visited or none matched; the flag is raised in both
			// cases.
			cursor.close();
			MPOSStatic.sysdataupdate = true;
		}

		public static boolean receiptExists(supListAdapter adapter, String receiptNo, String recType) {
			// The result is false when recType is null, when the queries throw, or when no row
			// matches.
			boolean exists = false;
			boolean isCredit;
			try {
				isCredit = recType.equals("1");
			} catch (Exception e) {
				return exists;
			}
			try {
				// Java precedence groups this as (isCredit && creditHit) || balanceHit. The credit
				// table is checked only for type "1", while the balance table is checked for every
				// type.
				if (isCredit && adapter.database.isexesst(adapter.context,
						"select receiptno from tbl_supplier_credit_mst where  receiptno=" + receiptNo.trim())
						|| adapter.database.isexesst(adapter.context,
						"select receiptno from tbl_supplier_Balance_mst where rectype='" + sqlText(recType) + "' and  receiptno="
						+ receiptNo.trim())) {
					exists = true;
				}
			} catch (Exception e) {}
			return exists;
		}

		public static Double nextReceiptNo(supListAdapter adapter, String recType) {
			// A candidate whose query fails stays at 1.
			double next = 1.0;
			Double creditNext = 1.0;
			if (recType.equals("1")) {
				try {
					Double value = adapter.database.returnnumber(adapter.context, "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_credit_mst");
					if (value != null) {
						creditNext = value;
					}
				} catch (Exception e) {}
			}
			try {
				next = adapter.database.returnnumber(adapter.context,
						"SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_Balance_mst where rectype='" + sqlText(recType) + "' ");
			} catch (Exception e) {}
			// The larger candidate wins, so a type "1" receipt number is unused in both tables:
			// with a credit maximum of 8 and a balance maximum of 4, the result is 9.
			return next > creditNext.doubleValue() ? Double.valueOf(next) : creditNext;
		}

		public void ShowDatePicker() {
			MyDatePicker picker = new MyDatePicker(context);
			picker.show();
			// DateSelectListener gets this adapter, and the listener is attached after show is
			// called.
			picker.setDateListener(new DateSelectListener(this));
		}

		public final boolean addSafeCredit(String notes, String safeDate, double amount, String payType) {
			// Inserts a credit row with a debt of 0 and status 'A' for the current shift. Text
			// values have their quotes doubled by sqlText before they are spliced in.
			StringBuilder builder = new StringBuilder("INSERT INTO tbl_safe_mst (                             debt_amount,                             credit_amount,                             safe_date,                             notes,                             paidtype,                             WalletID,                             ShiftNo,                             safe_status                         )                         VALUES (                             0,                             ");
			builder.append(amount);
			builder.append(",\t\t\t\t\t\t\t  '");
			builder.append(sqlText(safeDate));
			builder.append("',                             '").append(sqlText(notes))
					.append("',                             '").append(sqlText(payType));
			builder.append("',                             ").append(walletId)
					.append(",                             ");
			builder.append(MPOSStatic.shiftid).append(",                             'A'                         )");
			// Returns exactly what execSQL reports for the insert.
			if (database.execSQL(context, builder.toString())) {
				return true;
			}
			return false;
		}

		public final void updateDebitInvoice(String invoiceNo, Double invoiceAmount, Double creditAmount, String supplierId, Double paidAmount) {
			String query = "UPDATE tbl_supplier_debit_mst set invoice_amount = " + invoiceAmount
					+ ",credit_amount=" + creditAmount + " WHERE supplierid=" + supplierId
					+ " and invoice_no = " + invoiceNo;
			// The balance row is inserted only when the invoice update succeeds, and the insert's
			// own result is ignored.
			if (database.execSQL(context, query)) {
				database.execSQL(context,
						"INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             invoice_no,                             notes                         )                         VALUES (                             "
						+ supplierId
						+ ",                             0,                             0,                             "
						+ paidAmount + ",\t\t\t\t\t\t\t  '" + sqlText(notesField.getText().toString())
						+ "',\t\t\t\t\t\t\t  'sd',                             " + invoiceNo
						+ ",'\u0645\u0646 \u062d\u0633\u0627\u0628 \u0627\u0644\u0641\u0648\u0627\u062a\u064a\u0631 \u0627\u0644\u0627\u062c\u0644 \u0644\u0644\u0645\u0648\u0631\u062f'                                                     )");
			}
		}

		// Doubles single quotes so the text can sit inside an SQL string literal.
		private static String sqlText(String value) {
			// A null value stays null, and string concatenation then writes it as the word null.
			return value == null ? null : value.replace("'", "''");
		}


}
