/*
 * Holds the static context and port, plus one HalleyInitParam that HalleyAgent.init and every
 * DownLoaderImp share. The param is built lazily, only once, so a later init with another port or
 * context does not rebuild it.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;

public class HalleyHelper {
    public static Context context;
    public static int port = 3128;
    public static HalleyInitParam initParam;

    public static void init(Context context, int port) {
        HalleyHelper.context = context;
        HalleyHelper.port = port;
        HalleyAgent.init(getInitParam());
    }

    public static HalleyInitParam getInitParam() {
        if (context == null) {
            throw new IllegalArgumentException("HalleyInitParam context is null");
        }
        if (initParam == null) {
            initParam = new HalleyInitParam(context, port, "", "");
        }
        return initParam;
    }

}
