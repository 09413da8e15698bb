/*
 * Contract for one share target: share sends whatever getShareInfo returns, and onActivityResult
 * receives the activity result that follows a share.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ttcaige.module.share.info.BasicShareInfo;

/**
 * <p>
 * 此接口用来处理分享。
 */
public interface IShareChannel {
    void share(Activity shareActivity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 获取该Channel的分享信息
     *
     * @return ShareInfo
     */
    BasicShareInfo getShareInfo();
}
