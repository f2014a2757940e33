/*
 * Logs in to the PC/ERP server (Retrofit, base URL MPOSStatic.pcserverip): a user login keeps the
 * token and opens the sync screen (LoginResponseCallback); an admin login only reports the result
 * (LoginResponseCallback2).
 */
package melveno.reports;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class synctopc {
    public String authToken;

    public interface LoginCallback {
        void onSuccess(String value);

        void onError(String message);
    }

    public void loginSetting(Context context, String userName, String password, LoginCallback callback) {
        RetrofitClient.getApiService().login(body(userName, password))
                .enqueue(new LoginResponseCallback(this, callback, context, userName));
    }

    public void loginSettingadmin(Context context, String userName, String password, LoginCallback callback) {
        RetrofitClient.getApiService().loginadmin(body(userName, password))
                .enqueue(new LoginResponseCallback2(callback, context));
    }

    private static Map<String, String> body(String userName, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        return map;
    }
}
