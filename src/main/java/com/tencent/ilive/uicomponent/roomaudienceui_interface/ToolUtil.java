/*
 * Debounces clicks with one static timestamp shared by every caller: a call under 1000 ms after
 * the last accepted click returns true and leaves the timestamp unchanged.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

public class ToolUtil {

    public static boolean isRapidClick() {
        final int MIN_DELAY_TIME= 1000;//两次点击间隔不能少于1000ms
        long currentTime = System.currentTimeMillis();
        // For example, with a click accepted at 5000, a call at 5600 is rapid and one at 6000 is
        // accepted; an elapsed time of zero or less also counts as accepted.
        if ((currentTime - lastClickTime) > 0 && (currentTime - lastClickTime) < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static long lastClickTime;
}
