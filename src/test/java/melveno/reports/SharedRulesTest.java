package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** Today's date in the form SQLite's date() stores (bdate defaults), and the picker fields. */
    @Test
    public void sysCalenderWritesDatesAsTheDatabaseDoes() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Cursor c = db.rawQuery("SELECT date('now','localtime'), date('now','localtime','+1 day') > ?", new String[]{SysCalender.curdate()});
        c.moveToFirst();
        assertEquals(c.getString(0), SysCalender.curdate());
        assertEquals(1, c.getInt(1));
        c.close();
        db.close();
        String today = SysCalender.curdate();
        assertEquals(String.format(java.util.Locale.ENGLISH, "%04d-%02d-%02d", SysCalender.year, SysCalender.month + 1, SysCalender.day), today);
        assertEquals(String.valueOf(SysCalender.year), SysCalender.curyear());
        assertTrue(SysCalender.curtime1().matches("\\d{2}:\\d{2}:\\d{2}"));
        java.sql.Time.valueOf(SysCalender.curtime1());
    }

    /** Half-up rounding to the shop's decimals, exact sums and differences, and a rate applied to a shown total. */
    @Test
    public void currencyFormatterRoundsAndConverts() {
        assertEquals(2.68, CurrencyFormatter.DbUtil.round("2", BigDecimal.valueOf(2.675), 4), 0);
        assertEquals(2.7, CurrencyFormatter.roundAmount("1", BigDecimal.valueOf(2.65), 4), 0);
        assertEquals(0.3, CurrencyFormatter.DbUtil.add(0.1, 0.2), 0);
        assertEquals(new BigDecimal("0.2"), CurrencyFormatter.DbUtil.difference(0.1, 0.3));
        assertEquals(230.0, CurrencyFormatter.DbUtil.fmt(15, 100.0, 1.0, 200.0), 1e-9);
        assertEquals("123", CurrencyFormatter.DbUtil.formatNumber(123.0, ""));

        String saved = MPOSStatic.curnumber;
        MPOSStatic.curnumber = "2";
        try {
            TextView total = new TextView(RuntimeEnvironment.getApplication());
            total.setText("1300.0");
            CurrencyFormatter.applyRate(total, new CrnModel(1, "دولار", 1300, true));
            CurrencyFormatter.applyRate(total, new CrnModel(2, "دينار", 3, false));
            assertEquals("1300.0\n3900.00 دينار", total.getText().toString());
        } finally {
            MPOSStatic.curnumber = saved;
        }
    }

    /** Arabic words with the shop's currency names, dual and plural forms of the groups. */
    @Test
    public void ntoWSpellsAmountsInArabic() {
        String cur = MPOSStatic.scur, part = MPOSStatic.scurpart;
        MPOSStatic.scur = "";
        MPOSStatic.scurpart = "";
        try {
            assertEquals("مائة وخمسة وعشرون ريال و خمسون هللة", NtoW.convertToArabic(new BigDecimal("125.50"), "SAR"));
            assertEquals("ألفان وأحد عشر ريال", NtoW.convertToArabic(new BigDecimal("2011"), "SAR"));
            assertEquals("ثلاثة آلاف", NtoW.convertToArabic(new BigDecimal("3000"), "XXX"));
            assertEquals("مليون ومئتا ألف", NtoW.convertToArabic(new BigDecimal("1200000"), "XXX"));
            assertEquals("صفر ريال و خمسة هللة", NtoW.convertToArabic(new BigDecimal("0.05"), "SAR"));
            MPOSStatic.scur = "دينار";
            MPOSStatic.scurpart = "فلس";
            assertEquals("سبعة دينار و عشرة فلس", NtoW.convertToArabic(new BigDecimal("7.1"), "SAR"));
        } finally {
            MPOSStatic.scur = cur;
            MPOSStatic.scurpart = part;
        }
    }
}
