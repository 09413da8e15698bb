/*
 * Holds one process-wide framework context in a static field and looks services up by name through
 * it, returning null until setContext has supplied a context.
 */
package com.tencent.pridator.raf.framework;

import com.tencent.pridator.raf.framework.context.IFrameworkContext;

public class RAF {
    public static IFrameworkContext context;

    public static void setContext(IFrameworkContext context) {
        RAF.context = context;
    }

    public static <T> T getService(String name) {
        IFrameworkContext context = RAF.context;
        if(context != null) {
            return context.getService(name);
        }
        return null;
    }
}
