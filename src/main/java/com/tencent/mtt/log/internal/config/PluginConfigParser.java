package com.tencent.mtt.log.internal.config;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a command as "key=value&key=value": values URL-encoded, list items encoded one
 * by one and joined by ",", params as "p.name=value", plugin orders as "pluginId:command:param...".
 * A polled command string uses the same form, e.g. "searchTag=abc&logType=3".
 */
public class PluginConfigParser {

    public static String format(PluginConfig c) {
        StringBuilder sb = new StringBuilder();
        put(sb, "type", c.type);
        put(sb, "searchTag", c.searchTag);
        put(sb, "uploadKey", c.uploadKey);
        put(sb, "commandId", c.commandId);
        put(sb, "cmdFrom", c.cmdFrom);
        put(sb, "forceUpload", c.forceUpload);
        put(sb, "expireHours", c.expireHours);
        put(sb, "retryTimes", c.retryTimes);
        put(sb, "packTime", c.packTime);
        put(sb, "uploadTime", c.uploadTime);
        put(sb, "attachmentPath", c.attachmentPath);
        put(sb, "logType", c.logType);
        put(sb, "errorOnly", c.errorOnly);
        put(sb, "logLevel", c.logLevel);
        put(sb, "logLevelMask", c.logLevelMask);
        put(sb, "beginTime", c.beginTime == null ? null : c.beginTime.getTime());
        put(sb, "sampleRate", c.sampleRate);
        put(sb, "wifiOnly", c.wifiOnly);
        put(sb, "compressed", c.compressed);
        put(sb, "priority", c.priority);
        put(sb, "maxDepth", c.maxDepth);
        putList(sb, "tagFilters", c.tagFilters);
        putList(sb, "attachments", c.attachments);
        putList(sb, "files", c.files);
        List<String> items = new ArrayList<>();
        for (PluginConfigItem item : c.items) {
            StringBuilder one = new StringBuilder().append(item.pluginId).append(':').append(item.command);
            for (String param : item.params) {
                one.append(':').append(param);
            }
            items.add(one.toString());
        }
        putList(sb, "items", items);
        if (c.params != null) {
            for (Object o : c.params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                put(sb, "p." + entry.getKey(), entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Unknown keys are skipped; a malformed number throws NumberFormatException.
     */
    public static PluginConfig parse(String text) {
        PluginConfig c = new PluginConfig(0);
        if (TextUtils.isEmpty(text)) {
            return c;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String raw = pair.substring(eq + 1);
            String v = decode(raw);
            switch (key) {
                case "type": c.type = Integer.parseInt(v); break;
                case "searchTag": c.searchTag = v; break;
                case "uploadKey": c.uploadKey = v; break;
                case "commandId": c.commandId = v; break;
                case "cmdFrom": c.cmdFrom = Integer.parseInt(v); break;
                case "forceUpload": c.forceUpload = Boolean.parseBoolean(v); break;
                case "expireHours": c.expireHours = Integer.parseInt(v); break;
                case "retryTimes": c.retryTimes = Integer.parseInt(v); break;
                case "packTime": c.packTime = Long.parseLong(v); break;
                case "uploadTime": c.uploadTime = Long.parseLong(v); break;
                case "attachmentPath": c.attachmentPath = v; break;
                case "logType": c.logType = Integer.parseInt(v); break;
                case "errorOnly": c.errorOnly = Boolean.parseBoolean(v); break;
                case "logLevel": c.logLevel = Integer.parseInt(v); break;
                case "logLevelMask": c.logLevelMask = Integer.parseInt(v); break;
                case "beginTime": c.beginTime = new Date(Long.parseLong(v)); break;
                case "sampleRate": c.sampleRate = Float.parseFloat(v); break;
                case "wifiOnly": c.wifiOnly = Boolean.parseBoolean(v); break;
                case "compressed": c.compressed = Boolean.parseBoolean(v); break;
                case "priority": c.priority = Integer.parseInt(v); break;
                case "maxDepth": c.maxDepth = Integer.parseInt(v); break;
                case "tagFilters": c.tagFilters = list(raw); break;
                case "attachments": c.attachments = list(raw); break;
                case "files": c.files = list(raw); break;
                case "items":
                    for (String one : list(raw)) {
                        List<String> parts = new ArrayList<>(Arrays.asList(one.split(":")));
                        int pluginId = Integer.parseInt(parts.remove(0));
                        int command = Integer.parseInt(parts.remove(0));
                        c.items.add(new PluginConfigItem(pluginId, command, parts));
                    }
                    break;
                default:
                    if (key.startsWith("p.")) {
                        c.params.put(decode(key.substring(2)), v);
                    }
            }
        }
        return c;
    }

    private static void put(StringBuilder sb, String key, Object value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(encode(key)).append('=').append(encode(String.valueOf(value)));
    }

    private static void putList(StringBuilder sb, String key, List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            joined.append(encode(String.valueOf(it.next())));
            if (it.hasNext()) {
                joined.append(',');
            }
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(joined);
    }

    private static List<String> list(String raw) {
        List<String> out = new ArrayList<>();
        for (String one : raw.split(",")) {
            if (one.length() > 0) {
                out.add(decode(one));
            }
        }
        return out;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
