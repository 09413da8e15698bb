/*
 * Describes one luxury gift to be played: the sender and receiver, timing, the resource URL with
 * its size and md5, and priority and count. Nested subGifts and a play time monitor travel with
 * each gift. clone makes a copy that can be changed without touching the scalar fields of the
 * source.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import java.util.ArrayList;
import java.util.List;

public class LuxuryGiftData {

    public static final int DEFAULT_TYPE = 1;
    public int giftId;
    public long senderUid;
    public long startTime;
    public String sourceUrl;
    public String receiverName;
    public String imageUrl;
    public long timestamp;
    public String senderName;
    public long endTime;
    public long duration;
    /**
     * Starts as an empty list, so readers can iterate it without a null check unless a caller sets
     * it to null.
     */
    public List<LuxuryGiftData> subGifts = new ArrayList<>();
    public int giftType;
    public int priority;
    public int count;
    public String resUrl;
    public int width;
    public int height;
    public String md5;
    /**
     * Each new gift gets its own monitor; a clone does not.
     */
    public PlayTimeMonitor playTimeMonitor = new PlayTimeMonitor();

    public String title;
    public String tag;
    public String name;

    /**
     * Copies every field. Strings and primitives are copied by value. The monitor is shared by
     * reference, so play statistics recorded on a clone also show on the source. subGifts gets a
     * new list that holds the same child objects.
     */
    @Override
    public LuxuryGiftData clone() {
        LuxuryGiftData result = new LuxuryGiftData();
        result.giftId = this.giftId;
        result.senderUid = this.senderUid;
        result.startTime = this.startTime;
        result.sourceUrl = this.sourceUrl;
        result.receiverName = this.receiverName;
        result.imageUrl = this.imageUrl;
        result.timestamp = this.timestamp;
        result.senderName = this.senderName;
        result.endTime = this.endTime;
        result.duration = this.duration;
        result.giftType = this.giftType;
        result.priority = this.priority;
        result.count = this.count;
        result.resUrl = this.resUrl;
        result.width = this.width;
        result.height = this.height;
        result.md5 = this.md5;
        result.playTimeMonitor = this.playTimeMonitor;
        result.title = this.title;
        result.tag = this.tag;
        result.name = this.name;

        // If subGifts was set to null, the clone keeps its own fresh empty list rather than null.
        if (subGifts != null) {
            result.subGifts = new ArrayList<>(this.subGifts);
        }
        return result;
    }
}
