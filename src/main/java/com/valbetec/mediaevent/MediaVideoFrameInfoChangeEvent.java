/*
 * Event describing a change in frame properties for uin. changeKey names which property changed,
 * and srcValues and newValues hold two ContentValues sets read with the key constants below;
 * toString prints all four fields for the dispatch log.
 */
package com.valbetec.mediaevent;

import android.content.ContentValues;

public class MediaVideoFrameInfoChangeEvent {


    /**
     * Keys for the entries inside srcValues and newValues.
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

    /**
     * Candidate values for changeKey, one per kind of change; the constructor accepts any string.
     */
    public static final String VIDEO_SIZE_CHANGE_KEY = "video_size_change";
    public static final String VIDEO_FORMAT_CHANGE_KEY = "video_format_change";
    public static final String VIDEO_SRCTYPE_CHANGE_KEY = "video_srctype_change";
    public static final String VIDEO_ROTATE_CHANGE_KEY = "video_rotate_change";

    public String uin;
    public String changeKey;

    public ContentValues srcValues = null;
    public ContentValues newValues = null;

    public MediaVideoFrameInfoChangeEvent(String uin, String changeKey, ContentValues srcValues,
                                          ContentValues newValues) {
        this.uin = uin;
        this.changeKey = changeKey;
        this.srcValues = srcValues;
        this.newValues = newValues;
    }

    @Override
    public String toString() {
        return "MediaVideoFrameInfoChangeEvent{" +
                "uin='" + uin + '\'' +
                ", mChangeKey='" + changeKey + '\'' +
                ", mSrcValues=" + srcValues +
                ", mNewValues=" + newValues +
                '}';
    }
}
