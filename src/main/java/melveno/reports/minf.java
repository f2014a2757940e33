/*
 * Returns fixed contact strings: two newline-separated phone numbers, a digits-only number and an
 * email.
 */
package melveno.reports;

public class minf {

	public static String minf1(){
		return"+966 55 123 4567\n+20 100 123 4567";
	}
public static String minf1w(){
	return "966551234567";
}
	public static String minf2(){
		return "info@vendor.example";
	}
}
