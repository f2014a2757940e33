/*
 * The device clock in the forms the database keeps: dates as yyyy-MM-dd (as SQLite's date() and
 * the date pickers write them), times as HH:mm:ss (read back with java.sql.Time.valueOf), always
 * with English digits. year, month and day hold the year, zero-based month and day of the last curdate()
 * call, ready for a DatePickerDialog.
 */
package melveno.reports;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SysCalender {
    public static int year;
    public static int month;
    public static int day;

    static {
        curdate();
    }

    public static String curdate() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTime());
    }

    public static String curtime1() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    public static String curyear() {
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }
}
