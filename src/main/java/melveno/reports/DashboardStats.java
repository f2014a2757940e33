/*
 * Plain mutable state with no logic; its seven-entry arrays are allocated once per instance,
 * startTime begins at -1 and initialized at false.
 */
package melveno.reports;

public final class DashboardStats {
    public double rate;

    public boolean initialized;
    public long startTime = -1L;
    public double smoothedValue;
    public long lastUpdateTime;

    public final double[] levels = new double[7];
    public final double[] slopes = new double[7];
    public final double[] weights = new double[7];

    public final double[] offsets = new double[7];
    public final double[] scales = new double[7];

    public final double[] caps = new double[7];
}
