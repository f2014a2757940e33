/*
 * Connects the pay-reminder actions to the supplier list screen: onPay either selects the matching
 * supplier in the current list or opens a new statement screen, depending on custType.
 */
package melveno.reports;

import android.content.Intent;

/** إجراءات تنبيهات الالتزامات المالية داخل شاشة الموردين:
 *  «سداد» يفتح كشف هذا المورد؛ «رسالة» غير مفعّلة. */
public final class PayReminderCallbacks implements PayReminder.Actions {
    public final supplier_list supplierList;
    public PayReminderCallbacks(supplier_list suppliers) { this.supplierList = suppliers; }
    @Override public final void onPay(String supplierId) {
        String plain = PayReminder.plainId(supplierId);
        // custype=="5": يُحدَّد المورد في القائمة الحالية بدل فتح شاشة جديدة.
        if (this.supplierList.custType.equals("5")) {
            if (this.supplierList.adapter == null) return;
            // Linear scan of the adapter; the first entry whose trimmed ID equals the plain ID is
            // selected and then clicked through a posted ListItemClickRunnable. With a null
            // adapter or no match, nothing happens.
            for (int i = 0; i < this.supplierList.adapter.getCount(); i++) {
                CusListData cus = this.supplierList.adapter.getItem(i);
                if (cus.getcusID() != null && cus.getcusID().trim().equals(plain)) {
                    this.supplierList.listView.setSelection(i);
                    this.supplierList.listView.post(new ListItemClickRunnable(this.supplierList, i, 4));
                    return;
                }
            }
            return;
        }
        Intent intent = new Intent(this.supplierList, supplier_list.class);
        intent.putExtra("xcustype", "2");
        intent.putExtra("CusID", plain);
        // Activities above an existing
        // supplier_list in the task are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.supplierList.startActivity(intent);
    }
    @Override public final boolean canMessage() { return false; }
    @Override public final void onMessage(String cusID) {}
}
