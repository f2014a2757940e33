/*
 * First part of this build's own backup key (CryptoUtils, CryptoUtils2, passhash): the three parts
 * join to a fixed 16-character AES key, so a backup made here restores here.
 */
package melveno.reports;

public class KeyFragmentOne {
    public static String getPart() {
        return "LocalB";
    }
}
