package com.tencent.ttcaige.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceStruct;
import com.tencent.ilive.pages.livestart.covercrop.UploadPhotoTask;
import com.tencent.ilive.standin.CoverUploadStandIn;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.mirana.standin.MiranaServerStandIn;
import com.tencent.ttcaige.module.log.MLogHelper;
import com.tencent.ttcaige.utils.ShareUtil;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.loopback.WnsLoopbackServer;
import com.tencent.wns.session.SessionManager;

import io.flutter.embedding.android.FlutterActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start of the program in its host (Robolectric): the application comes from the manifest,
 * MainActivity from its launcher intent (with -Dstart.uri as its data, routed by handleSchema),
 * and then this does the Dart side's part, reading from -Dstart.file (or standard input when
 * tests run in the Maven process) lines of the form
 * <pre>
 *   channel method json-arguments      a method call on com.tencent.flutter.plugins/channel
 *   listen channel event               listen on that channel's event stream
 *   wait millis                        let time pass (delayed events)
 *   start activity-class [uri]         start another screen and print the texts it shows
 *   resume                             MainActivity paused and resumed (the user back from another app)
 *   wnspush wns-cmd json-or-bytes      the WNS server pushes to the registered clients: "wns.push"
 *                                      carries the object's fields as UniAttribute strings (or the
 *                                      bytes), "wns.logupload" the WnsCmdLogUploadReq they fill
 *   backend uid command json           another user of the live-room backend (uid 0 before login)
 *   backend uid gift gift-id count     sends a command, or a gift in the room they are in
 *   # comment
 * </pre>
 * and printing each reply (also one that comes after its wait) and everything Java sends. The
 * services that the app starts are created and started as a device would, alarms go off when
 * their time comes, and new notifications are printed. Not a test: surefire runs it only when
 * named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class Start {

    @Test
    public void start() throws Exception {
        long timeout = Long.getLong("start.timeout", 10000L);
        if (Boolean.getBoolean("start.logcat")) {
            ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // The device's storage holds the log files; the log servers' stand-in runs on 127.0.0.1,
        // reached through the "logsdk.server" setting.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        System.out.println("log server " + new com.tencent.mtt.log.standin.LogServerStandIn().install());
        backend = new LiveRoomBackend();
        System.out.println("wns server " + startWns(backend));
        // the start-live page uploads its cover to the address that the live config item names
        CoverUploadStandIn cover = new CoverUploadStandIn();
        backend.config.put(UploadPhotoTask.UPLOAD_URL_KEY, cover.start());
        System.out.println("cover upload server " + backend.config.get(UploadPhotoTask.UPLOAD_URL_KEY));
        MiranaServerStandIn mirana = new MiranaServerStandIn();
        System.setProperty(MLogHelper.MIRANA_SERVER_PROPERTY, mirana.start());
        System.out.println("mirana server " + mirana.baseUrl());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri");
        if (uri != null && !uri.isEmpty()) {
            launch.setData(Uri.parse(uri));
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(launch.getComponent().getClassName()
                    + " is not in the build yet: the compile gate in pom.xml still keeps it out", e);
        }
        main = Robolectric.buildActivity(activityClass, launch).setup();
        Activity activity = main.get();
        System.out.println("launched " + activity.getClass().getName() + " " + launch);

        DartSide dart = new DartSide(((FlutterActivity) activity).getFlutterEngine());
        dart.echo = true;
        String file = System.getProperty("start.file");
        try (BufferedReader reader = file == null || file.isEmpty() || "-".equals(file)
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                run(dart, line.trim(), timeout);
            }
        }
        DartSide.waitFor(() -> false, Long.getLong("start.linger", 1500L));
        System.out.println("wns server: push acks " + wnsServer.getPushAcks().size() + ", log reports "
                + wnsServer.getReportedLogs().size());
        System.out.println("mirana server: uploads " + mirana.uploads.size() + ", reports " + mirana.reports);
        // the log channel's lines (MLogHelper writes them under its tag) in the app's log file
        com.tencent.pridator.log.MLog.flush(true);
        for (File log : new File(com.tencent.pridator.log.MLog.logDir).listFiles()) {
            for (String text : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                if (text.contains("][" + MLogHelper.TAG + "] ")) {
                    System.out.println("log file " + log.getName() + ": " + text);
                }
            }
        }
        String camera = ShareUtil.getCameraDirectoryPath();
        System.out.println("camera folder " + camera + ": "
                + (camera == null ? "none" : Arrays.toString(new File(camera).list())));
        for (CoverUploadStandIn.Upload upload : cover.uploads) {
            System.out.println("cover upload server: " + upload.path + " " + upload.fields + ", " + upload.file.length + " bytes");
        }
        activity.finish();
    }

    /** The texts that a screen shows, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The WNS access server's stand-in, with the live-room backend behind it for the live SDK's
     * commands (named ones as they are, numbered ones as "ilive.cmd.subCmd"); the WNS clients are
     * pointed at it through their debug-server setting.
     */
    public static String startWns(LiveRoomBackend backend) throws Exception {
        WnsLoopbackServer wns = wnsServer = new WnsLoopbackServer().start(0);
        WnsLoopbackServer.registerHandler("ilive", (server, call) -> {
            String[] parts = call.command.split("\\.");
            return backend.handle(call.uin, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), call.busiBuff);
        });
        for (String command : new String[] {"ilive-login-Login", "ilive-startlive-Apply", "ilive-startlive-Start",
                "ilive-room-EnterRoom", "ilive-room-ExitRoom", "ilive-message-Send", "ilive-charm-GetCharmInfo",
                "ilive-admin-SetBanChat", "ilive-admin-QueryBanChat", "ilive-admin-BanChatHistory",
                LiveRoomBackend.FOLLOW_SERVANT + "Follow", LiveRoomBackend.FOLLOW_SERVANT + "CheckRelation"}) {
            WnsLoopbackServer.registerHandler(command, (server, call) -> backend.handle(call.uin, call.command, call.busiBuff));
        }
        // the stage servant's commands, "mvlive.proxy.trpc-<func>"
        WnsLoopbackServer.registerHandler("mvlive", (server, call) -> backend.handle(call.uin, call.command, call.busiBuff));
        // The host creates and binds the manifest's services (the WNS client binds WnsMain) as a
        // device does; Robolectric does so only with this switch on.
        System.setProperty("robolectric.bindRealServices", "true");
        CustomizeServer debug = new CustomizeServer();
        debug.setAccAddress(wns.getAddress());
        SessionManager.getInstance().setCustomizeServer(debug);
        System.setProperty(com.tencent.falco.base.wns.WnsComponent.SERVER_PROPERTY, wns.getAddress());
        // A failed login is reported now and then to the log server the "ReportLogServer" setting names.
        com.tencent.wns.config.ConfigManager.getInstance().getSettings().put("ReportLogServer", "127.0.0.1");
        return wns.getAddress();
    }

    static WnsLoopbackServer wnsServer;
    static LiveRoomBackend backend;
    static ActivityController<? extends Activity> main;
    private static final Set<Notification> NOTIFIED = new HashSet<>();
    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static int startId;

    /**
     * The host's part for started services: those the manifest declares are created once (or found
     * running, when bound) and given each start.
     */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue;
            }
            try {
                Service service = SERVICES.get(info.serviceInfo.name);
                if (service == null) {
                    // one the app has bound already runs (Robolectric keeps it in its bound-service records)
                    Map<?, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                            Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
                    Object record = bound.get(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                    if (record != null && ReflectionHelpers.getField(record, "service") == null) {
                        // bound from a worker thread just now: the host creates it on its main looper first
                        Shadows.shadowOf(Looper.getMainLooper()).idle();
                    }
                    service = record != null ? (Service) ReflectionHelpers.getField(record, "service")
                            : Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
                    SERVICES.put(info.serviceInfo.name, service);
                }
                service.onStartCommand(intent, 0, ++startId);
                System.out.println("service " + info.serviceInfo.name + " started: " + intent);
            } catch (Exception e) {
                System.out.println("service " + info.serviceInfo.name + ": exception " + e);
            }
        }
    }

    /** The push that a "wnspush" line asks the WNS server for, to each registered client. */
    static String wnsPush(String cmd, Object body) throws Exception {
        byte[] data = body instanceof byte[] ? (byte[]) body : null;
        JceStruct request = "wns.logupload".equals(cmd) && body instanceof Map ? new WnsCmdLogUploadReq() : null;
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName("utf-8");
        if (body instanceof Map) {
            for (Map.Entry<?, ?> en : ((Map<?, ?>) body).entrySet()) {
                if (request == null) {
                    attribute.put((String) en.getKey(), String.valueOf(en.getValue()));
                    continue;
                }
                Field field = request.getClass().getField((String) en.getKey());
                Class<?> type = field.getType();
                Object value = en.getValue();
                if (value instanceof Number) {
                    long n = ((Number) value).longValue();
                    value = type == int.class ? (Object) (int) n : type == short.class ? (Object) (short) n
                            : type == byte.class ? (Object) (byte) n : (Object) n;
                }
                field.set(request, value);
            }
            data = request == null ? attribute.encode() : null;
        }
        List<Long> sent = new ArrayList<>();
        for (Long uin : wnsServer.getPushUins()) {
            if (request != null ? wnsServer.sendLogUploadPush(uin, (WnsCmdLogUploadReq) request)
                    : "wns.push".equals(cmd) ? wnsServer.sendPush(uin, data) : wnsServer.sendPush(uin, cmd, data)) {
                sent.add(uin);
            }
        }
        return "sent to " + sent;
    }

    /** The host's part for alarms: each whose time has come goes off (RTC ones by the wall clock). */
    static void runDueAlarms() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** Prints each notification the app has posted since the last look, and what tapping it opens. */
    static void printNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            if (NOTIFIED.add(n)) {
                System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + (n.contentIntent == null ? ""
                        : ", opens " + Shadows.shadowOf(n.contentIntent).getSavedIntent().getDataString()));
            }
        }
    }

    static void run(DartSide dart, String line, long timeout) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if ("resume".equals(line)) {
            // the user comes back from another app: replies that wait for it come now
            System.out.println("-> " + line);
            main.pause().resume();
            DartSide.waitFor(() -> true, 0);
            return;
        }
        String[] parts = line.split("\\s+", 3);
        if (parts.length < 2 && !Screens.LINES.contains(parts[0])) {
            System.out.println("?? " + line);
            return;
        }
        System.out.println("-> " + line);
        try {
            if ("wnspush".equals(parts[0])) {
                System.out.println("<- wnspush " + parts[1] + ": " + wnsPush(parts[1], Values.parse(parts.length > 2 ? parts[2] : null, true)));
            } else if ("wait".equals(parts[0])) {
                DartSide.waitFor(() -> false, Long.parseLong(parts[1]));
            } else if ("start".equals(parts[0])) {
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[1]);
                if (parts.length == 3) {
                    intent.setData(Uri.parse(parts[2]));
                }
                Activity started = Robolectric.buildActivity(
                        Class.forName(parts[1]).asSubclass(Activity.class), intent).setup().get();
                System.out.println("<- start " + parts[1] + (started.isFinishing() ? ": finished" : ": shows "
                        + texts(started.getWindow().getDecorView())));
            } else if ("backend".equals(parts[0]) && parts.length == 3) {
                String[] request = parts[2].split("\\s+", 3);
                long uid = Long.parseLong(parts[1]);
                System.out.println("<- backend " + parts[1] + ": " + ("gift".equals(request[0])
                        ? "sent " + backend.sendGift(uid, Integer.parseInt(request[1]), Integer.parseInt(request[2]))
                        : new String(backend.handle(uid, request[0], parts[2].substring(request[0].length()).trim()
                                .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)));
            } else if (Screens.LINES.contains(parts[0])) {
                System.out.println("<- " + parts[0] + ": " + Screens.run(parts));
            } else if ("listen".equals(parts[0]) && parts.length == 3) {
                System.out.println("<- listen " + parts[1] + "." + parts[2] + ": " + dart.listen(parts[1], parts[2], timeout));
            } else {
                Object args = Values.parse(parts.length > 2 ? parts[2] : null,
                        DartSide.STANDARD_CHANNELS.contains(parts[0]));
                DartSide.Reply reply = dart.invoke(parts[0], parts[1], args, timeout);
                System.out.println("<- " + parts[0] + "." + parts[1] + ": " + (reply == null ? "no reply yet" : reply));
            }
        } catch (Exception e) {
            System.out.println("<- " + parts[0] + "." + parts[1] + ": exception " + e);
        }
        printNotifications();
    }
}
