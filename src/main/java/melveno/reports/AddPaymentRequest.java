/*
 * Carries one customer payment voucher that ApiService.addCustomerPayment sends as its request
 * body. Every value is set once in the constructor and is only read back through getters, because
 * the class has no setters.
 */
package melveno.reports;

public class AddPaymentRequest {
    private int customerid;      // رقم العميل
    private double amount;       // المبلغ
    private int rectype;         // نوع السند
    private int paidtype;        // نوع الدفع
    private int walletid;        // معرف المحفظة
    private String docno;        // رقم المرجع
    private String notes;        // الملاحظات
    /**
     * Has no descriptive comment, so take its meaning from the code that reads isSavesafe.
     */
    private boolean savesafe;

    /**
     * Nothing is checked here. The amount may be zero or negative, and docno or notes may be null,
     * so callers must validate before building the request.
     */
    public AddPaymentRequest(int customerid, double amount, int rectype, int paidtype, int walletid, String docno, String notes, boolean savesafe) {
        this.customerid = customerid;
        this.amount = amount;
        this.rectype = rectype;
        this.paidtype = paidtype;
        this.walletid = walletid;
        this.docno = docno;
        this.notes = notes;
        this.savesafe = savesafe;
    }

    public double getAmount() {
        return amount;
    }

    public int getCustomerid() {
        return customerid;
    }

    public String getDocno() {
        return docno;
    }

    public String getNotes() {
        return notes;
    }

    public int getPaidtype() {
        return paidtype;
    }

    public int getRectype() {
        return rectype;
    }

    public int getWalletid() {
        return walletid;
    }

    public boolean isSavesafe() {
        return savesafe;
    }
}
