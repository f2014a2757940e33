/*
 * Not a library class: a small stand-in for ZATCA's e-invoicing gateway, on this machine (127.0.0.1,
 * a free port), for tests and tries; start() points ZatcaApi at it through the zatca.url setting.
 * It answers the calls ZatcaApi makes with results computed from what it receives: a compliance
 * CSID for a CSR whose signature holds and a six-digit OTP (an X.509 certificate for the CSR's key,
 * signed by the stand-in's own key), the production CSID for the compliance request it issued, and
 * for each invoice a check of its hash, UUID and signature against the invoice it carries and the
 * CSID that sent it: REPORTED / CLEARED (the cleared invoice returned) or NOT_REPORTED / NOT_CLEARED
 * with the errors. Accepted invoices are kept in order in invoices.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.xpath.XPathConstants;

import nb.zatca.zatcalib.ZatcaApi;
import nb.zatca.zatcalib.ZatcaUtils;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class ZatcaStandIn {
    private final HttpServer server;
    private final KeyPair issuer;
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<String, Long> complianceRequests = new HashMap<>();
    private long nextRequest = 1;
    /** The accepted invoices' XML, in the order they came. */
    public final List<String> invoices = new ArrayList<>();

    private ZatcaStandIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", ZatcaApi.BC);
        generator.initialize(new ECGenParameterSpec("secp256k1"));
        issuer = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ZatcaStandIn start() throws Exception {
        ZatcaStandIn standIn = new ZatcaStandIn();
        System.setProperty(ZatcaApi.URL_SETTING, "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/e-invoicing/developer-portal");
        return standIn;
    }

    /** Starts the stand-in and prints its URL, the value for the zatca.url setting. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println(System.getProperty(ZatcaApi.URL_SETTING));
    }

    public void stop() {
        System.clearProperty(ZatcaApi.URL_SETTING);
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.endsWith("/compliance")) {
                String otp = exchange.getRequestHeaders().getFirst("OTP");
                byte[] pem = Base64.getDecoder().decode(body.getString("csr"));
                String der = new String(pem, StandardCharsets.UTF_8).replaceAll("-----[A-Z ]+-----|\\s", "");
                CertificationRequest csr = CertificationRequest.getInstance(Base64.getDecoder().decode(der));
                if (otp == null || !otp.matches("\\d{6}")) {
                    code = 400;
                    answer.put("errorCode", "Invalid-OTP").put("errorMessage", "Invalid OTP");
                } else if (!verify(key(csr.getCertificationRequestInfo().getSubjectPublicKeyInfo()), csr.getCertificationRequestInfo().getEncoded(ASN1Encoding.DER), csr.getSignature().getOctets())) {
                    code = 400;
                    answer.put("errorCode", "Invalid-CSR").put("errorMessage", "The CSR's signature does not match its key");
                } else {
                    long request = nextRequest++;
                    String token = issue(csr.getCertificationRequestInfo().getSubject(), csr.getCertificationRequestInfo().getSubjectPublicKeyInfo(), answer);
                    complianceRequests.put(token, request);
                    answer.put("requestID", request).put("dispositionMessage", "ISSUED");
                }
            } else {
                String token = caller(exchange);
                if (token == null) {
                    code = 401;
                } else if (path.endsWith("/production/csids")) {
                    Long request = complianceRequests.get(token);
                    if (request == null || request != body.optLong("compliance_request_id", -1)) {
                        code = 400;
                        answer.put("errorCode", "Invalid-Request-ID").put("errorMessage", "Unknown compliance request");
                    } else {
                        X509Certificate compliance = certificate(token);
                        issue(X500Name.getInstance(compliance.getSubjectX500Principal().getEncoded()), SubjectPublicKeyInfo.getInstance(compliance.getPublicKey().getEncoded()), answer);
                        answer.put("requestID", nextRequest++).put("dispositionMessage", "ISSUED");
                    }
                } else {
                    code = invoice(body, certificate(token), path, answer);
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = new JSONObject();
            try {
                answer.put("message", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // Checks one invoice and fills the gateway's answer; returns the HTTP status.
    private int invoice(JSONObject body, X509Certificate certificate, String path, JSONObject answer) throws Exception {
        String xml = new String(Base64.getDecoder().decode(body.getString("invoice")), StandardCharsets.UTF_8);
        Document doc = ZatcaUtils.strToXML(xml);
        JSONArray errors = new JSONArray();
        String hash = ZatcaUtils.invoiceHash(doc);
        if (!hash.equals(body.optString("invoiceHash"))) {
            errors.put(message("INVALID_INVOICE_HASH", "The invoice hash is not the hash of the invoice sent"));
        }
        if (!body.optString("uuid").equals(text(doc, "/*[local-name() = 'Invoice']/*[local-name() = 'UUID']"))) {
            errors.put(message("INVALID_UUID", "The UUID differs from the invoice's"));
        }
        String signature = text(doc, "//*[local-name() = 'SignatureValue']");
        if (signature.isEmpty() || !verify(certificate.getPublicKey(), Base64.getDecoder().decode(hash), Base64.getDecoder().decode(signature))) {
            errors.put(message("INVALID_SIGNATURE", "The signature does not match the invoice hash and the CSID"));
        }
        String status = errors.length() == 0 ? "PASS" : "ERROR";
        answer.put("validationResults", new JSONObject().put("infoMessages", new JSONArray()).put("warningMessages", new JSONArray())
                .put("errorMessages", errors).put("status", status));
        boolean simplified = ((org.w3c.dom.Element) ZatcaUtils.xpath.evaluate("/*[local-name() = 'Invoice']/*[local-name() = 'InvoiceTypeCode']", doc, XPathConstants.NODE))
                .getAttribute("name").startsWith("02");
        if (path.contains("/reporting/") || (path.contains("/compliance/") && simplified)) {
            answer.put("reportingStatus", errors.length() == 0 ? "REPORTED" : "NOT_REPORTED");
        } else {
            answer.put("clearanceStatus", errors.length() == 0 ? "CLEARED" : "NOT_CLEARED");
            if (errors.length() == 0) {
                answer.put("clearedInvoice", body.getString("invoice"));
            }
        }
        if (errors.length() > 0) {
            return 400;
        }
        if (!path.contains("/compliance/")) {
            invoices.add(xml);
        }
        return 200;
    }

    private static JSONObject message(String code, String text) throws Exception {
        return new JSONObject().put("type", "ERROR").put("code", code).put("category", "INVOICE").put("message", text).put("status", "ERROR");
    }

    private static String text(Document doc, String path) throws Exception {
        Node node = (Node) ZatcaUtils.xpath.evaluate(path, doc, XPathConstants.NODE);
        return node == null ? "" : node.getTextContent().trim();
    }

    // The token of a caller whose Basic credentials are a CSID this stand-in issued, else null.
    private String caller(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && pair[1].equals(secrets.get(pair[0])) ? pair[0] : null;
    }

    // Issues a certificate for the key, signed by the stand-in; puts the token and secret in answer.
    private String issue(X500Name subject, SubjectPublicKeyInfo key, JSONObject answer) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
        generator.setSerialNumber(new ASN1Integer(BigInteger.valueOf(nextRequest * 1000 + secrets.size())));
        generator.setSignature(algorithm);
        generator.setIssuer(new X500Name("CN=ZATCA stand-in"));
        generator.setSubject(subject);
        generator.setSubjectPublicKeyInfo(key);
        generator.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        generator.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 86400000)));
        TBSCertificate tbs = generator.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withECDSA", ZatcaApi.BC);
        signer.initSign(issuer.getPrivate());
        signer.update(tbs.getEncoded(ASN1Encoding.DER));
        byte[] der = new DERSequence(new ASN1Encodable[]{tbs, algorithm, new DERBitString(signer.sign())}).getEncoded(ASN1Encoding.DER);
        Base64.Encoder b64 = Base64.getEncoder();
        String token = b64.encodeToString(b64.encodeToString(der).getBytes(StandardCharsets.UTF_8));
        String secret = UUID.randomUUID().toString();
        secrets.put(token, secret);
        answer.put("binarySecurityToken", token).put("secret", secret);
        return token;
    }

    private static X509Certificate certificate(String token) throws Exception {
        byte[] der = Base64.getDecoder().decode(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
        return (X509Certificate) CertificateFactory.getInstance("X.509", ZatcaApi.BC).generateCertificate(new ByteArrayInputStream(der));
    }

    private static PublicKey key(SubjectPublicKeyInfo info) throws Exception {
        return java.security.KeyFactory.getInstance("EC", ZatcaApi.BC).generatePublic(new java.security.spec.X509EncodedKeySpec(info.getEncoded(ASN1Encoding.DER)));
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA", ZatcaApi.BC);
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }
}
