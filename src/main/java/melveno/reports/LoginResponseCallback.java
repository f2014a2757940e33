/*
 * Handles the result of a Retrofit login call started for synctopc. On success it reads the token
 * from the response body map, stores it on the owner and in MPOSStatic.tokens, and reports it
 * through the LoginCallback. It then opens SyncProductsActivity with the token and user name as
 * extras. Otherwise it shows the HTTP message and reports an error.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginResponseCallback implements Callback {
    public LoginResponseCallback(synctopc syncOwner, synctopc.LoginCallback loginCallback, Context context, String userName) {
        this.syncOwner = syncOwner;
        this.loginCallback = loginCallback;
        this.context = context;
        this.userName = userName;
    }

    public final synctopc syncOwner;
    public final synctopc.LoginCallback loginCallback;
    public final Context context;
    public final String userName;

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Network and conversion failures arrive here, and only the throwable's message is passed
        // on, which may be null.
        loginCallback.onError(throwable.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            // The body must be a Map. A missing "token" key stores null and is still treated as
            // success.
            syncOwner.authToken = (String) ((Map) response.body()).get("token");
            loginCallback.onSuccess(MPOSStatic.tokens = syncOwner.authToken);
            Intent intent = new Intent(context, SyncProductsActivity.class);
            intent.putExtra("token", syncOwner.authToken);
            intent.putExtra("userName", userName);
            context.startActivity(intent);
        } else {
            // Reached for a non-2xx status or an empty body.
            Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
            loginCallback.onError("Login failed: " + response.message());
        }
    }
}
