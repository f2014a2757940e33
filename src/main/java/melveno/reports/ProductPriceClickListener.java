/*
 * Maps the tapped option of a price dialog to a ProductList.openr call. Each call passes a column
 * name, with a leading space or blank, and a report code.
 */
package melveno.reports;

import android.content.DialogInterface;

/**
 * Opens the product list report matching the selected price option.
 */
public final class ProductPriceClickListener implements DialogInterface.OnClickListener {

    public final ProductList productList;

    public ProductPriceClickListener(ProductList productList) {
        this.productList = productList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ProductList list = productList;
        switch (which) {
            case 0:
                // Options 0 to 2 pick price1 to price3 with report p0. Options 3 to 5 use the same
                // columns with p15, since "p" + 15 concatenates to "p15".
                list.openr(" price1", "p0");
                break;
            case 1:
                list.openr(" price2", "p0");
                break;
            case 2:
                list.openr(" price3", "p0");
                break;
            case 3:
                list.openr(" price1", "p" + 15);
                break;
            case 4:
                list.openr(" price2", "p" + 15);
                break;
            case 5:
                list.openr(" price3", "p" + 15);
                break;
            case 6:
                list.openr(" ", "p31");
                break;
            case 7:
                // Option 7 is refused with the same message when the user's rights string has "1"
                // at index 23, or when issynctopc is set. The index check needs the rights string
                // to be at least 24 characters long.
                if (MPOSStatic.isuser &&
                        (MPOSStatic.userrightsx.substring(23, 23 + 1).equals("1"))) {
                    list.showMessage(list.getResources().getString(R.string.txt23));
                }
                else if (MPOSStatic.issynctopc) {
                    // =true deactivate update any price
                    list.showMessage(list.getResources().getString(R.string.txt23));
                }
                else {
                    list.openr(" ", "p35");
                }
                break;
            case 8:
                list.openr(" price1", "ptx1");
                break;
            case 9:
                // "pimg" + 15 gives "pimg15". An option above 9 matches no case and does nothing.
                list.openr(" price1img", "pimg" + 15);
                break;
        }
    }
}
