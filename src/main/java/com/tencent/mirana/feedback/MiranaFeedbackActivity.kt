/*
 * Lets the user type a problem description and upload it with a log file, then opens the result
 * screen with the sequence number the server returns. Typing toggles the submit button. A click
 * validates the text, locks the form with submitting and hands doSubmitFeedback to the engine
 * runtime. That worker finds the log, uploads it, and its callbacks either parse the reply or call
 * undoSubmitting. Other threads reach the views only through the shared handler, whose pending
 * posts onDestroy clears.
 */
package com.tencent.mirana.feedback

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mirana.sdk.MiranaEngine
import com.tencent.mirana.sdk.http.HttpCallback
import com.tencent.mirana.sdk.http.HttpUploader
import com.tencent.mirana.sdk.log.MLog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * 反馈界面的Activity, 用户一般不需要关注这个类，这个类中涉及到提交动作。
 *
 * @see MiranaEngine
 */
class MiranaFeedbackActivity : AppCompatActivity(), TextWatcher {
    companion object {
        private const val TAG = "MiranaFeedbackActivity"

        /**
         * Checked in submitFeedback against the String length, which counts UTF-16 chars; the
         * toast there repeats 256, so change both together.
         */
        private const val MAX_FEEDBACK_TEXT_COUNT = 256

        // 与服务器之间的协议， CGI URL地址
        private const val FEEDBACK_CGI_URL =
                "https://feedback.example/cgi-bin/upload_file_cgi_feedback"
    }

    private val uploader: HttpUploader by lazy { HttpUploader() }

    /**
     * Created with the activity on the main thread, so its posts run on the UI thread; worker and
     * callback threads touch views only through it.
     */
    private val handler = Handler()

    /**
     * Reverses submitting and shows the given toast; callable from worker or callback threads
     * because all view work is posted.
     */
    private fun undoSubmitting(toast: String = "提交反馈失败，请重试") {
        // 在UI 线程运行
        handler.post {
            findViewById<Button>(R.id.submitter).apply {
                isEnabled = true
            }

            findViewById<EditText>(R.id.feedback_desc).apply {
                isEnabled = true
            }

            findViewById<Button>(R.id.submitter).apply {
                text = "提交反馈"
            }

            Toast.makeText(this@MiranaFeedbackActivity, toast, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 在UI 线程 运行
     */
    private fun submitting() {
        // Runs on the click before the upload is queued, so the button cannot start a second
        // submission meanwhile.
        findViewById<Button>(R.id.submitter).apply {
            isEnabled = false
        }

        findViewById<EditText>(R.id.feedback_desc).apply {
            isEnabled = false
        }

        findViewById<Button>(R.id.submitter).apply {
            text = "正在提交反馈..."
        }
    }

    /**
     * 在UI 线程 运行
     */
    override fun afterTextChanged(editable: Editable?) {
        // 反馈内容为空时，提交按钮不可用
        val enabled = editable != null && !editable.isBlank()

        // Whitespace-only text counts as empty: three spaces keep the button disabled with black
        // text, while any other character enables it with white text.
        findViewById<Button>(R.id.submitter).apply {
            isEnabled = enabled
        }

        findViewById<Button>(R.id.submitter).apply {
            setTextColor(if (enabled) Color.WHITE else Color.BLACK)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * 在UI 线程 运行
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Comes before setContentView, since window features cannot be requested once content is
        // set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mirana_feedback)

        findViewById<Button>(R.id.submitter).apply {
            setOnClickListener(::submitFeedback)
        }

        findViewById<EditText>(R.id.feedback_desc).apply {
            addTextChangedListener(this@MiranaFeedbackActivity)
        }

        findViewById<ImageView>(R.id.btn_back).apply {
            setOnClickListener {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued undoSubmitting or result navigation so nothing runs against this
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    // 解析结果
    private fun parseResult(response: String) {
        try {
            // Expects a reply like {"data":{"seq":"42"}}, which opens the result screen with 42. A
            // missing data object or an absent or blank seq fails, because optString yields an
            // empty string; malformed JSON throws into the catch; both paths re-enable the form.
            val data = JSONObject(response).optJSONObject("data")
            val seq = data?.optString("seq")
            if (seq.isNullOrBlank()) {
                val message = "onParseResult error: seq is null"
                MLog.INSTANCE.log(TAG, Log.INFO, message)
                undoSubmitting()
            } else {
                // This runs on the upload callback's thread, so starting the next activity is
                // posted.
                handler.post {
                    toFeedbackResult(seq)
                }
            }
        } catch (e: Exception) {
            MLog.INSTANCE.log(TAG, Log.INFO, "parse result failed", e)
            undoSubmitting()
        }
    }

    private fun toFeedbackResult(seq: String) {
        MiranaFeedbackResultActivity.start(this, seq)
        // Finishing means Back from the result screen skips the already-submitted form.
        finish()
    }

    /**
     * 校验问题描述后，放到引擎的执行队列中异步提交。
     */
    private fun submitFeedback(view: View) {
        val description = findViewById<EditText>(R.id.feedback_desc).text.toString()

        when {
            // Repeats the afterTextChanged rule at click time; each failed check shows a toast and
            // leaves the form unlocked.
            description.isBlank() -> {
                Toast.makeText(this, "问题描述不能为空", Toast.LENGTH_SHORT).show()
                return
            }

            description.length > MAX_FEEDBACK_TEXT_COUNT -> {
                Toast.makeText(this, "问题描述不能超过256个字符", Toast.LENGTH_SHORT).show()
                return
            }
        }

        submitting()

        MiranaEngine.getInstance().runtime.execute(Runnable {
            doSubmitFeedback(description)
        }, 0L)
    }

    private fun doSubmitFeedback(desc: String) {
        // Holds the Boolean that uploadFile returns, or false when getLog yields null; false
        // re-enables the form below. The returns for a missing, directory or oversized file leave
        // the whole method after their own toast.
        val dstSuccess: Boolean =
                Date().let { now ->
                    val dateText = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now)

                    // Asks for today's yyyyMMdd log between the current hour and the next, e.g. at
                    // 14:30 the hours passed are 14 and 15.
                    val logFile = MiranaEngine.getInstance().getLog(
                            dateText,
                            now.hours,
                            now.hours + 1
                    )
                    MiranaEngine.getInstance().config.prepare()

                    logFile?.let { file ->
                        if (!file.exists() || file.isDirectory) {
                            undoSubmitting("日志文件不存在")
                            return
                        }

                        if (file.length() > 20971520L) {
                            undoSubmitting("日志文件太大")
                            return
                        }

                        MiranaEngine.getInstance().config.let { config ->
                            uploader.uploadFile(
                                    FEEDBACK_CGI_URL,
                                    file,
                                    desc,
                                    mapOf(
                                            "int32_appid" to config.appId,
                                            "str_uid" to config.uid
                                    ),
                                    object : HttpCallback {
                                        // Neither callback touches views directly; both go through
                                        // undoSubmitting or parseResult, which post their view
                                        // work.
                                        override fun onError(code: Int, message: String) {
                                            MLog.INSTANCE.log(TAG, Log.INFO, "onError: code=$code, message=$message")
                                            undoSubmitting()
                                        }

                                        override fun onSuccess(response: String) {
                                            MLog.INSTANCE.log(TAG, Log.VERBOSE, "onSuccess: $response")
                                            parseResult(response)
                                        }
                                    }
                            )
                        }
                    } ?: false
                }

        if (!dstSuccess) {
            MLog.INSTANCE.log(TAG, Log.INFO, "doSubmitFeedback error: log file is null")
            undoSubmitting()
        }
    }
}
