/*
 * Exposes top-level functions to Java as the WebUtils class. Most of them pass web debugging
 * actions (HTTP coloring, web proxy, remote debug and page screenshots) to the runtime of the
 * MiranaEngine singleton. Because of that, createInstance must already have run, or getInstance
 * throws. getHtmlSource uses a file the runtime already has for a URL, or else downloads the page
 * and zips its text. getWebShotBitmap reports a failure status through ReportManager when the
 * runtime does not accept the request.
 */
@file:JvmName("WebUtils")

package com.tencent.mirana.sdk

import android.text.TextUtils
import android.util.Log
import com.tencent.mirana.sdk.log.MLog
import com.tencent.mirana.sdk.report.ReportManager
import java.io.File
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONObject

const val WEB_UTILS_TAG = "mirana_WebUtils"

@Throws(MalformedURLException::class)
fun getHtmlSource(urlStr: String): File?{
    // When the runtime already has an existing file for this URL, that file is returned without
    // any network access.
    var aFile = MiranaEngine.getInstance().runtime.getHtmlFile(urlStr)
    if (aFile != null && aFile.exists()) {
        return aFile
    }
    // This line is outside the try, so a malformed URL escapes as the declared
    // MalformedURLException, while connection and read errors below are logged and give null.
    val url = URL(urlStr)
    try {
        val huc = url.openConnection() as HttpURLConnection
        huc.connect()
        val codeFore = huc.responseCode
        if (codeFore == HttpURLConnection.HTTP_OK) {
            // use closes the stream even when reading throws.
            val bytes = huc.inputStream.use {inputStream ->
                inputStream.readBytes()
            }
            val content = String(bytes, Charsets.UTF_8)
            // An empty body gives null, so no zip is made.
            if (!TextUtils.isEmpty(content)) {
                val zipFileName = getMiranaZipFileName()
                aFile = File(zipFileName)
                // The entry name is the current epoch milliseconds followed by _debugHtml.txt, so
                // calls in different milliseconds get different names.
                val logFileName = System.currentTimeMillis().toString() + "_" +
                        "debugHtml" + ".txt"
                zipFile(content, logFileName, zipFileName)
            } else {
                return null
            }
        } else {
            MLog.INSTANCE.log(WEB_UTILS_TAG, Log.INFO, "getHtmlSource error url = $urlStr, httpCode = $codeFore")
            return null
        }
    } catch (e: Exception) {
        MLog.INSTANCE.log(WEB_UTILS_TAG, Log.INFO, "getHtmlSource exception url = $urlStr", e)
        return null
    }
    // This is the File for the zip path that was passed to zipFile.
    return aFile
}

fun startHttpColor(): Boolean{
    return MiranaEngine.getInstance().runtime.startHttpColor()
}

fun startWebProxy(params: String): Boolean{
    return MiranaEngine.getInstance().runtime.startWebProxy(params)
}

fun stopRemoteDebug(): Boolean{
    return MiranaEngine.getInstance().runtime.stopRemoteDebug()
}

fun startRemoteDebug(jsUrl: String): Boolean {
    return MiranaEngine.getInstance().runtime.startRemoteDebug(jsUrl)
}

fun stopWebProxy(): Boolean{
    return MiranaEngine.getInstance().runtime.stopWebProxy()
}

fun getWebShotBitmap(pushJson: JSONObject, urlStr: String) {
    MLog.INSTANCE.log(WEB_UTILS_TAG, Log.INFO, "getWebShotBitmap start")
    // true means the runtime took the request and WebShotBitmapCallback handles the result with
    // pushJson; false falls through to the failure report.
    if (MiranaEngine.getInstance().runtime.getWebShotBitmap(urlStr, WebShotBitmapCallback(pushJson))) {
        return;
    }
    try {
        val status = JSONObject()
        // Status -1 together with the data text "bitmap is empty" is the failure payload that is
        // reported for the same push JSON.
        status.put("status", -1)
        status.put("data", "bitmap is empty")
        ReportManager.INSTANCE.reportStatus(pushJson, status.toString())
    } catch (e: Exception) {
        MLog.INSTANCE.log(WEB_UTILS_TAG, Log.INFO, "getWebShotBitmap exception url = $urlStr", e)
    }
}

fun stopHttpColor(): Boolean {
    return MiranaEngine.getInstance().runtime.stopHttpColor()
}
