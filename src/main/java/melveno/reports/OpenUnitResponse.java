/* Answer of api/Products/openunit: success, whether the user must confirm first, a message, and the pack count. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class OpenUnitResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("needConfirm")
    public boolean needConfirm;
    @SerializedName("message")
    public String message;
    @SerializedName("productspack")
    public String productspack;

    public boolean isSuccess() {
        return success;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public String getMessage() {
        return message;
    }

    public String getProductspack() {
        return productspack;
    }
}
