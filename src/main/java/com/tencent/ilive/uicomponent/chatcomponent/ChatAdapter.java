/*
 * Keeps the public-screen chat list behind a ListView-style adapter. addMessages sends each
 * ChatViewMessage, by its content flag, to one add helper, which wraps it in the matching
 * PublicScreenItem subclass and appends it unless an equal item is already in the list. After
 * that, the oldest entries are trimmed to maxSize and the view is notified. Each item builds its
 * own row view and reports its own view type. startRefresh and stopRefresh post or cancel one
 * delayed notifyDataSetChanged on the UI thread, keyed to this adapter.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.falco.utils.StringUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.ArraySetList;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.FollowAnchorMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.FreeGiftMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.HintChatEffectItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.MessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.PayGiftMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.SystemMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.UserEnterMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.ChatViewMessage;
import com.tencent.ilive.uicomponent.chatcomponent.model.FlexibleChatItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.LandScapeFlexibleChatItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.PublicScreenItem;

import java.util.Collection;

//获取列表数据
public class ChatAdapter extends BaseAdapter implements ThreadCenter.HandlerKeyable {

    public static final String TAG = "ChatAdapter";
    /**
     * getItemViewType returns each item's getItemType, and BaseAdapter requires those values to
     * lie between 0 and VIEW_TYPE_COUNT - 1.
     */
    public static final int VIEW_TYPE_COUNT = 11;

    /**
     * Ordered oldest first: new items go on the end and trimming removes from the front.
     * Duplicates are judged by ArraySetList.contains.
     */
    public final ArraySetList<PublicScreenItem> items;
    public Context context;

    public static final int MAX_ITEMS = 100;
    /**
     * Delay that startRefresh passes to ThreadCenter.postDelayedUITask; a new value takes effect
     * only at the next startRefresh.
     */
    public int refreshInterval = 3000;
    /**
     * Cap on list length, applied only when the next message is added; setMaxSize does not trim
     * the list right away.
     */
    public int maxSize = MAX_ITEMS;

    public ChatAdapter(Context context) {
        this.context = context;
        this.items = new ArraySetList<>();
    }


    private void addFollowAnchorItem(ChatViewMessage chatMessage) {
        // Each helper checks its own flag again, so calling one with a different kind of message
        // adds nothing.
        if (chatMessage.getContentFlags() != 11) {
            return;
        }
        FollowAnchorMessageItem followAnchorChatItem = new FollowAnchorMessageItem();
        followAnchorChatItem.setMessage(chatMessage);
        if (this.items.contains(followAnchorChatItem)) {
            return;
        }
        this.items.add(followAnchorChatItem);
    }

    private void addFreeGiftItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 6) {
            return;
        }
        FreeGiftMessageItem giftItem = new FreeGiftMessageItem();
        giftItem.setMessage(chatMessage);
        if (this.items.contains(giftItem)) {
            return;
        }
        this.items.add(giftItem);
    }

    private void addPayGiftItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 7) {
            return;
        }

        PayGiftMessageItem giftItem = new PayGiftMessageItem();
        giftItem.setMessage(chatMessage);
        if (this.items.contains(giftItem)) {
            return;
        }
        this.items.add(giftItem);
    }

    private void addSystemItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 5) {
            return;
        }
        SystemMessageItem systemChatItem = new SystemMessageItem();
        systemChatItem.setMessage(chatMessage);
        if (this.items.contains(systemChatItem)) {
            return;
        }
        this.items.add(systemChatItem);
    }

    private void addMessageItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 1) {
            return;
        }
        // This changes the caller's message: the speaker's nickname becomes "-" when StringUtil.isEmpty
        // holds for it.
        if (StringUtil.isEmpty(chatMessage.getSpeaker().getNickname())) {
            chatMessage.getSpeaker().setNickname("-");
        }
        MessageItem messageChatItem = new MessageItem();
        messageChatItem.setMessage(chatMessage);
        if (this.items.contains(messageChatItem)) {
            return;
        }
        this.items.add(messageChatItem);
    }

    private void addUserEnterItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 8) {
            return;
        }
        // Enter messages without a nickname are logged and dropped rather than shown.
        if (TextUtils.isEmpty(chatMessage.getSpeaker().getNickname())) {
            ChatComponentImpl.getAdapter().getLog().error(TAG, "addUserEnterMessage: name is null");
            return;
        }
        UserEnterMessageItem userEnterChatItem = new UserEnterMessageItem();
        userEnterChatItem.setMessage(chatMessage);
        if (this.items.contains(userEnterChatItem)) {
            return;
        }
        //连续的进场消息合并到最后一条
        if (this.items.size() > 0) {
            PublicScreenItem chatItem = this.items.get(this.items.size() - 1);
            if (chatItem instanceof UserEnterMessageItem) {
                UserEnterMessageItem fatherUserEnterItem = (UserEnterMessageItem) chatItem;
                fatherUserEnterItem.setMessage(chatMessage);
            } else {
                this.items.add(userEnterChatItem);
            }
        } else {
            this.items.add(userEnterChatItem);
        }
    }

    /**
     * For flags 1 and 8 the message must carry a speaker, because those helpers read its nickname.
     */
    private void addMessage(ChatViewMessage message) {
        if (message == null) {
            return;
        }
        if (message.getContentFlags() == 1) {
            addMessageItem(message);
        } else if (message.getContentFlags() == 6) {
            addFreeGiftItem(message);
        } else if (message.getContentFlags() == 7) {
            addPayGiftItem(message);
        } else if (message.getContentFlags() == 3) {
            addFlexibleItem(message);
        } else if (message.getContentFlags() == 8) {
            addUserEnterItem(message);
        } else if (message.getContentFlags() == 5) {
            addSystemItem(message);
        } else if (message.getContentFlags() == 10) {
            addHintEffectItem(message);
        } else if (message.getContentFlags() == 11) {
            addFollowAnchorItem(message);
        } else {
            // Unknown flags return here, before trimming and notify, so they leave both the list
            // and the view untouched.
            return;
        }

        // Oldest items are dropped until the list is back within maxSize. Notify still runs when
        // the add was skipped as a duplicate.
        while (this.items.size() > maxSize && this.items.size() > 0) {
            // Example: with maxSize 100 and 100 items, one add gives 101 and a single removeFirst
            // brings the list back to 100; with maxSize 0, every add empties the list.
            this.items.removeFirst();
        }
        notifyDataSetChanged();
    }


    /**
     * 添加自定义消息
     */
    public void addMessages(Collection<ChatViewMessage> msgs) {
        // msgs must not be null. Null elements are logged and skipped, and each message triggers
        // its own trim and notifyDataSetChanged.
        for (ChatViewMessage msg : msgs) {
            if (msg == null) {
                ChatComponentImpl.getAdapter().getLog().d(MessageItem.class.getSimpleName(), "message = null");
                continue;
            }
            addMessage(msg);
        }
    }

    public void startRefresh() {
        // This first makes the same call as stopRefresh, then passes refreshTask and the current
        // refreshInterval to ThreadCenter.postDelayedUITask.
        ThreadCenter.removeUITask(this, refreshTask);
        // refreshTask only notifies and does not post itself again, so each startRefresh produces
        // at most one delayed refresh.
        ThreadCenter.postDelayedUITask(this, refreshTask, refreshInterval);
    }

    public void stopRefresh() {
        ThreadCenter.removeUITask(this, refreshTask);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever old items are trimmed from the front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getItemType();
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        View retView;
        PublicScreenItem chatItem = (PublicScreenItem) getItem(arg0);
        // arg1 is a recycled row, if any, from an earlier item of the same view type; the item
        // decides how to use it.
        retView = chatItem.getView(this.context, arg1, arg2);
        return retView;
    }

    private void addFlexibleItem(ChatViewMessage message) {
        if (message.getContentFlags() != 3) {
            return;
        }
        PublicScreenItem chatMessage;
        // UIUtil.isPortrait(context) picks the item class: FlexibleChatItem when it is true,
        // LandScapeFlexibleChatItem otherwise.
        if (UIUtil.isPortrait(context)) {
            FlexibleChatItem flexibleItem = new FlexibleChatItem();
            flexibleItem.setMessage(message);
            chatMessage = flexibleItem;
        } else {
            LandScapeFlexibleChatItem landScapeFlexibleChatItem = new LandScapeFlexibleChatItem();
            landScapeFlexibleChatItem.setChatMessage(message);
            chatMessage = landScapeFlexibleChatItem;
        }
        // Orientation is checked only when the item is created, so rows already in the list keep
        // their class after a rotation.
        if (this.items.contains(chatMessage)) {
            return;
        }
        this.items.add(chatMessage);
    }

    /**
     * Logs at error level and calls notifyDataSetChanged once; it is posted and cancelled with
     * this adapter as the ThreadCenter key.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ChatComponentImpl.getAdapter().getLog().error(TAG, "notify  update view ");
            notifyDataSetChanged();
        }
    };

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    private void addHintEffectItem(ChatViewMessage chatMessage) {
        if (chatMessage.getContentFlags() != 10) {
            return;
        }
        HintChatEffectItem hintItem = new HintChatEffectItem();
        hintItem.setMessage(chatMessage);
        if (this.items.contains(hintItem)) {
            return;
        }
        this.items.add(hintItem);
    }
}
