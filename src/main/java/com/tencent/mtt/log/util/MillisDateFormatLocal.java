/*
 * ThreadLocal that gives each thread its own yyyyMMddHHmmssSSS SimpleDateFormat, built by
 * initialValue on that thread's first get.
 */
package com.tencent.mtt.log.util;

import java.text.SimpleDateFormat;

public final class MillisDateFormatLocal
    extends ThreadLocal
{
    public SimpleDateFormat createMillisFormat()
    {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS");
    }

    @Override
    public Object initialValue()
    {
        return createMillisFormat();
    }
}
