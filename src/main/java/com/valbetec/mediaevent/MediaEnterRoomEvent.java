/*
 * Immutable event reporting the outcome of entering a room, with error text, a retry count and
 * whether another attempt follows.
 */
package com.valbetec.mediaevent;

/**
 * 进房 事件通知定义
 */
public class MediaEnterRoomEvent {

    public final int result;
    public final String errorInfo;
    public final boolean willRetry; // 是否继续重试进房间
    public final int retryTimes;

    /**
     * Short form for a final outcome: zero retries and no further attempt.
     */
    public MediaEnterRoomEvent(int result, String errorInfo) {
        this(result, errorInfo, 0, false);
    }

    public MediaEnterRoomEvent(int result, String errorInfo, int retryTimes, boolean willRetry) {
        this.result = result;
        this.errorInfo = errorInfo;
        this.willRetry = willRetry;
        this.retryTimes = retryTimes;
    }
    @Override
    public String toString() {
        return "MediaEnterRoomEvent{" +
                "result=" + result +
                ", retryTimes=" + retryTimes +
                ", errorInfo='" + errorInfo + '\'' +
                ", willRetry=" + willRetry +
                '}';
    }
}
