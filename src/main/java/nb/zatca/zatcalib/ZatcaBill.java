/*
 * Builds a ZATCA-style UBL invoice, credit note or debit note as a DOM Document from bill data the
 * caller fills in. Callers set the public header fields and seller/buyer info, then call addItem,
 * addAddition or addDiscount. Each of these records the entry and passes its net amount to addTax,
 * which keeps per category-and-rate tax subtotals and the running totals in the private fields.
 * GenerateXML then parses a fixed template, overwrites its sample values through local-name()
 * XPath lookups, and appends line, allowance/charge, tax subtotal and previous-hash elements, with
 * createTaxCategoryNode supplying every tax category block.
 */
package nb.zatca.zatcalib;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import money.NumberUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Items and additions must be added before GenerateXML is called, because it only reads the lists
 * and totals built up by the add methods. Nothing here removes entries or resets totals, so each
 * instance holds one bill.
 */
public class ZatcaBill{

    /**
     * Tax-exclusive bill sum: every item's Amount*Price-Discount plus every addition at its signed
     * amount, so discounts lower it and charges raise it.
     */
    private double total = 0;
    /**
     * Sum of all bucket taxes, rebuilt from scratch by addTax after every change, so it always
     * matches the current taxes list.
     */
    private double taxTotal = 0;
    /**
     * Positive total of the document-level discounts, the negative additions. Per-item discounts
     * are not counted here; they are already taken off the item's net amount.
     */
    private double discountSum = 0;
    /**
     * Total of the positive document-level additions, the charges; zero-amount additions go to
     * neither this nor discountSum.
     */
    private double additionSum = 0;

    
    /**
     * Lines in insertion order; GenerateXML numbers them from 1 in this order.
     */
    private List<ZatcaBillItem> items = new ArrayList<ZatcaBillItem>();
    /**
     * One entry per distinct VatCategory and VatRate pair, in order of first appearance; each
     * holds the taxable Amount and its Tax.
     */
    private List<ZatcaBillTax> taxes = new ArrayList<ZatcaBillTax>();
    /**
     * Document-level charges (positive Amount) and discounts (negative Amount), in the order they
     * were added.
     */
    private List<ZatcaBillAddition> additions = new ArrayList<ZatcaBillAddition>();

    /**
     * Scales by 10^places, rounds with Math.round and scales back. For example, myRound(2.345678,
     * 4) gives 23456.78, then 23457, then 2.3457. Math.round rounds halves toward positive
     * infinity, so -2.5 becomes -2.
     */
    private static double myRound(double value, int places) {
        if (places < 0) throw new IllegalArgumentException("Decimal places must be non-negative");

        double factor = Math.pow(10, places);
        value = value * factor;
        return Math.round(value) / factor;
    }

    /**
     * With the factor 10^0 = 1 this rounds to a whole number. Callers get two decimals by passing
     * value*100 and dividing the result by 100.0.
     */
    private static double myRound(double value) {
        double factor = Math.pow(10, 0);
        value = value * factor;
        return Math.round(value) / factor;
    }
    
    
    // Adds the amount to the subtotal of its category and rate, then recomputes the tax total
    private void addTax(ZatcaVatCategory cat, double rate, double amount){
        // A non-Standard category always gets rate 0, so all entries of one such category fall
        // into a single bucket whatever rate the caller passed.
        if (cat != ZatcaVatCategory.Standard){
            rate = 0;
        }
        
        int taxIndex = -1;
        
        // Linear search on exact equality of category and double rate, so 15 and 15.0 share a
        // bucket but 15.0001 opens a new one.
        for (int i = 0; i < taxes.size(); i++){
            if (taxes.get(i).VatCategory == cat && taxes.get(i).VatRate == rate){
                taxIndex = i;
                break;
            }
        }
        
        if (taxIndex == -1){
            // The new bucket's tax is rounded to cents, halves upward: 99.99 at 15 gives
            // 1499.85, rounded to 1500, so 15.0; and -0.05 at 15 gives -0.75, rounded to -1.
            taxes.add(new ZatcaBillTax(cat, rate, amount, myRound(amount*rate)/100.0));
        }
        
        else{
            ZatcaBillTax tax = taxes.get(taxIndex);
            tax.Amount += amount;
            // Tax is recomputed from the bucket's accumulated amount rather than summed per call.
            // Two adds of 0.03 at 15 would each give 0.00 alone, but together 0.06*15 = 0.9
            // rounds to 1, giving 0.01.
            tax.Tax = myRound(tax.Amount*tax.VatRate)/100.0;
            taxes.set(taxIndex, tax);
        }
        // Added at its sign, so a negative amount from a discount lowers the total.
        total += amount;
        
        // The loop uses the same rounding formula as the bucket Tax field, so taxTotal equals
        // the sum of the Tax values after every call.
        taxTotal = 0;
        for (var i : taxes){
            taxTotal += myRound(i.Amount*i.VatRate)/100.0;
        }
        
        
    }
    
    
    /**
     * Maps a category to its one-letter code for the cbc:ID of tax category blocks; any category
     * other than these three writes "O".
     */
    public static String vatCategoryStr(ZatcaVatCategory category){
        return switch (category){
            case Standard -> "S";
            case Zero -> "Z";
            case Exempt -> "E";
            default -> "O";
        };
    }
    
    
    public String referenceNumber;
    public LocalDateTime time;
    public ZatcaSellerBuyerInfo sellerInfo;
    public ZatcaSellerBuyerInfo buyerInfo;
    public String uuid;
    public boolean isSimplified;
    public ZatcaBillType billType;
    public String currency;
    /**
     * Multiplier applied only to the SAR TaxTotal written at the end of GenerateXML. Left unset it
     * is 0, and that amount is written as 0.0.
     */
    public double currencyToSAR;
    /**
     * The reason and code pairs are chosen per category by vatReasonStr and vatReasonCodeStr. They
     * appear only in TaxCategory blocks for non-Standard tax subtotals and additions, never in
     * item lines.
     */
    public String zeroVatReason;
    public String zeroVatReasonCode;
    public String exemptVatReason;
    public String exemptVatReasonCode;
    public String outOfScopeVatReason;
    public String outOfScopeVatReasonCode;
    
