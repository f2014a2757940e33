/*
 * Body of the confirmdeletesync call: the deleted-product records the app has just stored, sent
 * back so the PC server can mark them as delivered.
 */
package melveno.reports;

import java.util.List;

public class ConfirmDeleteSyncRequest {
    private List items;

    public ConfirmDeleteSyncRequest(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
