/*
 * Holds the values of one submit result: info, error and warning Message lists, a status, the
 * invoice hash, a QR code string, the invoice text, the HTTP status and a raw json string. Its
 * fields mirror ReportingResult except for the single status field and the name invoice. The two
 * classes are unrelated by type, so equals between them is always false. Every field is public and
 * null until set, and the accessors only pass values through.
 */
package melveno.mis.melveno.model;

import java.util.List;

public class SubmitResult {

    public List<Message> infoMessages = null;

    public List<Message> errorMessages = null;

    public List<Message> warningMessages = null;

    public String status = null;

    public String invoiceHash = null;

    public String qrCode = null;

    public String invoice = null;

    /**
     * Boxed so that a missing status stays null. equals compares Integer values, so separately
     * boxed 200s match.
     */
    public Integer httpStatus = null;

    public String json = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument or any other class, including a subclass, returns false before the cast
        // is attempted.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubmitResult submitResult = (SubmitResult) o;
        // Null and empty lists are not equal here: a result whose errorMessages is null differs
        // from one holding an empty list.
        return (infoMessages == null ? submitResult.infoMessages == null : infoMessages.equals(submitResult.infoMessages)) &&
            (errorMessages == null ? submitResult.errorMessages == null : errorMessages.equals(submitResult.errorMessages)) &&
            (warningMessages == null ? submitResult.warningMessages == null : warningMessages.equals(submitResult.warningMessages)) &&
            (status == null ? submitResult.status == null : status.equals(submitResult.status)) &&
            (invoiceHash == null ? submitResult.invoiceHash == null : invoiceHash.equals(submitResult.invoiceHash)) &&
            (qrCode == null ? submitResult.qrCode == null : qrCode.equals(submitResult.qrCode)) &&
            (invoice == null ? submitResult.invoice == null : invoice.equals(submitResult.invoice)) &&
            (httpStatus == null ? submitResult.httpStatus == null : httpStatus.equals(submitResult.httpStatus)) &&
            (json == null ? submitResult.json == null : json.equals(submitResult.json));
    }

    public List<Message> getErrorMessages() {
        return errorMessages;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public List<Message> getInfoMessages() {
        return infoMessages;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getInvoiceHash() {
        return invoiceHash;
    }

    public String getJson() {
        return json;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getStatus() {
        return status;
    }

    public List<Message> getWarningMessages() {
        return warningMessages;
    }

    @Override
    public int hashCode() {
        // Folds nine fields from seed 17 as result = 31 * result + hash, with a null field adding
        // 0. The product overflows int for many values and wraps silently, which still gives equal
        // objects the same hash.
        int result = 17;
        result = 31 * result + (infoMessages == null ? 0 : infoMessages.hashCode());
        result = 31 * result + (errorMessages == null ? 0 : errorMessages.hashCode());
        result = 31 * result + (warningMessages == null ? 0 : warningMessages.hashCode());
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (invoiceHash == null ? 0 : invoiceHash.hashCode());
        result = 31 * result + (qrCode == null ? 0 : qrCode.hashCode());
        result = 31 * result + (invoice == null ? 0 : invoice.hashCode());
        result = 31 * result + (httpStatus == null ? 0 : httpStatus.hashCode());
        result = 31 * result + (json == null ? 0 : json.hashCode());
        return result;
    }

    /**
     * The list is stored as passed, not copied, so the caller and this object share it and later
     * edits change equals and hashCode.
     */
    public void setErrorMessages(List<Message> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setInfoMessages(List<Message> infoMessages) {
        this.infoMessages = infoMessages;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setInvoiceHash(String invoiceHash) {
        this.invoiceHash = invoiceHash;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWarningMessages(List<Message> warningMessages) {
        this.warningMessages = warningMessages;
    }

    @Override
    public String toString() {
        // Lines follow the declared field order. Lists use List.toString, and null fields print as
        // null.
        return new StringBuilder().append("class SubmitResult {\n")
           .append("  infoMessages: ").append(infoMessages).append('\n')
           .append("  errorMessages: ").append(errorMessages).append('\n')
           .append("  warningMessages: ").append(warningMessages).append('\n')
           .append("  status: ").append(status).append('\n')
           .append("  invoiceHash: ").append(invoiceHash).append('\n')
           .append("  qrCode: ").append(qrCode).append('\n')
           .append("  invoice: ").append(invoice).append('\n')
           .append("  httpStatus: ").append(httpStatus).append('\n')
           .append("  json: ").append(json).append('\n')
           .append("}\n")
           .toString();
    }

}
