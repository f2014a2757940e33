/*
 * Stores a location picked in the map dialog as the customer's latitude and longitude in
 * tbl_customers_mst, using the database tools of the adapter behind the click listener.
 */
package melveno.reports;

public final class MapSelectionListener implements MapDialog.OnLocationSelected {
    public final MapClickListener clickListener;

    public MapSelectionListener(final MapClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLocationSelected(int customerId, double latitude, double longitude) {
        // Ids of 0 or below are ignored. A saved pick also sets trnsstatuspc to 'N'.
        if (customerId > 0) {
            // Save the picked location for the customer
            String query = "UPDATE tbl_customers_mst "
                    + "SET trnsstatuspc='N',latitude = " + latitude + " ,longitude=" + longitude
                    + " WHERE customerid = " + customerId;
            cusListAdapter adapter = this.clickListener.adapter;
            adapter.dbHelper.execSQL(adapter.context, query);
        }
    }
}
