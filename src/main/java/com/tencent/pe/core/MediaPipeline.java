package com.tencent.pe.core;

import com.tencent.base.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 一条 pipeline: 按 json 模板里 "childelement" 的顺序创建元素, 都作为子元素,
 * 并把前一个元素的输出接到后一个. 模板的 "pipelinetype" 是它的类型, "elementname" 是它的名字.
 */
public class MediaPipeline extends MediaElement {
    public static final String TAG = "MediaPESdk|MediaPipeline";

    @SuppressWarnings("unchecked")
    public static MediaPipeline elementWithBuildDictionary(HashMap dict) {
        MediaPipeline pipeline = new MediaPipeline();
        Object name = dict.get("elementname");
        Object type = dict.get("pipelinetype");
        pipeline.name = name == null ? null : name.toString();
        pipeline.mElementType = type == null ? "" : type.toString();
        Object children = dict.get("childelement");
        if (children instanceof List) {
            MediaElement previous = null;
            for (Object child : (List<Object>) children) {
                if (!(child instanceof HashMap)) {
                    continue;
                }
                MediaElement element = MediaElement.createElement((HashMap<String, Object>) child);
                if (element == null) {
                    LogUtils.getInstance().error(TAG, "create element failed: " + child);
                    continue;
                }
                pipeline.addChildElement(element);
                if (previous != null) {
                    previous.mDestList.add(element);
                }
                previous = element;
            }
        }
        return pipeline;
    }

    /** 描述下发到本 pipeline 及其所有元素 */
    @Override
    public boolean setDescription(MediaDictionary description) {
        super.setDescription(description);
        for (MediaElement element : mChildList) {
            element.setDescription(description);
        }
        return true;
    }

    /** 合并各元素的应答, 后面的元素覆盖前面的同名键 */
    @Override
    public MediaDictionary getDescription(MediaArray keys) {
        MediaDictionary all = new MediaDictionary(super.getDescription(keys));
        for (MediaElement element : mChildList) {
            MediaDictionary dict = element.getDescription(keys);
            if (dict != null) {
                all.putAll(dict);
            }
        }
        return all;
    }

    @Override
    public MediaDictionary getData() {
        MediaDictionary all = null;
        for (MediaElement element : mChildList) {
            MediaDictionary dict = element.getData();
            if (dict == null) {
                continue;
            }
            if (all == null) {
                all = new MediaDictionary(dict);
            } else {
                all.putAll(dict);
            }
        }
        return all;
    }
}