    /**
     * Read only when billType is not Invoice; they fill the BillingReference text, and a null date
     * leaves that part empty.
     */
    public LocalDate creditDebitOrgBillDate;
    public String creditDebitOrgBillReferenceNum;
    
    /**
     * Written together with creditDebitReason into cac:PaymentMeans, which is created only for
     * non-Invoice bill types.
     */
    public String paymentMeansCode;
    public String creditDebitReason;
    
    /**
     * Standard gets an empty string; Zero and Exempt get their own code fields; every other
     * category falls to the out-of-scope code.
     */
    private String vatReasonCodeStr(ZatcaVatCategory cat){
        if (cat == ZatcaVatCategory.Standard){
            return "";
        }
        
        else if (cat == ZatcaVatCategory.Zero){
            return zeroVatReasonCode;
        }
        
        else if (cat == ZatcaVatCategory.Exempt){
            return exemptVatReasonCode;
        }
        
        else{
            return outOfScopeVatReasonCode;
        }
    }
    
    
    /**
     * Same category split as vatReasonCodeStr but returns the reason text fields; both are called
     * side by side for the same category.
     */
    private String vatReasonStr(ZatcaVatCategory cat){
        if (cat == ZatcaVatCategory.Standard){
            return "";
        }
        
        else if (cat == ZatcaVatCategory.Zero){
            return zeroVatReason;
        }
        
        else if (cat == ZatcaVatCategory.Exempt){
            return exemptVatReason;
        }
        
        else{
            return outOfScopeVatReason;
        }
    }
    
    
    /**
     * Seller and buyer start as empty objects so GenerateXML can read and default their fields
     * without null checks on the objects themselves.
     */
    public ZatcaBill(){
        sellerInfo = new ZatcaSellerBuyerInfo();
        buyerInfo = new ZatcaSellerBuyerInfo();
    }
    
    
    /**
     * Builds a new Document on every call from the template and current state. The only state it
     * changes is the default IDType it may set on sellerInfo and buyerInfo. prevInvoiceHash goes
     * into the PIH attachment, and icv goes into the ICV reference. Element order matters here:
     * later insertions are placed relative to template nodes found by XPath.
     */
    public Document GenerateXML(String prevInvoiceHash, long icv) throws IOException, XPathExpressionException, SAXException{
        
        // Invoice template; the sample values in it are overwritten below
        String xml = """
                     <?xml version="1.0" encoding="UTF-8"?>
                     <Invoice xmlns="urn:oasis:names:specification:ubl:schema:xsd:Invoice-2" xmlns:cac="urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2" xmlns:cbc="urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2" xmlns:cct="urn:un:unece:uncefact:data:specification:CoreComponentTypeSchemaModule:2" xmlns:ds="http://www.w3.org/2000/09/xmldsig#" xmlns:ext="urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2" xmlns:n0="urn:oasis:names:specification:ubl:schema:xsd:CommonSignatureComponents-2" xmlns:qdt="urn:oasis:names:specification:ubl:schema:xsd:QualifiedDataTypes-2" xmlns:sac="urn:oasis:names:specification:ubl:schema:xsd:SignatureAggregateComponents-2" xmlns:sbc="urn:oasis:names:specification:ubl:schema:xsd:SignatureBasicComponents-2" xmlns:udt="urn:oasis:names:specification:ubl:schema:xsd:UnqualifiedDataTypes-2" xmlns:xades="http://uri.etsi.org/01903/v1.3.2#" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
                         <cbc:ProfileID>reporting:1.0</cbc:ProfileID>
                         <cbc:ID>SME00010</cbc:ID>
                         <cbc:UUID>8e6000cf-1a98-4174-b3e7-b5d5954bc10d</cbc:UUID>
                         <cbc:IssueDate>2022-08-17</cbc:IssueDate>
                         <cbc:IssueTime>17:41:08</cbc:IssueTime>
                         <cbc:InvoiceTypeCode name="0200000">388</cbc:InvoiceTypeCode>
                         <cbc:DocumentCurrencyCode>SAR</cbc:DocumentCurrencyCode>
                         <cbc:TaxCurrencyCode>SAR</cbc:TaxCurrencyCode>
                         <cac:AdditionalDocumentReference>
                             <cbc:ID>ICV</cbc:ID>
                             <cbc:UUID>23</cbc:UUID>
                         </cac:AdditionalDocumentReference>
                         <cac:Signature>
                             <cbc:ID>urn:oasis:names:specification:ubl:signature:Invoice</cbc:ID>
                             <cbc:SignatureMethod>urn:oasis:names:specification:ubl:dsig:enveloped:xades</cbc:SignatureMethod>
                         </cac:Signature>
                         <cac:AccountingSupplierParty>
                             <cac:Party>
                                 <cac:PartyIdentification>
                                     <cbc:ID schemeID="CRN">324223432432432</cbc:ID>
                                 </cac:PartyIdentification>
                                 <cac:PostalAddress>
                                     <cbc:StreetName/>
                                     <cbc:BuildingNumber/>
                                     <cbc:PlotIdentification/>
                                     <cbc:CitySubdivisionName/>
                                     <cbc:CityName/>
                                     <cbc:PostalZone/>
                                     <cac:Country>
                                         <cbc:IdentificationCode/>
                                     </cac:Country>
                                 </cac:PostalAddress>
                                 <cac:PartyTaxScheme>
                                     <cbc:CompanyID>311111111101113</cbc:CompanyID>
                                     <cac:TaxScheme>
                                         <cbc:ID>VAT</cbc:ID>
                                     </cac:TaxScheme>
                                 </cac:PartyTaxScheme>
                                 <cac:PartyLegalEntity>
                                     <cbc:RegistrationName/>
                                 </cac:PartyLegalEntity>
                             </cac:Party>
                         </cac:AccountingSupplierParty>
                         <cac:AccountingCustomerParty>
                             <cac:Party>
                                 <cac:PartyIdentification>
                                     <cbc:ID schemeID="CRN"/>
                                 </cac:PartyIdentification>
                                 <cac:PostalAddress>
                                     <cbc:StreetName/>
                                     <cbc:BuildingNumber/>
                                     <cbc:PlotIdentification/>
                                     <cbc:CitySubdivisionName/>
                                     <cbc:CityName/>
                                     <cbc:PostalZone/>
                                     <cac:Country>
                                         <cbc:IdentificationCode/>
                                     </cac:Country>
                                 </cac:PostalAddress>
                                 <cac:PartyTaxScheme>
                                     <cbc:CompanyID/>
                                     <cac:TaxScheme>
                                         <cbc:ID>VAT</cbc:ID>
                                     </cac:TaxScheme>
                                 </cac:PartyTaxScheme>
                                 <cac:PartyLegalEntity>
                                     <cbc:RegistrationName/>
                                 </cac:PartyLegalEntity>
                             </cac:Party>
                         </cac:AccountingCustomerParty>
                         <cac:Delivery>
                             <cbc:ActualDeliveryDate>2022-09-07</cbc:ActualDeliveryDate>
                         </cac:Delivery>
                         <cac:TaxTotal>
                             <cbc:TaxAmount currencyID="SAR"/>
                         </cac:TaxTotal>
                         <cac:LegalMonetaryTotal>
                             <cbc:LineExtensionAmount currencyID="SAR">99.00</cbc:LineExtensionAmount>
                             <cbc:TaxExclusiveAmount currencyID="SAR">4.00</cbc:TaxExclusiveAmount>
                             <cbc:TaxInclusiveAmount currencyID="SAR">4.60</cbc:TaxInclusiveAmount>
                             <cbc:AllowanceTotalAmount currencyID="SAR">0.00</cbc:AllowanceTotalAmount>
                             <cbc:ChargeTotalAmount currencyID="SAR">0.00</cbc:ChargeTotalAmount>
                             <cbc:PrepaidAmount currencyID="SAR">0.00</cbc:PrepaidAmount>
                             <cbc:PayableAmount currencyID="SAR">4.60</cbc:PayableAmount>
                         </cac:LegalMonetaryTotal>
                     </Invoice>""";
        
        // Every later lookup depends on this template. Each XPath evaluated with NODE returns the
        // first match or null, so removing or renaming a template element makes the matching cast
        // and set call throw.
        Document doc = ZatcaUtils.strToXML(xml);
        
        // Invoice keeps 388, CreditNote gets 381 and DebitNote gets 383; any other bill type also
        // keeps 388.
        String typeCode = "388";
                
        if (billType == ZatcaBillType.CreditNote){
            typeCode = "381";
        }
        
        else if (billType == ZatcaBillType.DebitNote){
            typeCode = "383";
        }
        
        // Only the isSimplified flag picks the name attribute, "0200000" when true and "0100000"
        // otherwise; bill type does not affect it.
        String typeName = "0100000";
        if (isSimplified){
            typeName = "0200000";
        }
        
        // All paths use local-name() so they match template elements whatever namespace prefix
        // they carry.
        Element invoiceTypeCodeElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'InvoiceTypeCode']", doc, XPathConstants.NODE));
        invoiceTypeCodeElement.setAttribute("name", typeName);
        invoiceTypeCodeElement.setTextContent(typeCode);
        
        
        // Covers credit and debit notes and any other non-Invoice type. Invoices get neither
        // PaymentMeans nor BillingReference, so paymentMeansCode and creditDebitReason are ignored
        // for them.
        if (billType != ZatcaBillType.Invoice){
            Element invoice = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']", doc, XPathConstants.NODE));

            // Inserted directly before the template TaxTotal. Additions inserted before the same
            // node later therefore land after PaymentMeans.
            Element paymentMeans = (Element)(invoice.insertBefore(doc.createElementNS("", "cac:PaymentMeans"),
                    (Element)ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']", doc, XPathConstants.NODE)));
            
            Element paymentMeansCodeElement = (Element)(paymentMeans.appendChild(doc.createElementNS("", "cbc:PaymentMeansCode")));
            paymentMeansCodeElement.setTextContent(paymentMeansCode);
            
            Element instructionNoteElement = (Element)(paymentMeans.appendChild(doc.createElementNS("", "cbc:InstructionNote")));
            instructionNoteElement.setTextContent(creditDebitReason);
            
            // Placed before the ICV AdditionalDocumentReference, which is the only such element at
            // this point, since the PIH one is added at the very end.
            Element machineeeeeeeeeeee = (Element)(invoice.insertBefore(doc.createElementNS("", "cac:BillingReference"),
                    (Element)ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AdditionalDocumentReference']", doc, XPathConstants.NODE)));
            
            Element idElement = (Element)((Element)machineeeeeeeeeeee.appendChild(doc.createElementNS("", "cac:InvoiceDocumentReference"))).appendChild(doc.createElementNS("", "cbc:ID"));
            // With reference "A1" and no date this gives "Invoice Number: A1; Invoice Issue Date:
            // ", leaving the date part empty.
            idElement.setTextContent("Invoice Number: " + creditDebitOrgBillReferenceNum + "; Invoice Issue Date: " + (creditDebitOrgBillDate == null? "" : ZatcaUtils.dateFormatter.format(creditDebitOrgBillDate)));
        }
        
        
        Element additionalDocumentReferenceUUIDElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AdditionalDocumentReference']/*[local-name() = 'UUID']", doc, XPathConstants.NODE));
        // Replaces the template's sample number with icv as plain decimal text.
        additionalDocumentReferenceUUIDElement.setTextContent(Long.toString(icv));
        
        Element idElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'ID']", doc, XPathConstants.NODE));
        idElement.setTextContent(referenceNumber);
        
        Element billUUIDElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'UUID']", doc, XPathConstants.NODE));
        billUUIDElement.setTextContent(uuid);
        
        Element issueDateElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'IssueDate']", doc, XPathConstants.NODE));
        // A null time leaves IssueDate and IssueTime empty instead of failing.
        issueDateElement.setTextContent(time == null ? "" : ZatcaUtils.dateFormatter.format(time));
        
        Element issueTimeElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'IssueTime']", doc, XPathConstants.NODE));
        issueTimeElement.setTextContent(time == null ? "" : ZatcaUtils.timeFormatter.format(time));
        
