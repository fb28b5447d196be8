package com.sellarix.mujamaa.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reformats the server's date strings for display, in the app's language.
 */
public class DateHandler {

    // created_at "yyyy-MM-dd HH:mm:ss" -> "dd MMM yyyy"
    public static String FormatDate2(String date) {
        return FormatDate4(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
    }

    // "yyyy-M" -> month name and year
    public static String FormatDate3(String date) {
        // Month and year only; the output uses the month name in the app's language.
        return FormatDate4(date, "yyyy-M", "MMMM yyyy");
    }

    // Returns the date unchanged when it does not parse.
    public static String FormatDate4(String date, String inFormat, String outFormat) {
        // Input is parsed with English rules so server strings read the same in every app
        // language. Output uses the default locale that LocaleUtils sets.
        try {
            return new SimpleDateFormat(outFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            // Catches malformed and null input alike: the caller gets its own string back, and
            // null stays null.
            return date;
        }
    }

    // "yyyy-M-d" -> day name
    public static String GetDayOfWeek(String date) {
        return FormatDate4(date, "yyyy-M-d", "EEEE");
    }

    public static String GetDayOfMonth(String date) {
        // Day without a leading zero, e.g. "2020-3-7" gives "7".
        return FormatDate4(date, "yyyy-M-d", "d");
    }
}
