/*
 * Receives WNS pushes and splits them by title. Each payload is decoded as a UTF-8 UniAttribute.
 * Those titled with the debug tag are posted to the engine runtime, flattened into a string map,
 * checked against the configured WNS app id and passed to PushManager. All other pushes go as one
 * batch to the overridable onReceivedPushData. The client and worker thread come from
 * MiranaWnsManager.
 */
package com.tencent.mirana.wns

import android.os.HandlerThread
import com.qq.jce.wup.UniAttribute
import com.tencent.mirana.sdk.MiranaEngine
import com.tencent.mirana.sdk.log.MLog
import com.tencent.mirana.sdk.push.PushManager
import com.tencent.wns.client.WnsClient
import com.tencent.wns.data.PushData
import com.tencent.wns.ipc.AbstractPushService
import java.util.Random

open class MiranaPushService : AbstractPushService() {

    companion object {
        const val TAG = "mirana_MiranaPushService"
        const val DEBUG_PLATFORM_MSG_TAG = "VasDebug"
    }

    /**
     * Subclass hook that gets null or empty input unchanged, otherwise only the non-debug items.
     */
    open fun onReceivedPushData(data: Array<out PushData>?) {
        MLog.INSTANCE.log(TAG, 1, "onReceivedPushData data size = ${data?.size}")
    }

    override fun setAccountState(bizId: String?, isActive: Boolean) {
    }

    override fun getClient(): WnsClient? {
        return MiranaWnsManager.INSTANCE.wns
    }

    override fun report(
        module: String?,
        method: String?,
        key: String?
    ): Boolean {
        return false
    }

    private fun handlePushMessage(uniAtt: UniAttribute?) {
        if (uniAtt == null) {
            MLog.INSTANCE.log(TAG, 4, "handlePushMessage data error")
            return
        }
        val map = HashMap<String, Any>()
        uniAtt.keySet.forEach {
            val value = uniAtt.get(it, "")
            map[it] = value
        }
        val pushAppId = MiranaWnsManager.INSTANCE.wnsConfig.appId.toString()
        val appId = map["int32_appid"]?.toString()
        // Pushes for another app are dropped; a missing int32_appid gives null, which never equals
        // the configured id string.
        if (pushAppId != appId) {
            MLog.INSTANCE.log(TAG, 4, "handlePushMessage appId error , wnsAppId = $pushAppId, pushAppId = $appId")
            return
        }
        PushManager.instance().handlePushMessage(map)
    }

    override fun getWorkerThread(): HandlerThread? {
        // Without a configured thread, each call creates and starts a new HandlerThread.
        return MiranaWnsManager.INSTANCE.wnsConfig.pushHandlerThread ?: HandlerThread("MiranaPush").apply {
            start()
        }
    }

    override fun pushData(datas: Array<out PushData>?): Boolean {
        // The random number only ties together the log lines of one batch.
        val randInt = Random().nextInt(263167)
        MLog.INSTANCE.log(TAG, 1, "onPushReceived randInt = $randInt, data size = ${datas?.size}")
        if (datas.isNullOrEmpty()) {
            onReceivedPushData(datas)
        } else {
            // debug platform messages are handled here, the rest go to onReceivedPushData
            val noDebugPushData: MutableList<PushData> = ArrayList()
            datas.forEach {
                MLog.INSTANCE.log(TAG, 1, "onPushReceived randInt = $randInt, data = ${String(it.data)}")
                val uniAtt = UniAttribute().apply {
                    setEncodeName("utf-8")
                    decode(it.data)
                }
                val title = uniAtt.get("title", "")
                if (DEBUG_PLATFORM_MSG_TAG == title) {
                    dispatchPushMsg(uniAtt)
                } else {
                    noDebugPushData.add(it)
                }
            }
            // The hook is skipped when every item was a debug message.
            if (noDebugPushData.isNotEmpty()) {
                onReceivedPushData(noDebugPushData.toTypedArray())
            }
        }
        // Returns true whatever the items contained.
        return true
    }

    private fun dispatchPushMsg(uniAtt: UniAttribute?) {
        // Zero delay moves handlePushMessage out of the pushData loop onto the runtime's queue.
        MiranaEngine.getInstance().runtime.postDelayed(
            { handlePushMessage(uniAtt) },
            0
        )
    }
}
