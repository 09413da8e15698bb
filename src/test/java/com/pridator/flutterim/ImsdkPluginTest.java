package com.pridator.flutterim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pridator.flutterim.idl.FlutterAPIManifest;
import com.pridator.flutterim.idl.FlutterAPIModuleFactory;
import com.tencent.imsdk.TIMManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;
import lib.shortcut.badge.BadgeUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Plays the Dart side of the "imsdk" channel on an engine whose plugins were registered as the
 * app registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImsdkPluginTest {

    private static final String CHANNEL = "com.tencent.flutter.plugins/imsdk";

    private Context context;
    private BinaryMessenger dart;
    private MethodChannel imsdk;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(context);
        GeneratedPluginRegistrant.registerWith(engine);
        dart = engine.getDartExecutor().getDartSide();
        imsdk = new MethodChannel(dart, CHANNEL, JSONMethodCodec.INSTANCE);
        call("init", new JSONObject().put("appid", 1400000000));
        call("logout", null);
    }

    private JSONObject call(String method, JSONObject args) {
        final Object[] reply = new Object[1];
        imsdk.invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        assertNotNull(method + " must be answered", reply[0]);
        return (JSONObject) reply[0];
    }

    private List<JSONObject> listen(String event) {
        final List<JSONObject> events = new ArrayList<>();
        String name = CHANNEL + "." + event;
        dart.setMessageHandler(name, (ByteBuffer message, BinaryMessenger.BinaryReply reply) -> {
            if (message != null) {
                events.add((JSONObject) JSONMethodCodec.INSTANCE.decodeEnvelope(message));
            }
        });
        new MethodChannel(dart, name, JSONMethodCodec.INSTANCE).invokeMethod("listen", event);
        return events;
    }

    private JSONObject login(String uid) throws Exception {
        return call("login", new JSONObject().put("uid", uid).put("usersig", "sig-" + uid));
    }

    @Test
    public void sentMessageShowsInConversationAndReachesListener() throws Exception {
        List<JSONObject> pushed = listen("listenMessage");
        assertEquals(0, login("alice").getInt("code"));

        JSONObject sent = call("sendTextMessage", new JSONObject().put("uid", "alice").put("content", "hello me"));
        assertEquals(0, sent.getInt("code"));
        assertEquals("hello me", pushed.get(0).getJSONArray("messages").getJSONObject(0).getString("content"));

        call("sendCustomMessage", new JSONObject().put("uid", "bob").put("datas", "{\"gift\":1}"));
        JSONArray conversations = call("getConversations", null).getJSONArray("conversations");
        assertEquals(2, conversations.length());

        JSONObject read = call("readConversation", new JSONObject().put("uid", "alice").put("type", 1));
        assertEquals(0, read.getInt("code"));
        assertEquals(-1, call("readConversation", new JSONObject().put("uid", "g1").put("type", 2)).getInt("code"));

        JSONObject page = call("getLocalMessages", new JSONObject().put("uid", "bob").put("count", 10).put("type", 1));
        JSONObject message = page.getJSONArray("messages").getJSONObject(0);
        assertEquals("{\"gift\":1}", message.getString("content"));
        assertEquals("alice", message.getString("senderUid"));

        // bob finds alice's message waiting, unread.
        call("logout", null);
        login("bob");
        JSONObject conversation = call("getConversations", null).getJSONArray("conversations").getJSONObject(0);
        assertEquals("alice", conversation.getString("peer"));
        assertEquals(1, conversation.getInt("unreadNum"));
    }

    @Test
    public void manifestRegistrationKeepsMethodCallsBesideEvents() throws Exception {
        FlutterEngine engine = new FlutterEngine(context);
        FlutterAPIManifest.registerAPIs(new FlutterAPIModuleFactory(context), engine.getDartExecutor());
        dart = engine.getDartExecutor().getDartSide();
        imsdk = new MethodChannel(dart, CHANNEL, JSONMethodCodec.INSTANCE);
        List<JSONObject> pushed = listen("listenMessage");

        call("init", new JSONObject().put("appid", 1400000000));
        assertEquals(0, login("frank").getInt("code"));
        call("sendTextMessage", new JSONObject().put("uid", "frank").put("content", "note to self"));
        assertEquals(1, pushed.size());
    }

    @Test
    public void loginAsAnotherUserSwitchesTheSession() throws Exception {
        login("dave");
        call("sendTextMessage", new JSONObject().put("uid", "erin").put("content", "hi erin"));

        // erin logs in without dave logging out first, and reads her own conversations.
        assertEquals(0, login("erin").getInt("code"));
        JSONObject conversation = call("getConversations", null).getJSONArray("conversations").getJSONObject(0);
        assertEquals("dave", conversation.getString("peer"));
    }

    @Test
    public void pushTokenReachesImAtLogin() throws Exception {
        ImsdkAPIModuleImpl.getInstance(context).setPushToken("vendor-token");

        login("carol");

        assertEquals("vendor-token", TIMManager.getInstance().getOfflinePushToken("carol"));
    }

    @Test
    public void xiaomiBadgeBroadcastsTheNewTotal() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        call("setBadgeNumber", new JSONObject().put("badgeNumber", 5));
        call("setBadgeNumber", new JSONObject().put("badgeNumber", 2));

        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf((Application) context).getBroadcastIntents()) {
            if (BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                counts.add(sent.getIntExtra(BadgeUtil.EXTRA_BADGE_COUNT, -1));
            }
        }
        assertEquals("[5, 2]", counts.toString());
    }
}
