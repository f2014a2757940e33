/*
 * Adapts a Retrofit login call to synctopc.LoginCallback: a successful response with a body
 * reports "ok", and anything else reports an error message.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Callback for login API response
public final class LoginResponseCallback2 implements Callback {
    public final synctopc.LoginCallback callback;
    public final Context context;

    public LoginResponseCallback2(synctopc.LoginCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Network or conversion failures pass on only the throwable's message, which may be null.
        this.callback.onError(th.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A success code with a null body also counts as a failure. The HTTP reason phrase is
        // shown in a long toast and also passed to onError.
        if (response.isSuccessful() && response.body() != null) {
            this.callback.onSuccess("ok");
            return;
        }
        Toast.makeText(this.context, response.message(), Toast.LENGTH_LONG).show();
        this.callback.onError("Login failed: " + response.message());
    }
}
