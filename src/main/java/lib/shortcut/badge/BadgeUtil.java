package lib.shortcut.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标角标。Launchers that read the badge broadcast get the count through it; Xiaomi launchers
 * read it from the notification that is about to be shown.
 */
public class BadgeUtil {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String EXTRA_BADGE_COUNT = "badge_count";
    public static final String EXTRA_BADGE_PACKAGE = "badge_count_package_name";
    public static final String EXTRA_BADGE_CLASS = "badge_count_class_name";
    // 最近一次广播的总数；applyNotification 拿到的是增量，要加在它上面
    public static int currentCount;

    /**
     * Broadcasts the count for the app's launcher activity. Returns false when the app has none.
     */
    public static boolean applyCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        currentCount = Math.max(count, 0);
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra(EXTRA_BADGE_COUNT, currentCount);
        intent.putExtra(EXTRA_BADGE_PACKAGE, component.getPackageName());
        intent.putExtra(EXTRA_BADGE_CLASS, component.getClassName());
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /**
     * Puts the change of the count on a notification for Xiaomi launchers (its
     * extraNotification.setMessageCount) and broadcasts the new total for the others.
     */
    public static boolean applyNotification(Context context, Notification notification, int delta) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, delta);
        } catch (Exception e) {
            // 非小米系统没有 extraNotification
        }
        return applyCount(context, currentCount + delta);
    }
}