        Element actualDeliveryDateElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'Delivery']/*[local-name() = 'ActualDeliveryDate']", doc, XPathConstants.NODE));
        // Unlike the lines above, this formats time without a null check, so time must be set
        // before GenerateXML is called.
        actualDeliveryDateElement.setTextContent(ZatcaUtils.dateFormatter.format(time));
        
        
        Element billCurrencyElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'DocumentCurrencyCode']", doc, XPathConstants.NODE));
        billCurrencyElement.setTextContent(currency);
        
        Element taxCurrencyElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxCurrencyCode']", doc, XPathConstants.NODE));
        // Always SAR, independent of the currency field, which sets only DocumentCurrencyCode and
        // the currencyID attributes.
        taxCurrencyElement.setTextContent("SAR");
        
        
        // The XPaths, not the variable names, decide the target: this block writes sellerInfo into
        // AccountingSupplierParty, and the block further down writes buyerInfo into
        // AccountingCustomerParty.
        Element buyerPartyIdIDElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PartyIdentification']/*[local-name() = 'ID']", doc, XPathConstants.NODE));
        if (sellerInfo.IDType == null || sellerInfo.IDType.isEmpty()){
            // The CRN default is written back into sellerInfo, so it stays on the object after
            // this call.
            sellerInfo.IDType = "CRN";
        }
        buyerPartyIdIDElement.setAttribute("schemeID", sellerInfo.IDType);
        buyerPartyIdIDElement.setTextContent(sellerInfo.ID);
        
        
        Element supplierPartyStreetElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'StreetName']", doc, XPathConstants.NODE));
        supplierPartyStreetElement.setTextContent(sellerInfo.Street);
        
        Element supplierPartyBuildingElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'BuildingNumber']", doc, XPathConstants.NODE));
        supplierPartyBuildingElement.setTextContent(sellerInfo.BuildingNumber);
        
        Element supplierPartyPlotElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'PlotIdentification']", doc, XPathConstants.NODE));
        supplierPartyPlotElement.setTextContent(sellerInfo.PlotIdentification);
        
        Element supplierPartyCitySubDivisionElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'CitySubdivisionName']", doc, XPathConstants.NODE));
        supplierPartyCitySubDivisionElement.setTextContent(sellerInfo.CitySubdivisionName);
        
        Element supplierPartyCityElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'CityName']", doc, XPathConstants.NODE));
        supplierPartyCityElement.setTextContent(sellerInfo.CityName);
        
        Element supplierPartyPostalZoneElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'PostalZone']", doc, XPathConstants.NODE));
        supplierPartyPostalZoneElement.setTextContent(sellerInfo.PostalZone);
        
        Element supplierPartyCountryCodeElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'Country']/*[local-name() = 'IdentificationCode']", doc, XPathConstants.NODE));
        supplierPartyCountryCodeElement.setTextContent(sellerInfo.Country);
        
        Element buyerPartyTaxElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PartyTaxScheme']/*[local-name() = 'CompanyID']", doc, XPathConstants.NODE));
        buyerPartyTaxElement.setTextContent(sellerInfo.VatID);
        
        Element buyerPartyNameElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingSupplierParty']/*[local-name() = 'Party']/*[local-name() = 'PartyLegalEntity']/*[local-name() = 'RegistrationName']", doc, XPathConstants.NODE));
        buyerPartyNameElement.setTextContent(sellerInfo.Name);
        
        
        
        // Same defaulting as for the seller: an empty or null buyer IDType becomes "CRN" on
        // buyerInfo itself.
        Element supplierPartyIdIDElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PartyIdentification']/*[local-name() = 'ID']", doc, XPathConstants.NODE));
        if (buyerInfo.IDType == null || buyerInfo.IDType.isEmpty()){
            buyerInfo.IDType = "CRN";
        }
        supplierPartyIdIDElement.setAttribute("schemeID", buyerInfo.IDType);
        supplierPartyIdIDElement.setTextContent(buyerInfo.ID);
        
        
        Element buyerPartyStreetElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'StreetName']", doc, XPathConstants.NODE));
        buyerPartyStreetElement.setTextContent(buyerInfo.Street);
        
        Element buyerPartyBuildingElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'BuildingNumber']", doc, XPathConstants.NODE));
        buyerPartyBuildingElement.setTextContent(buyerInfo.BuildingNumber);
        
        Element buyerPartyPlotElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'PlotIdentification']", doc, XPathConstants.NODE));
        buyerPartyPlotElement.setTextContent(buyerInfo.PlotIdentification);
        
        Element buyerPartyCitySubDivisionElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'CitySubdivisionName']", doc, XPathConstants.NODE));
        buyerPartyCitySubDivisionElement.setTextContent(buyerInfo.CitySubdivisionName);
        
        Element buyerPartyCityElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'CityName']", doc, XPathConstants.NODE));
        buyerPartyCityElement.setTextContent(buyerInfo.CityName);
        
        Element buyerPartyPostalZoneElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'PostalZone']", doc, XPathConstants.NODE));
        buyerPartyPostalZoneElement.setTextContent(buyerInfo.PostalZone);
        
        Element buyerPartyCountryCodeElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PostalAddress']/*[local-name() = 'Country']/*[local-name() = 'IdentificationCode']", doc, XPathConstants.NODE));
        buyerPartyCountryCodeElement.setTextContent(buyerInfo.Country);
        
        Element supplierPartyTaxElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PartyTaxScheme']/*[local-name() = 'CompanyID']", doc, XPathConstants.NODE));
        supplierPartyTaxElement.setTextContent(buyerInfo.VatID);
        
        Element supplierPartyNameElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AccountingCustomerParty']/*[local-name() = 'Party']/*[local-name() = 'PartyLegalEntity']/*[local-name() = 'RegistrationName']", doc, XPathConstants.NODE));
        supplierPartyNameElement.setTextContent(buyerInfo.Name);
        
        
        
        // One cac:InvoiceLine per item, with IDs 1, 2, 3 in list order. The line's amounts are
        // computed here from the item fields rather than read from the tax buckets.
        for (int i = 0; i < items.size(); i ++){
            
            ZatcaBillItem itemInfo = items.get(i);
            
            // appendChild puts each line after LegalMonetaryTotal at the end of the root, after
            // all template children.
            Element rootElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']", doc, XPathConstants.NODE));
            Element invoiceLineElement = (Element)(rootElem.appendChild(doc.createElementNS("", "cac:InvoiceLine")));
            
            Element idElement2 = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cbc:ID")));
            idElement2.setTextContent(Integer.toString(i+1));
            
            Element invoicedQuantityElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cbc:InvoicedQuantity")));
            invoicedQuantityElement.setAttribute("unitCode", itemInfo.Unit);
            // Quantity is rounded to four places and printed with Double.toString, so 2.5 prints
            // "2.5" with no trailing zeros. Values of 10^7 or more, or below 10^-3, print in
            // exponent form such as "1.2345678E7".
            invoicedQuantityElement.setTextContent(Double.toString(myRound(itemInfo.Amount, 4)));
            
            Element lineExtensionAmountElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cbc:LineExtensionAmount")));
            lineExtensionAmountElement.setAttribute("currencyID", currency);
            // Net line amount, quantity times price minus the item discount, rounded to two
            // places; the same value fed addTax when the item was added.
            lineExtensionAmountElement.setTextContent(Double.toString(myRound(itemInfo.Amount * itemInfo.Price - itemInfo.Discount, 2)));
            
            
            // An allowance block is written only for a nonzero discount. Its amount is the
            // absolute value, and ChargeIndicator is always false.
            if (itemInfo.Discount != 0){
                Element allowanceChargeElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cac:AllowanceCharge")));

                Element chargeIndicatorElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:ChargeIndicator")));
                chargeIndicatorElement.setTextContent("false");

                Element allowanceChargeReasonCodeElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:AllowanceChargeReasonCode")));
                allowanceChargeReasonCodeElement.setTextContent(itemInfo.DiscountReasonCode);
                
                Element allowanceChargeReasonElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:AllowanceChargeReason")));
                allowanceChargeReasonElement.setTextContent(itemInfo.DiscountReason);

                Element allowanceChargeAmountElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:Amount")));
                allowanceChargeAmountElement.setAttribute("currencyID", currency);
                allowanceChargeAmountElement.setTextContent(Double.toString(myRound(Math.abs(itemInfo.Discount), 2)));
            }

            Element taxTotalElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cac:TaxTotal")));

            Element taxAmountElement = (Element)(taxTotalElement.appendChild(doc.createElementNS("", "cbc:TaxAmount")));
            taxAmountElement.setAttribute("currencyID", currency);
            // Line tax rounds half-up, as addTax does. A 10.05 line at 15 shows 1.5075,
            // rounded to 1.51, and contributes 150.75, rounded to 151, so 1.51 in the bucket. Line
            // taxes still need not add up to the document TaxTotal when a bucket has several lines.
            taxAmountElement.setTextContent(Double.toString(myRound((itemInfo.Amount * itemInfo.Price - itemInfo.Discount) * itemInfo.VatRate/100, 2)));

            Element roundingAmountElement = (Element)(taxTotalElement.appendChild(doc.createElementNS("", "cbc:RoundingAmount")));
            roundingAmountElement.setAttribute("currencyID", currency);
            double lineAmount = (itemInfo.Amount * itemInfo.Price - itemInfo.Discount);
            // lineAmount repeats the net amount from above; the value comes from
            // NumberUtils.percentOf and is rounded to two places.
            roundingAmountElement.setTextContent(Double.toString(myRound(NumberUtils.percentOf(itemInfo.VatRate, 100.0, 1.0, lineAmount), 2)));

            
            
            Element itemElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cac:Item")));

            Element itemNameElement = (Element)(itemElement.appendChild(doc.createElementNS("", "cbc:Name")));
            itemNameElement.setTextContent(itemInfo.Material);

            // Items get a ClassifiedTaxCategory with empty reason arguments; reasons are never
            // written on item lines.
            createTaxCategoryNode(itemElement, itemInfo.VatCategory, itemInfo.VatRate, "", "", true);



            Element priceElement = (Element)(invoiceLineElement.appendChild(doc.createElementNS("", "cac:Price")));

            Element priceAmountElement = (Element)(priceElement.appendChild(doc.createElementNS("", "cbc:PriceAmount")));
            priceAmountElement.setAttribute("currencyID", currency);
            // Unit price is rounded to two places and is printed as-is, without subtracting the
            // discount.
            priceAmountElement.setTextContent(Double.toString(myRound(itemInfo.Price, 2)));
            
            
            
        }
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        
        // One TaxSubtotal per bucket, appended inside the template TaxTotal after its TaxAmount,
        // in first-seen bucket order.
        for (int i = 0; i < taxes.size(); i++){
            
            ZatcaBillTax taxInfo = taxes.get(i);
            Element taxTotalElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']", doc, XPathConstants.NODE));

            Element taxSubtotalElement = (Element)(taxTotalElem.appendChild(doc.createElementNS("", "cac:TaxSubtotal")));

            Element taxableAmountElement = (Element)(taxSubtotalElement.appendChild(doc.createElementNS("", "cbc:TaxableAmount")));
            taxableAmountElement.setAttribute("currencyID", currency);
            taxableAmountElement.setTextContent(Double.toString(myRound(taxInfo.Amount, 2)));

            Element taxAmountElement = (Element)(taxSubtotalElement.appendChild(doc.createElementNS("", "cbc:TaxAmount")));
            taxAmountElement.setAttribute("currencyID", currency);
            taxAmountElement.setTextContent(Double.toString(myRound(taxInfo.Tax, 2)));

            // Reason texts come from the bill-level fields for the bucket's category and are
            // written only when that category is not Standard.
            createTaxCategoryNode(taxSubtotalElement, taxInfo.VatCategory, taxInfo.VatRate, vatReasonCodeStr(taxInfo.VatCategory), vatReasonStr(taxInfo.VatCategory), false);
        }
        
        
        
        
        
        // Each addition becomes a document-level AllowanceCharge placed before the template
        // TaxTotal.
        for (int i = 0; i < additions.size(); i++){
            
            ZatcaBillAddition additionInfo = additions.get(i);
            Element rootElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']", doc, XPathConstants.NODE));

            Element addElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']", doc, XPathConstants.NODE));

            // Inserting before the same TaxTotal each time keeps additions in list order and after
            // any PaymentMeans added earlier.
            Element allowanceChargeElement = (Element)(rootElem.insertBefore(doc.createElementNS("", "cac:AllowanceCharge"), addElem));

            Element chargeIndicatorElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:ChargeIndicator")));
            // A positive amount is a charge ("true"); zero or negative is an allowance ("false").
            chargeIndicatorElement.setTextContent(additionInfo.Amount > 0 ? "true" : "false");

            // Only charges get a reason code element. A discount's stored code is kept in the
            // addition but not written, and addDiscount always passes an empty reason.
            if (additionInfo.Amount > 0){
                Element allowanceChargeReasonCodeElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:AllowanceChargeReasonCode")));
                allowanceChargeReasonCodeElement.setTextContent(additionInfo.ReasonCode);
            }
            
            Element allowanceChargeReasonElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:AllowanceChargeReason")));
            allowanceChargeReasonElement.setTextContent(additionInfo.Reason);

            Element allowanceChargeAmountElement = (Element)(allowanceChargeElement.appendChild(doc.createElementNS("", "cbc:Amount")));
            allowanceChargeAmountElement.setAttribute("currencyID", currency);
            // The sign is carried by ChargeIndicator, so only the magnitude is written: -10 prints
            // "10.0".
            allowanceChargeAmountElement.setTextContent(Double.toString(myRound(Math.abs(additionInfo.Amount), 2)));

            
            // The addition's own category and rate, the rate forced to 0 for non-Standard, plus
            // the bill-level reason for that category.
            createTaxCategoryNode(allowanceChargeElement, additionInfo.VatCategory, additionInfo.VatRate, vatReasonCodeStr(additionInfo.VatCategory), vatReasonStr(additionInfo.VatCategory), false);
            
        }
        
        
        Element lineExtensionAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'LineExtensionAmount']", doc, XPathConstants.NODE));
        lineExtensionAmountElement.setAttribute("currencyID", currency);
        // Removes the document-level adjustments from total to recover the sum of item net
        // amounts. Items of 100, a 10 charge and a 5 discount give total 105, so 105+5-10 = 100,
        // printed "100.0".
        lineExtensionAmountElement.setTextContent(Double.toString(myRound((total + discountSum - additionSum)*100)/100.0));
        
        Element taxExclusiveAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'TaxExclusiveAmount']", doc, XPathConstants.NODE));
        taxExclusiveAmountElement.setAttribute("currencyID", currency);
        // The same myRound(x*100)/100.0 pattern rounds every monetary total to cents.
        taxExclusiveAmountElement.setTextContent(Double.toString(myRound((total)*100)/100.0));
        
        Element taxInclusiveAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'TaxInclusiveAmount']", doc, XPathConstants.NODE));
        taxInclusiveAmountElement.setAttribute("currencyID", currency);
        // Tax-inclusive and payable amounts are the same total+taxTotal, because prepaid is always
        // zero.
        taxInclusiveAmountElement.setTextContent(Double.toString(myRound((total + taxTotal)*100)/100.0));
        
        Element allowanceTotalAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'AllowanceTotalAmount']", doc, XPathConstants.NODE));
        allowanceTotalAmountElement.setAttribute("currencyID", currency);
        // Only document-level discounts are counted; item discounts are already inside the line
        // amounts.
        allowanceTotalAmountElement.setTextContent(Double.toString(myRound(discountSum*100)/100.0));
        
        Element chargeTotalAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'ChargeTotalAmount']", doc, XPathConstants.NODE));
        chargeTotalAmountElement.setAttribute("currencyID", currency);
        chargeTotalAmountElement.setTextContent(Double.toString(myRound(additionSum*100)/100.0));
        
        Element payableAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'PayableAmount']", doc, XPathConstants.NODE));
        payableAmountElement.setAttribute("currencyID", currency);
        // Item 55 with tax 8.25 and no additions gives 63.25.
        payableAmountElement.setTextContent(Double.toString(myRound((total + taxTotal)*100)/100.0));
        
        Element prepaidAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'PrepaidAmount']", doc, XPathConstants.NODE));
        prepaidAmountElement.setAttribute("currencyID", currency);
        // Written as a fixed string, so it keeps two decimals, unlike the Double.toString totals
        // around it.
        prepaidAmountElement.setTextContent("0.00");
        
        Element taxTotalAmountElement = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']/*[local-name() = 'TaxAmount']", doc, XPathConstants.NODE));
        taxTotalAmountElement.setAttribute("currencyID", currency);
        // This lookup runs before the second TaxTotal is created, and that one sits later in
        // document order, so the NODE match is always the template TaxTotal.
        taxTotalAmountElement.setTextContent(Double.toString(myRound((taxTotal)*100)/100.0));
        
        
        // A second TaxTotal holding only a SAR TaxAmount, inserted just before LegalMonetaryTotal
        // and therefore right after the first TaxTotal.
        Element taxTotalBeforeLegalMonetaryTotalElement = (Element)(((Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']", doc, XPathConstants.NODE))).insertBefore(doc.createElementNS("", "cac:TaxTotal"),
                (Element)ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']", doc, XPathConstants.NODE)));
        
        Element currencyTaxTotalElement = (Element)(taxTotalBeforeLegalMonetaryTotalElement.appendChild(doc.createElementNS("", "cbc:TaxAmount")));
        currencyTaxTotalElement.setAttribute("currencyID", "SAR");
        // The currencyID attribute is always SAR. With taxTotal 8.25 and currencyToSAR 1 this
        // writes 8.25; if the rate was never set, it writes 0.0.
        currencyTaxTotalElement.setTextContent(Double.toString(myRound(taxTotal*currencyToSAR, 2)));
        
        
        
        Element rootElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']", doc, XPathConstants.NODE));
        
        Element sigElem = (Element)(ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'Signature']", doc, XPathConstants.NODE));
        
        
        // The PIH reference goes before Signature, which puts it after the ICV reference and any
        // BillingReference.
        Element additionalDocumentReferenceElement = (Element)(rootElem.insertBefore(doc.createElementNS("", "cac:AdditionalDocumentReference"), sigElem));

        Element additionalDocumentReferenceId = (Element)(additionalDocumentReferenceElement.appendChild(doc.createElementNS("", "cbc:ID")));
        additionalDocumentReferenceId.setTextContent("PIH");
        
        Element additionalDocumentReferenceAttachmentElement = (Element)(additionalDocumentReferenceElement.appendChild(doc.createElementNS("", "cac:Attachment")));
        
        
        Element additionalDocumentReferenceAttachmentEmbeddedDocumentBinaryObjectElement = (Element)(additionalDocumentReferenceAttachmentElement.appendChild(doc.createElementNS("", "cbc:EmbeddedDocumentBinaryObject")));
        additionalDocumentReferenceAttachmentEmbeddedDocumentBinaryObjectElement.setAttribute("mimeCode", "text/plain");
        // A null or empty prevInvoiceHash writes this fixed literal instead; a non-empty one is
        // written unchanged.
        additionalDocumentReferenceAttachmentEmbeddedDocumentBinaryObjectElement.setTextContent(prevInvoiceHash == null || prevInvoiceHash.isEmpty() ? "NWZlY2ViNjZmZmM4NmYzOGQ5NTI3ODZjNmQ2OTZjNzljMmRiYzIzOWRkNGU5MWI0NjcyOWQ3M2EyN2ZiNTdlOQ==" : prevInvoiceHash);
        
        
        
        return doc;
    }
    
    
    /**
     * Records the addition and feeds its signed amount to addTax, so it shifts total and the
     * bucket for its category and rate exactly as an item would.
     */
    public void addAddition(ZatcaVatCategory cat, double rate, double amount, String discountReasonCode, String reason){
        if (cat != ZatcaVatCategory.Standard){
            rate = 0;
        }
        
        additions.add(new ZatcaBillAddition(cat, rate, amount, discountReasonCode, reason));
        // The sign decides which sum grows; discountSum subtracts the negative amount, so a -5
        // adds 5. A zero amount changes neither sum.
        if (amount > 0){
            additionSum += amount;
        }
        else{
            discountSum -= amount;
        }
        addTax(cat, rate, amount);
    }
    
    
    /**
     * Negates amount, so a discount passed as positive 10 is stored as -10 and counts as an
     * allowance in GenerateXML.
     */
    public void addDiscount(ZatcaVatCategory cat, double rate, double amount, String discountReasonCode){
        addAddition(cat, rate, -amount, discountReasonCode, "");
    }
    
    
    /**
     * Stores the item with its rate forced to 0 for non-Standard categories, so the stored rate
     * and the bucket rate always match.
     */
    public void addItem(String material, String unit, double amount, double price, double vatRate, double discount, String discountReasonCode, String discountReason, ZatcaVatCategory vatCategory){
        if (vatCategory != ZatcaVatCategory.Standard){
            vatRate = 0;
        }
        
        items.add(new ZatcaBillItem(
                material,
                unit,
                amount,
                price,
                vatRate,
                discount,
                vatCategory,
                discountReasonCode,
                discountReason
        ));
        
        // 3 units at 20 with a 5 discount add 55 to the bucket; at 15 that is 825, rounded to
        // 825, so 8.25 tax.
        addTax(vatCategory, vatRate, amount*price - discount);
    }
    
    
    
    
    /**
     * Appends a tax category block to parent inside parent's own document. isClassified picks
     * ClassifiedTaxCategory for items or TaxCategory for subtotals and additions, and returns the
     * new element.
     */
    public Element createTaxCategoryNode(Node parent, ZatcaVatCategory vatCat, double vatRate, String vatReasonCode, String vatReason, boolean isClassified){
        Document doc = parent.getOwnerDocument();
        
        Element taxCategoryElement = null;
        
        if (isClassified){
            taxCategoryElement = (Element)(parent.appendChild(doc.createElementNS("", "cac:ClassifiedTaxCategory")));
        }
        else{
            taxCategoryElement = (Element)(parent.appendChild(doc.createElementNS("", "cac:TaxCategory")));
        }

        Element idElement = (Element)(taxCategoryElement.appendChild(doc.createElementNS("", "cbc:ID")));
        idElement.setTextContent(vatCategoryStr(vatCat));

        Element percentElement = (Element)(taxCategoryElement.appendChild(doc.createElementNS("", "cbc:Percent")));
        // Rounds the rate to two decimals and prints via String.valueOf, so 15 becomes "15.0" and
        // 0 becomes "0.0".
        percentElement.setTextContent(String.valueOf(Math.round(vatRate*100)/100.0));

        // Exemption reason elements appear only on non-classified blocks with a non-Standard
        // category, even when the supplied strings are empty.
        if (!isClassified && vatCat != ZatcaVatCategory.Standard){
            Element taxExemptionReasonCodeElement = (Element)(taxCategoryElement.appendChild(doc.createElementNS("", "cbc:TaxExemptionReasonCode")));
            taxExemptionReasonCodeElement.setTextContent(vatReasonCode);


            Element taxExemptionReasonElement = (Element)(taxCategoryElement.appendChild(doc.createElementNS("", "cbc:TaxExemptionReason")));
            taxExemptionReasonElement.setTextContent(vatReason);
        }

        // Every block closes with a TaxScheme whose ID is always VAT, after the optional reason
        // elements.
        Element taxSchemeElement = (Element)(taxCategoryElement.appendChild(doc.createElementNS("", "cac:TaxScheme")));

        Element taxSchemeIdElement = (Element)(taxSchemeElement.appendChild(doc.createElementNS("", "cbc:ID")));
        taxSchemeIdElement.setTextContent("VAT");
        
        
        return taxCategoryElement;
    }
    
    
    
}
