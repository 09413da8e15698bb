/*
 * Shows the sequence number passed in by the feedback screen, with a back button that closes it.
 */
package com.tencent.mirana.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * 反馈结果界面的Activity, 用户一般不需要关注这个类，这个类展示反馈提交后返回的序号。
 */
class MiranaFeedbackResultActivity : AppCompatActivity() {
    companion object {
        private const val KEY_SEQ = "key_feedback_seq"

        /**
         * Stores seq under KEY_SEQ, the extra onCreate reads back, so both must use the same key.
         */
        fun start(context: Context, seq: String) {
            context.startActivity(
                    Intent(
                            context,
                            MiranaFeedbackResultActivity::class.java
                    ).apply {
                        putExtra(KEY_SEQ, seq)
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before setContentView, as window features must precede content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mirana_feedback_result)

        findViewById<TextView>(R.id.feedback_seq).apply {
            // A launch without the extra shows empty text instead of failing on null.
            text = intent.getStringExtra(KEY_SEQ) ?: ""
        }

        findViewById<ImageView>(R.id.btn_back).apply {
            setOnClickListener {
                finish()
            }
        }
    }
}
