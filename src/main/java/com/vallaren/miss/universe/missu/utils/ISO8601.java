package com.vallaren.miss.universe.missu.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's ISO 8601 dates: date and time with or without milliseconds and with a zone
 * ("Z" or an offset), or a date alone.
 */
public class ISO8601 {
    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"};

    public static Calendar toCalendar(String iso8601) throws ParseException {
        if (iso8601 != null) {
            for (String format : FORMATS) {
                ParsePosition position = new ParsePosition(0);
                Date date = new SimpleDateFormat(format, Locale.US).parse(iso8601, position);
                if (date != null && position.getIndex() == iso8601.length()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    return calendar;
                }
            }
        }
        throw new ParseException("Not an ISO 8601 date: " + iso8601, 0);
    }
}
