/*
 * Bundles supplier-related table names, column names and display prefixes as public mutable
 * fields, so code can refer to them through one object instead of literals. createDefaults builds
 * a new instance on every call, so a caller may change its copy without affecting anyone else's.
 */
package melveno.reports;

public final class SchemaNames {

    /**
     * A plain new SchemaNames() leaves this false and every string null, and only createDefaults
     * fills them in.
     */
    public boolean enabled;
    public String supplierTable;
    public String supplierIdColumn;
    public String supplierNameColumn;
    public String supplierMobileColumn;
    public String supplierAddressColumn;
    public String purchasesTable;
    public String returnPurchaseTable;
    public String purchasesExtraTable;
    public String supplierBalanceTable;
    public String balanceStatusColumn;
    public String balanceDateColumn;
    public String balanceTimeColumn;
    public String supplierCreditTable;
    public String cashPurchaseInvoicePrefix;
    public String creditPurchaseInvoicePrefix;
    public String cashReturnPrefix;
    public String returnPrefix;
    public String settlementLabel;
    public String receiptVoucherLabel;
    public String code;
    public boolean isSupplier;
    public String voucherPrefix;

    /**
     * Each call returns a new instance with every field set and none left null.
     */
    public static SchemaNames createDefaults() {
        SchemaNames names = new SchemaNames();
        names.enabled = true;
        names.supplierTable = "tbl_supplier_mst";
        names.supplierIdColumn = "supplierid";
        names.supplierNameColumn = "suppliername";
        names.supplierMobileColumn = "suppliermobile";
        names.supplierAddressColumn = "supplieraddress";
        names.purchasesTable = "tbl_purchases_mst";
        names.returnPurchaseTable = "tbl_returninvoicep_mst";
        names.purchasesExtraTable = "tbl_purchasesExtra_mst";
        names.supplierBalanceTable = "tbl_supplier_Balance_mst";
        names.balanceStatusColumn = "sb_status";
        names.balanceDateColumn = "sb_date";
        names.balanceTimeColumn = "sb_time";
        names.supplierCreditTable = "tbl_supplier_credit_mst";
        // The four invoice and return prefixes each end with a space, so text appended to them
        // stays separated.
        names.cashPurchaseInvoicePrefix = "\u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0646\u0642\u062f\u0627\u064b \u0631\u0642\u0645 ";
        names.creditPurchaseInvoicePrefix = "\u0641\u0627\u062a\u0648\u0631\u0629 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0622\u062c\u0644 \u0631\u0642\u0645 ";
        names.cashReturnPrefix = "\u0645\u0631\u062a\u062c\u0639 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0646\u0642\u062f\u0627\u064b \u0631\u0642\u0645 ";
        names.returnPrefix = "\u0645\u0631\u062a\u062c\u0639 \u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0631\u0642\u0645 ";
        names.settlementLabel = "\u0633\u062f\u0627\u062f \u0645\u0646 \u0634\u0627\u0634\u0629 \u0627\u0644\u0645\u0634\u062a\u0631\u064a\u0627\u062a \u0644\u0644\u0645\u0648\u0631\u062f";
        // Ends with a colon and a space, which keeps appended text apart from the label.
        names.receiptVoucherLabel = "\u0633\u0646\u062f \u0635\u0631\u0641: ";
        names.code = "P";
        names.isSupplier = true;
        names.voucherPrefix = "P";
        return names;
    }
}
