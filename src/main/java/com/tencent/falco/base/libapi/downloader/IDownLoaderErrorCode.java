/*
 * Download error codes, all negative and between -5000 and -5020, suited to the errCode of
 * IDownLoaderListener.onFailure.
 */
package com.tencent.falco.base.libapi.downloader;

public interface IDownLoaderErrorCode {
    public static final int ERROR_UNKNOWN = -5000;
    public static final int ERROR_INVALID_PARAM = -5001;
    public static final int ERROR_FILE_NOT_FOUND = -5002;
    public static final int ERROR_IO = -5003;
    public static final int ERROR_NETWORK = -5004;
    /**
     * -5005 and -5012 to -5019 are skipped, so the codes are not contiguous.
     */
    public static final int ERROR_TIMEOUT = -5006;
    public static final int ERROR_SERVER = -5007;
    public static final int ERROR_HTTP = -5008;
    public static final int ERROR_CHECKSUM = -5009;
    public static final int ERROR_DISK_FULL = -5010;
    public static final int ERROR_CANCELED = -5011;
    public static final int ERROR_PAUSED = -5020;
}
