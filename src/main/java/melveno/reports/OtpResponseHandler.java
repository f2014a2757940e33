/*
 * OkHttp callback for an OTP request that reports exactly one outcome to ResendOtp.OtpCallback.
 * onSuccess receives the target given at construction; onError receives a message. A success needs
 * an HTTP success code and a JSON body with "success" true. Every other case maps to an error
 * text, and the response is always closed.
 */
package melveno.reports;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class OtpResponseHandler implements Callback {
    public final ResendOtp.OtpCallback callback;

    public final String target;

    public OtpResponseHandler(ResendOtp.OtpCallback callback,final String target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Network-level failure; the exception text is appended to the message.
        String errorMsg = "فشل الاتصال بالخادم: " + e.getMessage();
        callback.onError(errorMsg);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResendOtp.OtpCallback callback = this.callback;
        // The body is read once into a string; a missing body becomes "", which fails JSON parsing
        // and reaches the generic error.
        String responseBody = response.body() != null ? response.body().string() : "";
        try {
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(responseBody);
                // A missing "success" key counts as false, and then the server's "message" is used
                // or a default text.
                if (json.optBoolean("success", false)) {
                    callback.onSuccess(target);
                } else {
                    String message = json.optString("message", "فشل إرسال رمز التحقق");
                    callback.onError(message);
                }
            } else {
                // Non-success status codes report only the code, for example "HTTP 500".
                callback.onError("HTTP " + response.code());
            }
        } catch (Exception e) {
            callback.onError("استجابة الخادم غير صحيحة");
        } finally {
            // Closing in finally releases the connection on every path, including the error
            // branches.
            response.close();
        }
    }
}
