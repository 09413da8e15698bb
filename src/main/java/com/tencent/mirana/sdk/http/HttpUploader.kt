/*
 * Compresses a local file with gzip, then posts it as a multipart form to an upload endpoint whose
 * query string carries a signed set of parameters. uploadFile drives the whole flow: it writes the
 * compressed copy beside the original and asks getUploadUrl for the URL. getUploadUrl sorts the
 * parameters in a TreeMap and has genSignature hash their values with the seq key. uploadFile then
 * streams the compressed bytes and an optional text part, reporting progress, success and errors
 * through HttpCallback. Both the original file and the compressed copy are deleted once the
 * attempt ends.
 */
package com.tencent.mirana.sdk.http

import com.tencent.mirana.sdk.deleteFile
import com.tencent.mirana.sdk.getMD5
import com.tencent.mirana.sdk.MiranaEngine
import com.tencent.mirana.sdk.log.MLog
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap
import java.util.zip.GZIPOutputStream

class HttpUploader {

    companion object {

        private const val TAG = "HttpUploader"
        const val BUFFER_SIZE = 4096
    }

    /**
     * Returns true only when the server answers 200, and any thrown error is logged and yields
     * false. Missing str_seq, str_seq_key or str_uid entries become empty strings, and a missing
     * or non-numeric int32_appid becomes -1.
     */
    fun uploadFile(cgiUrl: String, file: File, bodyText: String?, params: Map<String, String>, callback: HttpCallback?): Boolean {
        // A missing file or a directory is reported through onError, and the method returns before
        // anything is deleted.
        if (!file.exists() || file.isDirectory) {
            callback?.onError(-1, "the file is not exist or is a directory.")
            return false
        }

        var result = false
        var mConnection: HttpURLConnection? = null
        var outputStream: DataOutputStream? = null
        var fileInput: FileInputStream? = null

        var totalLen = 0f
        var rate = 0f
        val fileName = file.name
        // The gzip copy sits in the same folder, so logs/a.txt becomes logs/a.txt.gz.
        val subFileName = file.parent + File.separator + "$fileName.gz"
        val subFile = File(subFileName)

        try {
            // The whole source file is read into memory at once before it is compressed.
            GZIPOutputStream(FileOutputStream(subFile), BUFFER_SIZE).use { gos ->
                FileInputStream(file).use { fin -> gos.write(fin.readBytes()) }
            }

            val seq = params["str_seq"] ?: ""
            val seqKey = params["str_seq_key"] ?: ""
            val appId = params["int32_appid"]?.toIntOrNull() ?: -1
            val uid = params["str_uid"] ?: ""

            // The filesize placed in the URL is the length of the compressed copy, not of the
            // original.
            val urlStr = getUploadUrl(MiranaEngine.getInstance().config.resolveUrl(cgiUrl), seq, seqKey, fileName, subFile.length(), appId, uid)
            val url = URL(urlStr)
            mConnection = url.openConnection().also {
                if (MiranaEngine.getInstance().config.isSslEnabled()) {
                    MiranaSSLKt.setupDebugHttpsConnection(it)
                }
            } as HttpURLConnection

            val BOUNDARY = "*****"
            mConnection.connectTimeout = 5000
            mConnection.readTimeout = 25 * 1000
            mConnection.useCaches = false
            mConnection.doOutput = true
            mConnection.requestMethod = "POST"
            mConnection.setRequestProperty("Connection", "Keep-Alive")
            mConnection.setRequestProperty("Cache-Control", "no-cache")
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$BOUNDARY")

            outputStream = DataOutputStream(mConnection.outputStream)
            outputStream.writeBytes("--$BOUNDARY\r\n")
            outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + "\r\n")
            outputStream.writeBytes("\r\n")

            fileInput = FileInputStream(subFile)
            // The remaining byte count of the compressed file sizes the buffer, capped at 100 KB,
            // and is also the denominator for progress.
            val bytesAvailable = fileInput.available()
            var bufferSize = Math.min(bytesAvailable, 100 * 1024)
            // the buffer is allocated once and reused for every chunk
            val buffer = ByteArray(bufferSize)
            var bufferLen = fileInput.read(buffer, 0, bufferSize)

            while (bufferLen > 0) {
                outputStream.write(buffer, 0, bufferSize)
                totalLen += bufferLen
                bufferSize = Math.min(fileInput.available(), 100 * 1024)
                bufferLen = fileInput.read(buffer, 0, bufferSize)
                // For a 250 KB compressed file, the rate runs through about 0.4, 0.8 and then 1.0.
                rate = totalLen / bytesAvailable
                callback?.onProgress(rate, false)
            }
            outputStream.writeBytes("\r\n")

            // The text part is added only when bodyText has non-blank content, and it closes with
            // the boundary again.
            outputStream.writeBytes("--$BOUNDARY")
            if (!bodyText.isNullOrBlank()) {
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("Content-Disposition: form-data; name=\"content\"")
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("Content-Type: text/txt")
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("\r\n")
                outputStream.write(bodyText.toByteArray(Charsets.UTF_8))
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("--$BOUNDARY")
            }
            // Appending "--" to the last boundary turns it into the closing delimiter of the
            // multipart body.
            outputStream.writeBytes("--" + "\r\n")

            // Reading responseCode sends the request and blocks until the server replies or the
            // 25-second read timeout expires.
            val serverResponseCode = mConnection.responseCode
            val serverResponseMessage = mConnection.responseMessage
            MLog.INSTANCE.log(TAG, 1, "serverResponseCode = $serverResponseCode, serverResponseMessage = $serverResponseMessage")
            outputStream.flush()

            if (serverResponseCode == 200) {
                if (callback != null) {
                    // The response body is read only when a callback exists to receive it.
                    val response = mConnection.inputStream.bufferedReader().use { it.readText() }
                    callback.onSuccess(response)
                }
                result = true
            }
        } catch (e: Throwable) {
            MLog.INSTANCE.log(TAG, 4, "uploadFile exception e = ", e)
        } finally {
            // Deletion runs on every path past the initial check, so a failed upload leaves no
            // file to retry with.
            deleteFile(file)
            deleteFile(subFile)
            try {
                outputStream?.close()
                fileInput?.close()
                mConnection?.disconnect()
            } catch (e: Exception) {
                MLog.INSTANCE.log(TAG, 4, "uploadFile close exception e = ", e)
            }
        }

