/*
 * Concrete AVReportImpl whose put overloads store every value as a string in the inherited params
 * map. Numbers go through String.valueOf, so 0.5 becomes "0.5". A repeated key replaces the
 * earlier value, and each overload returns this for chaining.
 */
package com.tencent.report.mediasdk;

public class AVReport extends AVReportImpl
{

    @Override
    public AVReportInterface put(String key, int value)
    {
        params.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public AVReportInterface put(String key, long value)
    {
        params.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public AVReportInterface put(String key, double value)
    {
        params.put(key, String.valueOf(value));
        return this;
    }

    @Override
    public AVReportInterface put(String key, String value)
    {
        params.put(key, value);
        return this;
    }

}
