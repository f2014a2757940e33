/*
 * Behaviour-free holder of public fields for one invoice: error message, encoded form, hash, QR
 * code, UUID, serial and a reported flag.
 */
package melveno.reports;

public class zatcajdinvoices {
   public String ErrorMessage;
   public String EncodedInvoice;
   public String InvoiceHash;
   public String InvoiceTypeName;
   public String QRCode;
   public String ReferencePIH;
   public boolean REPORTED;
   public String SingedXML;
   public String UUID;
   public String Serial;

}
