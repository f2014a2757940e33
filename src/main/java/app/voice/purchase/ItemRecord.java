/*
 * Item with a fixed id, price and label, plus a mutable selected flag.
 */
package app.voice.purchase;

public final class ItemRecord {
  public final int id;
  public final double price;
  public final String label;
  public boolean selected;

  public ItemRecord(double price, int id, String label) {
    this.id = id;
    this.price = price;
    this.label = label;
  }
}
