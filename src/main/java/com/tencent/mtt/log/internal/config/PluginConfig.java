package com.tencent.mtt.log.internal.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One command of the log SDK: an upload made by the app (type 3) or one polled from the server,
 * with its plugin orders and files to inspect. toString gives the form PluginConfigParser reads
 * back, with no ";" or "|" in it, so queued commands can be stored.
 */
public class PluginConfig extends LogConfig {
    public int type;
    /**
     * Sent as the upload's "filter"; commands with an empty one are not queued.
     */
    public String searchTag;
    public String uploadKey;
    public String commandId;
    public int cmdFrom;
    public boolean forceUpload;
    public int expireHours = 72;
    public int retryTimes;
    /**
     * When the command's files were packed; negative while not packed.
     */
    public long packTime = -1;
    /**
     * Suffix of the command's "UploadFiles_" folder.
     */
    public long uploadTime;
    public String attachmentPath;
    public List attachments;
    public Map params = new HashMap();
    public long fileSize;
    public int rspCode;
    public String rspMsg;
    public int resultCode;
    public String resultMsg;
    public ArrayList<PluginConfigItem> items = new ArrayList<>();
    public List<String> files;
    public int maxDepth = 1;

    public PluginConfig(int type) {
        this.type = type;
    }

    /**
     * The value under key, or "" when there is none.
     */
    public static String getParam(Map params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The key is also the search tag the upload is filed under.
     */
    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
        this.searchTag = uploadKey;
    }

    public void setAttachments(List attachments) {
        this.attachments = attachments;
    }

    @Override
    public String toString() {
        return PluginConfigParser.format(this);
    }
}
