/*
 * Base for public-screen chat rows. Each subclass passes an item-type constant that adapters can
 * use to tell views apart, and it implements createView. getView wraps createView and clears
 * needsRefresh afterwards. NoLineClickSpan turns a span of text into a tap that dispatches the
 * speaker's uid info.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;

public abstract class PublicScreenItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_EIGHT = 8;//flexible
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    public static final String DOUBLE_SPACE = "  ";

    public static final String EMPTY_TEXT = "";

    public int itemType;

    /**
     * True from construction until the first getView completes, so a new item is always bound in
     * full at least once.
     */
    public boolean needsRefresh;

    public enum Flag {
        unknow_flag,
        privilege_message_normal_flag,
        privilege_message_checked_flag,
    }

    public Flag flag = Flag.unknow_flag;

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public PublicScreenItem(int itemType) {
        this.itemType = itemType;
        needsRefresh = true;
    }

    public int getItemType() {
        return itemType;
    }

    public Flag getFlag() {
        return flag;
    }

    public int extraCount = 0;


    /**
     * Clickable span for a speaker name that holds the message whose speaker receives the click.
     */
    public static class NoLineClickSpan extends ClickableSpan {
        public ChatViewMessage message;
        public String text;

        public NoLineClickSpan(ChatViewMessage message, String text) {
            this.text = text;
            this.message = message;
        }

        @Override
        public void onClick(@NonNull View widget) {
            ChatComponentImpl.dispatchClickEvent(message.speaker.uidInfo);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Paints the span in the paint's link color with no underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

    }

    /**
     * needsRefresh is cleared only after createView returns, so createView can still read the
     * pending flag while binding.
     */
    public View getView(Context context, View convertView, ViewGroup parent) {
        View resultView = createView(context, convertView, parent);
        //清除刷新标志
        needsRefresh = false;
        return resultView;
    }

    /**
     * Final and always empty, whatever the count passed in.
     */
    public final String getPrefix(int count) {
        return EMPTY_TEXT;
    }

    public final boolean isHidden() {
        return false;
    }

    public abstract View createView(Context context, View convertView, ViewGroup parent);

}
