/*
 * Not a library class: a small stand-in for Jordan's JoFotara invoice service, on this machine
 * (127.0.0.1, a free port), for tests and tries; start() points JodInvoiceAPI at it through the
 * jofotara.url setting. It takes the client id and secret it was started with, reads the UBL
 * invoice that a request carries and answers as the service does: SUBMITTED with the invoice and a
 * QR (TLV in Base64: seller, VAT number, date, total, tax) computed from it, ALREADY_SUBMITTED
 * (invoice Base64 twice) for a UUID it has taken before, or NOT_SUBMITTED with the errors. The
 * invoices taken are kept in order in invoices.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import nb.jod.jodlib.JodInvoiceAPI;
import nb.zatca.zatcalib.ZatcaUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class JoFotaraStandIn {
    private final HttpServer server;
    private final String clientId;
    private final String secretKey;
    /** The invoices taken, as their XML, in the order they came. */
    public final List<String> invoices = new ArrayList<>();
    private final List<String> uuids = new ArrayList<>();

    private JoFotaraStandIn(String clientId, String secretKey) throws IOException {
        this.clientId = clientId;
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static JoFotaraStandIn start(String clientId, String secretKey) throws IOException {
        JoFotaraStandIn standIn = new JoFotaraStandIn(clientId, secretKey);
        System.setProperty(JodInvoiceAPI.URL_SETTING, "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/core/invoices/");
        return standIn;
    }

    /** Starts the stand-in with the client id and secret given (args 0 and 1) and prints its URL, the value for the jofotara.url setting. */
    public static void main(String[] args) throws Exception {
        start(args[0], args[1]);
        System.out.println(System.getProperty(JodInvoiceAPI.URL_SETTING));
    }

    public void stop() {
        System.clearProperty(JodInvoiceAPI.URL_SETTING);
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONArray errors = new JSONArray();
            if (!clientId.equals(exchange.getRequestHeaders().getFirst("Client-Id")) || !secretKey.equals(exchange.getRequestHeaders().getFirst("Secret-Key"))) {
                code = 403;
                errors.put(new JSONObject().put("EINV_CODE", "AUTH").put("EINV_MESSAGE", "Client-Id or Secret-Key is wrong"));
                answer.put("EINV_STATUS", "NOT_SUBMITTED");
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String xml = new String(Base64.getDecoder().decode(body.getString("invoice")), StandardCharsets.UTF_8);
                Document doc = ZatcaUtils.strToXML(xml);
                String uuid = text(doc, "/*[local-name() = 'Invoice']/*[local-name() = 'UUID']");
                String vatId = text(doc, "//*[local-name() = 'AccountingSupplierParty']//*[local-name() = 'CompanyID']");
                if (uuid.isEmpty()) {
                    errors.put(new JSONObject().put("EINV_CODE", "UUID").put("EINV_MESSAGE", "The invoice has no UUID"));
                }
                if (!vatId.matches("\\d+")) {
                    errors.put(new JSONObject().put("EINV_CODE", "TAX_NUMBER").put("EINV_MESSAGE", "The seller's tax number is missing or not a number"));
                }
                String signed = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
                if (errors.length() > 0) {
                    code = 400;
                    answer.put("EINV_STATUS", "NOT_SUBMITTED");
                } else if (uuids.contains(uuid)) {
                    answer.put("EINV_STATUS", "ALREADY_SUBMITTED")
                            .put("EINV_SINGED_INVOICE", Base64.getEncoder().encodeToString(signed.getBytes(StandardCharsets.UTF_8)));
                } else {
                    uuids.add(uuid);
                    invoices.add(xml);
                    ByteArrayOutputStream tlv = new ByteArrayOutputStream();
                    String[] fields = {
                            text(doc, "//*[local-name() = 'AccountingSupplierParty']//*[local-name() = 'RegistrationName']"), vatId,
                            text(doc, "/*[local-name() = 'Invoice']/*[local-name() = 'IssueDate']"),
                            text(doc, "//*[local-name() = 'LegalMonetaryTotal']/*[local-name() = 'PayableAmount']"),
                            text(doc, "/*[local-name() = 'Invoice']/*[local-name() = 'TaxTotal']/*[local-name() = 'TaxAmount']")};
                    for (int i = 0; i < fields.length; i++) {
                        byte[] value = (fields[i].isEmpty() && i == 4 ? "0" : fields[i]).getBytes(StandardCharsets.UTF_8);
                        tlv.write(i + 1);
                        tlv.write(value.length);
                        tlv.write(value, 0, value.length);
                    }
                    answer.put("EINV_STATUS", "SUBMITTED").put("EINV_SINGED_INVOICE", signed)
                            .put("EINV_QR", Base64.getEncoder().encodeToString(tlv.toByteArray())).put("EINV_INV_UUID", uuid);
                }
            }
            answer.put("EINV_RESULTS", new JSONObject().put("status", errors.length() == 0 ? "PASS" : "ERROR").put("ERRORS", errors));
        } catch (Exception e) {
            code = 500;
            answer = new JSONObject();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String text(Document doc, String path) throws Exception {
        Node node = (Node) ZatcaUtils.xpath.evaluate(path, doc, XPathConstants.NODE);
        return node == null ? "" : node.getTextContent().trim();
    }
}
