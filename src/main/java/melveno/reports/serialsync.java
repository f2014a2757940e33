/*
 * Gson data holder that maps the JSON keys cb, si, sr and xp onto string fields exposed through
 * getters; any key missing from the JSON leaves its field null.
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class serialsync   {

    @SerializedName("cb")
    private String cb;
    @SerializedName("si")
    private String si;
    @SerializedName("sr")
    private String sr;
    @SerializedName("xp")
    private String xp;

    public String getCB() {
        return cb;
    }
    public String getSI() {
        return si;
    }
    public String getSR() {
        return sr;
    }
    public String getXP() {
        return xp;
    }

}
