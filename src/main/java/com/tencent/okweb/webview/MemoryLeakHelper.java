/*
 * Static helpers that use reflection to empty listener lists held in private fields of the
 * accessibility and display system services, and to call a hidden accessibility state setter.
 * BaseWebView calls fixAccessibilityState while building each view and the two clear methods on
 * destroy for Samsung devices. Each method returns quietly on a null context or a missing service,
 * and logs rather than throws any failure from reflection.
 */
package com.tencent.okweb.webview;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.tencent.okweb.utils.OkWebLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 内存泄漏修复帮助类
 */
public class MemoryLeakHelper {

    public final static String TAG = "MemoryLeakHelper";


    public static void clearAccessibilityListeners(Context context) {
        if (context == null) {
            return;
        }
        try {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager == null) {
                return;
            }
            // With accessibility disabled nothing is cleared.
            if (!manager.isEnabled()) {
                return;
            }

            // The private field names must match the platform implementation; if the first is
            // absent, the exception is caught below and the second list is left untouched.
            Field contrastListenersField = manager.getClass().getDeclaredField("mHighTextContrastStateChangeListeners");
            contrastListenersField.setAccessible(true);
            Object contrastListeners = contrastListenersField.get(manager);
            // Clears every entry in the list, not only those a web view registered.
            if (contrastListeners != null) {
                ((List) contrastListeners).clear();
            }

            Field stateListenersField = manager.getClass().getDeclaredField("mAccessibilityStateChangeListeners");
            stateListenersField.setAccessible(true);
            Object stateListeners = stateListenersField.get(manager);
            if (stateListeners != null) {
                ((List) stateListeners).clear();
            }
        } catch (Throwable t) {
            OkWebLog.error(TAG, "leak memory, exception is " + t.getMessage());
        }

    }

    public static void clearDisplayListeners(Context context) {
        if (context == null) {
            return;
        }
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager == null) {
                return;
            }
            // If mGlobal holds null, global.getClass throws and the handler below logs it.
            Field globalField = displayManager.getClass().getDeclaredField("mGlobal");
            globalField.setAccessible(true);
            Object global = globalField.get(displayManager);
            Field listenersField = global.getClass().getDeclaredField("mDisplayListeners");
            listenersField.setAccessible(true);
            Object listeners = listenersField.get(global);
            // Clears every registered display listener in the list, whatever registered it.
            if (listeners != null) {
                ((List) listeners).clear();
            }

        } catch (Throwable t) {
            OkWebLog.error(TAG, "leak memory, exception is " + t.getMessage());
        }

    }

    public static void fixAccessibilityState(Context context) {
        // Does nothing on any API level other than 17.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        } else if (context == null) {
            return;
        }
        try {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (!manager.isEnabled()) {
                return;
            }

            // The hidden setState method is looked up by name with one int parameter and invoked
            // with 0; any failure is logged.
            Method setState = manager.getClass().getDeclaredMethod("setState", new Class[]{Integer.TYPE});
            setState.setAccessible(true);
            setState.invoke(manager, new Object[]{Integer.valueOf(0)});
        } catch (Throwable t) {
            OkWebLog.error(TAG, "leak memory, exception is " + t.getMessage());
        }
    }
}
