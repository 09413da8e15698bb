/*
 * Collects error reports. Each call counts the error and queues a task on a lazily started
 * background thread. That task rewrites a log file in the external cache, keeping the previous
 * log's tail and adding a timestamped entry. Once the write succeeds, a high-priority notification
 * is built on the main thread, showing the running count and the short description; tapping it
 * sends a broadcast to SendFlutterErrorLog. The counter, thread, handler and notification channel
 * all live on one shared instance.
 */
package com.tencent.ttcaige.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class FlutterErrorHelper {
    public static FlutterErrorHelper instance = null;
    /**
     * Lazily creates the shared instance, taking the class lock only while it is still null.
     */
    public  static FlutterErrorHelper getInstance(){
        if(instance == null){
            synchronized (FlutterErrorHelper.class){
                if(instance == null)
                    instance = new FlutterErrorHelper();
            }
        }
        return instance;
    }

    /**
     * The thread and handler are created on the first reportError and then reused, so the log
     * writes run one at a time in the order of the calls.
     */
    public HandlerThread logThread = null;
    public Handler logHandler = null;

    /**
     * The notification callback reads this when it runs, so the title can already include reports
     * made after that callback was queued.
     */
    public int errorNumber = 0;

    public void reportError(String short_desc, String error_log) {
        errorNumber ++;
        // Uses the application context, which is not tied to any single screen, because the queued
        // task keeps it after this method returns.
        final Context context = Global.getContext().getApplicationContext();

        if(logHandler == null) {
            if(logThread == null){
                logThread = new HandlerThread("FlutterErrorHelper");
                logThread.start();
            }

            logHandler = new Handler(logThread.getLooper());
        }

        // The lambda is the callback that SaveLog posts to the main thread after a successful
        // write; it captures short_desc for the content text.
        logHandler.post(new SaveLog(context, error_log, ()->{
            // A fixed id makes each new notification replace the previous one instead of adding
            // another.
            final int NOTIFY_ID = 12345;


            Intent intent = new Intent(context, SendFlutterErrorLog.class);

            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and creates a new
            // one on each call.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Channels exist only from Android O. The channel is created once and cached in
            // notificationChannel, and its id must match the one passed to the builder below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationChannel == null) {
                notificationChannel = new NotificationChannel("flutter error", "flutter error",
                        NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setBypassDnd(true);

                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // The title embeds errorNumber, for example 3 after three reports, and setAutoCancel
            // removes the notification when it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "flutter error")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.debug_icon))
                    .setSmallIcon(R.drawable.debug_icon)
                    .setContentTitle("有" + errorNumber + "个Flutter错误")
                    .setContentText(short_desc)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build());
        }));
    }

    /**
     * Only the counter is cleared; a notification already on screen keeps its title until the next
     * report replaces it.
     */
    public void resetErrorCount(){
        errorNumber = 0;
    }

    /**
     * Stays null below Android O; on later versions it is set when the first notification is
     * built.
     */
    public NotificationChannel notificationChannel;


    /**
     * Writes one log entry on the thread that runs it, then posts callback to the main thread. If
     * anything throws, it shows a toast with the error message instead.
     */
    public static class SaveLog implements Runnable {
        public final Context context;
        public final String logText;
        public final Runnable callback;
        public SaveLog(Context context, String errorlog, Runnable callback){
            this.context = context;
            this.logText = errorlog;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                File logFile = new File(context.getExternalCacheDir(), "flutter_error.log");
                File logBakFile = new File(context.getExternalCacheDir(), "flutter_error.bak");
                boolean appendLog = false;
                // A non-empty log is moved to the backup file, so that the new log can be written
                // starting with the old content.
                if(logFile.exists() && logFile.length() > 0) {
                    appendLog = true;
                    if (logBakFile.exists()) {
                        logBakFile.delete();
                    }
                    logFile.renameTo(logBakFile);
                }

                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fos = new FileOutputStream(logFile);
                    bos = new BufferedOutputStream(fos);
                    if(appendLog){
                        fis = new FileInputStream(logBakFile);
                        bis = new BufferedInputStream(fis);
                        // A backup larger than 64 KB is cut to its last 32 KB; for example, a 100
                        // KB backup skips 68 KB. A backup of up to 64 KB is copied whole.
                        long skip = logBakFile.length();
                        if(skip > 64*1024){
                            bis.skip(skip - 32*1024);
                        }
                        //fast copy data
                        byte[] buffer = new byte[2048];
                        int len;
                        while((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    }

                    // Each entry is the current Date's toString on one line, followed by the log
                    // text, both encoded in the platform default charset.
                    bos.write(new Date().toString().getBytes());
                    bos.write('\n');
                    bos.write(logText.getBytes());
                    bos.write('\n');

                } finally {
                    if(bis != null) {
                        try {
                            bis.close();
                        } catch (IOException ignored) {
                        }
                    }

                    if(fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ignored) {

                        }
                    }

                    if(bos != null) {
                        try {
                            bos.close();
                        } catch (IOException ignored) {
                        }
                    }

                    if(fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {

                        }
                    }
                }

                // Reached only when the write did not throw, so a failed save shows the toast and
                // no notification.
                new Handler(Looper.getMainLooper()).post(callback);
            }catch(Exception e){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"Error happened, but save log failed. " + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
