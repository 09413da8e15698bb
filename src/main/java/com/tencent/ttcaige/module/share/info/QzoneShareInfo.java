/*
 * Share payload whose images are held as a list: the first constructor stores the given list, and
 * the copy constructor wraps the source's single imageUrl in a one-element list.
 */
package com.tencent.ttcaige.module.share.info;

import java.util.ArrayList;

public class QzoneShareInfo extends BasicShareInfo {
    /**
     * These fields are declared again here, so inside this class these names refer to its own
     * fields, not the inherited ones of the same name.
     */
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public ArrayList<String> imageUrls;

    public QzoneShareInfo(String title, String summary, String targetUrl, ArrayList<String> imageUrls) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrls = imageUrls;
    }

    public QzoneShareInfo(BasicShareInfo basicShareInfo) {
        this.title = basicShareInfo.title;
        this.summary = basicShareInfo.summary;
        this.targetUrl = basicShareInfo.targetUrl;
        this.imageUrl = basicShareInfo.imageUrl;
        imageUrls = new ArrayList<>();
        imageUrls.add(basicShareInfo.imageUrl);
    }
}
