/*
 * Provides one shared LinkMovementMethod for the chat rows. Its touch handling wraps the base
 * class in a catch of Exception, logs anything thrown through the chat component adapter's logger,
 * and then reports the event as not handled.
 */
package com.tencent.ilive.uicomponent.chatcomponent.helper;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;

public class ChatLinkMovementMethod extends LinkMovementMethod {

    /**
     * Both chat item types install this same instance through getInstance.
     */
    public static ChatLinkMovementMethod INSTANCE = new ChatLinkMovementMethod();

    public static MovementMethod getInstance() {
        return INSTANCE;
    }

    /*
     * 直接捕获异常避免崩溃
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Stays false when the base class throws, so the TextView treats the touch as unconsumed.
        boolean ret = false;
        try {
            ret = super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            ChatComponentImpl.getAdapter().getLog().logThrowable(e);
        }
        return ret;
    }
}
