/*
 * Outcome of signing one bill and, when sent, of the gateway's answer: the status (REPORTED,
 * CLEARED, NOT_REPORTED, ...), the invoice hash that chains the next bill, the QR (TLV, Base64) and
 * the signed or cleared invoice XML; validationResults holds the gateway's messages.
 */
package nb.zatca.zatcalib;

import melveno.mis.melveno.model.ReportingResult;

public class ZatcaResult {
    public String status = "";
    public String hash = "";
    public String qr = "";
    public String invoice = "";
    public ReportingResult validationResults;
}
