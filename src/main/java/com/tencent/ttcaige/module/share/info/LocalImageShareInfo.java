/*
 * Share payload holding an array of local image file paths.
 */
package com.tencent.ttcaige.module.share.info;

public class LocalImageShareInfo extends BasicShareInfo {
    public String[] imagePaths;

    public LocalImageShareInfo(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }
}
