/*
 * Carries one download request or status report across process boundaries as a Parcelable.
 * writeToParcel flattens thirteen fields in a fixed order, and CREATOR.createFromParcel reads them
 * back in the same order into a fresh instance. The same type serves both directions, as the
 * argument of IDownLoadReq.download and of IDownLoadRsp.onResult. The rsp field carries a binder
 * reference rather than plain data.
 */
package com.tencent.falco.base.downloader.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: APP请求下载时，需要的信息
 */

public class DownLoadInfo implements Parcelable {

    /***
     * 当前无文件处理
     */
    public static final int STATE_INIT = 0;
    /***
     * 当前为下载状态
     */
    public static final int STATE_DOWNLOADING = 1;
    /***
     * 当前为暂停状态
     */
    public static final int STATE_PAUSED = 2;
    /***
     * 当前为下载完成状态
     */
    public static final int STATE_COMPLETE = 3;
    /***
     * 当前为下载失败状态
     */
    public static final int STATE_FAILED = 4;
    /***
     * 当前为下载取消状态
     */
    public static final int STATE_CANCELED = 5;

    /**
     * 操作命令字
     */
    public int cmd = 0;
    /**
     * 当前下载状态
     */
    public int state = -1;
    /**
     * 优先级
     */
    public int priority = 0;
    /**
     * 最大限速
     */
    public int maxSpeedLimit = 0;
    /**
     * 下载地址
     */
    public String url;
    /**
     * 下载后文件路径
     */
    public String filePath;
    /**
     * 下载文件长度
     */
    public long fileLength = 0;
    /**
     * 下载文件百分比
     */
    public int filePercentage = 0;
    /**
     * 下载速度
     */
    public int fileDownloadSpeed = 0;
    /**
     * 下载失败错误码
     */
    public int errorCode = -1;
    /**
     * 下载失败错误信息
     */
    public String errorMsg;
    /**
     * 请求者id
     */
    public String pid;
    /**
     * 响应体回调接口
     */
    public IBinder rsp;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object, so both
     * methods must change together.
     */
    public static final Creator<DownLoadInfo> CREATOR = new Creator<DownLoadInfo>() {
        @Override
        public DownLoadInfo createFromParcel(Parcel in) {
            // A new instance starts from the field defaults, but every field is overwritten below,
            // including state and errorCode, whose default of -1 is replaced by whatever the
            // sender wrote.
            DownLoadInfo info = new DownLoadInfo();
            info.cmd = in.readInt();
            info.state = in.readInt();
            info.priority = in.readInt();
            info.maxSpeedLimit = in.readInt();
            info.url = in.readString();
            info.filePath = in.readString();
            info.fileLength = in.readLong();
            info.filePercentage = in.readInt();
            info.fileDownloadSpeed = in.readInt();
            info.errorCode = in.readInt();
            info.errorMsg = in.readString();
            info.pid = in.readString();
            // Reads the binder written by writeStrongBinder; in another process it arrives as a
            // proxy to the sender's object, not as a copy.
            info.rsp = in.readStrongBinder();
            return info;
        }

        @Override
        public DownLoadInfo[] newArray(int size) {
            return new DownLoadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public String toString() {
        // Used for logging; url, filePath, errorMsg and pid are printed inside quotes, and null
        // values appear as null.
        return "DownLoadInfo{" +
                "cmd=" + cmd +
                ", state=" + state +
                ", priority=" + priority +
                ", maxSpeedLimit=" + maxSpeedLimit +
                ", url='" + url + '\'' +
                ", filepath='" + filePath + '\'' +
                ", fileLength=" + fileLength +
                ", filePercentage=" + filePercentage +
                ", filedownloadspeed=" + fileDownloadSpeed +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", pid='" + pid + '\'' +
                ", rsp=" + rsp +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeInt(state);
        dest.writeInt(priority);
        dest.writeInt(maxSpeedLimit);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeLong(fileLength);
        dest.writeInt(filePercentage);
        dest.writeInt(fileDownloadSpeed);
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(pid);
        dest.writeStrongBinder(rsp);
    }
}
