package com.tencent.ilive.pagefactory;

import android.app.Activity;

import com.tencent.ilive.pages.room.RoomActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面类型到 Activity 的对应
 */
public class PageFactory {

    public static final Map<LiveActivityType, Class<? extends Activity>> pages = new HashMap<>();

    static {
        pages.put(LiveActivityType.LiveRoom, RoomActivity.class);
    }

    public static Class<? extends Activity> getActivityClass(LiveActivityType type) {
        return pages.get(type);
    }
}
