/*
 * Table-building helper for the printer code page list: adds the filled entry and hands back a
 * fresh one for the next pair.
 */
package util;

import bluetooth.ConnectionInfo;

import java.util.ArrayList;

public final class ListHelper {
    private ListHelper() {
    }

    public static ConnectionInfo addAndCreate(ArrayList list, ConnectionInfo info) {
        list.add(info);
        return new ConnectionInfo();
    }
}
