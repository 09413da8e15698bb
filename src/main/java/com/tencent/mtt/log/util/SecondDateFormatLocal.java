/*
 * ThreadLocal that gives each thread its own yyyyMMddHHmmss SimpleDateFormat, built by
 * initialValue on that thread's first get.
 */
package com.tencent.mtt.log.util;

import java.text.SimpleDateFormat;

public final class SecondDateFormatLocal
    extends ThreadLocal
{
    public SimpleDateFormat createSecondFormat()
    {
        return new SimpleDateFormat("yyyyMMddHHmmss");
    }

    @Override
    public Object initialValue()
    {
        return createSecondFormat();
    }
}
