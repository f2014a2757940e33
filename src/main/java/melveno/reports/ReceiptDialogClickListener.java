/*
 * Handles the buttons of a dialog in CustomerBalances that carries an AddPaymentResponse. The
 * constructor taking a CustomerBalanceItem sets action 0, which builds a plain and an
 * emoji-formatted copy of the receipt message and passes both to showShareDialog. The constructor
 * taking a String sets action 1, which opens printsnadActivity for the receipt's serial when that
 * string is null. A non-null string only produces a toast. payload is cast back to the item or the
 * string according to action.
 */
package melveno.reports;

import android.widget.Toast;

public final class ReceiptDialogClickListener implements android.content.DialogInterface.OnClickListener {


    public final int action;
    public final CustomerBalances balancesScreen;
    public final AddPaymentResponse response;
    /**
     * Holds a CustomerBalanceItem for action 0 and a String, possibly null, for action 1; the
     * casts in onClick rely on this pairing.
     */
    public final Object payload;

    
    public ReceiptDialogClickListener(CustomerBalances customerBalances, CustomerBalanceItem customerBalanceItem, AddPaymentResponse addPaymentResponse) {
        this.action = 0;
        this.balancesScreen = customerBalances;
        this.payload = customerBalanceItem;
        this.response = addPaymentResponse;
    }

    public ReceiptDialogClickListener(CustomerBalances customerBalances, AddPaymentResponse addPaymentResponse, String str) {
        this.action = 1;
        this.balancesScreen = customerBalances;
        this.response = addPaymentResponse;
        this.payload = str;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                CustomerBalances customerBalances = this.balancesScreen;
                CustomerBalanceItem customerBalanceItem = (CustomerBalanceItem) this.payload;
                AddPaymentResponse addPaymentResponse = this.response;
                // A null name becomes empty after trimming, and an empty name makes the title use
                // a fixed fallback word instead.
                String titleName = customerBalanceItem.getCustomername() == null ? "" : customerBalanceItem.getCustomername().trim();
                String title = "\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0633\u0646\u062f \u0625\u0644\u0649 ".concat(titleName.isEmpty() ? "\u0627\u0644\u0639\u0645\u064a\u0644" : titleName);
                // The mobile number, trimmed or empty when null, is passed to showShareDialog as
                // the contact number.
                String trim = customerBalanceItem.getCustomermobile() == null ? "" : customerBalanceItem.getCustomermobile().trim();
                String trim2 = customerBalanceItem.getCustomername() == null ? "" : customerBalanceItem.getCustomername().trim();
                String trim3 = customerBalanceItem.getStorename() == null ? "" : customerBalanceItem.getStorename().trim();
                StringBuilder sb = new StringBuilder();
                sb.append("\u0639\u0632\u064a\u0632\u0646\u0627 ").append(trim2).append("\n");
                // buildPaymentMessage is called with false for the plain copy and with true for
                // the rich copy below, so both describe the same payment in two styles.
                sb.append(CustomerBalances.buildPaymentMessage(addPaymentResponse, false));
                sb.append("\n\u0631\u0642\u0645 \u0627\u0644\u0633\u0646\u062f: ").append(addPaymentResponse.getSerial());
                sb.append("\n\u0627\u0644\u062a\u0627\u0631\u064a\u062e: ").append(CustomerBalances.todayDate());
                sb.append("\n\n\u0634\u0643\u0631\u0627\u064b \u0644\u062a\u0639\u0627\u0645\u0644\u0643\u0645 \u0645\u0639\u0646\u0627");
                // The store line is added only when the store name is non-empty, so a missing
                // store leaves no trailing blank line.
                if (!trim3.isEmpty()) {
                    sb.append("\n").append(trim3);
                }
                String plainMessage = sb.toString();
                String richName = customerBalanceItem.getCustomername() == null ? "" : customerBalanceItem.getCustomername().trim();
                String richStore = customerBalanceItem.getStorename() == null ? "" : customerBalanceItem.getStorename().trim();
                // The rich copy wraps its heading, customer name and store in asterisks. Its
                // heading depends on getRectype: 1 gives one fixed label and every other value
                // gives the other.
                StringBuilder rich = new StringBuilder("\ud83e\uddfe *");
                rich.append(addPaymentResponse.getRectype() == 1 ? "\u0633\u0646\u062f \u0642\u0628\u0636" : "\u0633\u0646\u062f \u0635\u0631\u0641")
                        .append("*\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n\ud83d\udc64 \u0627\u0644\u0639\u0645\u064a\u0644: *")
                        .append(richName).append("*\n\ud83d\udcb0 ");
                rich.append(CustomerBalances.buildPaymentMessage(addPaymentResponse, true));
                rich.append("\n\ud83d\udd22 \u0631\u0642\u0645 \u0627\u0644\u0633\u0646\u062f: ").append(addPaymentResponse.getSerial());
                rich.append("\n\ud83d\udcc5 \u0627\u0644\u062a\u0627\u0631\u064a\u062e: ").append(CustomerBalances.todayDate());
                rich.append("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n\u0634\u0643\u0631\u0627\u064b \u0644\u062a\u0639\u0627\u0645\u0644\u0643\u0645 \u0645\u0639\u0646\u0627 \ud83c\udf39");
                if (!richStore.isEmpty()) {
                    rich.append("\n\ud83c\udfea *").append(richStore).append("*");
                }
                // Title, mobile and both texts are handed over together, and showShareDialog
                // decides how they are used.
                customerBalances.showShareDialog(title, trim, plainMessage, rich.toString());
                return;
            case 1:
                CustomerBalances customerBalances2 = this.balancesScreen;
                String str = (String) this.payload;
                AddPaymentResponse addPaymentResponse2 = this.response;
                // A non-null string stops the printing with a toast; the receipt is printed from
                // its serial only when the string is null.
                if (str != null) {
                    Toast.makeText(customerBalances2, "\u062a\u0639\u0630\u0631 \u0627\u0644\u0637\u0628\u0627\u0639\u0629: \u0627\u0644\u0633\u0646\u062f \u063a\u064a\u0631 \u0645\u062d\u0641\u0648\u0638 \u0641\u064a \u0627\u0644\u0647\u0627\u062a\u0641", Toast.LENGTH_LONG).show();
                    return;
                }
                String serial = addPaymentResponse2.getSerial();
                android.content.Intent intent = new android.content.Intent(customerBalances2, (Class<?>) printsnadActivity.class);
                try {
                    // Non-digits are stripped before parsing, so serial R-00042 becomes 42. A null
                    // or digit-free serial leaves an empty string, and a run of digits too long
                    // for a long also throws. Both cases raise NumberFormatException and show an
                    // error toast instead.
                    String valueOf = String.valueOf(Long.parseLong((serial == null ? "" : serial).replaceAll("[^0-9]", "")));
                    // rectype 1 puts the number under extra snadt and any other rectype under
                    // snadt2, so the key alone tells printsnadActivity which kind it received.
                    if (addPaymentResponse2.getRectype() == 1) {
                        intent.putExtra("snadt", valueOf);
                    } else {
                        intent.putExtra("snadt2", valueOf);
                    }
                    customerBalances2.startActivity(intent);
                    return;
                } catch (NumberFormatException unused) {
                    Toast.makeText(customerBalances2, "\u0631\u0642\u0645 \u0627\u0644\u0633\u0646\u062f \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", Toast.LENGTH_SHORT).show();
                    return;
                }
            // The two constructors set action only to 0 or 1, so this branch does nothing.
            default:
                return;
        }
    }
}
