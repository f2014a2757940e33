/*
 * Wraps the StockCheckItem list to send; the list reference is stored and returned as given.
 */
package melveno.reports;

import java.util.List;

public class StockCheckRequest {
    private List<StockCheckItem> items;

    public StockCheckRequest(List<StockCheckItem> items) {
        this.items = items;
    }
    public List<StockCheckItem> getItems() {
        return items;
    }
}
