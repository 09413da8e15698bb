/*
 * Formats and parses compact timestamps through per-thread SimpleDateFormat instances, because
 * SimpleDateFormat is not safe to share between threads. Seconds use yyyyMMddHHmmss and millis add
 * SSS. parseCompatibly tries the millisecond pattern first and falls back to the seconds pattern.
 */
package com.tencent.mtt.log.util;

import com.tencent.mtt.log.internal.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil
{
    public static final ThreadLocal secondFormat = new SecondDateFormatLocal();
    public static final ThreadLocal millisFormat = new MillisDateFormatLocal();

    /**
     * DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds; other types
     * throw IllegalArgumentException.
     */
    public static String formatSecond(Object o)
    {
        return ((SimpleDateFormat) secondFormat.get()).format(o);
    }

    public static Date parseSecond(String ds) throws ParseException
    {
        return ((SimpleDateFormat) secondFormat.get()).parse(ds);
    }

    public static String formatMillis(Object o)
    {
        return ((SimpleDateFormat) millisFormat.get()).format(o);
    }

    public static Date parseMillis(String mds) throws ParseException
    {
        return ((SimpleDateFormat) millisFormat.get()).parse(mds);
    }


    /**
     * A ParseException from the millis pattern is logged and the seconds pattern is tried. If that
     * also fails, its exception goes to the caller.
     */
    public static Date parseCompatibly(String msOrSec) throws ParseException {

        Date date = null;

        try {

            date = parseMillis(msOrSec);

        } catch (ParseException e) {

            Logger.warn("LOGSDK_DateUtil", "parseCompatibly, parse with millis failed, try parse without millis");

            date = parseSecond(msOrSec);

        }

        return date;
    }
}
