/*
 * Submits a JodInvoice and turns the server's JSON reply into a JodInvoiceResult. The invoice is
 * rendered with this object's seller fields, base64-encoded into a JSON body and posted with the
 * client id and secret as headers. The status, signed invoice XML, QR text and error messages are
 * then read from the reply, and any missing field becomes an empty string.
 */
package nb.jod.jodlib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JodInvoiceAPI {
    // the service's address, unless the jofotara.url system property points elsewhere (a local stand-in)
    public static final String URL_SETTING = "jofotara.url";
    /**
     * Seller identity that is filled into every invoice's XML at send time instead of being stored
     * on each invoice.
     */
    private String vatID;
    private String vatName;
    private String incomeSource;

    private String user;
    private String secret;

    public JodInvoiceAPI(String vatID, String vatName, String incomeSource, String user, String secret) {
        this.vatID = vatID;
        this.vatName = vatName;
        this.incomeSource = incomeSource;

        this.user = user;
        this.secret = secret;
    }

    // callers also catch the exceptions of waiting on a send, as for an asynchronous one
    public JodInvoiceResult sendInvoice(JodInvoice invoice) throws IOException, JSONException, ExecutionException, InterruptedException {
        // The XML is built from the lines and totals already added to the invoice, so every item
        // must be added before sending.
        String invoiceXml = invoice.getXML(vatID, vatName, incomeSource);
        String base64Invoice = Base64.getEncoder().encodeToString(invoiceXml.getBytes(StandardCharsets.UTF_8));

        // Plain concatenation works because the base64 alphabet has no quote or backslash to
        // escape.
        String reqData = "{\"invoice\":\"" + base64Invoice + "\"}";

        URL url = new URL(System.getProperty(URL_SETTING, "https://backend.jofotara.gov.jo/core/invoices/"));
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");

        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Client-Id", user);
        con.setRequestProperty("Secret-Key", secret);

        con.setDoOutput(true);
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = reqData.getBytes("utf-8");
            os.write(input, 0, input.length);
        }


        StringBuilder response = new StringBuilder();
        // A status from 200 to 300 reads the normal stream and any other status reads the error
        // stream, so a JSON error body is still parsed.
        int code = con.getResponseCode();
        InputStream in = code >= 200 && code <= 300 ? con.getInputStream() : con.getErrorStream();
        if (in == null) {
            con.disconnect();
            throw new IOException("Server returned HTTP " + code + " with no body");
        }
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(in, "utf-8"))) {
            String responseLine;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine);
            }
        }

        con.disconnect();

        JSONObject obj = new JSONObject(response.toString());

        String result = obj.optString("EINV_STATUS", "");

        // If the signed invoice is missing, the empty string decodes to zero bytes and xml ends up
        // empty.
        byte[] xmlBytes = Base64.getDecoder().decode(obj.optString("EINV_SINGED_INVOICE", ""));
        if (result.equals("ALREADY_SUBMITTED")) {
            // For already submitted invoices the signed invoice is base64 encoded twice
            xmlBytes = Base64.getDecoder().decode(new String(xmlBytes, StandardCharsets.UTF_8));
        }

        String xml = new String(xmlBytes, StandardCharsets.UTF_8);

        String qr = obj.optString("EINV_QR", "");

        // Line breaks inside each message become spaces, so every error takes exactly one
        // CRLF-ended line. For example, messages a-newline-b and c give "a b", CRLF, "c", CRLF.
        StringBuilder errors = new StringBuilder();

        JSONObject errorsObj = obj.optJSONObject("EINV_RESULTS");
        if (errorsObj != null) {
            JSONArray errorsArr = errorsObj.optJSONArray("ERRORS");
            if (errorsArr != null) {
                for (int i = 0; i < errorsArr.length(); i++) {
                    JSONObject errorObj = errorsArr.getJSONObject(i);
                    String error = errorObj.optString("EINV_MESSAGE");
                    if(error!=null){
                        errors.append(error.replace("\r", " ").replace("\n", " ")).append("\r\n");
                    }

                }
            }
        }

        return new JodInvoiceResult(result, xml, qr, errors.toString());
    }
}
