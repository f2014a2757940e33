/*
 * Short messages shown when an invoice cannot be sent to the tax portal for lack of a connection.
 */
package melveno.reports;

public final class MessageStrings {
    public static String noNetworkMessage() {
        return "لا يوجد اتصال بالانترنت، لم يتم ترحيل الفاتورة";
    }

    public static String noConnectionMessage() {
        return noNetworkMessage();
    }

    public static String r5() {
        return "لا يوجد اتصال بالانترنت، لم يتم ترحيل المرتجع";
    }
}
