/*
 * Builds the room's chat area and feeds it every chat line the page shows. On enter-room it
 * inflates a portrait or landscape chat layout, fetches the room services, and builds the chat
 * component with an adapter over those services. It then posts the configured room tips, listens
 * for incoming messages and subscribes to send-chat and gift-over events. Incoming MessageData and
 * gift-over events both pass through convertMessageData before reaching the component. Observers
 * registered in onCreate resize the chat area on keyboard events, using the bubbleVisible flag
 * that e-commerce bubble events set.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilive.pages.room.events.SendChatMessageEvent;
import com.tencent.ilive.uicomponent.chatcomponent_interface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponent_interface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponent_interface.model.UIChatUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModule extends BaseBizModule {

    public static final String LOG_TAG = "ChatModule";
    public ChatComponent chatComponent;
    public ChannelInterface channelService;
    public DataReportInterface dataReportService;
    public LoginServiceInterface loginService;
    public UserInfoServiceInterface userInfoService;
    public MessageServiceInterface messageService;
    public HttpInterface httpService;
    public LogInterface logService;
    public ActivityLifeService activityLifeService;
    public AppGeneralInfoService appInfoService;
    public ImageLoaderInterface imageLoader;
    public LiveConfigServiceInterface liveConfigService;
    public GiftServiceInterface giftService;
    public FrameLayout chatContainer;
    /**
     * Written by the bubble-visibility observer and read by the keyboard observer, both registered
     * in onCreate; volatile makes a write visible to a read on another thread.
     */
    public volatile boolean bubbleVisible; //判断是否展示购物车气泡


    /**
     * Each field is fetched from the room engine; onEnterRoom calls this before showRoomTips,
     * registerMessageListener and cancelMessage, which dereference liveConfigService, logService
     * and messageService.
     */
    private void initServices() {
        // 拿到服务
        channelService = BizEngineMgr.getInstance().getRoomEngine().getService(ChannelInterface.class);
        dataReportService = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
        httpService = BizEngineMgr.getInstance().getRoomEngine().getService(HttpInterface.class);
        logService = BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
        activityLifeService = BizEngineMgr.getInstance().getRoomEngine().getService(ActivityLifeService.class);
        appInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(AppGeneralInfoService.class);
        imageLoader = BizEngineMgr.getInstance().getRoomEngine().getService(ImageLoaderInterface.class);
        messageService = BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class);
        liveConfigService = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class);
        giftService = BizEngineMgr.getInstance().getRoomEngine().getService(GiftServiceInterface.class);
        loginService = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class);
        userInfoService = BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class);

    }


    /**
     * Each received MessageData is converted through convertMessageData and appended; the null
     * check drops the message if the chat component has not been built.
     */
    private void registerMessageListener() {
        messageService.addReceiveListener(new MessageServiceInterface.ReceiveMessageListener() {
            @Override
            public void onMessage(MessageData messageData) {
                ChatMessageData messagedata = convertMessageData(messageData);

                if (chatComponent != null) {
                    chatComponent.addMessage(messagedata);
                }
            }
        });
    }

    /**
     * Detaching the same listener instance that bindChatComponent added stops item clicks from
     * reaching this module, and nulling chatContainer makes the keyboard observer return early
     * from then on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatComponent != null) {
            chatComponent.removeClickListener(chatItemClickListener);
        }
        chatContainer = null;
    }

    /**
     * Turns a tapped chat item into a ClickUserHeadEvent tagged with the CHAT origin and idType 0;
     * this single field instance is what bindChatComponent adds and onDestroy removes, so it must
     * not be replaced.
     */
    public OnClickChatItemListener chatItemClickListener = new OnClickChatItemListener() {
        @Override
        public void onChatItemClick(UIChatUidInfo uidInfo) {
            UidInfo uidInfoN = new UidInfo();
            uidInfoN.uid = uidInfo.userId;
            uidInfoN.businessUid = uidInfo.uidString;
            uidInfoN.idType = 0;
            ClickUserHeadEvent event = new ClickUserHeadEvent(uidInfoN,
                    MiniCardClickFrom.CHAT);
            getEvent().post(event);
        }
    };

    /**
     * Reads the "room_tips" config and posts each non-empty string in its "content" array as a
     * system line, e.g. ["a", "", "b"] gives two lines; a null config posts nothing, and a
     * JSONException stops the loop with earlier tips already posted; it needs chatComponent built
     * because sendSystemMessage dereferences it.
     */
    private void showRoomTips() {
        JSONObject jsonObject = liveConfigService.getJson("room_tips");
        if (jsonObject != null) {
            try {
                JSONArray contentArray = jsonObject.getJSONArray("content");
                for (int i = 0; i < contentArray.length(); i++) {
                    String contentString = contentArray.getString(i);
                    if (!TextUtils.isEmpty(contentString)) {
                        logService.debug(LOG_TAG, "onSucceed: content(" + contentString + ")");
                        sendSystemMessage("系统公告", contentString);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerEventObservers() {
        getEvent().observe(SendChatMessageEvent.class, new Observer<SendChatMessageEvent>() {
            @Override
            public void onChanged(@Nullable SendChatMessageEvent event) {
                if (event == null) {
                    return;
                }
                // The message is built only after the current user's profile arrives, so nickname
                // and avatar come from the query; on query failure nothing is sent.
                userInfoService.queryUserInfo(loginService.getLoginInfo().userId, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        MessageData msg = new MessageData();
                        // The narrowing cast keeps only the low 32 bits of the room id for both
                        // fields.
                        msg.msgSubType = (int) roomContext.getLiveRoomInfo().roomId;
                        msg.msgId = (int) roomContext.getLiveRoomInfo().roomId;
                        // Type 1 selects the text branch of convertMessageData, so a sent message
                        // renders the same way a received text message does.
                        msg.msgType = 1;

                        msg.speaker.uid = loginService.getLoginInfo().userId;
                        // The city field carries the openId here; convertMessageData passes
                        // speaker.city into UIChatUidInfo together with the uid.
                        msg.speaker.city = loginService.getLoginInfo().openId;
                        msg.speaker.nickname = userInfo.nickName;
                        msg.speaker.avatarUrl = userInfo.avatarUrl;

                        // MsgElement and TextElement are inner classes, so they are created
                        // through the owning MessageData instance.
                        MessageData.MsgElement msgElement = msg.new MsgElement();

                        msgElement.elementType = 1;
                        msgElement.text = msg.new TextElement();
                        try {
                            // The text travels as UTF-16LE bytes, e.g. "hi" becomes the 4 bytes 68
                            // 00 69 00; UTF-16LE is a charset every Java runtime must support, so
                            // the catch below is not reached in practice.
                            msgElement.text.content = event.text.getBytes("utf-16LE");
                            msg.content.elements.add(msgElement);
                            if (messageService != null) {
                                messageService.sendMessage(msg, new MessageServiceInterface.OnSendMessageCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorInfo) {

                                    }
                                });
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(boolean technicalReason, int errorCode, String errorMessage) {
                    }
                });


            }
        });

        // A finished combo becomes a type-2 MessageData and then a chat gift line, through the
        // same conversion that incoming messages use.
        getEvent().observe(GiftOverEvent.class, new Observer<GiftOverEvent>() {
            @Override
            public void onChanged(@Nullable GiftOverEvent event) {
                MessageData message = convertGiftOverEvent(event);
                ChatMessageData messagedata = convertMessageData(message);
                if (chatComponent != null) {
                    chatComponent.addMessage(messagedata);
                }
            }
        });
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();

        //根据是否是竖屏模式设置聊天布局
        ViewStub stub = getRootView().findViewById(R.id.chat_slot);
        // The orientation at enter-room picks the layout once; both layouts must have a
        // FrameLayout root because of the cast below.
        if (UIUtil.isScreenPortrait(stub.getContext())) {
            stub.setLayoutResource(R.layout.portrait_chat_layout);
        } else {
            stub.setLayoutResource(R.layout.landscape_chat_layout);
        }

        // A ViewStub can inflate only once; a second call throws IllegalStateException because the
        // stub has already left its parent.
        View chatRoot = stub.inflate();
        chatContainer = (FrameLayout) chatRoot;
        initServices();
        bindChatComponent(chatRoot);

        showRoomTips();
        registerMessageListener();

        // Runs after the receive listener is attached and uses the room id from the biz context.
        messageService.cancelMessage(getRoomBizContext().getLiveRoomInfo().roomId);

        // Registered last, so send-chat and gift-over events are handled only once services and
        // the chat component exist.
        registerEventObservers();
    }

    /**
     * 初始化聊天组件
     *
     * @param rootView
     */
    private void bindChatComponent(View rootView) {
        // The adapter methods read the module fields at call time, so they return whatever
        // initServices stored.
        chatComponent = getUiFactory().getUIComponent(ChatComponent.class)
                .setRootView(rootView)
                .build();//使用builder模式生成UI组件
        chatComponent.setAdapter(new ChatComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return logService;
            }

            @Override
            public ChannelInterface getChannel() {
                return channelService;
            }

            @Override
            public HttpInterface getHttp() {
                return httpService;
            }

            @Override
            public DataReportInterface getDataReport() {
                return dataReportService;
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfo() {
                return appInfoService;
            }

            @Override
            public ActivityLifeService getActivityLife() {
                return activityLifeService;
            }

            @Override
            public int getAppId() {
                // Returns 0 when no room context is set.
                return roomContext != null ? roomContext.getLiveRoomInfo().appId : 0;
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return imageLoader;
            }

            @Override
            public long getCurrentTime() {
                // Wall-clock milliseconds, read at each call.
                return System.currentTimeMillis();
            }
        });

        chatComponent.addClickListener(chatItemClickListener);
    }

    /**
     * Produces the type-2 shape that convertMessageData's gift branch reads; only gift id 101 sets
     * isSendToAll, and other ids leave its default.
     */
    public MessageData convertGiftMessage(GiftMessage giftMessage) {
        MessageData messagedata = new MessageData();
        messagedata.msgType = 2;

        messagedata.speaker.uid = giftMessage.mUin;
        messagedata.speaker.nickname = giftMessage.mUserName;
        messagedata.speaker.avatarUrl = giftMessage.mHeaderUrl;


        if (giftMessage.mGiftId == 101) {
            messagedata.gift.isSendToAll = true;
        }
        messagedata.gift.giftId = giftMessage.mGiftId;
        messagedata.gift.giftType = giftMessage.mGiftType;
        messagedata.gift.giftCount = giftMessage.mGiftNum;


        return messagedata;
    }

    /**
     * Always sets msgType 2, isSendToAll true and isCombo false; traced through
     * convertMessageData's case 2, the chat item gets gift.isCombo true and gift.isFree false.
     */
    public MessageData convertGiftOverEvent(GiftOverEvent event) {
        MessageData messagedata = new MessageData();
        messagedata.msgType = 2;

        messagedata.speaker.uid = event.receiverUid;
        messagedata.speaker.nickname = event.giftId;
        messagedata.speaker.avatarUrl = event.giftIcon;
        messagedata.speaker.city = event.extra;

        messagedata.gift.comboId = event.giftUrl;
        messagedata.gift.isSendToAll = true;
        messagedata.gift.giftId = event.giftType;
        messagedata.gift.giftType = event.giftCount;
        messagedata.gift.giftPrice = event.receiverUid;
        messagedata.gift.giftIconUrl = event.receiverName;
        messagedata.gift.giftName = event.senderName;
        messagedata.gift.giftCount = event.senderUid;
        messagedata.gift.isCombo = false;

        return messagedata;
    }

    /**
     * The speaker is copied for every message type, with level taken from gender; the switch then
     * fills only the part the type needs, and types 3 and unknown values carry no content.
     */
    public ChatMessageData convertMessageData(MessageData messageData) {
        ChatMessageData msgData = new ChatMessageData();

        msgData.speaker = msgData.new SpeakerInfo();
        msgData.speaker.uidInfo = new UIChatUidInfo(messageData.speaker.uid, messageData.speaker.city);
        msgData.speaker.nickName = messageData.speaker.nickname;
        msgData.speaker.avatarUrl = messageData.speaker.avatarUrl;
        msgData.speaker.level = messageData.speaker.gender;


        switch (messageData.msgType) {
            case 1:
                msgData.messageType = 1;

                msgData.content = msgData.new MsgContent();
                msgData.content.elements = new ArrayList<>();
                msgData.content.extData = new ArrayList<>();

                // Element type 1 keeps the text bytes unchanged (UTF-16LE when sent by this
                // module) and type 2 keeps the image URL; any other type is logged and skipped, so
                // [text, type 3, image] yields two elements.
                for (MessageData.MsgElement element : messageData.content.elements) {
                    ChatMessageData.MsgElement msgElement = msgData.new MsgElement();
                    if (element.elementType == 1) {
                        msgElement.type = 1;
                        msgElement.text = msgData.new TextElement();
                        msgElement.text.data = element.text.content;
                    } else if (element.elementType == 2) {
                        msgElement.type = 2;
                        msgElement.image = msgData.new ImageElement();
                        msgElement.image.url = element.image.url;
                    } else {
                        getLogger().verbose(LOG_TAG, "data with unresolved type!! ");
                        continue;
                    }

                    msgData.content.elements.add(msgElement);
                }

                // Each extra entry's key and value become the chat item's type and data, in order.
                for (MessageData.ExtData ext : messageData.content.extData) {
                    ChatMessageData.ExtData extData = msgData.new ExtData();
                    extData.type = ext.key;
                    extData.data = ext.value;
                    msgData.content.extData.add(extData);
                }
                break;
            case 2:
                msgData.messageType = 2;
                msgData.gift = msgData.new GiftInfo();
                // These reads pair one to one with the fields convertGiftOverEvent and
                // convertGiftMessage write, so changing either side means changing this branch in
                // step.
                msgData.gift.timestamp = messageData.gift.giftCount;
                msgData.gift.giftName = messageData.gift.giftName;
                msgData.gift.isCombo = messageData.gift.isSendToAll;
                msgData.gift.giftId = messageData.gift.giftId;
                msgData.gift.giftCount = messageData.gift.giftType;
                msgData.gift.senderUin = messageData.gift.giftPrice;
                msgData.gift.senderName = messageData.gift.giftIconUrl;
                msgData.gift.giftIcon = messageData.gift.comboId;
                msgData.gift.receiverName = messageData.gift.giftDesc;
                msgData.gift.isFree = messageData.gift.isCombo;
                break;
            case 3:
                msgData.messageType = 3;
                break;
            case 4:
                msgData.messageType = 4;
                msgData.text = messageData.text;

                // Replaces the speaker nickname copied above, so type-4 lines show a fixed name
                // whatever the sender.
                msgData.speaker.nickName = "系统消息";
                break;
            case 5:
                msgData.text = messageData.text;
                msgData.messageType = 5;
                break;
            // Unknown types leave messageType at its default and content, gift and text unset.
            default:
                break;
        }

        return msgData;
    }


    /**
     * These observers are registered at creation, before onEnterRoom inflates the chat, so
     * keyboard events that arrive earlier hit the null chatContainer guard.
     */
    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);
        getEvent().observe(ECommerceBubbleVisibilityEvent.class, new Observer<ECommerceBubbleVisibilityEvent>() {
            @Override
            public void onChanged(@Nullable ECommerceBubbleVisibilityEvent event) {
                // A null event leaves the flag unchanged.
                if (event != null) {
                    if (event.visible) {
                        //显示
                        bubbleVisible = true;
                    } else {
                        //隐藏
                        bubbleVisible = false;
                    }

                }
            }
        });


        //控制聊天区域位置
        getEvent().observe(KeyboardEvent.class, new Observer<KeyboardEvent>() {
            @Override
            public void onChanged(@Nullable KeyboardEvent event) {
                if (event == null || chatContainer == null) {
                    return;
                }
                // A view's layout params type follows its parent, so this cast requires the chat
                // container to sit in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();

                // Only a visible bubble with the keyboard shown shrinks the chat to 60dp; bubble
                // visible with the keyboard hidden, or no bubble at all, gives 200dp.
                if (bubbleVisible) {
                    if (event.isShow) {
                        layoutParams.height = UIUtil.dp2px(context, 60);
                    } else {
                        layoutParams.height = UIUtil.dp2px(context, 200);
                    }
                } else {
                    layoutParams.height = UIUtil.dp2px(context, 200);
                }
                chatContainer.setLayoutParams(layoutParams);
                chatContainer.requestLayout();


                // The container's parent must sit in a RelativeLayout for the cast below; its
                // bottom margin is 55dp with the keyboard shown and 90dp when hidden.
                View chatBubbleLayout = (View) chatContainer.getParent();

                ViewGroup.LayoutParams layoutParams2 = chatBubbleLayout.getLayoutParams();
                ((RelativeLayout.LayoutParams) layoutParams2).bottomMargin = UIUtil.dp2px(context, event.isShow ? 55 : 90);
                chatBubbleLayout.setLayoutParams(layoutParams2);
                chatBubbleLayout.requestLayout();

                // Every keyboard show or hide empties the chat list; chatComponent is built in the
                // same onEnterRoom call that sets chatContainer.
                chatComponent.clear();
            }
        });
    }


    /**
     * Builds a type-4 item directly without convertMessageData, so the given speaker name is shown
     * instead of the fixed name that the type-4 branch sets.
     */
    private void sendSystemMessage(String speakerName, String content) {
        ChatMessageData chatMessageData = new ChatMessageData();

        chatMessageData.messageType = 4;
        chatMessageData.speaker.nickName = speakerName;
        chatMessageData.text = content;
        chatComponent.addMessage(chatMessageData);
    }

}
