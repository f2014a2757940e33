/*
 * Immutable pair of an integer count and a double weight.
 */
package app.voice.purchase;

public final class QuantityEntry {
  public final int count;
  public final double weight;

  public QuantityEntry(int count, double weight) {
    this.count = count;
    this.weight = weight;
  }
}
