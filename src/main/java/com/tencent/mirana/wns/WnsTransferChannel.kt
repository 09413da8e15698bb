/*
 * Reports a push status through a WNS transfer. Report params from Reporter are wrapped under
 * "req" in a WnsProxy request body that names the report servant and function. The body is
 * serialized and sent with a fixed command and the constructor's timeout. The result code and
 * message are only logged.
 */
package com.tencent.mirana.wns

import com.tencent.mirana.sdk.log.MLog
import com.tencent.mirana.sdk.report.PushData
import com.tencent.mirana.sdk.report.Reporter
import com.tencent.mirana.sdk.report.TransferChannel
import com.tencent.mirana.wns.pb.WnsProxy
import com.tencent.wns.ipc.RemoteCallback
import com.tencent.wns.ipc.RemoteData
import org.json.JSONObject

@Deprecated("switched to HttpChannel")
class WnsTransferChannel(private val timeOut: Int) : TransferChannel {

    companion object {
        private const val TAG = "WnsTransferChannel"
        private const val CMD = "vip.qqumall.xx"
    }

    override fun reportStatus(pushData: JSONObject, pushHandleResult: String?) {
        val reqBody = WnsProxy.ReqBody()
        reqBody.funcName.set("report")
        reqBody.servantName.set("VAS.VASDebugReportServer.VASDebugReportObj")

        val data = PushData(pushData)
        // If building the params throws, the error is logged and the body is still sent, with
        // reqData unset.
        try {
            val reportParams = Reporter.INSTANCE.getReportParams(data, pushHandleResult) // 拼接上报参数
            val paramObj = JSONObject().put("req", reportParams)
            reqBody.reqData.set(paramObj.toString())
        } catch (e: Exception) {
            MLog.INSTANCE.log(TAG, 4, "reportStatus exception seq = ${data.seq}, cmd = ${data.cmd}, e = ", e)
        }
        transferData(reqBody.toByteArray(), CMD)
    }

    private fun transferData(busiData: ByteArray, cmd: String) {
        val args = RemoteData.TransferArgs().also {
            it.busiData = busiData
            it.command = cmd
            it.timeout = timeOut
        }

        // Nothing is sent when MiranaWnsManager has no WNS client.
        MiranaWnsManager.INSTANCE.wns?.sendTransfer(args, object : RemoteCallback.TransferCallback() {
            // The result is only logged; no retry or error handling follows.
            override fun onTransferFinished(args: RemoteData.TransferArgs?, result: RemoteData.TransferResult?) {
                MLog.INSTANCE.log(TAG, 2, "onTransferFinished: cmd=$cmd, result=${result?.wnsCode}, msg=${result?.bizMsg}")
            }

        })
    }

}
