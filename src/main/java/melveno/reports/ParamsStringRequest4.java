/*
 * A Volley StringRequest sent as POST (method 1) for the propur screen. Its form fields are built
 * when Volley asks for them, so the spinner's position at send time is what gets sent.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ParamsStringRequest4 extends StringRequest {
   public final propur page;

   public ParamsStringRequest4(propur page, String url, KeyPriceResponseListener listener, ErrorHandler errorListener) {
      super(1, url, listener, errorListener);
      this.page = page;
   }

   @Override
   public final Map<String, String> getParams() {
      Map params = new HashMap();
      propur owner = this.page;
      int selected = owner.countrySpinner.getSelectedItemPosition();
      // The spinner's first entry works as a placeholder. Position 0 sends "-1", and position 3
      // sends "2".
      params.put("aid", "" + (selected - 1));
      params.put(fg12.fg15(), owner.datetimeLn.get_length(m10.m10()));
      return params;
   }
}
