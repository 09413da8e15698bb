package com.tencent.wns.client;

import android.os.Message;

import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsTracer;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer for wns message.
 *
 */
public abstract class WnsObserver implements Observer, Const.Event {
    public static final String TAG = "WnsObserver";

    public WnsObserver() {
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Null or non-Message data is logged at level 4 and dropped, and no callback runs.
        if (data == null || !(data instanceof Message)) {
            WnsTracer.log(4, "WnsObserver", "recv notify  data invalid " + data, null);
            return;
        }

        Message message = (Message) data;

        // peekData does not create a Bundle, so a message without data stays null. The class
        // loader is set before any extra is read so that Serializable and Parcelable values
        // resolve with this class's loader.
        if (message.peekData() != null)
            message.peekData().setClassLoader(getClass().getClassLoader());

        switch (message.what) {
            case 14:
                onReady();
                break;

            case 4:
                onStateChanged(message.arg1);
                break;

            case 6:
                onCodeResult(message.arg1, message.arg2);
                break;

            case 8:
                // Without a Bundle, long extras fall back to 0 and string extras to null. A Bundle
                // that lacks the key gives the same values, since getLong returns 0 and getString
                // returns null.
                onUinChanged(message.arg1,
                        message.peekData() == null ? 0 : message.peekData().getLong("event.extra"));
                break;

            case 5:
                // The argument order is flipped here: the extra string first, then arg1.
                onStringCode(message.peekData() == null ? null : message.peekData().getString("event.extra"), message.arg1);
                break;

            case 9:
                onTextChanged(message.arg1, message.peekData() == null ? null : message.peekData().getString("event.extra"));
                break;

            case 10:
                onTimeChanged(message.peekData() == null ? 0 : message.peekData().getLong("event.extra"));
                break;

            case 13:
                onUinEvent(message.peekData() == null ? 0 : message.peekData().getLong("event.extra"), message.arg1);
                break;

            case 7:
                // The detail is "" only when there is no Bundle. A Bundle without "event.extra2"
                // still yields null.
                onUinDetail(message.peekData() == null ? 0 : message.peekData().getLong("event.extra"),
                        message.arg1,
                        message.peekData() == null ? "" : message.peekData().getString("event.extra2"));
                break;

            case 1:
                // The value is cast without a type check, so callers must store a map of maps
                // under "event.extra".
                onMapEvent(message.peekData() == null ? null : (Map<String, Map<String, Object>>) message.peekData().getSerializable("event.extra"));
                break;

            case 11:
                onTextPairChanged(message.arg1,
                        message.peekData() == null ? null : message.peekData().getString("event.extra"),
                        message.peekData() == null ? null : message.peekData().getString("event.extra2"));
                break;

            default:
                // Every what value not listed above, including future ones, arrives here
                // unchanged.
                onOtherEvent(message);
        }
    }

    /**
     * Called for event 14.
     */
    public abstract void onReady();

    /**
     * Called for event 4.
     *
     * @param state Message arg1
     */
    public abstract void onStateChanged(int state);

    /**
     * Called for event 6.
     *
     * @param action Message arg1
     * @param code Message arg2
     */
    public abstract void onCodeResult(int action, int code);

    /**
     * Called for event 8.
     *
     * @param reason Message arg1
     * @param uin Extra long value, 0 without data
     */
    public abstract void onUinChanged(int reason, long uin);

    /**
     * Called for event 9.
     *
     * @param reason Message arg1
     * @param args Extra string, may be null
     */
    public abstract void onTextChanged(int reason, String args);

    /**
     * Called for event 11 with a text pair.
     *
     * @param event Message arg1
     * @param s1 Extra string, may be null
     * @param s2 Second extra string, may be null
     */
    public abstract void onTextPairChanged(int event, String s1, String s2);

    /**
     * Called for event 10.
     *
     * @param ms Extra long value, 0 without data
     */
    public abstract void onTimeChanged(long ms);

    /**
     * Called for event 13.
     *
     * @param uin Extra long value, 0 without data
     * @param event Message arg1
     */
    public abstract void onUinEvent(long uin, int event);

    /**
     * Called for event 7.
     *
     * @param uin Extra long value, 0 without data
     * @param event Message arg1
     * @param detail Second extra string, empty without data
     */
    public abstract void onUinDetail(long uin, int event, String detail);

    /**
     * Called for event 5.
     *
     * @param text Extra string, may be null
     * @param event Message arg1
     */
    public abstract void onStringCode(String text, int event);

    /**
     * Called for event 1 with a map.
     *
     * @param map Data map, may be null
     */
    public abstract void onMapEvent(Map<String, Map<String, Object>> map);

    /**
     * Notify other cases with raw message.
     *
     * @param msg Raw message
     */
    public abstract void onOtherEvent(Message msg);
}
