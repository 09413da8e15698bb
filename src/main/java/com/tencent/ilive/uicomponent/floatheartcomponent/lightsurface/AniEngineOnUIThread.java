/*
 * Keeps a worker loop paced at frameDelayMs, 30 ms by default, and redraws only when the view
 * reports dirty. start5 or setLayoutParams puts a new AniView into the container and starts a
 * worker if none is alive. pause clears pending sprites, removes the view and ends the loop.
 * resume re-adds a detached view and gives it the paint, after which addSprite is accepted. stop
 * interrupts and briefly joins the worker and drops the listener. The running and paused flags are
 * shared between the calling thread and the worker.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * Animate engine that updates sprites on a worker thread and redraws its AniView on the UI thread.
 */

public class AniEngineOnUIThread implements IAniEngine {

  public static final String TAG = "lightsurface";
  public volatile boolean running = true;
  public static boolean sDefaultRunning = true;
  public volatile boolean paused = false;
  public volatile boolean resumed = false;
  public Paint paint;
  /**
   * Set by resume and cleared by stop; addSprite refuses sprites while it is false.
   */
  public boolean resumedPaint = false;
  /**
   * Target frame period in milliseconds. After each update the worker sleeps for whatever is left
   * of it.
   */
  public long frameDelayMs = 30;
  public MyThread thread;
  public EngineListener listener = null;

  public FrameLayout container;
  public AniView aniView;

  public AniEngineOnUIThread(FrameLayout container) {
    Log.i(TAG, "animate engine is running on ui thread");
    this.container = container;
    // paused starts false, so isResumed returns false here and this call changes nothing at
    // construction.
    resumeEngine();
  }

  public class MyThread extends Thread {

    @Override
    public void run() {
      // Notify the thread start.
      EngineListener startListener = listener;
      if (startListener != null) {
        startListener.onEngineStart(AniEngineOnUIThread.this);
      }

      while (running) {
        // Blocks while paused, checking the flag again after each wake-up or interrupt.
        while (paused) {
          synchronized (this) {
            try {
              wait();
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        long startTime = SystemClock.uptimeMillis();

        if (running) {
          // The field is read once, so the update and the dirty check use the same view even if
          // setLayoutParams swaps it meanwhile.
          AniView view = aniView;
          try {
            view.updateSprites();
          } catch (Exception e) {
            if (QLog.isDebugEnabled()) {
              QLog.logDebugWithException(TAG, 5, "cache exception", e);
            }
          } finally {
            // Being in the finally block, the redraw request is made even when the update threw,
            // provided some sprite had already marked the view dirty.
            if (view.isDirty()) {
              view.postInvalidate();
            }
          }
        }

        // What is left of the frame budget. Starting at 1000 ms with a 30 ms delay and finishing
        // at 1012 gives dt = 18, which is slept. An update lasting 30 ms or more gives dt <= 0,
        // and the next frame starts at once.
        long dt = startTime + frameDelayMs - SystemClock.uptimeMillis();

        if ((dt > 0) && running) {
          try {
            Thread.sleep(dt);
          } catch (InterruptedException e) {
            // an interrupt while sleeping ends the loop
            break;
          }
        }
      }

      // stop sets the listener to null after its join, so onEngineStop reaches the listener only
      // if the loop has ended by then.
      EngineListener endListener = listener;
      if (endListener != null) {
        endListener.onEngineStop(AniEngineOnUIThread.this);
      }
      if (QLog.isDebugEnabled()) {
        QLog.logDebug(TAG, 5, "AniEngine run finished");
      }
    }
  }

  public void resumeEngine() {
    if (isResumed()) {
      synchronized (this) {
        if (QLog.isDebugEnabled()) {
          QLog.logDebug(TAG, 5, "resumeEngine");
        }

        paused = false;
        resumed = true;
        // Wakes threads waiting on the engine's own monitor.
        notifyAll();
      }
    }
  }

  public boolean isResumed() {
    return paused;
  }

  @Override
  public void resume() {
    // aniView must exist, so setLayoutParams or start5 must have run first. After pause, the view
    // comes back with its layout and a worker.
    if (aniView.getParent() == null) {
      // Reuses the detached view's layout params. setLayoutParams then builds a fresh AniView with
      // them, so sprites on the old view are lost, and it restarts the worker if needed.
      setLayoutParams((FrameLayout.LayoutParams) aniView.getLayoutParams());
    }
    aniView.setPaint(paint);
    resumedPaint = true;
  }

  @Override
  public boolean addSprite(Sprite sprite) {
    // Sprites are refused until resume has run and handed over the paint.
    if (!resumedPaint) {
      return false;
    }
    aniView.addSprite(sprite);
    return true;
  }

  @Override
  public void removeSprite(Sprite sprite) {
    // Removal is deferred; the view drops the sprite during its next updateSprites.
    aniView.addPendingRemove(sprite);
  }

  @Override
  public void pause() {
    // Ends the loop but keeps the thread field; setLayoutParams starts a new worker once this one
    // has finished.
    if (aniView != null) {
      // Drops only the pending adds and removes; sprites already in the live queue stay in the old
      // view.
      aniView.clearSprites();
      container.removeView(aniView);
      running = false;
    }

  }

  @Override
  public void stop() {
    synchronized (this) {
      if (QLog.isDebugEnabled()) {
        QLog.logDebug(TAG, 5, "stopEngine");
      }
      running = false;
    }

    if (thread != null) {
      try {
        thread.interrupt();
        // The interrupt ends a sleep, which breaks the loop. The join waits at most 150 ms, so
        // stop cannot block for long on a slow frame.
        thread.join(150);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Clearing the field makes the next setLayoutParams start a new worker.
      thread = null;
    }

    resumedPaint = false;

    listener = null;
  }

  public void setAniView(AniView view) {
    aniView = view;
  }

  @Override
  public void setPaint(Paint mPaint) {
    paint = mPaint;
  }

  @Override
  public void setBackgroundColor(int color) {
    aniView.setClearColor(color);
  }

  @Override
  public void start5() {
    setLayoutParams((FrameLayout.LayoutParams) null);
  }

  @Override
  public void setLayoutParams(FrameLayout.LayoutParams params) {
    if (aniView != null) {
      container.removeView(aniView);
    }
    aniView = new AniView(container.getContext());
    if (params != null) {
      container.addView(aniView, params);
    } else {
      container.addView(aniView);
    }
    // If the worker left running by pause is still sleeping or updating, setting running back to
    // true here keeps that same worker looping, and no second one starts.
    running = true;
    if (thread == null || !thread.isAlive()) {
      thread = new MyThread();
      thread.start();
    }
  }

  @Override
  public void updateSprite(Sprite sprite, long frameCount) {

  }

  @Override
  public boolean isRunning() {
    return true;
  }

  @Override
  public void onRelease() {

  }

  @Override
  public void onPrepare() {

  }
}
