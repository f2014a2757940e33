/*
 * Adds a product from a dialog in RPurchasesList and puts it straight into the purchase list.
 * nameField holds the product id and codeField the product name. Each is checked for emptiness and
 * for an existing row; then the group and tax come from the activity's spinners and the row is
 * inserted. Only a successful insert reloads the search suggestions and appends a zero-valued
 * RPurchasesListData to the shared static list and adapter.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

/**
 * DialogInterface listener that validates the id/name EditText inputs, checks for duplicates,
 * looks up the selected group id and tax position, then inserts a new product row via mpostools.execSQL.
 * On successful insertion refreshes the AutoCompleteTextView adapter with tbl_products_trn
 * data and adds the new product to the purchase items list.
 */
public final class SaveProductListener implements DialogInterface.OnClickListener {
	public final RPurchasesList activity;
	public final EditText nameField;
	public final EditText codeField;

	/**
	 * Constructs the listener capturing the activity and the two input fields.
	 */
	public SaveProductListener(RPurchasesList rPurchasesList, EditText editText, EditText editText2) {
		this.activity = rPurchasesList;
		this.nameField = editText;
		this.codeField = editText2;
	}

	// Doubles single quotes so entered text stays inside an SQL string literal
	private static String sqlText(String text) {
		return text.replace("'", "''");
	}

	/**
	 * Validates both fields, rejects duplicates, resolves the group id and tax position, inserts the product, and refreshes the adapter plus currentItem/list.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Algorithm:
		// 1. If the product-id field is empty or the id already exists, show an error, request focus and stop
		// 2. Validate the product-name field similarly and check for a duplicate name in tbl_products_trn
		// 3. Look up the selected group's grouping_id from tbl_grouping_cod (fallback 0)
		// 4. Get the selected tax position (fallback -1) and execSQL INSERT into tbl_products_trn with today's date
		// 5. On success, re-fetch the product rows into productNames and rebind them to the search adapter
		// 6. Append a new RPurchasesListData for the product to the list and notify the adapter, clear the search
		RPurchasesList rPurchasesList = this.activity;
		mpostools mPosTools = rPurchasesList.db;
		EditText editText = this.nameField;
		// isFieldEmpty is given db along with the field; an empty id shows both a toast and an
		// error tip, then stops.
		boolean isEmpty = CurrencyFormatter.DbUtil.isFieldEmpty(editText, mPosTools);
		String str = "بيانات مطلوبة ";
		String not = "\u0633\u0628\u0642 \u0627\u0644\u0627\u062f\u062e\u0627\u0644";
		if (isEmpty) {
			Toast.makeText(rPurchasesList.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			ErrorTip.show(editText, "بيانات مطلوبة");
			editText.requestFocus();
			return;
		}
		// isexesst returns true when the query finds a row, so an id already in tbl_products_trn
		// is refused before the name is checked.
		if (rPurchasesList.db.isexesst(rPurchasesList.getApplicationContext(), "select * from tbl_products_trn where products_id='" + sqlText(editText.getText().toString().trim()) + "'")) {
			ErrorTip.show(editText, not);
			editText.requestFocus();
			return;
		}
		mpostools mPosTools2 = rPurchasesList.db;
		EditText editText2 = this.codeField;
		if (CurrencyFormatter.DbUtil.isFieldEmpty(editText2, mPosTools2)) {
			Toast.makeText(rPurchasesList.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
			ErrorTip.show(editText2, "بيانات مطلوبة");
			editText2.requestFocus();
			return;
		}
		// The name check excludes rows with the same id, so only a different product that holds
		// the same name counts as a duplicate.
		if (rPurchasesList.db.isexesst(rPurchasesList.getApplicationContext(), "select * from tbl_products_trn where product_name='" + sqlText(editText2.getText().toString().trim()) + "' and products_id <>'" + sqlText(editText.getText().toString()) + "'")) {
			ErrorTip.show(editText2, not);
			editText2.requestFocus();
			return;
		}
		String str2 = "0";
		try {
			// The value returned for the row matching the selected group name becomes grouping_id;
			// any exception, such as no selected item, leaves "0".
			str2 = rPurchasesList.db.returnvalue(rPurchasesList.getApplicationContext(), "select * from tbl_grouping_cod where grouping_name='" + sqlText(rPurchasesList.typeSpinner.getSelectedItem().toString()) + "'");
		} catch (Exception unused) {
		}
		String str3 = "-1";
		try {
			// The stored tax value is the spinner's position, not its text; any exception leaves
			// "-1".
			str3 = "" + rPurchasesList.taxSpinner.getSelectedItemPosition();
		} catch (Exception unused2) {
		}
		mpostools mPosTools3 = rPurchasesList.db;
		// Besides id, name, group and tax, the row gets fixed values: an empty description, 0 for
		// price, quantity and cost, images '0', status 'I', and SysCalender.curdate() as
		// expire_date.
		StringBuilder sb = new StringBuilder("INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_quantity,grouping_id,product_images,status,price_cost,expire_date,tax)VALUES ('");
		sb.append(sqlText(editText.getText().toString().trim()));
		sb.append("','");
		sb.append(sqlText(editText2.getText().toString().trim()));
		sb.append("','',0,0,'");
		sb.append(str2);
		sb.append("','0','I',0,'");
		sb.append(SysCalender.curdate());
		sb.append("','");
		sb.append(str3);
		sb.append("')");
		// When execSQL returns false, nothing further happens and this listener shows no message.
		if (mPosTools3.execSQL(rPurchasesList.getApplicationContext(), sb.toString())) {
			// The query lists every product ordered by name and appends productunit except for one
			// unit value; running it after the insert puts the new product among the suggestions.
			rPurchasesList.finddata("SELECT products_id,product_name ||' '||  (case when productunit='\u062e\u062f\u0645\u0629' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name");
			ArrayAdapter arrayAdapter = new ArrayAdapter(rPurchasesList, android.R.layout.simple_dropdown_item_1line, rPurchasesList.productNames);
			rPurchasesList.acCompos = (AutoCompleteTextView) rPurchasesList.findViewById(R.id.txtsearch);
			rPurchasesList.acCompos.setAdapter(arrayAdapter);
			// textOf reads the two fields again; every quantity and amount starts at 0 and the
			// date is today.
			rPurchasesList.currentItem = new RPurchasesListData(CurrencyFormatter.DbUtil.textOf(editText), CurrencyFormatter.DbUtil.textOf(editText2), 0.0d, 0.0d, 0.0d, 0.0d, SysCalender.curdate(), 0.0d, 0.0d);
			// arraylist and adapter are static on RPurchasesList, so the new row is shared by
			// every use of that class.
			RPurchasesList.arraylist.add(rPurchasesList.currentItem);
			RPurchasesList.adapter.notifyDataSetChanged();
			rPurchasesList.acCompos.setText("");
		}
	}
}
