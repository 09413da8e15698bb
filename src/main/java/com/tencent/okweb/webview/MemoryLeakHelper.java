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


    public static void clearAccessibilityListeners(Context paramContent) {
        if (paramContent == null) {
            return;
        }
        try {
            AccessibilityManager manager = (AccessibilityManager) paramContent.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (!manager.isEnabled()) {
                return;
            }

            Field localField1 = manager.getClass().getDeclaredField("mHighTextContrastStateChangeListeners");
            localField1.setAccessible(true);
            Object localObject1 = localField1.get(manager);
            if (localObject1 != null) {
                List localList1 = (List) localObject1;
                localList1.clear();
            }

            Field localField2 = manager.getClass().getDeclaredField("mAccessibilityStateChangeListeners");
            localField2.setAccessible(true);
            Object localObject2 = localField2.get(manager);
            if (localObject2 != null) {
                List localList2 = (List) localObject2;
                localList2.clear();
            }
        } catch (Throwable paramContent1) {
            OkWebLog.error(TAG, "leak memory, exception is " + paramContent1.getMessage());
        }

    }

    public static void clearDisplayListeners(Context paramContent) {
        if (paramContent == null) {
            return;
        }
        try {
            DisplayManager localDisplayManager = (DisplayManager) paramContent.getSystemService(Context.DISPLAY_SERVICE);
            if (localDisplayManager == null) {
                return;
            }
            Field localField1 = localDisplayManager.getClass().getDeclaredField("mGlobal");
            localField1.setAccessible(true);
            Object localObject1 = localField1.get(localDisplayManager);
            Field localField2 = localObject1.getClass().getDeclaredField("mDisplayListeners");
            localField2.setAccessible(true);
            Object localObject2 = localField2.get(localObject1);
            if (localObject2 != null) {
                List localList = (List) localObject2;
                localList.clear();
            }

        } catch (Throwable paramContent1) {
            OkWebLog.error(TAG, "leak memory, exception is " + paramContent1.getMessage());
        }

    }

    public static void fixAccessibilityState(Context paramContext) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        } else if (paramContext == null) {
            return;
        }
        try {
            AccessibilityManager localObject = (AccessibilityManager) paramContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (localObject == null) {
                return;
            }
            if (!((AccessibilityManager) localObject).isEnabled()) {
                return;
            }

            Method localMethod = ((AccessibilityManager) localObject).getClass().getDeclaredMethod("setState", new Class[]{Integer.TYPE});
            localMethod.setAccessible(true);
            localMethod.invoke(localObject, new Object[]{Integer.valueOf(0)});
        } catch (Throwable paramContext1) {
            OkWebLog.error(TAG, "leak memory, exception is " + paramContext1.getMessage());
        }
    }
}
