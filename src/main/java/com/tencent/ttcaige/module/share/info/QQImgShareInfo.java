/*
 * Share payload holding an array of image paths, stored as given.
 */
package com.tencent.ttcaige.module.share.info;

public class QQImgShareInfo extends BasicShareInfo {
    public String[] imagePaths;
    public QQImgShareInfo(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }
}
