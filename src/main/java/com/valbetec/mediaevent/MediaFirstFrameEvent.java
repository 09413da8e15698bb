/*
 * Event for the first video frame of uin, with the frame details held in a ContentValues and
 * printed by toString.
 */
package com.valbetec.mediaevent;

import android.content.ContentValues;

public class MediaFirstFrameEvent {

    /**
     * Key names for reading entries from values; the event itself doesn't check which keys are
     * present.
     */
    public static final String DATA_LEN_KEY = "dataLen";
    public static final String VIDEO_FORMAT_KEY = "videoFormat";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String ROTATE_KEY = "rotate";
    public static final String STRIDE_KEY = "stride";
    public static final String SRC_TYPE_KEY = "srcType";
    public static final String IDENTIFIER_KEY = "identifier";
    public static final String TIME_STAMP_KEY = "timeStamp";

    public String uin;

    /**
     * Stored as given and may be null.
     */
    public ContentValues values = null;

    public MediaFirstFrameEvent(String uin, ContentValues values) {
        this.uin = uin;
        this.values = values;
    }

    @Override
    public String toString() {
        return "MediaFirstFrameEvent{" +
                "uin=" + uin +
                ", mValues=" + values +
                '}';
    }
}
