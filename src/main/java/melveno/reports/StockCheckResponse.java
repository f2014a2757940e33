/*
 * Holds the result of a stock check: success and ok flags, a message, a warehouse id and
 * shortages. fail builds a failed result that carries only a message, and fromError turns an HTTP
 * status and a raw error body into such a result.
 */
package melveno.reports;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockCheckResponse {
    private boolean success;
    private String message;
    private String warehouse_id;
    private boolean ok;
    private List<StockShortage> shortages;

    public static StockCheckResponse fail(String message){

        StockCheckResponse resp = new StockCheckResponse();
        resp.success = false;
        resp.ok = false;
        resp.message = message;
        return resp;
    }

    /**
     * A 401 gives a fixed session-expired text, and an empty body gives a generic failure text
     * with the code. A JSON object body gives its message, then its title, then the generic text.
     * Any other body, including JSON that fails to parse, is returned as it is, so 500 with "\"Out
     * of stock\"" yields Out of stock.
     */
    public static StockCheckResponse fromError(int code, String raw){
        if (code==401){
            return fail("انتهت جلسة الدخول، يرجى تسجيل الدخول مجدداً");
        } else {

            String body =(raw == null) ? "" : raw.trim();

            if (body.isEmpty()){
                return fail("فشل فحص الكميات (" + code + ")");
            }

            if (body.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    String msg = json.optString("message", "");
                    if (msg.isEmpty()) {
                        msg = json.optString("title", "");
                    }
                    if (msg.isEmpty()) {
                        msg = "فشل فحص الكميات (" + code + ")";
                    }
                    return fail(msg);

                } catch (Exception jEx) {

                }

            }

            // Strip the surrounding quotes of a JSON string body.
            if (body.startsWith("\"") && body.endsWith("\"") && body.length() > 1) {
                body = body.substring(1, body.length() - 1);
            }

            return fail(body);
        }
    }



    public boolean isSuccess(){
        return success;
    }
    public String getMessage(){

        return message;
    }
    public List<StockShortage> getShortages(){
        // Null shortages become a new empty list, so callers can iterate without a null check, but
        // items added to that list are not kept.
        return (shortages==null)?new ArrayList<>():shortages;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public boolean isOk() {
        return ok;
    }
}
