/*
 * Parses date strings with SimpleDateFormat under Locale.CHINA and turns a yyyyMMddHHmmss
 * timestamp into display text through the date_string resource.
 */
package com.braberel.xbg.utils;

import android.content.Context;

import com.braberel.xbg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Returns null when the text does not match the pattern; the ParseException is dropped without
     * logging.
     */
    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date rep = null;
        try {
            rep = sdf.parse(date);
        }
        catch (ParseException e) {
        }
        return rep;
    }
    
    public static Date parseDate(String date) {
        return parseDate(date, "yyyyMMdd");
    }

    /**
     * Month, day, hour and minute are each zero-padded to two digits before formatting.
     * Calendar.MONTH counts from 0, so index 2 becomes 2+1=3 and then "03", and a minute of 7
     * becomes "07". Seconds are parsed but not passed to the format.
     */
    public static String formatDateTime(Context context, String time) {
        Calendar date = Calendar.getInstance(Locale.CHINA);
        date.setTime(parseDate(time, "yyyyMMddHHmmss"));
        String dateStr = String.format(context.getText(R.string.date_string).toString(), date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1 > 9 ? String.valueOf(date.get(Calendar.MONTH) + 1)
                        : ("0" + (date.get(Calendar.MONTH) + 1)),
                date.get(Calendar.DAY_OF_MONTH) > 9 ? String.valueOf(date.get(Calendar.DAY_OF_MONTH))
                        : ("0" + date.get(Calendar.DAY_OF_MONTH)),
                date.get(Calendar.HOUR_OF_DAY) > 9 ? String.valueOf(date.get(Calendar.HOUR_OF_DAY))
                        : ("0" + date.get(Calendar.HOUR_OF_DAY)),
                date.get(Calendar.MINUTE) > 9 ? date.get(Calendar.MINUTE)
                        : ("0" + date.get(Calendar.MINUTE)));
        return dateStr;
    }
}
