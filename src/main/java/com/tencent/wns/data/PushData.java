/*
 * Holds one push message: a timestamp, a payload, an add time, and source and flag bytes.
 * putToIntent writes a count and then each field under its key with the array index appended.
 * fromIntent reads those keys back for indices 0 to count-1.
 */
package com.tencent.wns.data;

import android.content.Intent;

public final class PushData {
    public long time = 0L;
    public byte[] data = null;
    public long addTime ;
    public byte src ;
    public byte flag ;

    public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public byte getSrc() {
		return src;
	}

	public void setSrc(byte src) {
		this.src = src;
	}

	public PushData(long time) {
        setTime(time);
    }

    /**
     * Timestamps with the current wall-clock time in milliseconds.
     */
    public static PushData createNow() {
        return new PushData(System.currentTimeMillis());
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * A missing push.count gives an empty array. Example: a count of 2 reads push.time0,
     * push.data0 through push.flag1; absent keys yield 0 or a null payload.
     */
    public static PushData[] fromIntent(Intent intent) {
        int count = intent.getIntExtra("push.count", 0);
        PushData[] allPush = new PushData[count];
        for (int i = 0; i < count; ++i) {
            String seq = String.valueOf(i);
            // The time from createNow is overwritten on the next line, so a missing time extra
            // leaves 0.
            allPush[i] = PushData.createNow();
            allPush[i].setTime(intent.getLongExtra("push.time".concat(seq), 0L));
            allPush[i].setData(intent.getByteArrayExtra("push.data".concat(seq)));
            allPush[i].setAddTime(intent.getLongExtra("push.addTime".concat(seq), 0L));
            allPush[i].setSrc(intent.getByteExtra("push.src".concat(seq), (byte)0));
            allPush[i].setFlag(intent.getByteExtra("push.flag".concat(seq), (byte)0));
        }

        return allPush;
    }

    public static void putToIntent(Intent intent, PushData[] pushDatas) {
        intent.putExtra("push.count", pushDatas.length);
        for (int i = 0; i < pushDatas.length; ++i) {
            String seq = String.valueOf(i);
            // push.type is set to 1 for any non-empty array; an empty array writes only
            // push.count.
            intent.putExtra("push.type", 1);
            intent.putExtra("push.time".concat(seq), pushDatas[i].getTime());
            intent.putExtra("push.data".concat(seq), pushDatas[i].getData());
            intent.putExtra("push.addTime".concat(seq), pushDatas[i].getAddTime());
            intent.putExtra("push.src".concat(seq), pushDatas[i].getSrc());
            intent.putExtra("push.flag".concat(seq), pushDatas[i].getFlag());
        }
    }
}
