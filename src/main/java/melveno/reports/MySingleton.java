/*
 * Keeps one Volley request queue for the whole process. The first getInstance call stores its
 * Context's application context in a static field and builds the queue from it. Later
 * calls return the same instance whatever context they pass.
 */
package melveno.reports;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide Volley request queue accessor.
 *
 * <p>Add new requests through {@link #addToRequestQueue(Request, String)}
 * (or {@link #addToRequestQueue(Request)}) and cancel outstanding work via {@link #cancelPendingRequests(Object)}.</p>
 */
public class MySingleton {
    public static final String TAG= "mutee";
    /**
     * Set once by getInstance while it holds the class lock.
     */
    public static MySingleton instance;

    public RequestQueue requestQueue;

    /**
     * Static, and set only on the first getInstance call; getRequestQueue needs it to be non-null.
     */
    public static Context context;

    /** Obtains the shared instance and initializes the backing {@link Context} on first use. */
    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            MySingleton singleton = new MySingleton();
            MySingleton.context = context.getApplicationContext();
            singleton.requestQueue = singleton.getRequestQueue();
            instance = singleton;
        }
        return instance;
    }

    /** Returns the lazily created {@link RequestQueue} tied to the application context. */
    public RequestQueue getRequestQueue() {
        // This check is not synchronized; getInstance fills the queue while holding its lock, so
        // later calls only read it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /** Adds the request to the queue without setting a tag. */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /** Adds the request using the provided logical tag (or the default tag when empty) so it can be cancelled later. */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /** Cancels requests that match the supplied tag (use the same logical tag as when adding). */
    public void cancelPendingRequests(Object tag) {
        // Before any queue exists there is nothing to cancel, so the call does nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
