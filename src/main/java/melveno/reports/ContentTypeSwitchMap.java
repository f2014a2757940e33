/*
 * Maps each HttpHelper.ContentType constant's ordinal to a small case number, so code can switch
 * on the content type.
 */
package melveno.reports;

// Switch indices for HttpHelper.ContentType constants
public abstract class ContentTypeSwitchMap {
    /**
     * The array is indexed by ordinal: HTML maps to 1, JSON to 2, XML to 3 and TEXT to 4. Any
     * other constant stays 0.
     */
    public static final int[] $SwitchMap$melveno$mis$melveno$HttpHelper$ContentType = new int[HttpHelper.ContentType.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time
        // (NoSuchFieldError) leaves only its own slot at 0.
        try {
            $SwitchMap$melveno$mis$melveno$HttpHelper$ContentType[HttpHelper.ContentType.HTML.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$melveno$mis$melveno$HttpHelper$ContentType[HttpHelper.ContentType.JSON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$melveno$mis$melveno$HttpHelper$ContentType[HttpHelper.ContentType.XML.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$melveno$mis$melveno$HttpHelper$ContentType[HttpHelper.ContentType.TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
