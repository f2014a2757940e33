/*
 * Builds a lookup table from printer code page numbers to charset names and answers lookups
 * against it. The constructor appends one ConnectionInfo per pair to the static codePages list,
 * with state holding the number and address holding the charset name. getLanguageCode then scans
 * that list for a number. Because the list is static, every constructed instance shares the same
 * table and appends to it.
 */
package com.qs.helper.printer;

import java.util.ArrayList;

import bluetooth.ConnectionInfo;
import util.ListHelper;

public class Language {
    // Entries map a printer code page number to its charset name.
    public static final ArrayList codePages = new ArrayList<>();

    /**
     * Codes run 0 to 25 and 32 to 41. Several codes share a charset: 1, 10, 14 and 15 all name
     * GBK, and 6 and 16 both name PC1252.
     */
    public Language() {
        ConnectionInfo info = new ConnectionInfo();
        info.state = 0;
        info.address = "PC437";
        ArrayList list = codePages;
        // Each pair is set on info before info is passed to ListHelper.addAndCreate, and the value
        // it returns takes the next pair, so the order of assignments and calls fixes which entry
        // gets which pair.
        info = ListHelper.addAndCreate(list, info);
        info.state = 1;
        info.address = "GBK";
        info = ListHelper.addAndCreate(list, info);
        info.state = 2;
        info.address = "PC850";
        info = ListHelper.addAndCreate(list, info);
        info.state = 3;
        info.address = "PC860";
        info = ListHelper.addAndCreate(list, info);
        info.state = 4;
        info.address = "PC863";
        info = ListHelper.addAndCreate(list, info);
        info.state = 5;
        info.address = "PC865";
        info = ListHelper.addAndCreate(list, info);
        info.state = 6;
        info.address = "PC1252";
        info = ListHelper.addAndCreate(list, info);
        info.state = 7;
        info.address = "PC737";
        info = ListHelper.addAndCreate(list, info);
        info.state = 8;
        info.address = "PC862";
        info = ListHelper.addAndCreate(list, info);
        info.state = 9;
        info.address = "CP755";
        info = ListHelper.addAndCreate(list, info);
        info.state = 10;
        info.address = "GBK";
        info = ListHelper.addAndCreate(list, info);
        info.state = 11;
        info.address = "CP775";
        info = ListHelper.addAndCreate(list, info);
        info.state = 12;
        info.address = "PC932";
        info = ListHelper.addAndCreate(list, info);
        info.state = 13;
        info.address = "PC949";
        info = ListHelper.addAndCreate(list, info);
        info.state = 14;
        info.address = "GBK";
        info = ListHelper.addAndCreate(list, info);
        info.state = 15;
        info.address = "GBK";
        info = ListHelper.addAndCreate(list, info);
        info.state = 16;
        info.address = "PC1252";
        info = ListHelper.addAndCreate(list, info);
        info.state = 17;
        info.address = "PC866";
        info = ListHelper.addAndCreate(list, info);
        info.state = 18;
        info.address = "PC852";
        info = ListHelper.addAndCreate(list, info);
        info.state = 19;
        info.address = "PC858";
        info = ListHelper.addAndCreate(list, info);
        info.state = 20;
        info.address = "CP861";
        info = ListHelper.addAndCreate(list, info);
        info.state = 21;
        info.address = "CP866";
        info = ListHelper.addAndCreate(list, info);
        info.state = 22;
        info.address = "CP855";
        info = ListHelper.addAndCreate(list, info);
        info.state = 23;
        info.address = "CP857";
        info = ListHelper.addAndCreate(list, info);
        info.state = 24;
        info.address = "CP864";
        info = ListHelper.addAndCreate(list, info);
        info.state = 25;
        info.address = "CP869";
        info = ListHelper.addAndCreate(list, info);
        // There are no entries for 26 to 31, so lookups for those codes fall through to the
        // default in getLanguageCode.
        info.state = 32;
        info.address = "CP874";
        info = ListHelper.addAndCreate(list, info);
        info.state = 33;
        info.address = "CP1250";
        info = ListHelper.addAndCreate(list, info);
        info.state = 34;
        info.address = "CP1251";
        info = ListHelper.addAndCreate(list, info);
        info.state = 35;
        info.address = "CP1252";
        info = ListHelper.addAndCreate(list, info);
        info.state = 36;
        info.address = "CP1253";
        info = ListHelper.addAndCreate(list, info);
        info.state = 37;
        info.address = "CP1254";
        info = ListHelper.addAndCreate(list, info);
        info.state = 38;
        info.address = "CP1255";
        info = ListHelper.addAndCreate(list, info);
        info.state = 39;
        info.address = "CP1256";
        info = ListHelper.addAndCreate(list, info);
        info.state = 40;
        info.address = "CP1257";
        info = ListHelper.addAndCreate(list, info);
        info.state = 41;
        info.address = "CP1258";
        // The last pair is appended with list.add rather than addAndCreate, which ends the chain.
        list.add(info);
    }

    /**
     * A linear scan returns the charset of the first entry whose state equals the given code, so
     * earlier entries win if the table holds repeats. For example, 33 yields CP1250, while 26 or
     * any other code missing from the table yields GBK.
     */
    public String getLanguageCode(int action) {
        for (int i = 0; i < codePages.size(); i++) {
            if (((ConnectionInfo) codePages.get(i)).state == action) {
                return ((ConnectionInfo) codePages.get(i)).address;
            }
        }
        // GBK is also the answer for unknown codes, so a caller can't tell a miss from a real GBK
        // entry.
        return "GBK";
    }
}
