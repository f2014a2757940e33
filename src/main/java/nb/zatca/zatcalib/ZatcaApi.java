/*
 * Client of ZATCA's e-invoicing gateway for one EGS unit. newOnboarding makes the unit's secp256k1
 * key pair and CSR, takes a compliance CSID for the OTP, passes one compliance check per document
 * kind and takes the production CSID. sendInvoice signs a ZatcaBill (invoice hash, ECDSA signature,
 * XAdES block, TLV QR) and reports it (simplified) or has it cleared (standard); generateQR only
 * signs. The unit's state (mode, private key, CSID, secret) travels as the JSON text of toString /
 * fromString. The gateway's base URL is the system property zatca.url when set, else the mode's
 * ZATCA address.
 */
package nb.zatca.zatcalib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.xml.xpath.XPathConstants;

import melveno.mis.melveno.model.Message;
import melveno.mis.melveno.model.ReportingResult;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ZatcaApi {
    public static final String URL_SETTING = "zatca.url";
    /** secp256k1 keys and their signatures come from Bouncy Castle; the platform providers lack the curve. */
    public static final Provider BC = new BouncyCastleProvider();

    private ZatcaRegType registrationType = ZatcaRegType.Developer;
    private String privateKey = "";
    private String binarySecurityToken = "";
    private String secret = "";

    public ZatcaRegType getRegistrationType() {
        return registrationType;
    }

    /**
     * Onboards the unit; throws with the gateway's answer when a step is refused. The CSR's serial
     * number is "1-solution|2-version|3-serial", and the unit declares both standard and simplified
     * invoices (1100).
     */
    public void newOnboarding(String otp, String vatNumber, String organizationName, String industry, String country,
                              String organizationUnit, String location, String commonName, String solutionName,
                              String version, String serialNumber, ZatcaRegType type) throws Exception {
        registrationType = type;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("secp256k1"));
        KeyPair keys = generator.generateKeyPair();
        privateKey = b64(keys.getPrivate().getEncoded());

        X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, country).addRDN(BCStyle.OU, organizationUnit)
                .addRDN(BCStyle.O, organizationName).addRDN(BCStyle.CN, commonName).build();
        X500Name unit = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.SURNAME, "1-" + solutionName + "|2-" + version + "|3-" + serialNumber)
                .addRDN(BCStyle.UID, vatNumber).addRDN(BCStyle.T, "1100").addRDN(new ASN1ObjectIdentifier("2.5.4.26"), location)
                .addRDN(BCStyle.BUSINESS_CATEGORY, industry).build();
        ExtensionsGenerator extensions = new ExtensionsGenerator();
        String template = type == ZatcaRegType.Production ? "ZATCA-Code-Signing" : type == ZatcaRegType.Simulation ? "PREZATCA-Code-Signing" : "TSTZATCA-Code-Signing";
        extensions.addExtension(new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2"), false, new DERPrintableString(template));
        extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(unit)));
        CertificationRequestInfo info = new CertificationRequestInfo(subject, SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()),
                new DERSet(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, new DERSet(extensions.generate()))));
        Signature signer = Signature.getInstance("SHA256withECDSA", BC);
        signer.initSign(keys.getPrivate());
        signer.update(info.getEncoded(ASN1Encoding.DER));
        byte[] csr = new CertificationRequest(info, new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256), new DERBitString(signer.sign())).getEncoded(ASN1Encoding.DER);
        String pem = "-----BEGIN CERTIFICATE REQUEST-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(csr) + "\n-----END CERTIFICATE REQUEST-----\n";

        JSONObject compliance = post("/compliance", new JSONObject().put("csr", b64(pem.getBytes(StandardCharsets.UTF_8))), otp, null);
        binarySecurityToken = compliance.getString("binarySecurityToken");
        secret = compliance.getString("secret");

        for (ZatcaBillType billType : ZatcaBillType.values()) {
            for (boolean simplified : new boolean[]{true, false}) {
                ZatcaBill sample = new ZatcaBill();
                sample.referenceNumber = "1";
                sample.uuid = UUID.randomUUID().toString();
                sample.time = LocalDateTime.now().withNano(0);
                sample.isSimplified = simplified;
                sample.billType = billType;
                sample.currency = "SAR";
                sample.currencyToSAR = 1;
                sample.sellerInfo.Name = organizationName;
                sample.sellerInfo.VatID = vatNumber;
                sample.sellerInfo.Country = country;
                sample.buyerInfo.Name = organizationName;
                sample.creditDebitOrgBillReferenceNum = "1";
                sample.creditDebitOrgBillDate = LocalDate.now();
                sample.paymentMeansCode = "10";
                sample.creditDebitReason = "compliance";
                sample.addItem("compliance", "PCE", 1, 100, 15, 0, "", "", ZatcaVatCategory.Standard);
                ZatcaResult check = submit("/compliance/invoices", sample, "", 1, null);
                if (check.validationResults.status.equals("ERROR")) {
                    throw new IOException("compliance " + billType + ": " + firstError(check));
                }
            }
        }

        JSONObject production = post("/production/csids", new JSONObject().put("compliance_request_id", compliance.get("requestID")), null, null);
        binarySecurityToken = production.getString("binarySecurityToken");
        secret = production.getString("secret");
    }

    /** Signs the bill and reports it, or has it cleared when it is not simplified. */
    public ZatcaResult sendInvoice(ZatcaBill bill, String prevInvoiceHash, long icv) throws Exception {
        return bill.isSimplified ? submit("/invoices/reporting/single", bill, prevInvoiceHash, icv, "0")
                : submit("/invoices/clearance/single", bill, prevInvoiceHash, icv, "1");
    }

    /** Signs the bill without sending it: hash, QR and signed XML. */
    public ZatcaResult generateQR(ZatcaBill bill, String prevInvoiceHash, long icv) throws Exception {
        ZatcaResult result = sign(bill, prevInvoiceHash, icv);
        result.status = "SIGNED";
        return result;
    }

    public void fromString(String state) throws JSONException {
        JSONObject o = new JSONObject(state);
        registrationType = ZatcaRegType.valueOf(o.getString("type"));
        privateKey = o.getString("privateKey");
        binarySecurityToken = o.getString("binarySecurityToken");
        secret = o.getString("secret");
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("type", registrationType.name()).put("privateKey", privateKey)
                    .put("binarySecurityToken", binarySecurityToken).put("secret", secret).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private ZatcaResult submit(String path, ZatcaBill bill, String prevInvoiceHash, long icv, String clearanceStatus) throws Exception {
        ZatcaResult result = sign(bill, prevInvoiceHash, icv);
        JSONObject answer = post(path, new JSONObject().put("invoiceHash", result.hash).put("uuid", bill.uuid)
                .put("invoice", b64(result.invoice.getBytes(StandardCharsets.UTF_8))), null, clearanceStatus);
        ReportingResult validation = new ReportingResult();
        JSONObject v = answer.optJSONObject("validationResults");
        validation.status = v == null ? "" : v.optString("status", "");
        validation.infoMessages = messages(v, "infoMessages");
        validation.warningMessages = messages(v, "warningMessages");
        validation.errorMessages = messages(v, "errorMessages");
        validation.reportingStatus = answer.optString("reportingStatus", answer.optString("clearanceStatus", ""));
        validation.json = answer.toString();
        result.validationResults = validation;
        result.status = validation.reportingStatus;
        String cleared = answer.optString("clearedInvoice", "");
        if (!cleared.isEmpty()) {
            // A cleared invoice carries the QR the gateway stamped on it.
            result.invoice = new String(Base64.getDecoder().decode(cleared), StandardCharsets.UTF_8);
            Node qr = (Node) ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'AdditionalDocumentReference'][*[local-name() = 'ID'] = 'QR']//*[local-name() = 'EmbeddedDocumentBinaryObject']",
                    ZatcaUtils.strToXML(result.invoice), XPathConstants.NODE);
            result.qr = qr == null ? "" : qr.getTextContent().trim();
        }
        validation.invoiceHash = result.hash;
        validation.reportedInvoice = result.invoice;
        validation.qrCode = result.qr;
        return result;
    }

    private ZatcaResult sign(ZatcaBill bill, String prevInvoiceHash, long icv) throws Exception {
        Document doc = bill.GenerateXML(prevInvoiceHash, icv);
        ZatcaResult result = new ZatcaResult();
        result.hash = ZatcaUtils.invoiceHash(doc);
        byte[] certificateDer = Base64.getDecoder().decode(new String(Base64.getDecoder().decode(binarySecurityToken), StandardCharsets.UTF_8));
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(certificateDer));
        PrivateKey key = KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        Signature signer = Signature.getInstance("SHA256withECDSA", BC);
        signer.initSign(key);
        signer.update(Base64.getDecoder().decode(result.hash));
        String signature = b64(signer.sign());

        Element root = doc.getDocumentElement();
        LocalDateTime now = LocalDateTime.now();
        String signedProperties = "<xades:SignedProperties xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" Id=\"xadesSignedProperties\"><xades:SignedSignatureProperties>"
                + "<xades:SigningTime>" + ZatcaUtils.dateFormatter.format(now) + "T" + ZatcaUtils.timeFormatter.format(now) + "</xades:SigningTime><xades:SigningCertificate><xades:Cert><xades:CertDigest>"
                + "<ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"></ds:DigestMethod><ds:DigestValue>" + b64(ZatcaUtils.sha256(certificateDer)) + "</ds:DigestValue>"
                + "</xades:CertDigest><xades:IssuerSerial><ds:X509IssuerName>" + certificate.getIssuerX500Principal().getName() + "</ds:X509IssuerName>"
                + "<ds:X509SerialNumber>" + certificate.getSerialNumber() + "</ds:X509SerialNumber></xades:IssuerSerial></xades:Cert></xades:SigningCertificate>"
                + "</xades:SignedSignatureProperties></xades:SignedProperties>";
        String propertiesDigest = b64(ZatcaUtils.sha256(ZatcaUtils.canonical(ZatcaUtils.strToXML(signedProperties).getDocumentElement(), false).getBytes(StandardCharsets.UTF_8)));
        String extensions = "<ext:UBLExtensions xmlns:ext=\"urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2\" xmlns:sig=\"urn:oasis:names:specification:ubl:schema:xsd:CommonSignatureComponents-2\""
                + " xmlns:sac=\"urn:oasis:names:specification:ubl:schema:xsd:SignatureAggregateComponents-2\" xmlns:sbc=\"urn:oasis:names:specification:ubl:schema:xsd:SignatureBasicComponents-2\""
                + " xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\"><ext:UBLExtension>"
                + "<ext:ExtensionURI>urn:oasis:names:specification:ubl:dsig:enveloped:xades</ext:ExtensionURI><ext:ExtensionContent><sig:UBLDocumentSignatures>"
                + "<sac:SignatureInformation><cbc:ID xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\">urn:oasis:names:specification:ubl:signature:1</cbc:ID>"
                + "<sbc:ReferencedSignatureID>urn:oasis:names:specification:ubl:signature:Invoice</sbc:ReferencedSignatureID>"
                + "<ds:Signature Id=\"signature\"><ds:SignedInfo><ds:CanonicalizationMethod Algorithm=\"http://www.w3.org/2006/12/xml-c14n11\"></ds:CanonicalizationMethod>"
                + "<ds:SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256\"></ds:SignatureMethod>"
                + "<ds:Reference Id=\"invoiceSignedData\" URI=\"\"><ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"></ds:DigestMethod><ds:DigestValue>" + result.hash + "</ds:DigestValue></ds:Reference>"
                + "<ds:Reference Type=\"http://www.w3.org/2000/09/xmldsig#SignatureProperties\" URI=\"#xadesSignedProperties\"><ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"></ds:DigestMethod>"
                + "<ds:DigestValue>" + propertiesDigest + "</ds:DigestValue></ds:Reference></ds:SignedInfo><ds:SignatureValue>" + signature + "</ds:SignatureValue>"
                + "<ds:KeyInfo><ds:X509Data><ds:X509Certificate>" + b64(certificateDer) + "</ds:X509Certificate></ds:X509Data></ds:KeyInfo>"
                + "<ds:Object><xades:QualifyingProperties Target=\"signature\">" + signedProperties.replaceFirst(" xmlns:xades=\"[^\"]*\" xmlns:ds=\"[^\"]*\"", "")
                + "</xades:QualifyingProperties></ds:Object></ds:Signature></sac:SignatureInformation></sig:UBLDocumentSignatures></ext:ExtensionContent></ext:UBLExtension></ext:UBLExtensions>";
        root.insertBefore(doc.importNode(ZatcaUtils.strToXML(extensions).getDocumentElement(), true), root.getFirstChild());

        String totalText = ((Node) ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'TaxInclusiveAmount']", doc, XPathConstants.NODE)).getTextContent();
        String vatText = ((Node) ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']/*[local-name() = 'TaxAmount']", doc, XPathConstants.NODE)).getTextContent();
        List<byte[]> fields = new ArrayList<>();
        fields.add(text(bill.sellerInfo.Name));
        fields.add(text(bill.sellerInfo.VatID));
        fields.add(text(ZatcaUtils.dateFormatter.format(bill.time) + "T" + ZatcaUtils.timeFormatter.format(bill.time)));
        fields.add(text(totalText));
        fields.add(text(vatText));
        fields.add(text(result.hash));
        fields.add(text(signature));
        fields.add(certificate.getPublicKey().getEncoded());
        if (bill.isSimplified) {
            fields.add(certificate.getSignature());
        }
        result.qr = tlv(fields);

        Element reference = doc.createElementNS("urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2", "cac:AdditionalDocumentReference");
        Element id = (Element) reference.appendChild(doc.createElementNS("urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2", "cbc:ID"));
        id.setTextContent("QR");
        Element attachment = (Element) reference.appendChild(doc.createElementNS("urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2", "cac:Attachment"));
        Element qr = (Element) attachment.appendChild(doc.createElementNS("urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2", "cbc:EmbeddedDocumentBinaryObject"));
        qr.setAttribute("mimeCode", "text/plain");
        qr.setTextContent(result.qr);
        root.insertBefore(reference, (Node) ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'Signature']", doc, XPathConstants.NODE));

        result.invoice = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + ZatcaUtils.canonical(root, false);
        return result;
    }

    /** Tag, one-byte length and value of each field in turn (tags from 1), in Base64. */
    private static String tlv(List<byte[]> fields) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < fields.size(); i++) {
            out.write(i + 1);
            out.write(fields.get(i).length);
            out.write(fields.get(i), 0, fields.get(i).length);
        }
        return b64(out.toByteArray());
    }

    private static byte[] text(String value) {
        return (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    }

    private static List<Message> messages(JSONObject results, String name) {
        List<Message> list = new ArrayList<>();
        JSONArray array = results == null ? null : results.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Message m = new Message();
            m.type = o.optString("type");
            m.code = o.optString("code");
            m.category = o.optString("category");
            m.message = o.optString("message");
            m.status = o.optString("status");
            list.add(m);
        }
        return list;
    }

    private static String firstError(ZatcaResult result) {
        return result.validationResults.errorMessages.isEmpty() ? result.status : result.validationResults.errorMessages.get(0).message;
    }

    private String baseUrl() {
        String url = System.getProperty(URL_SETTING, "");
        if (!url.isEmpty()) return url;
        switch (registrationType) {
            case Production: return "https://gw-fatoora.zatca.gov.sa/e-invoicing/core";
            case Simulation: return "https://gw-fatoora.zatca.gov.sa/e-invoicing/simulation";
            default: return "https://gw-fatoora.zatca.gov.sa/e-invoicing/developer-portal";
        }
    }

    /**
     * Posts JSON with the OTP (onboarding) or the CSID as Basic credentials. A refused bill (400
     * with validation results) is an answer; any other failure throws with the status and body.
     */
    private JSONObject post(String path, JSONObject body, String otp, String clearanceStatus) throws IOException, JSONException {
        HttpURLConnection con = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        con.setConnectTimeout(20000);
        con.setReadTimeout(30000);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Accept", "application/json");
        con.setRequestProperty("Accept-Language", "en");
        con.setRequestProperty("Accept-Version", "V2");
        if (otp != null) {
            con.setRequestProperty("OTP", otp);
        } else {
            con.setRequestProperty("Authorization", "Basic " + b64((binarySecurityToken + ":" + secret).getBytes(StandardCharsets.UTF_8)));
        }
        if (clearanceStatus != null) {
            con.setRequestProperty("Clearance-Status", clearanceStatus);
        }
        con.setDoOutput(true);
        try (OutputStream os = con.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = con.getResponseCode();
        String text;
        try (InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream()) {
            text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            con.disconnect();
        }
        if (code == 200 || code == 202 || (code == 400 && text.contains("validationResults"))) {
            return new JSONObject(text);
        }
        throw new IOException("ZATCA " + path + ": HTTP " + code + " " + text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
