/*
 * Share payload built either from a title, summary, target URL and image URL, or by copying those
 * four fields from another BasicShareInfo. Both constructors also set appName to a fixed name and
 * appTitle to that name followed by ShareConstants.qqAppId.
 */
package com.tencent.ttcaige.module.share.info;

import com.tencent.ttcaige.module.share.ShareConstants;

public class QQShareInfo extends BasicShareInfo {
    public String appName;
    public String appTitle;

    public QQShareInfo(String title, String summary, String targetUrl, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.appName = "猜歌星球";
        this.appTitle = "猜歌星球" + ShareConstants.qqAppId;
        this.imageUrl = imageUrl;
    }

    public QQShareInfo(BasicShareInfo basicShareInfo) {
        this.title = basicShareInfo.title;
        this.summary = basicShareInfo.summary;
        this.targetUrl = basicShareInfo.targetUrl;
        this.imageUrl = basicShareInfo.imageUrl;
        this.appName = "猜歌星球";
        this.appTitle = "猜歌星球" + ShareConstants.qqAppId;
    }
}
