/*
 * Stand-in for the host's shared plug-in library date helpers (TimeUtils): comparing digit date
 * stamps (yyyyMMddHHmm or yyyyMMdd), adding minutes or days in a given pattern, and the weekday
 * of a date.
 */
package com.netease.pluginbasiclib.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Sign of a - b for two stamps of the same layout: -1, 0 or 1. A null stamp sorts first. */
    public static int dateCompare(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return Integer.signum(a.trim().compareTo(b.trim()));
    }

    /**
     * time plus the given minutes, read and written in pattern (e.g. "yyyyMMddHHmm", "HH:mm",
     * "MM-dd HH:mm"). Unparsable time is returned as it is.
     */
    public static String getMinuteAfter(String time, String pattern, int minutes) {
        // A pattern without a year is read in a leap year, so "02-29 ..." stays valid.
        boolean noYear = pattern.indexOf('y') < 0;
        SimpleDateFormat format = new SimpleDateFormat(noYear ? "yyyy " + pattern : pattern, Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(noYear ? "2000 " + time : time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, minutes);
            String result = format.format(calendar.getTime());
            return noYear ? result.substring(5) : result;
        } catch (Exception e) {
            return time;
        }
    }

    /** Day of the week of date: 0 for Monday up to 6 for Sunday; -1 when it does not parse. */
    public static int getWeekIndexOfDate(String date, SimpleDateFormat format) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        } catch (Exception e) {
            return -1;
        }
    }

    /** date plus the given days, in the same format. Unparsable date is returned as it is. */
    public static String getDateAfter(String date, SimpleDateFormat format, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return date;
        }
    }
}
