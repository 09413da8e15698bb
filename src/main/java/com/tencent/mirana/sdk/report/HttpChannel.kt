/*
 * Sends a push status report over HTTP. The raw push JSON is wrapped as PushData, and Reporter
 * builds the report params from it. The params are nested in a module/method/param object keyed
 * "0" and posted as the form field param. The request carries the push's uin as a cookie, and the
 * outcome is only logged.
 */
package com.tencent.mirana.sdk.report

import com.tencent.mirana.sdk.MiranaEngine
import com.tencent.mirana.sdk.http.HttpCallback
import com.tencent.mirana.sdk.log.MLog
import org.json.JSONObject

class HttpChannel : TransferChannel {

    companion object {
        private const val TAG = "HttpChannel"
        private const val CGI_URL = "https://report.example/cgi-bin/mirana_async_cgi"
    }

    override fun reportStatus(pushData: JSONObject, pushHandleResult: String?) {
        val data = PushData(pushData)
        val reportParams = Reporter.INSTANCE.getReportParams(data, pushHandleResult) // 拼接上报参数
        val methodObj = JSONObject().put("module", "VAS.VASDebugReportServer.VASDebugReportObj")
            .put("method", "report")
            .put("param", reportParams)
        val paramObj = JSONObject().put("0", methodObj)

        val header = mapOf("Cookie" to "uin=" + data.uin)
        // If getHttpClient returns null, nothing is posted and nothing is logged.
        MiranaEngine.getInstance().getHttpClient()?.post(CGI_URL, mapOf("param" to paramObj.toString()), header, object : HttpCallback {
            override fun onError(errorCode: Int, errorMessage: String) {
                MLog.INSTANCE.log(TAG, 2, "reportStatus failed: cmd=${data.cmd}, errorCode=$errorCode, errorMsg=$errorMessage")
            }

            override fun onSuccess(response: String) {
                MLog.INSTANCE.log(TAG, 2, "reportStatus finished: cmd=${data.cmd}, result=$response")
            }

        })
    }

}
