/*
 * POST request (method 1 in Volley) used by microfired.getk whose form body carries the fk key
 * twice, the device id and a length value.
 */
package melveno.reports;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class DeviceParamsRequest extends StringRequest {
    public final microfired owner;
    public final String deviceId;

    public DeviceParamsRequest(microfired frd, String url, KeyResponseListener keyResponseListener, VolleyErrorListener3 volleyErrorListener3, String i) {
        super(1, url, keyResponseListener, volleyErrorListener3);
        this.owner = frd;
        this.deviceId = i;

    }
    @Override
    public final Map getParams() {
        // Volley calls getParams when it builds the body, so MPOSStatic.fk is read at send time,
        // not at construction.
        HashMap hashMap = new HashMap();

        hashMap.put(fg12.fg12(), MPOSStatic.fk);
        hashMap.put(fg12.fg13(), MPOSStatic.fk);

        hashMap.put(fg12.fg14(), deviceId);
        hashMap.put(fg12.fg15(), this.owner.lengthChecker.get_length(m10.m10()));
        return hashMap;
    }

}
