/*
 * Keeps one process-wide engine that holds the runtime and config. It initialises the logging
 * library once, when the engine is created, and routes logging, user id changes, HTTP client
 * selection and log upload through MLog and the config. createInstance must run before
 * getInstance. Later createInstance calls return the first engine and ignore their arguments. The
 * HTTP client is chosen lazily from the config, with SimpleHttpClient as the fallback. uploadLog
 * flushes the log, gets a zip for a day and hour range, checks that file, then posts it with
 * HttpUploader and returns whether the upload succeeded.
 */
package com.tencent.mirana.sdk

import android.os.Looper
import android.util.Log
import com.tencent.mirana.sdk.http.HttpCallback
import com.tencent.mirana.sdk.http.HttpClient
import com.tencent.mirana.sdk.http.HttpUploader
import com.tencent.mirana.sdk.http.SimpleHttpClient
import com.tencent.mirana.sdk.log.MLog
import com.tencent.mirana.sdk.report.HttpChannel
import com.tencent.mirana.sdk.report.TransferChannel
import java.io.File

class MiranaEngine private constructor(
    @set:JvmName("setRuntime") @get:JvmName("getRuntime")
    var runtime: MiranaRuntime,
    @set:JvmName("setConfig") @get:JvmName("getConfig")
    var config: MiranaConfig
) {
    /**
     * Filled on the first getHttpClient call and reused afterwards, so a client the config
     * supplies later is not picked up.
     */
    private var httpClient: HttpClient? = null
    /**
     * Starts as an HttpChannel and can be replaced only through setTransferChannel, because the
     * property's setter is private.
     */
    var transferChannel: TransferChannel = HttpChannel()
        private set

    /**
     * True only when the calling thread's looper is the main looper; a worker thread without a
     * looper gets null from myLooper and so false.
     */
    private fun checkIfInMainThread() = Looper.getMainLooper() == Looper.myLooper();

    companion object {
        /** Tag for the log  */
        private const val TAG = "mirana_MiranaEngine"

        private var sInstance: MiranaEngine? = null

        @Synchronized
        @JvmStatic
        fun createInstance(miranaRuntime: MiranaRuntime, miranaConfig: MiranaConfig): MiranaEngine {
            // An existing engine is returned unchanged, so a second call's runtime and config are
            // discarded and init runs only for the first engine.
            return sInstance ?: MiranaEngine(miranaRuntime, miranaConfig).apply {
                sInstance = this
                sInstance!!.init()
            }
        }

        @Synchronized
        @JvmStatic
        fun getInstance(): MiranaEngine {
            return sInstance
                ?: throw IllegalStateException("DebugEngine: createInstance needs to be called before getInstance")
        }

        @Synchronized
        @JvmStatic
        fun isGetInstanceAllowed(): Boolean {
            return sInstance != null
        }

    }

    private fun init() {
        //初始化日志库
        MLog.initialize(config)
    }

    fun isColorUser(): Boolean {
        // Asks MLog about the uid currently stored in the config, so the answer follows the latest
        // setUid.
        return MLog.INSTANCE.isColorUser(config.getUid())
    }

    fun getHttpClient(): HttpClient? {
        if (httpClient == null) {
            httpClient = config.getHttpClient() ?: SimpleHttpClient()
        }
        return httpClient
    }

    fun setUid(uid: String?) {
        // A null uid leaves the stored uid as it was.
        if (uid != null) {
            config.setUid(uid)
            MLog.INSTANCE.isColorUser(config.getUserInfo().getUserId())
        }
    }

    fun getLog(day: String, beginHour: Int, endHour: Int): File? {
        // The log is flushed before the zip is built and keeps writing afterwards.
        MLog.INSTANCE.flushLog()
        //根据日期及小时数获取Log日志的压缩文件
        return MLog.INSTANCE.getLogZipFile(day, beginHour, endHour)
    }

    //日志接入
    fun log(tag: String, level: Int, message: String?) {
        MLog.INSTANCE.log(tag, level, message)
    }

    fun log(tag: String, level: Int, message: String?, throwable: Throwable?) {
        MLog.INSTANCE.log(tag, level, message, throwable)
    }

    fun uploadLog(
        day: String, startHour: Int, endHour: Int
    ): Boolean {
        return uploadLog(day, startHour, endHour, null)
    }


    fun setTransferChannel(channel: TransferChannel) {
        transferChannel = channel
    }

    /**
     * 上传Log
     * 注意，该方法需要在子线程调用
     *
     * @param day：日志日期，
     * @param startHour：要截取日志的开始时间
     * @param endHour：要截取日志的结束时间
     * 目前日志只提供日期和小时数截取功能，
     * 为了防止上传日志文件过大，比如日志文件夹完全放满，
     * 则上传失败，还请接入方合理设定时间区间
     * @param content:附加的内容
     */
    fun uploadLog(
        day: String,
        startHour: Int,
        endHour: Int,
        content: String?
    ): Boolean {
        // A main-thread call is refused with false instead of doing the blocking file and network
        // work below.
        if (checkIfInMainThread()) {
            MLog.INSTANCE.log(TAG, Log.INFO, "uploadLog should't be call in MainThread.")
            return false
        }
        var result = false
        // getLog flushes pending log output before the zip for the requested day and hours is
        // built, so recent lines are included.
        val logFile = getInstance().getLog(day, startHour, endHour)
        if (logFile != null) {
            if (!logFile.exists() || logFile.isDirectory) {
                MLog.INSTANCE.log(TAG, Log.INFO, "log file is not exist or is a directory.")
                return false
            }
            // The limit is 20 * 1024 * 1024 = 20971520 bytes, the same number printed in the
            // message; a larger zip is not sent.
            if (logFile.length() > 20 * 1024 * 1024) {
                MLog.INSTANCE.log(
                    TAG, Log.INFO, "length of file out of limit, log.length="
                            + logFile.length() + ", limit=20971520."
                )
                return false
            }
            val header = UploadFileManager.getUploadHeaders(getInstance().config)
            val uploader = HttpUploader()
            val uploadUrl = "https://upload.example/cgi-bin/upload_file_cgi_feedback"
            // The callback only writes log lines; the Boolean that uploadFile returns is what this
            // method returns.
            result = uploader.uploadFile(
                uploadUrl, logFile,
                content, header,
                object : HttpCallback {
                    override fun onProgress(progress: Float, isFinished: Boolean) {
                        // Intermediate progress events are dropped, so only completion produces a
                        // log line.
                        if (isFinished) {
                            MLog.INSTANCE.log(
                                TAG,
                                Log.VERBOSE, "onProgress: progress="
                                        + progress + ", isFinished=" + isFinished
                            )
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        MLog.INSTANCE.log(
                            TAG, Log.INFO,
                            "uploadLog onError: code=" + errorCode + ", message=" + errorMessage
                        )
                    }

                    override fun onSuccess(response: String) {
                        MLog.INSTANCE.log(TAG, Log.VERBOSE, "onSuccess: $response")
                    }
                })
            if (!result) {
                MLog.INSTANCE.log(TAG, Log.INFO, "uploadLog failed from HttpUploader")
            }
        } else {
            MLog.INSTANCE.log(TAG, Log.INFO, "uploadLog error: log is null")
        }
        return result
    }
}
