/*
 * Paces frames from a producer so they reach a draw callback at roughly the source's frame
 * spacing. Items come from a pool: obtainItem takes one from emptyList, the caller fills it, and
 * addFrame appends it to drawList. addFrame may then sleep on the calling thread before drawNext
 * passes the oldest item to the callback and returns it to the pool. The sleep is frameInterval,
 * learned from consecutive timestamps, minus the wall-clock time since the last draw and minus a
 * learned oversleep in waitOffTime. reset returns queued items to the pool and clears timing, so
 * the next frame draws at once.
 */
package com.tencent.mediasdk.tools;

import android.os.Handler;
import android.os.Looper;

import com.tencent.base.LogUtils;

import java.util.ArrayList;

public class DrawList<T> {
    public static final String LOG_TAG = "MediaPESdk|DrawList";

    /**
     * onDraw runs on the thread calling addFrame while the DrawList monitor is held, and the item
     * goes back into the pool right after it returns, so the callback must not keep it.
     */
    public interface IDrawCallBack<T>
    {
        void onDraw(T msg);
    }

    /**
     * Free items; together with drawList they should total capacity, which reset checks.
     */
    public ArrayList<T> emptyList;
    public ArrayList<T> drawList;

    public IDrawCallBack<T> callback;
    public int capacity = 0;

    public Class<T> itemClass;
    public Handler handler = new Handler(Looper.getMainLooper());

    public long lastFrameTime = 0;

    /**
     * Stays -1 until two consecutive timestamps between 1 and 69 apart have been seen.
     */
    public int frameInterval = -1;
    /**
     * volatile because reset writes it without the lock; -1 means no frame has arrived since
     * construction or reset.
     */
    public volatile long lastTimestamp = -1;
    public long waitTime = 0;
    public long waitStartTime = 0;
    /**
     * Estimated extra time a sleep takes beyond the request, subtracted from each wait; clamped to
     * 5..10 after a sleep and set to 0 when no wait is needed.
     */
    public long waitOffTime = 0;

