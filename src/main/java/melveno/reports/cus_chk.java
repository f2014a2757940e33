/*
 * Turns an id into a digit string by appending Character.getNumericValue of each character, so
 * "A1" becomes "101" and a character with no value adds -1.
 */
package melveno.reports;

public class cus_chk      {


    // Builds a string of the numeric value of each character of the id
    public static String cus_k(String cusid) {
        String ccode = "";
        int rv1;
        for(int i1 = 0; i1 <= cusid.length() - 1; ++i1) {
            char myChar1 = cusid.substring(i1, i1 + 1).charAt(0);
            rv1 = Character.getNumericValue(myChar1);
            ccode = (new StringBuilder(String.valueOf(ccode))).append(rv1).toString();
        }

        return ccode;
    }



}
