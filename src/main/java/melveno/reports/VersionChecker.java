/* Counts long presses on the backup screen header (backuplist); shared between screens. */
package melveno.reports;

public class VersionChecker {
    public static int ClickTimes = 0;
}
