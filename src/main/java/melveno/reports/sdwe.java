/*
 * Hidden title, message and error texts of the device-registration progress (CusItemsClickListener)
 * and the refusal text of ActivationResponseListener3:
 * not recovered, so they give empty texts.
 */
package melveno.reports;

public class sdwe {
    public static String sdwe1() {
        return "";
    }

    public static String sdwe2() {
        return "";
    }

    public static String sdwe3() {
        return "";
    }

    public static String sdwe4() {
        return "";
    }
}
