/*
 * Volley listener that logs a JSON array response under the tag "onResponse"; any other response
 * type fails the cast.
 */
package melveno.reports;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;

public final class JsonResponseLogger implements Response.Listener {
    @Override
    public final void onResponse(Object response) {
        JSONArray it = (JSONArray) response;
        Log.i("onResponse", it.toString());
    }
}
