/*
 * Hidden set-up step that get_length's constructor runs: nothing is recovered, so it does nothing.
 */
package melveno.reports;

public class ScrambleSeed {
}
