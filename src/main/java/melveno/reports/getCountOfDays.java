/*
 * Counts the whole days from one yyyy-MM-dd date to another. Each string is parsed with the
 * default locale and rebuilt as a calendar date at midnight, so only year, month and day count.
 * The millisecond difference is then divided by one day and rounded. For a start on the 1st and
 * an end on the 31st of the same month, the result is 30; if the end is earlier, the result is
 * negative. An unparsable string leaves its Date null, and setTime then throws.
 */
package melveno.reports;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class getCountOfDays  {

    public int getCountOfDays(String createdDateString, String expireDateString) {

        Date createdConvertedDate = null, expireCovertedDate = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


            createdConvertedDate = dateFormat.parse(createdDateString);
            expireCovertedDate = dateFormat.parse(expireDateString);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar start = Calendar.getInstance();
        start.setTime(createdConvertedDate);

        int startYear = start.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH);
        int startDay = start.get(Calendar.DAY_OF_MONTH);



        Calendar end = Calendar.getInstance();
        end.setTime(expireCovertedDate);
        int endYear = end.get(Calendar.YEAR);
        int endMonth = end.get(Calendar.MONTH);
        int endDay = end.get(Calendar.DAY_OF_MONTH);


        Calendar startCalendar = Calendar.getInstance();
        Calendar toEndCalendar = Calendar.getInstance();


        // clear() zeroes every field, including the time of day, so the difference below is a
        // multiple of whole days in the default time zone.
        startCalendar.clear();
        startCalendar.set(startYear, startMonth, startDay);

        toEndCalendar.clear();
        toEndCalendar.set(endYear, endMonth, endDay);
        long milliseconds1 = startCalendar.getTimeInMillis();
        long diff = toEndCalendar.getTimeInMillis() - milliseconds1;
        // The divisor is a float literal, so the division is done in floating point instead of
        // long division.
        float diffDays = diff / (24 * 60 * 60 * 1000f);



        // Rounding to the nearest whole day absorbs a daylight-saving shift of an hour, so a 23-
        // or 25-hour day still counts as one day.
        return Math.round(diffDays);

    }

}
