/*
 * Implements LogInterface with every method left empty, so anything logged through it is
 * discarded. Messages, throwables, lifecycle calls such as init2 and onDestroy, and setAdapter all
 * have no effect.
 */
package com.tencent.report.mediasdk;

import android.content.Context;

import com.tencent.falco.base.libapi.log.LogInterface;

public class AVReportLog implements LogInterface
{

    @Override
    public void verbose(String tag, String message, Object... args)
    {

    }

    @Override
    public void logThrowable(String tag, Throwable tr)
    {

    }

    @Override
    public void logThrowableWithMessage(String tag, Throwable tr,
            String message)
    {

    }

    @Override
    public void logThrowable(Throwable tr)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void init2(Context context)
    {

    }

    @Override
    public void i(String tag, String message, Object... args)
    {

    }

    @Override
    public void error(String tag, String message, Object... args)
    {

    }

    @Override
    public void error(Throwable tr)
    {

    }

    @Override
    public void d(String tag, String message, Object... args)
    {

    }

    @Override
    public void w(String tag, String message, Object... args)
    {

    }

    /**
     * The adapter is not stored.
     */
    @Override
    public void setAdapter(LogAdapter adapter)
    {

    }

}
