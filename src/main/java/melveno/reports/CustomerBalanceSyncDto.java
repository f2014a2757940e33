/*
 * Gson mapping for one customer balance record. Each field's JSON key comes from its
 * SerializedName, including mixed-case keys such as WalletID, ShiftNo and DocNo. Amounts, the
 * exchange rate and the receipt number use BigDecimal, so decimal values are kept exactly. Dates
 * stay as unparsed strings.
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CustomerBalanceSyncDto {

    @SerializedName("cb_seq")
    public int cbSeq;

    /**
     * Boxed Integer fields stay null when their JSON key is missing or null. Primitive fields such
     * as paidType, recType and deleted fall back to 0 or false instead.
     */
    @SerializedName("customerid")
    public Integer customerId;

    @SerializedName("WalletID")
    public Integer walletId;

    @SerializedName("ShiftNo")
    public Integer shiftNo;

    @SerializedName("cb_date")
    public String cbDate;

    @SerializedName("receiptno")
    public BigDecimal receiptNo;

    @SerializedName("paidtype")
    public int paidType;

    @SerializedName("debt_amount")
    public BigDecimal debtAmount;

    @SerializedName("credit_amount")
    public BigDecimal creditAmount;

    @SerializedName("open_amount")
    public BigDecimal openAmount;

    @SerializedName("cb_status")
    public String cbStatus;

    @SerializedName("currency_id")
    public Integer currencyId;

    @SerializedName("exchange_rate")
    public BigDecimal exchangeRate;

    @SerializedName("invoice_no")
    public String invoiceNo;

    @SerializedName("notes")
    public String notes;

    @SerializedName("rectype")
    public int recType;

    @SerializedName("delfirst")
    public Integer delfirst;

    @SerializedName("trnsdelstatus")
    public String trnsDelStatus;

    @SerializedName("DocNo")
    public String docNo;

    @SerializedName("serial")
    public String serial;

    @SerializedName("cDate")
    public String cDate;

    @SerializedName("cUser")
    public String cUser;

    @SerializedName("eDate")
    public String eDate;

    @SerializedName("eUser")
    public String eUser;

    @SerializedName("deleted")
    public boolean deleted;
}
