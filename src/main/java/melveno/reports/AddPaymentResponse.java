/*
 * Holds the result of posting a customer payment. addCustomerPayment returns it as the parsed
 * success body, and fromError builds a failed instance from an HTTP status code and the raw error
 * text. fail is the only factory here, and it sets just success and message.
 */
package melveno.reports;

import org.json.JSONObject;

import textutil.EndTrimmer;

public class AddPaymentResponse {
    private boolean success;
    private String message;

    /**
     * Filled only when a response body is deserialized. Instances made by fail keep 0, 0.0 and
     * null in these fields.
     */
    private int rectype;
    private double amount;
    private String serial;
    private String customername;
    private String currency_name;

    public static AddPaymentResponse fail(String message) {
        AddPaymentResponse response = new AddPaymentResponse();
        response.success = false;
        response.message = message;
        return response;
    }

    /**
     * Picks the message in this order: a fixed re-login text for 401, then a generic text carrying
     * the code when the body is null or blank, then the message field of a JSON object or else its
     * title field, and finally the trimmed body itself. For example, 500 with {"title":"Bad"}
     * gives Bad, and 500 with {} gives the generic text with 500.
     */
    public static AddPaymentResponse fromError(int code, String raw) {
        if (code == 401) {
            return fail("انتهت جلسة الدخول، يرجى تسجيل الدخول مجدداً");
        }
        String text = raw == null ? "" : raw.trim();
        if (text.isEmpty()) {
            return fail("فشل حفظ السند (" + code + ")");
        }
        // If the text starts with a brace but does not parse, the exception is swallowed and the
        // text falls through to the quote check and the raw-text fallback.
        if (text.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(text);
                String message = object.optString("message", "");
                if (message.isEmpty()) {
                    message = object.optString("title", "");
                }
                return fail(message.isEmpty() ? "فشل حفظ السند (" + code + ")" : message);
            } catch (Exception ignored) {
            }
        }
        // strip the surrounding quotes of a JSON string body
        if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
            // The length check stops a lone quote character from counting as both the opening and
            // the closing quote.
            text = EndTrimmer.dropEnds(1, 1, text);
        }
        return fail(text);
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public String getCustomername() {
        return customername;
    }

    public String getMessage() {
        return message;
    }

    public int getRectype() {
        return rectype;
    }

    public String getSerial() {
        return serial;
    }

    public boolean isSuccess() {
        return success;
    }
}
