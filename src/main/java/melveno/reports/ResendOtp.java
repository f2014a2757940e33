/*
 * Posts an OTP send request asynchronously through one shared OkHttp client and reports the
 * outcome through OtpCallback. sendOtp sets the target url, builds a form body and enqueues the
 * call, handing the callback and the code to OtpResponseHandler.
 */
package melveno.reports;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ResendOtp {

    public static final OkHttpClient client;
    /**
     * Static and mutable: every sendOtp call reassigns it before building the request.
     */
    public static String url = "https://otp-service.example/pos/send_otp.php";
    static {
        // Configure the client timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        client = builder.build();
    }

    // Interface to handle API responses
    public interface OtpCallback {
        void onSuccess(String otp);
        void onError(String errorMessage);
    }

    /**
     * Sends an OTP to the specified email address
     * @param email Recipient's email address
     * @param callback Callback to handle API response
     */
    public static void sendOtp(String email, OtpCallback callback,String xotp,String xemai ) {
        try {
            // If decrypt2 throws, the url from the previous call, or the initial value, is kept.
            url=AESHelper.decrypt2("68747470733a2f2f617961617070732e636f6d2f706f732f73656e645f6f74702e706870","f");
        } catch (Exception e) {
        }
        FormBody body = new FormBody.Builder().
                add("mopsemail", email)
                .add("otp",xotp)
                .add("mopschk",xemai).build();
        Request request = new Request.Builder().url(url).post(body).build();

        // enqueue returns at once; OtpResponseHandler is invoked later on an OkHttp background
        // thread.
        client.newCall(request).enqueue(new OtpResponseHandler(callback, xotp));
    }

}
