/*
 * Reads per-user volume data from the media engine and dispatches it as a volume list event at a
 * fixed pace. start replaces any earlier task with a fresh one, which runs once immediately and
 * then reposts itself on the main looper every 700 ms until stop removes it.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

import java.util.List;

public class AudioVolumeNotifier {

    public static final String TAG = "AudioVolumeNotifier";
    public static final int NOTIFY_INTERVAL_MS = 700;
    public static final boolean ENABLED = true;
    public final AudioRoomContext context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable notifyTask;

    public AudioVolumeNotifier(AudioRoomContext context) {
        this.context = context;
    }

    public void start() {
        if (!ENABLED) {
            return;
        }
        // Removing the previous task first stops a second start from leaving two loops running.
        handler.removeCallbacks(notifyTask);
        notifyTask = scheduleNotify(NOTIFY_INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(notifyTask);
    }

    private void notifyVolumeData() {
        List userInfoList =
                context.getMediaEngine().getVolumeDataList();
        context.getEventDispatcher().dispatchListEvent(
                AudioRoomMediaServiceInterface.EventIdEnum.ListEvent_VolumeDataUpdate,
                userInfoList);
    }

    // runs the notification immediately, then repeats it every delayMillis on the main thread
    private Runnable scheduleNotify(final long delayMillis) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyVolumeData();
                handler.postDelayed(this, delayMillis);
            }
        };
        // This first run happens on whatever thread called start; only the later runs are posted
        // to the main looper.
        runnable.run();
        return runnable;
    }
}
