/*
 * Hidden lengths of the device key (getsv) and of the shown part of the yearly code (getsv2):
 * not recovered. getsv gives 0; getsv2 gives the length of the yearly code's source (8-digit
 * date, 13 key characters, 8-digit date), so the check compares the whole code and an empty
 * entry never passes.
 */
package melveno.reports;

public class gets {
    public static int getsv() {
        return 0;
    }

    public static int getsv2() {
        return 29;
    }
}
