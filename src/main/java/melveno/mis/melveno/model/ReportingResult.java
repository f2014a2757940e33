/*
 * Gathers the values of one reporting result: an overall status, and three lists of Message
 * entries split into info, errors and warnings. It also holds a reporting status, the invoice
 * hash, a QR code string, the reported invoice text, the HTTP status and a raw json string. All
 * ten fields are public and start null, and their getters and setters only pass values through, so
 * any of them may still be null when read. equals, hashCode and toString each visit the fields in
 * the same declared order, and a field added to one of them belongs in all three.
 */
package melveno.mis.melveno.model;

import java.util.List;

public class ReportingResult {

    /**
     * Kept as a separate string from reportingStatus. The two are stored, compared and printed
     * independently.
     */
    public String status = null;

    /**
     * Each message list is held by reference, exactly as passed to its setter. A list left null
     * means none was set, and equals treats that differently from an empty list.
     */
    public List<Message> infoMessages = null;

    public List<Message> errorMessages = null;

    public List<Message> warningMessages = null;

    public String reportingStatus = null;

    public String invoiceHash = null;

    public String qrCode = null;

    public String reportedInvoice = null;

    public Integer httpStatus = null;

    public String json = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReportingResult reportingResult = (ReportingResult) o;
        // Lists match only when they hold equal Message elements in the same order, via
        // List.equals. A result with errors [a, b] is not equal to one with [b, a].
        return (status == null ? reportingResult.status == null : status.equals(reportingResult.status)) &&
            (infoMessages == null ? reportingResult.infoMessages == null : infoMessages.equals(reportingResult.infoMessages)) &&
            (errorMessages == null ? reportingResult.errorMessages == null : errorMessages.equals(reportingResult.errorMessages)) &&
            (warningMessages == null ? reportingResult.warningMessages == null : warningMessages.equals(reportingResult.warningMessages)) &&
            (reportingStatus == null ? reportingResult.reportingStatus == null : reportingStatus.equals(reportingResult.reportingStatus)) &&
            (invoiceHash == null ? reportingResult.invoiceHash == null : invoiceHash.equals(reportingResult.invoiceHash)) &&
            (qrCode == null ? reportingResult.qrCode == null : qrCode.equals(reportingResult.qrCode)) &&
            (reportedInvoice == null ? reportingResult.reportedInvoice == null : reportedInvoice.equals(reportingResult.reportedInvoice)) &&
            (httpStatus == null ? reportingResult.httpStatus == null : httpStatus.equals(reportingResult.httpStatus)) &&
            (json == null ? reportingResult.json == null : json.equals(reportingResult.json));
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

    public String getInvoiceHash() {
        return invoiceHash;
    }

    public String getJson() {
        return json;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getReportedInvoice() {
        return reportedInvoice;
    }

    public String getReportingStatus() {
        return reportingStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<Message> getWarningMessages() {
        return warningMessages;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 before adding the next field's hash. Swapping the contents of
        // two fields, such as infoMessages and warningMessages, therefore usually gives a
        // different value.
        int result = 17;
        result = 31 * result + (status == null ? 0 : status.hashCode());
        result = 31 * result + (infoMessages == null ? 0 : infoMessages.hashCode());
        result = 31 * result + (errorMessages == null ? 0 : errorMessages.hashCode());
        result = 31 * result + (warningMessages == null ? 0 : warningMessages.hashCode());
        result = 31 * result + (reportingStatus == null ? 0 : reportingStatus.hashCode());
        result = 31 * result + (invoiceHash == null ? 0 : invoiceHash.hashCode());
        result = 31 * result + (qrCode == null ? 0 : qrCode.hashCode());
        result = 31 * result + (reportedInvoice == null ? 0 : reportedInvoice.hashCode());
        result = 31 * result + (httpStatus == null ? 0 : httpStatus.hashCode());
        result = 31 * result + (json == null ? 0 : json.hashCode());
        return result;
    }

    /**
     * Stores the caller's list itself, so adding to that list afterwards changes this object's
     * equals and hashCode. Finish filling it before the object goes into a hash-based collection.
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

    public void setInvoiceHash(String invoiceHash) {
        this.invoiceHash = invoiceHash;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setReportedInvoice(String reportedInvoice) {
        this.reportedInvoice = reportedInvoice;
    }

    public void setReportingStatus(String reportingStatus) {
        this.reportingStatus = reportingStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWarningMessages(List<Message> warningMessages) {
        this.warningMessages = warningMessages;
    }

    @Override
    public String toString() {
        // Message lists print in List.toString form with square brackets, and every field gets its
        // own line even when null.
        return new StringBuilder().append("class ReportingResult {\n")
           .append("  status: ").append(status).append('\n')
           .append("  infoMessages: ").append(infoMessages).append('\n')
           .append("  errorMessages: ").append(errorMessages).append('\n')
           .append("  warningMessages: ").append(warningMessages).append('\n')
           .append("  reportingStatus: ").append(reportingStatus).append('\n')
           .append("  invoiceHash: ").append(invoiceHash).append('\n')
           .append("  qrCode: ").append(qrCode).append('\n')
           .append("  reportedInvoice: ").append(reportedInvoice).append('\n')
           .append("  httpStatus: ").append(httpStatus).append('\n')
           .append("  json: ").append(json).append('\n')
           .append("}\n")
           .toString();
    }

}
