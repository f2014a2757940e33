/*
 * Sends a Volley string request to the given URL with method code 1. Its form parameters come from
 * getParams and its results go to the supplied listeners.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsStringRequest extends StringRequest {
   public final microfire owner;
   public final String paramValue;

   public ParamsStringRequest(microfire owner, String url, SyncStatusListener listener, ErrorToastListener errorListener, String paramValue) {
      super(1, url, listener, errorListener);
      this.owner = owner;
      this.paramValue = paramValue;
   }

   /**
    * Volley calls this when building the body. Each call makes a new two-entry map: one entry
    * holds paramValue and the other the get_length result.
    */
   @Override
   public final Map getParams() {
      HashMap params = new HashMap();
      params.put(fg12.fg12(), this.paramValue);
      params.put(fg12.fg15(), this.owner.lengthHelper.get_length(m10.m10()));
      return params;
   }
}
