package nb.jod.jodlib;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class JodInvoice {
    public String uuid;
    public String eInvoiceNum;
    public LocalDate invDate;
    public JodInvoiceType invType = JodInvoiceType.Income;
    public boolean isReturn;
    public String orgRefNum;
    public String orgUUID;
    public boolean isCash;

    public String buyerIDType;
    public String buyerID;
    public String buyerName;
    public String buyerCity;
    public String buyerPhone;
    public String buyerPostalZone;

    public String returnCause;

    public double allowance = 0;
    public double beforeAllowance = 0;

    public double tax = 0;

    public String lines = "";
    public int lineCount = 0;

    public long sequence = 0;

    public static String escapeXml11(String code) {
        if (code == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);

            switch (c) {
                case '<':
                    stringBuilder.append("&lt;");
                    break;
                case '>':
                    stringBuilder.append("&gt;");
                    break;
                case '&':
                    stringBuilder.append("&amp;");
                    break;
                case '"':
                    stringBuilder.append("&quot;");
                    break;
                case '\'':
                    stringBuilder.append("&apos;");
                    break;
                default:
                    if ((c >= '\u0001' && c <= '\u001F' && c != '\t' && c != '\n' && c != '\r')
                            || (c >= '\u007F' && c <= '\u0084') || (c >= '\u0086' && c <= '\u009F'))
                        continue;
                    stringBuilder.append(c);
                    break;
            }
        }

        return stringBuilder.toString();
    }

    private static String round(double x, int digit) {
        return BigDecimal.valueOf(x).setScale(digit, RoundingMode.HALF_UP).toPlainString();
    }

    private static double roundDouble(double x, int digit) {
        return BigDecimal.valueOf(x).setScale(digit, RoundingMode.HALF_UP).doubleValue();
    }

    public void addItem(String name, double amount, double price, double allowance, double taxRate, JodVatType vatType, int itemId) {
        // taxRate: percentage

        if (vatType != JodVatType.Standard) {
            taxRate = 0;
        }

        String vatCatString = "S";
        if (vatType == JodVatType.Exempt) {
            vatCatString = "Z";
        }
        if (vatType == JodVatType.Zero) {
            vatCatString = "O";
        }

        String itemTemplate = "<cac:InvoiceLine>\n" +
                "  <cbc:ID>{{Num}}</cbc:ID>\n" +
                "  <cbc:InvoicedQuantity unitCode=\"PCE\">{{Amount}}</cbc:InvoicedQuantity>\n" +
                "  <cbc:LineExtensionAmount currencyID=\"JO\">{{AfterAllowance}}</cbc:LineExtensionAmount>\n" +
                "  <cac:TaxTotal>\n" +
                "    <cbc:TaxAmount currencyID=\"JO\">{{Tax}}</cbc:TaxAmount>\n" +
                "    <cbc:RoundingAmount currencyID=\"JO\">{{AfterAllowanceAndTax}}</cbc:RoundingAmount>\n" +
                "    <cac:TaxSubtotal>\n" +
                "      <cbc:TaxAmount currencyID=\"JO\">{{Tax}}</cbc:TaxAmount>\n" +
                "      <cac:TaxCategory>\n" +
                "        <cbc:ID schemeAgencyID=\"6\" schemeID=\"UN/ECE 5305\">{{VatType}}</cbc:ID>\n" +
                "        <cbc:Percent>{{VatRate}}</cbc:Percent>\n" +
                "        <cac:TaxScheme>\n" +
                "          <cbc:ID schemeAgencyID=\"6\" schemeID=\"UN/ECE 5153\">VAT</cbc:ID>\n" +
                "        </cac:TaxScheme>\n" +
                "      </cac:TaxCategory>\n" +
                "    </cac:TaxSubtotal>\n" +
                "  </cac:TaxTotal>\n" +
                "  <cac:Item>\n" +
                "    <cbc:Name>{{Name}}</cbc:Name>\n" +
                "  </cac:Item>\n" +
                "  <cac:Price>\n" +
                "    <cbc:PriceAmount currencyID=\"JO\">{{Price}}</cbc:PriceAmount>\n" +
                "    <cac:AllowanceCharge>\n" +
                "      <cbc:ChargeIndicator>false</cbc:ChargeIndicator>\n" +
                "      <cbc:AllowanceChargeReason>DISCOUNT</cbc:AllowanceChargeReason>\n" +
                "      <cbc:Amount currencyID=\"JO\">{{Allowance}}</cbc:Amount>\n" +
                "    </cac:AllowanceCharge>\n" +
                "  </cac:Price>\n" +
                "</cac:InvoiceLine>\n";
        // A positive item id is used as the line id instead of the running line number
        if (itemId > 0) {
            itemTemplate = itemTemplate.replace("<cbc:ID>{{Num}}</cbc:ID>", "<cbc:ID>{{Numx}}</cbc:ID>");
            itemTemplate = itemTemplate.replace("{{Num}}", Integer.toString(lineCount + 1)).replace("{{Numx}}", "" + itemId);
        } else {
            itemTemplate = itemTemplate.replace("{{Num}}", Integer.toString(lineCount + 1));
        }

        itemTemplate = itemTemplate.replace("{{Amount}}", round(amount, 9));

        double itemPrice = (amount * price);
        double itemAfterAllowance = roundDouble(itemPrice - allowance, 9);
        double itemAfterAllowanceAddTax = roundDouble(itemAfterAllowance * (1.0 + (taxRate / 100.0)), 9);

        itemTemplate = itemTemplate.replace("{{AfterAllowance}}", Double.toString(itemAfterAllowance)).replace("{{AfterAllowanceAndTax}}", Double.toString(itemAfterAllowanceAddTax));

        double itemTax = roundDouble((itemAfterAllowance * taxRate) / 100.0, 9);
        itemTemplate = itemTemplate.replace("{{Tax}}", Double.toString(itemTax));

        itemTemplate = itemTemplate.replace("{{VatType}}", vatCatString);
        itemTemplate = itemTemplate.replace("{{VatRate}}", round(taxRate, 9));

        itemTemplate = itemTemplate.replace("{{Name}}", escapeXml11(name));
        itemTemplate = itemTemplate.replace("{{Price}}", round(price, 9));

        itemTemplate = itemTemplate.replace("{{Allowance}}", round(allowance, 9));

        lines += itemTemplate;
        lineCount++;
        beforeAllowance += itemPrice;
        this.allowance += allowance;
        this.tax += itemTax;
    }

    public void addItemForIncomeInvoice(String name, double amount, double price, double allowance) {

        String itemTemplate = "  <cac:InvoiceLine>\n" +
                "    <cbc:ID>{{Num}}</cbc:ID>\n" +
                "    <cbc:InvoicedQuantity unitCode=\"PCE\">{{Amount}}</cbc:InvoicedQuantity>\n" +
                "    <cbc:LineExtensionAmount currencyID=\"JO\">{{AfterAllowance}}</cbc:LineExtensionAmount>\n" +
                "    <cac:Item>\n" +
                "      <cbc:Name>{{Name}}</cbc:Name>\n" +
                "    </cac:Item>\n" +
                "    <cac:Price>\n" +
                "      <cbc:PriceAmount currencyID=\"JO\">{{Price}}</cbc:PriceAmount>\n" +
                "      <cac:AllowanceCharge>\n" +
                "        <cbc:ChargeIndicator>false</cbc:ChargeIndicator>\n" +
                "        <cbc:AllowanceChargeReason>DISCOUNT</cbc:AllowanceChargeReason>\n" +
                "        <cbc:Amount currencyID=\"JO\">{{Allowance}}</cbc:Amount>\n" +
                "      </cac:AllowanceCharge>\n" +
                "    </cac:Price>\n" +
                "  </cac:InvoiceLine>\n";
        itemTemplate = itemTemplate.replace("{{Num}}", Integer.toString(lineCount + 1));


        itemTemplate = itemTemplate.replace("{{Amount}}", round(amount, 9));

        double itemPrice = (amount * price);
        double itemAfterAllowance = roundDouble(itemPrice - allowance, 9);

        itemTemplate = itemTemplate.replace("{{AfterAllowance}}", Double.toString(itemAfterAllowance));

        itemTemplate = itemTemplate.replace("{{Name}}", escapeXml11(name));
        itemTemplate = itemTemplate.replace("{{Price}}", round(price, 9));

        itemTemplate = itemTemplate.replace("{{Allowance}}", round(allowance, 9));

        lines += itemTemplate;
        lineCount++;
        beforeAllowance += itemPrice;
        this.allowance += allowance;
    }

    public String getXML(String VATID, String VATName, String IncomeSource) {
        String invoice = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\" " +
                "xmlns:cac=\"urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2\" " +
                "xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\" " +
                "xmlns:ext=\"urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2\">\n" +
                "  <cbc:ProfileID>reporting:1.0</cbc:ProfileID>\n" +
                "  <cbc:ID>{{EInvoiceNum}}</cbc:ID>\n" +
                "  <cbc:UUID>{{UUID}}</cbc:UUID>\n" +
                "  <cbc:IssueDate>{{date}}</cbc:IssueDate>\n" +
                "  <cbc:InvoiceTypeCode name=\"{{PayType}}\">{{InvType}}</cbc:InvoiceTypeCode>\n" +
                "  <cbc:Note/>\n" +
                "  <cbc:DocumentCurrencyCode>JOD</cbc:DocumentCurrencyCode>\n" +
                "  <cbc:TaxCurrencyCode>JOD</cbc:TaxCurrencyCode>\n" +
                "  {{OrgInvoice}}\n" +
                "  <cac:AdditionalDocumentReference>\n" +
                "    <cbc:ID>ICV</cbc:ID>\n" +
                "    <cbc:UUID>{{Sequence}}</cbc:UUID>\n" +
                "  </cac:AdditionalDocumentReference>\n" +
                "  <cac:AccountingSupplierParty>\n" +
                "    <cac:Party>\n" +
                "      <cac:PostalAddress>\n" +
                "        <cac:Country>\n" +
                "          <cbc:IdentificationCode>JO</cbc:IdentificationCode>\n" +
                "        </cac:Country>\n" +
                "      </cac:PostalAddress>\n" +
                "      <cac:PartyTaxScheme>\n" +
                "        <cbc:CompanyID>{{VatId}}</cbc:CompanyID>\n" +
                "        <cac:TaxScheme>\n" +
                "          <cbc:ID>VAT</cbc:ID>\n" +
                "        </cac:TaxScheme>\n" +
                "      </cac:PartyTaxScheme>\n" +
                "      <cac:PartyLegalEntity>\n" +
                "        <cbc:RegistrationName>{{VatName}}</cbc:RegistrationName>\n" +
                "      </cac:PartyLegalEntity>\n" +
                "    </cac:Party>\n" +
                "  </cac:AccountingSupplierParty>\n" +
                "  <cac:AccountingCustomerParty>\n" +
                "    <cac:Party>\n" +
                "      <cac:PartyIdentification>\n" +
                "        <cbc:ID schemeID=\"{{BuyerIdType}}\">{{BuyerId}}</cbc:ID>\n" +
                "      </cac:PartyIdentification>\n" +
                "      <cac:PostalAddress>\n" +
                "        <cbc:PostalZone>{{BuyerPostalZone}}</cbc:PostalZone>\n" +
                "        <cbc:CountrySubentityCode>{{BuyerCity}}</cbc:CountrySubentityCode>\n" +
                "        <cac:Country>\n" +
                "          <cbc:IdentificationCode>JO</cbc:IdentificationCode>\n" +
                "        </cac:Country>\n" +
                "      </cac:PostalAddress>\n" +
                "      <cac:PartyTaxScheme>\n" +
                "        <cac:TaxScheme>\n" +
                "          <cbc:ID>VAT</cbc:ID>\n" +
                "        </cac:TaxScheme>\n" +
                "      </cac:PartyTaxScheme>\n" +
                "      <cac:PartyLegalEntity>\n" +
                "        <cbc:RegistrationName>{{BuyerName}}</cbc:RegistrationName>\n" +
                "      </cac:PartyLegalEntity>\n" +
                "    </cac:Party>\n" +
                "    <cac:AccountingContact>\n" +
                "      <cbc:Telephone>{{BuyerPhone}}</cbc:Telephone>\n" +
                "    </cac:AccountingContact>\n" +
                "  </cac:AccountingCustomerParty>\n" +
                "  <cac:SellerSupplierParty>\n" +
                "    <cac:Party>\n" +
                "      <cac:PartyIdentification>\n" +
                "        <cbc:ID>{{IncomeSource}}</cbc:ID>\n" +
                "      </cac:PartyIdentification>\n" +
                "    </cac:Party>\n" +
                "  </cac:SellerSupplierParty>\n" +
                "  {{ReturnCause}}\n" +
                "  <cac:AllowanceCharge>\n" +
                "    <cbc:ChargeIndicator>false</cbc:ChargeIndicator>\n" +
                "    <cbc:AllowanceChargeReason>discount</cbc:AllowanceChargeReason>\n" +
                "    <cbc:Amount currencyID=\"JO\">{{TotalAllowance}}</cbc:Amount>\n" +
                "  </cac:AllowanceCharge>\n" +
                "{{TotalTax}}\n" +
                "  <cac:LegalMonetaryTotal>\n" +
                "    <cbc:TaxExclusiveAmount currencyID=\"JO\">{{BeforeAllowance}}</cbc:TaxExclusiveAmount>\n" +
                "    <cbc:TaxInclusiveAmount currencyID=\"JO\">{{AfterAllowance}}</cbc:TaxInclusiveAmount>\n" +
                "    <cbc:AllowanceTotalAmount currencyID=\"JO\">{{TotalAllowance}}</cbc:AllowanceTotalAmount>\n" +
                "    <cbc:PayableAmount currencyID=\"JO\">{{AfterAllowance}}</cbc:PayableAmount>\n" +
                "  </cac:LegalMonetaryTotal>\n" +
                "  {{Lines}}\n" +
                "</Invoice>\n";

        String payType;
        switch (invType) {
            case Income:
                payType = isCash ? "011" : "021";
                break;
            case PublicVat:
                payType = isCash ? "012" : "022";
                break;
            default:
                payType = isCash ? "013" : "023";
                break;
        }

        String invTypeString = isReturn ? "381" : "388";

        String orgInvoice = "";
        String returnCauseString = "";
        if (isReturn) {
            orgInvoice = "  <cac:BillingReference>\n" +
                    "    <cac:InvoiceDocumentReference>\n" +
                    "      <cbc:ID>{{OrgRefNum}}</cbc:ID>\n" +
                    "      <cbc:UUID>{{OrgUUID}}</cbc:UUID>\n" +
                    "      <cbc:DocumentDescription>0</cbc:DocumentDescription>\n" +
                    "    </cac:InvoiceDocumentReference>\n" +
                    "  </cac:BillingReference>\n";

            orgInvoice = orgInvoice.replace("{{OrgRefNum}}", escapeXml11(orgRefNum)).replace("{{OrgUUID}}", escapeXml11(orgUUID));

            returnCauseString = "  <cac:PaymentMeans>\n" +
                    "    <cbc:PaymentMeansCode listID=\"UN/ECE 4461\">10</cbc:PaymentMeansCode>\n" +
                    "    <cbc:InstructionNote>{{ReturnCause}}</cbc:InstructionNote>\n" +
                    "  </cac:PaymentMeans>\n";

            returnCauseString = returnCauseString.replace("{{ReturnCause}}", escapeXml11(returnCause));
        }

        String totalTax = "";
        if (invType != JodInvoiceType.Income) {
            totalTax = "  <cac:TaxTotal>\n" +
                    "    <cbc:TaxAmount currencyID=\"JO\">{{Tax}}</cbc:TaxAmount>\n" +
                    "  </cac:TaxTotal>\n";

            totalTax = totalTax.replace("{{Tax}}", round(tax, 9));
        }

        invoice = invoice.replace("{{EInvoiceNum}}", escapeXml11(eInvoiceNum)).replace("{{UUID}}", escapeXml11(uuid)).replace("{{date}}", invDate.format(DateTimeFormatter.ISO_LOCAL_DATE)).replace("{{PayType}}", payType).replace("{{InvType}}", invTypeString)
                .replace("{{OrgInvoice}}", orgInvoice)
                .replace("{{Sequence}}", Long.toString(sequence))
                .replace("{{VatId}}", escapeXml11(VATID)).replace("{{VatName}}", escapeXml11(VATName)).replace("{{BuyerIdType}}", escapeXml11(buyerIDType == null ? "" : buyerIDType))
                .replace("{{BuyerId}}", escapeXml11(buyerID == null ? "" : buyerID))
                .replace("{{BuyerName}}", escapeXml11(buyerName == null ? "" : buyerName))
                .replace("{{BuyerCity}}", escapeXml11(buyerCity == null ? "" : buyerCity))
                .replace("{{BuyerPhone}}", escapeXml11(buyerPhone == null ? "" : buyerPhone))
                .replace("{{BuyerPostalZone}}", escapeXml11(buyerPostalZone == null ? "" : buyerPostalZone))
                .replace("{{IncomeSource}}", escapeXml11(IncomeSource))
                .replace("{{ReturnCause}}", returnCauseString)
                .replace("{{TotalAllowance}}", round(allowance, 9)).replace("{{BeforeAllowance}}", round(beforeAllowance, 9)).replace("{{AfterAllowance}}", round(beforeAllowance - allowance + tax, 9))
                .replace("{{TotalTax}}", totalTax)
                .replace("{{Lines}}", lines);

        return invoice;
    }
}
