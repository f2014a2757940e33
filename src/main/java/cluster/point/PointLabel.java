/*
 * Labels a point as either noise or part of a cluster.
 */
package cluster.point;

public enum PointLabel {
    NOISE, PART_OF_CLUSTER
}
