/*
 * Volley POST request (method 1) that sends three form values: the text of the VAT id field on
 * SUtaxlink, the product id, and a value from its lengthHelper. Responses go to KeyCheckListener
 * and errors to SilentErrorListener.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class TaxLinkRequest extends StringRequest {
    public TaxLinkRequest(SUtaxlink sUtaxlink, String str, KeyCheckListener keyCheckListener, SilentErrorListener silentErrorListener, String str2) {
        super(1, str, keyCheckListener, silentErrorListener);
        this.taxLink = sUtaxlink;
        this.productId = str2;
    }
    public final SUtaxlink taxLink;
    public final String productId;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put(fg12.fg12(), this.taxLink.vatIdEdit.getText().toString());
        hashMap.put(fg12.fg19(), this.productId);
        hashMap.put(fg12.fg15(), this.taxLink.lengthHelper.get_length(m10.m10()));
        return hashMap;
    }
}
