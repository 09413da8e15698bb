package com.tencent.pe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.base.LogUtils;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaRoomTest {

    @Test
    public void usersAndPipelinesAreBuiltFromTheAssetJson() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        MediaElementBuilder builder = MediaElementBuilder.instance();
        builder.initMedia(new WeakReference<>(RuntimeEnvironment.getApplication()));
        MediaRoom room = new MediaRoom();
        room.setBuildAndPipelineJson(builder.getPreBuildMap(), builder.getPipeLineMap());

        MediaUser user = room.createUserWithUserName("downloadUser");
        user.setDescription("identifier", "10001");

        assertNull(room.createUserWithUserName("noSuchUser"));
        assertEquals(1, room.mUsers.size());
        assertEquals(1, room.dataReportUserCount);
        assertEquals(2, user.mPipelineList.size());
        assertEquals("audioDownload", user.mPipelineList.get(0).getElementType());
        assertEquals("videoDownloadPipeline", user.mPipelineList.get(1).name);
        // The description reaches every pipeline, and the user answers from them.
        MediaArray keys = new MediaArray();
        keys.add("identifier");
        assertEquals("10001", user.getDescription(keys).get("identifier"));
        // Every element of a pipeline gets the pipeline as parent, so its events reach the user.
        for (MediaPipeline pipeline : user.mPipelineList) {
            for (MediaElement element : pipeline.mChildList) {
                assertTrue(element.getParent() == pipeline);
            }
        }

        room.deleteUser(user);
        assertEquals(0, room.mUsers.size());
        assertEquals(0, room.dataReportUserCount);
    }
}
