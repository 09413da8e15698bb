package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.os.Build;
import android.widget.FrameLayout;

import java.util.HashSet;

/**
 * 创建引擎的工厂，动画引擎在不同的平台可以在UI线程刷新，也可以在非UI线程刷新。
 */

public class AniEngineFactory {

  /**
   * SDK levels JELLY_BEAN_MR1 and MR2 get the UI-thread engine, and every other level gets the
   * SurfaceView engine. The set is public and mutable, so changes affect later create calls.
   */
  public static HashSet<Integer> ON_UI_THREAD_SDK_LEVELS;

  static {
    //Android系统版本，在下面版本的使用UI线程渲染
    ON_UI_THREAD_SDK_LEVELS = new HashSet<Integer>();
    ON_UI_THREAD_SDK_LEVELS.add(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1);
    ON_UI_THREAD_SDK_LEVELS.add(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2);
  }

  /**
   * 根据不同系统创建动画引擎
   *
   * @param container 主容器
   * @return 动画引擎
   */
  public static IAniEngine create(FrameLayout container) {
    if (ON_UI_THREAD_SDK_LEVELS.contains(Build.VERSION.SDK_INT)) {
      return new AniEngineOnUIThread(container); // this will draw on ui thread
    } else {
      return new AniEngine(container); // this will draw on a surface view
    }
  }

  /**
   * 在UI线程创建动画引擎
   *
   * @param container 动画容器
   * @return 动画引擎
   */
  public static IAniEngine createOnUIThread(FrameLayout container) {
    // Ignores the SDK level.
    return new AniEngineOnUIThread(container); // this will draw on ui thread
  }
}
