package com.tencent.ttcaige.module.share.info;

/**
 * 分享信息的公共字段。shareStatus is -1 until the channel reports: 0 completed, 1 error, 2
 * cancelled.
 */
public class BasicShareInfo {
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public int shareStatus = -1;
}