        // This call runs even after a failure and carries the last rate reached, which is 0 if
        // nothing was sent.
        callback?.onProgress(rate, true)
        return result
    }

    /**
     * The TreeMap keeps keys in alphabetical order, so the URL lists appid, filename, filesize,
     * offset, seq, sig, type and uid.
     */
    private fun getUploadUrl(cgiUrl: String, seq: String, seqKey: String, fileName: String, fileLength: Long, appId: Int, uId: String): String {

        val params = TreeMap<String, Any>()
        params["appid"] = appId
        params["uid"] = uId
        params["seq"] = seq
        params["type"] = "formdata"
        params["filename"] = fileName
        params["filesize"] = fileLength
        params["offset"] = 0
        params["sig"] = genSignature(params, seqKey)

        val url = StringBuffer(cgiUrl)
        // A question mark is added only when the URL does not already contain one.
        if (!url.contains("?")) {
            url.append("?")
        }
        for (key in params.keys) {
            url.append("$key=${params[key]}&")
        }
        val signUrl = url.toString()
        // This strips the trailing "&" that the loop leaves after the last pair.
        return if (signUrl.endsWith("&")) {
            signUrl.substring(0, signUrl.length - 1)
        } else {
            url.toString()
        }
    }

    /**
     * Concatenates the values in key order with no separators, appends seqKey and returns the MD5
     * of the result. It runs before sig is inserted, so sig is not part of its own input.
     */
    private fun genSignature(params: TreeMap<String, Any>, seqKey: String): String {
        val sortedValues = StringBuilder()
        for (key in params.keys) {
            sortedValues.append(params[key])
        }
        return getMD5(sortedValues.toString() + seqKey)
    }

}
