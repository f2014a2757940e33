package melveno.reports;

public class CrnModel {
    public int     id;
    public String  name;
    public double  price;      // سعر الوحدة الواحدة
    public boolean isBigger;   // true = الكبيرة، false = الصغيرة

    public CrnModel(int id, String name, double price, boolean isBigger) {
        this.id       = id;
        this.name     = name;
        this.price    = price;
        this.isBigger = isBigger;
    }

    /**
     * تحويل مبلغ من العملة المحلية (base) إلى هذه العملة.
     * القاعدة: يُقسم المبلغ على price إذا كانت العملة أكبر، ويُضرب فيه إذا كانت أصغر.
     * مثال: دينار أصغر = 3 → 10000 دينار × 3 = 30000 دينار أصغر.
     * مثال: دولار أكبر = 1300 → 1000 دينار × (1/1300) = 0.77 دولار.
     */
    public double convert(double amountInBase) {
        if (price <= 0) return amountInBase;
        return isBigger ? (amountInBase / price) : (amountInBase * price);
    }

    @Override
    public String toString() { return name; }
}
