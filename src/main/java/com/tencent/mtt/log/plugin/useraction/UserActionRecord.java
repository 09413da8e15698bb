/*
 * Holds the details of one user action on a view as public string fields and serializes them with
 * toJson into a single JSON object string. The seven fixed members are written first, and then
 * whatever appendExtra returns is added before the closing brace, which lets subclasses export
 * more data.
 */
package com.tencent.mtt.log.plugin.useraction;

/**
 * Base UserAction Record.
 *
 *
 */
public class UserActionRecord {
    public String action;          // 用户操作

    public String actionParams;    // 用户操作的参数

    public String viewText;        // 操作所针对的View的Text

    public String viewClass;       // 操作所针对的View类的名称

    public String viewResourceId;  // 操作所针对的View的ResourceId，方便调试。

    public String viewLocation;    // 操作所针对的View在页面上的位置

    public String xpath;           // 操作所针对的View的xpath表达式

    // 以JSON形式返回Record的内容
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // A null field is appended as the text null inside quotes, so an unset action yields
        // "action":"null" rather than a JSON null.
        sb.append("\"").append("action").append("\":\"").append(action).append("\"");
        sb.append(",\"").append("action_params").append("\":\"").append(actionParams).append("\"");
        sb.append(",\"").append("view_text").append("\":\"").append(viewText).append("\"");
        sb.append(",\"").append("view_class").append("\":\"").append(viewClass).append("\"");
        sb.append(",\"").append("view_resource_id").append("\":\"").append(viewResourceId).append("\"");
        sb.append(",\"").append("view_location").append("\":\"").append(viewLocation).append("\"");
        sb.append(",\"").append("xpath").append("\":\"").append(xpath).append("\"");

        // Append extra message for the derived class.
        StringBuilder extra = appendExtra();
        // The extra text lands directly after the xpath member, so an override should begin with a
        // comma, for example ",\"page\":\"home\"". Null adds nothing.
        if (extra != null)
            sb.append(extra);

        sb.append("}");
        return sb.toString();
    }

    // 请覆盖此方法，从而自定义要导出的内容
    public StringBuilder appendExtra() {
        // The base record has no extra members, so toJson ends right after xpath.
        return null;
    }
}
