package com.tencent.mirana.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mirana.MiranaTestEngine;
import com.tencent.mirana.sdk.log.MLog;
import com.tencent.mirana.standin.MiranaServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The feedback screen sends this hour's log to the upload server and shows the sequence number the
 * server gave it on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiranaFeedbackTest {

    @Test
    public void feedbackUploadsTodaysLogAndShowsItsSequenceNumber() throws Exception {
        MiranaServerStandIn server = MiranaTestEngine.start(RuntimeEnvironment.getApplication());
        int before = server.uploads.size();
        MiranaFeedbackActivity feedback = submit("the room froze");

        assertEquals(before + 1, server.uploads.size());
        MiranaServerStandIn.Upload upload = server.uploads.get(before);
        assertEquals(MiranaTestEngine.APP_ID, upload.query.get("appid"));
        assertEquals(MiranaTestEngine.UID, upload.query.get("uid"));
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertNotNull("the result screen is started", next);
        MiranaFeedbackResultActivity result = Robolectric.buildActivity(MiranaFeedbackResultActivity.class, next)
                .setup().get();
        assertEquals(upload.seq, ((TextView) result.findViewById(R.id.feedback_seq)).getText().toString());
    }

    @Test
    public void feedbackTextReachesTheServerAsUtf8() throws Exception {
        MiranaServerStandIn server = MiranaTestEngine.start(RuntimeEnvironment.getApplication());
        int before = server.uploads.size();
        submit("直播间卡住了");

        String body = new String(server.uploads.get(before).body, StandardCharsets.UTF_8);
        assertTrue(body, body.contains("\r\n\r\n直播间卡住了\r\n"));
    }

    /** Logs a line, types the text into the feedback screen and submits it. */
    private static MiranaFeedbackActivity submit(String text) throws Exception {
        MLog.INSTANCE.log("FeedbackTest", MLog.INFO, "something went wrong here");
        MiranaFeedbackActivity feedback = Robolectric.setupActivity(MiranaFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_desc)).setText(text);
        feedback.findViewById(R.id.submitter).performClick();
        MiranaTestEngine.awaitIdle();
        return feedback;
    }
}