    public DrawList(Class<T> tClass, int cap, IDrawCallBack<T> mMsgCallback)
    {
        capacity = cap;
        callback = mMsgCallback;

        itemClass = tClass;

        emptyList = new ArrayList<T>();
        drawList = new ArrayList<T>();

        frameInterval = -1;
        lastTimestamp = -1;

        // T needs an accessible no-argument constructor; failures are only printed, leaving the
        // pool smaller than capacity.
        for (int i = 0; i < capacity; i++)
        {
            try {
                T t = tClass.newInstance();
                emptyList.add(t);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reset()
    {
        // Set before taking the lock so an addFrame sleeping under the lock skips its draw.
        lastTimestamp = -1;
        synchronized (this) {
        try {
            frameInterval = -1;
            lastTimestamp = -1;

            // Moves queued items back to the pool in order, so none are lost and emptyList again
            // holds every pooled item.
            while (drawList.size() > 0) {
                T item = drawList.get(0);
                emptyList.add(item);
                drawList.remove(0);
            }
            if (emptyList.size() != capacity) {
                LogUtils.getInstance().verbose(LOG_TAG, "reset error== " +
                        "drawitem err" +
                        " mDrawList=" + drawList.size() +
                        " mEmptyList=" + emptyList.size());
            }
        }catch(Exception e){
            LogUtils.getInstance().verbose(LOG_TAG, e.getMessage());
        }
        }
    }

    /**
     * Takes the first free item; when the pool is empty it allocates a new batch of capacity
     * items, returns one and pools the rest, so the pool grows beyond capacity.
     */
    public T obtainItem()
    {
        T t = null;

        if (emptyList.size() > 0)
        {
            t = emptyList.get(0);
            emptyList.remove(0);
        }
        else
        {
            LogUtils.getInstance().verbose(LOG_TAG, "Exception add error==" +
                    " mDrawList=" + drawList.size() +
                    " mEmptyList=" + emptyList.size());

            for (int i = 0; i < capacity; i++) {
                try {
                    T item = itemClass.newInstance();
                    if (t == null) {
                        t = item;
                    } else {
                        emptyList.add(item);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // t is null only when every newInstance call failed or capacity is 0.
        if (t == null)
        {
            LogUtils.getInstance().verbose(LOG_TAG, "error==" +
                            " mDrawList=" + drawList.size() +
                            " mEmptyList=" + emptyList.size());
        }

        return t;
    }

    /**
     * Returns waitTime, the computed wait in ms, or 0 when the frame was drawn without pacing.
     */
    synchronized public int addFrame(final T t, long timestampe)
    {
        int delayTime = 0;

        drawList.add(t);

        long newFrameTime = System.currentTimeMillis();

        // First frame since construction or reset: drawn at once and used as the timing baseline.
        if (lastTimestamp == -1) {
            lastFrameTime = newFrameTime;
            lastTimestamp = timestampe;
            drawNext();
            return 0;
        }
        else {
            // Timestamp gap, compared with wall-clock milliseconds below, so timestamps are taken
            // to be in ms.
            int intervtime = (int) (timestampe - lastTimestamp);
            lastTimestamp = timestampe;

            // With timestamps 1000 and 1040 the gap is 40, which becomes frameInterval. A later
            // jump to 5000 keeps pacing at 40; only while frameInterval is invalid does a jump
            // draw at once. A gap of exactly 70 matches neither branch and leaves frameInterval
            // unchanged.
            if (intervtime > 70 || intervtime <= 0) {
                if (frameInterval > 70 || frameInterval <= 0) {
                    lastFrameTime = newFrameTime;
                    drawNext();

                    return 0;
                }
            } else if (intervtime < 70 && intervtime > 0) {
                frameInterval = intervtime;
            }

            if (drawList.size() > 0) {
                int realInterval = (int) (newFrameTime - lastFrameTime);

                // Waits only when drawing now would be early and the queue is below capacity - 1;
                // a backed-up queue draws at once. Example: frameInterval 40, 25 ms since the last
                // draw and waitOffTime 5 give waitTime 10.
                if (realInterval < frameInterval && drawList.size() < capacity - 1) {
                    waitTime = frameInterval - realInterval - waitOffTime;

                    if (waitTime > 0) {
                        // A wait shorter than the expected oversleep is not worth a sleep, so with
                        // waitTime 3 and waitOffTime 5 the thread only yields.
                        if (waitTime < waitOffTime) {
                            Thread.yield();
                        } else {
                            try {
                                waitStartTime = newFrameTime;
                                // Sleeps while holding the monitor, so the synchronized part of
                                // reset waits until this call returns.
                                Thread.sleep(waitTime);
                                if(lastTimestamp == -1)
                                    return 0;
                                newFrameTime = System.currentTimeMillis();

                                // average the measured oversleep into the offset, kept within 5..10 ms
                                waitOffTime = (waitOffTime + newFrameTime - waitStartTime - waitTime) / 2;

                                if (waitOffTime > 10) {
                                    waitOffTime = 10;
                                }

                                if (waitOffTime < 5) {
                                    waitOffTime = 5;
                                }
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag for the caller; the frame is still
                                // drawn.
                                Thread.currentThread().interrupt();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No wait is needed, so the learned offset is dropped and the next
                        // computed wait is not reduced.
                        waitOffTime = 0;
                        waitTime = 0;
                    }
                } else {
                    waitTime = 0;
                }

                // Using the time after any sleep makes the next realInterval count from this draw,
                // not from when addFrame was entered.
                lastFrameTime = newFrameTime;

                drawNext();
            } else {
                waitTime = 0;
            }
        }

        delayTime = (int)waitTime;

        return delayTime;
    }

    private void drawNext()
    {
        // Re-entrant when reached from addFrame, which already holds the monitor; it also guards
        // calls from drawRunnable.
        synchronized (this) {
            if (drawList.size() > 0) {
                T t = drawList.get(0);
                drawList.remove(0);

                if (callback != null) {
                    callback.onDraw(t);
                }
                // The item goes back to the pool after the callback, ready for a later obtainItem.
                emptyList.add(t);
                t = null;
            } else {
                LogUtils.getInstance().verbose(LOG_TAG, "drawitem error==" +
                        " mDrawList=" + drawList.size() +
                        " mEmptyList=" + emptyList.size());
            }
        }
    }

    public Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                // Same oversleep estimate as the inline path in addFrame, computed from the actual
                // delay since waitStartTime, then the oldest queued item is drawn.
                waitOffTime = (waitOffTime + System.currentTimeMillis() - waitStartTime - waitTime) / 2;

                LogUtils.getInstance().verbose(LOG_TAG, "drawitem wait time" +
                        "=" + (System.currentTimeMillis() - waitStartTime) + " ms" +
                        " waittime=" + waitTime +
                        " mWaitOffTime=" + waitOffTime +
                        " mFrameInterval=" + frameInterval);
                drawNext();
            }
        }
    };
}
