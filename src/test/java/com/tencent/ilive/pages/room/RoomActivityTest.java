package com.tencent.ilive.pages.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.devoption.DevOptionActivity;
import com.tencent.ilive.pages.liveover.LiveOverActivity;
import com.tencent.ilive.pages.room.events.ShowLuxuryAnimationEvent;
import com.tencent.ilive.roomadminlistcomponent.RoomAdminListDialog;
import com.tencent.ilive.sharecomponent.ui.ShareFragment;
import com.tencent.ilive.uicomponent.inputcomponent.dialog.InputDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.AbsMiniCardDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.view.FollowButton;
import com.tencent.ilive.uicomponent.combogiftcomponent.ComboGiftAnimater;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushMgr;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.livebackend.BackendChannel;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The room page as the start-live flow opens it: LiveSDK builds the engines over the backend
 * stand-in, the user engine makes the room engine, and RoomActivity enters the room and shows the
 * pushed gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private final LiveRoomBackend backend = new LiveRoomBackend();
    private final BackendChannel channel = new BackendChannel(backend) {
        // the follow calls: their reply comes later on the main thread, as one from the network does
        @Override
        public void sendOneWay(String cmd, byte[] data, ChannelCallback callback) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> super.sendOneWay(cmd, data, callback), 50);
        }
    };

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
        // the push puller is one per process: leave the room's sequence behind as an exit does
        RoomPushMgr.getInstance().reset();
    }

    private static List<View> visible(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visible(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : visible(root, new ArrayList<View>())) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append('|');
            }
        }
        return sb.toString();
    }

    private LoginInfo anchor;
    private long roomId;

    /**
     * As the start-live flow does it: engines from LiveSDK, the anchor's room applied for, a room
     * engine from the user engine, then the room page from its launch intent.
     */
    private void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        LiveConfig config = new LiveConfig();
        config.serviceFactory.register(ChannelInterface.class, accessor -> channel);
        final LogInterface log = (LogInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LogInterface.class}, (proxy, method, args) -> null);
        config.serviceFactory.register(LogInterface.class, accessor -> log);
        // The camera, the stream and the accompaniment player are devices: inert services here.
        config.serviceFactory.register(AVMediaServiceInterface.class, accessor -> BackendEngines.inert(AVMediaServiceInterface.class));
        config.serviceFactory.register(MusicManagerServiceInterface.class, accessor -> BackendEngines.inert(MusicManagerServiceInterface.class));
        LiveSDK.init(app, config);
    }

    private RoomActivity openRoom() {
        Application app = RuntimeEnvironment.getApplication();
        initSdk();
        anchor = BackendEngines.login(LiveSDK.userMgr, channel, "anchor-openid");
        LiveApplyRoomInfo applied = BackendEngines.applyRoom(LiveSDK.userMgr);
        BizEngineMgr.getInstance().setRoomEngine(LiveSDK.userMgr.createRoomEngine());

        Intent intent = new Intent();
        intent.putExtra("roomid", applied.roomId);
        RoomActivity.launchRoom(app, intent);
        Intent started = shadowOf(app).getNextStartedActivity();
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class, started).setup().get();
        roomId = applied.roomId;
        BackendEngines.awaitPushes(() -> backend.getRoom(roomId).members.contains(anchor.userId));
        return activity;
    }

    @Test
    public void roomPageEntersTheRoomAndShowsAPushedLuxuryGift() {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        String shown = texts(root);
        assertTrue(shown, shown.contains(backend.getUser(anchor.userId).nickname));
        LiveInfo live = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo();
        assertEquals(roomId, live.roomInfo.roomId);
        assertTrue(shown, shown.contains("直播ID:" + live.anchorInfo.explicitUid));

        String sender = backend.getUser(anchor.userId).nickname;
        assertTrue(backend.sendGift(anchor.userId, 1003, 1));
        BackendEngines.awaitPushes(() -> texts(root).contains("rocket"));
        assertTrue(texts(root), texts(root).contains(sender + " rocket"));
        // once it has played, the chat has its row: the sender, the gift and the count
        BackendEngines.awaitPushes(() -> texts(root).contains("送出"));
        assertTrue(texts(root), texts(root).contains("|" + sender + " 送出rocketpic x1|"));

        // a combo gift shows in one row, fed once from the gift service
        assertTrue(backend.sendGift(anchor.userId, 1001, 1));
        BackendEngines.awaitPushes(() -> comboRows(root, sender) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, comboRows(root, sender));
    }

    @Test
    public void aCombosLuxuryAnimationShowsTheSendersNickname() throws Exception {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        long fan = BackendEngines.fanInRoom(backend, roomId);
        // as ComboGiftModule posts it for a combo that reaches an effect: the name is looked up by uid
        ShowLuxuryAnimationEvent event = new ShowLuxuryAnimationEvent();
        event.senderUid = fan;
        event.text = "rocket";
        activity.fragment.getModuleEvent().post(event);
        BackendEngines.awaitPushes(() -> texts(root).contains("rocket"));
        assertTrue(texts(root), texts(root).contains("|" + backend.getUser(fan).nickname + " rocket|"));
    }

    private static View withImage(View root, int drawable) {
        for (View v : visible(root, new ArrayList<View>())) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                    && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
                return v;
            }
        }
        throw new AssertionError("no image " + drawable);
    }

    private void say(RoomActivity activity, String text) {
        View root = activity.getWindow().getDecorView();
        for (View v : visible(root, new ArrayList<View>())) {
            if (v instanceof TextView && "说点什么...".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = shown(activity, InputDialog.class);
        ((EditText) input.getDialog().findViewById(R.id.et_chat_input)).setText(text);
        input.getDialog().findViewById(R.id.btn_send_chat_msg).performClick();
        BackendEngines.awaitPushes(() -> texts(root).contains(text));
    }

    @Test
    public void miniCardOfAChatterLetsTheAnchorAppointThemAdmin() throws Exception {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        long fan = BackendEngines.fanInRoom(backend, roomId);
        // the fan says something: the backend pushes the anchor's chat again in the fan's name
        say(activity, "hi");
        LiveRoomBackend.PushMessage chat = backend.getRoom(roomId).pushes.get(backend.getRoom(roomId).pushes.size() - 1);
        LiveRoomBackend.User user = backend.getUser(fan);
        JSONObject said = new JSONObject(new String(chat.data, StandardCharsets.UTF_8));
        said.put("speaker", new JSONObject().put("uid", fan).put("nickname", user.nickname)
                .put("avatarUrl", user.avatarUrl).put("openId", user.openId));
        backend.push(roomId, LiveRoomBackend.PUSH_CHAT, said.toString().getBytes(StandardCharsets.UTF_8));
        BackendEngines.awaitPushes(() -> texts(root).contains(user.nickname));

        // tapping the fan's head opens the card; its manage button offers the admin actions
        for (View v : visible(root, new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(user.nickname)) {
                ((View) v.getParent()).findViewById(R.id.msg_face).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment card = shown(activity, AbsMiniCardDialog.class);
        assertTrue(texts(card.getDialog().getWindow().getDecorView()), texts(card.getDialog().getWindow().getDecorView()).contains(user.nickname));
        card.getDialog().findViewById(R.id.action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : visible(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && "任命管理员".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.getRoom(roomId).admins.contains(fan));
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("admin-dialog")).getDialog().isShowing());

        // the more panel's admin entry lists the new admin
        withImage(root, R.drawable.btn_operate_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("operate_more_dialog");
        for (View v : visible(more.getDialog().getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof GridView) {
                ((GridView) v).performItemClick(null, 4, 4);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        BackendEngines.awaitPushes(() -> texts(shown(activity, RoomAdminListDialog.class).getDialog().getWindow().getDecorView()).contains(user.nickname));
        assertTrue(texts(shown(activity, RoomAdminListDialog.class).getDialog().getWindow().getDecorView()).contains(user.nickname));
    }

    @Test
    public void aMemberEnteringShowsInTheAudienceListAndCount() throws Exception {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        long fan = BackendEngines.fanInRoom(backend, roomId);
        androidx.recyclerview.widget.RecyclerView audience = root.findViewById(R.id.recycle_view);
        BackendEngines.awaitPushes(() -> audience.getAdapter().getItemCount() == 1);
        assertEquals(1, audience.getAdapter().getItemCount());
        assertEquals("1", ((TextView) root.findViewById(R.id.audience_number)).getText().toString());
    }

    @Test
    public void theAudiencePanelsLastPageKeepsItsListAsNotified() throws Exception {
        RoomActivity activity = openRoom();
        for (int i = 0; i < LiveRoomBackend.PAGE_SIZE; i++) {
            long fan = new JSONObject(new String(backend.handle(0, "ilive-login-Login",
                    ("{\"openId\":\"fan" + i + "\",\"token\":\"t\"}").getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getLong("uid");
            backend.handle(fan, "ilive-room-EnterRoom", ("{\"roomId\":" + roomId + "}").getBytes(StandardCharsets.UTF_8));
        }
        TextView number = activity.findViewById(R.id.audience_number);
        BackendEngines.awaitPushes(() -> number.getText().toString().equals(String.valueOf(LiveRoomBackend.PAGE_SIZE)));
        number.performClick();
        androidx.recyclerview.widget.RecyclerView list = ((View) activity.findViewById(R.id.list_pan_title).getParent()).findViewById(R.id.recycle_view);
        com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudiencePanListAdapter rows =
                (com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudiencePanListAdapter) list.getAdapter();
        // the number of rows as the list's change notices tell it
        int[] notified = {rows.getItemCount()};
        rows.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified[0] = rows.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified[0] -= itemCount;
            }
        });
        BackendEngines.awaitPushes(() -> rows.getItemCount() == LiveRoomBackend.PAGE_SIZE);

        // scrolling to the end loads the last page, whose members entered while the room was open
        // and already head the list
        list.smoothScrollToPosition(LiveRoomBackend.PAGE_SIZE - 1);
        BackendEngines.awaitPushes(() -> rows.finished);
        assertTrue(rows.finished);
        assertEquals(LiveRoomBackend.PAGE_SIZE, rows.getItemCount());
        assertEquals(LiveRoomBackend.PAGE_SIZE, notified[0]);
    }

    private DialogFragment openCard(RoomActivity activity, String nickname) {
        for (View v : visible(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(nickname)) {
                ((View) v.getParent()).findViewById(R.id.msg_face).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown(activity, AbsMiniCardDialog.class);
    }

    @Test
    public void theMiniCardsFollowButtonFollowsAndTheNextCardShowsItFollowed() throws Exception {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        long fan = BackendEngines.fanInRoom(backend, roomId);
        say(activity, "hi");
        List<LiveRoomBackend.PushMessage> pushes = backend.getRoom(roomId).pushes;
        backend.handle(fan, "ilive-message-Send", pushes.get(pushes.size() - 1).data);
        String nickname = backend.getUser(fan).nickname;
        BackendEngines.awaitPushes(() -> texts(root).contains(nickname));

        DialogFragment card = openCard(activity, nickname);
        assertEquals("关注", ((FollowButton) card.getDialog()
                .findViewById(R.id.follow_btn)).followText.getText().toString());
        card.getDialog().findViewById(R.id.follow_btn).performClick();
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        card = openCard(activity, nickname);
        assertEquals("已关注", ((FollowButton) card.getDialog()
                .findViewById(R.id.follow_btn)).followText.getText().toString());
    }

    /** Taps the row, menu item or button with this text in the dialog shown last. */
    private static void tap(String text) {
        for (View v : visible(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theManageMenuBansAndKicksAChatterWithTheChosenReason() throws Exception {
        RoomActivity activity = openRoom();
        long fan = BackendEngines.fanInRoom(backend, roomId);
        say(activity, "hi");
        List<LiveRoomBackend.PushMessage> pushes = backend.getRoom(roomId).pushes;
        byte[] chat = pushes.get(pushes.size() - 1).data;
        backend.handle(fan, "ilive-message-Send", chat);
        String nickname = backend.getUser(fan).nickname;
        BackendEngines.awaitPushes(() -> texts(activity.getWindow().getDecorView()).contains(nickname));

        // ban: manage menu, a reason, confirm; the fan's next chat is refused
        openCard(activity, nickname).getDialog().findViewById(R.id.action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap("禁言");
        tap("辱骂");
        tap("确认");
        BackendEngines.awaitPushes(() -> backend.getRoom(roomId).banned.containsKey(fan));
        assertEquals(Integer.valueOf(102), backend.getRoom(roomId).banReasons.get(fan));
        assertEquals(1005, new JSONObject(new String(backend.handle(fan, "ilive-message-Send", chat),
                StandardCharsets.UTF_8)).getInt("retcode"));

        // kick: the fan leaves the room with the chosen reason
        openCard(activity, nickname).getDialog().findViewById(R.id.action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap("移出直播间");
        tap("恶意攻击");
        tap("确认");
        BackendEngines.awaitPushes(() -> backend.getRoom(roomId).kicked.contains(fan));
        assertEquals(Integer.valueOf(202), backend.getRoom(roomId).kickReasons.get(fan));
        assertFalse(backend.getRoom(roomId).members.contains(fan));
    }

    private static DialogFragment shown(RoomActivity activity, Class<? extends DialogFragment> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void chatSendsAndShowsAndTheMoreAndShareButtonsOpenTheirPanels() {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        say(activity, "hello room");
        assertTrue(texts(root), texts(root).contains("hello room"));

        withImage(root, R.drawable.btn_operate_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("operate_more_dialog")).getDialog().isShowing());

        withImage(root, R.drawable.btn_operate_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = shown(activity, ShareFragment.class);
        assertEquals(View.VISIBLE, share.getDialog().findViewById(R.id.share_wx_btn).getVisibility());
    }

    /** Opens the share panel and taps one of its buttons. */
    private void tapShare(RoomActivity activity, int button) {
        withImage(activity.getWindow().getDecorView(), R.drawable.btn_operate_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(activity, ShareFragment.class).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theQqAndQzoneButtonsShareTheRoomsTitleTextLinkAndCover() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(qq);
        RoomActivity activity = openRoom();
        tapShare(activity, R.id.share_qq_btn);
        Intent toQq = shadowOf(activity).getNextStartedActivityForResult().intent;
        tapShare(activity, R.id.share_qq_zone_btn);
        Intent toQzone = shadowOf(activity).getNextStartedActivityForResult().intent;

        LiveInfo live = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo();
        String title = "【" + backend.getRoom(roomId).name + "】";
        String summary = backend.getUser(anchor.userId).nickname + "正在直播，快来捧场！";
        assertEquals(title, toQq.getStringExtra("title"));
        assertEquals(summary, toQq.getStringExtra("summary"));
        assertTrue(toQq.getStringExtra("targetUrl"), toQq.getStringExtra("targetUrl").endsWith("?fromid=12&roomid=" + roomId));
        assertEquals(live.roomInfo.roomCover, toQq.getStringExtra("imageUrl"));
        assertEquals(title, toQzone.getStringExtra("title"));
        assertEquals(summary, toQzone.getStringExtra("summary"));
        assertTrue(toQzone.getStringExtra("targetUrl"), toQzone.getStringExtra("targetUrl").endsWith("?fromid=13&roomid=" + roomId));
        assertEquals("[" + live.roomInfo.roomCover + "]", toQzone.getStringArrayListExtra("imageUrl").toString());
    }

    @Test
    public void theRoomPageKeepsItsChatWhenTheKeyboardOpensAndCloses() {
        RoomActivity activity = openRoom();
        View root = activity.getWindow().getDecorView();
        say(activity, "hello room");
        // the keyboard covers half the screen, then goes: each layout pass after it posts a KeyboardEvent
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(root), texts(root).contains("hello room"));
    }

    private static int comboRows(View root, String sender) {
        int rows = 0;
        for (View v : visible(root, new ArrayList<View>())) {
            if (v instanceof ComboGiftAnimater
                    && sender.equals(((TextView) v.findViewById(R.id.sender_name)).getText().toString())) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void sevenQuickTapsOpenTheDevPageWhoseSwitchSelectsTheTestEnvironment() {
        RoomActivity activity = openRoom();
        View entrance = activity.findViewById(R.id.dev_page_entrance_slot);
        for (int i = 0; i < 7; i++) {
            entrance.performClick();
        }
        Intent dev = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevOptionActivity.class.getName(), dev.getComponent().getClassName());
        DevOptionActivity page = Robolectric.buildActivity(DevOptionActivity.class, dev).setup().get();
        assertFalse(DevOptUtil.isTestEnv(page));
        page.testEnvSwitch.performClick();
        assertTrue(DevOptUtil.isTestEnv(page));
    }

    @Test
    public void backAsksToConfirmAndTheConfirmedExitOpensTheLiveOverPage() {
        RoomActivity activity = openRoom();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        CustomizedDialog confirm = (CustomizedDialog) activity.getSupportFragmentManager().findFragmentByTag("liveover");
        AlertDialog shown = (AlertDialog) confirm.getDialog();
        assertEquals("是", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(backend.getRoom(roomId).members.contains(anchor.userId));
        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(roomId, over.getLongExtra("roomid", 0));
        assertEquals(backend.getUser(anchor.userId).nickname, over.getStringExtra("nickname"));
        LiveOverActivity overPage = Robolectric.buildActivity(LiveOverActivity.class, over).setup().get();
        assertTrue(texts(overPage.getWindow().getDecorView()).contains(backend.getUser(anchor.userId).nickname + "|直播已结束|"));
        overPage.closeButton.performClick();
        assertTrue(overPage.isFinishing());
    }

    @Test
    public void aDoubleTapOnTheConfirmedExitLeavesOnce() {
        RoomActivity activity = openRoom();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ((CustomizedDialog) activity.getSupportFragmentManager().findFragmentByTag("liveover")).getDialog();
        // both taps land before the dialog is dismissed
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(backend.getRoom(roomId).members.contains(anchor.userId));
        assertEquals(LiveOverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMomentsAndWeiboButtonsShareTheRoomsLinkAndCallToWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat and Weibo are installed
        BackendEngines.installWechat();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        RoomActivity activity = openRoom();
        tapShare(activity, R.id.share_wx_moments_btn);
        SendMessageToWX.Req toMoments = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        tapShare(activity, R.id.share_sina_btn);
        Intent toWeibo = shadowOf(activity).getNextStartedActivityForResult().intent;

        String nickname = backend.getUser(anchor.userId).nickname;
        assertEquals("【" + backend.getRoom(roomId).name + "】", toMoments.message.title);
        assertTrue("a text share, no page", toMoments.message.mediaObject instanceof WXWebpageObject);
        String link = ((WXWebpageObject) toMoments.message.mediaObject).webpageUrl;
        assertTrue(link, link.endsWith("?fromid=11&roomid=" + roomId));
        String text = toWeibo.getStringExtra("_weibo_message_text");
        assertTrue(text, text.startsWith("#NOW#" + nickname + "正在直播") && text.endsWith("快来围观，点此进入>>"));
        assertTrue(toWeibo.getStringExtra("_weibo_message_media"), toWeibo.getStringExtra("_weibo_message_media").endsWith("?fromid=14&roomid=" + roomId));
    }
}
