/*
 * Holds an old and a new password as two public strings.
 */
package melveno.reports;

public class chgpwd {

    public String oldpwd;

    public String newpwd;
}
