/*
 * Packages one call to SaleList.tinvoice with the sale values captured at construction, so the
 * call can be handed to anything that runs a Runnable.
 */
package melveno.reports;

public final class TinvoiceRunnable implements Runnable {
    public final SaleList activity;
    public final double amount;
    public final double discount;
    public final String customerName;
    public final double customerId;
    public final double creditApproved;
    public final String paidAmount;
    public final boolean carNo;
    public final double grandTotal;

    public TinvoiceRunnable(SaleList activity, double amount, double discount, String customerName,
                     double customerId, double creditApproved, String paidAmount, boolean carNo, double grandTotal) {
        this.activity = activity;
        this.amount = amount;
        this.discount = discount;
        this.customerName = customerName;
        this.customerId = customerId;
        this.creditApproved = creditApproved;
        this.paidAmount = paidAmount;
        this.carNo = carNo;
        this.grandTotal = grandTotal;
    }

    @Override
    public void run() {
        // vcinvosmst is true for exactly the span of tinvoice and is cleared in finally, even when
        // tinvoice throws.
        activity.vcinvosmst = true;
        try {
            activity.tinvoice(amount, discount, customerName, customerId, creditApproved, paidAmount, carNo, grandTotal);
        } finally {
            activity.vcinvosmst = false;
        }
    }
}
