/*
 * Supplies a fixed maximum of 99 through a static getter.
 */
package melveno.reports;

public class Limits {
    
    public static int getMaxValue(){
        return 99;
    }
    
}
