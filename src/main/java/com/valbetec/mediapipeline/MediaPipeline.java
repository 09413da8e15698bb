/*
 * Holds an ordered list of MediaElement objects and routes description codes to them, using bits
 * 20 to 27 of the inherited id as the pipeline type. handleDescription takes codes whose sub type
 * is 0 (a broadcast) or equals that type, the same test acceptsCode makes, and forwards them to
 * every element, handles them as pipeline events, or does both. The lifecycle runs build, then
 * start and stop over the elements, while destroy stops and releases them; event 2 rebuilds the
 * list from PE config. After release the list is null, so build or reset must run before start,
 * stop or dispatch again.
 */
package com.valbetec.mediapipeline;

import com.valbetec.mediacommon.MediaCell;
import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediaelement.MediaElement;
import com.valbetec.mediatools.Json2PE;
import com.tencent.base.LogUtils;

import java.util.Vector;

public class MediaPipeline extends MediaCell {
    public static final String TAG = "MediaSdk|MediaPipeline";

    /**
     * Null after release or destroy; the constructor and reset make an empty list, and build makes
     * one only if none exists.
     */
    public Vector<MediaElement> elements;

    public String getTypeName() {
        return "MediaPipelineType_Unknown";
    }

    public MediaPipeline() {
        super();
        reset();
    }

    public int getType() {
        // Example: id 0x01500003 masks to 0x01500000 and shifts to 0x15, giving type 21; the
        // result is always 0 to 255.
        return (id & 0x0ff00000) >>> 20;
    }

    /**
     * 用相同的 code 向全部元素查询描述，返回第一个非 null 的结果。
     * @return 如果没有，返回null；有，返回 object
     */
    public Object getElementData(int code) {
        // Elements are asked in list order, so an earlier element's answer hides later ones.
        for (MediaElement e : elements) {
            if (e != null) {
                Object f = e.getDescription(code);
                if (f!=null) {
                    return f; // 有，就返回
                }
            }
        }
        return null; // 没有，就返回null
    }

    /*
     * 只处理逻辑上与当前类有关的描述编码
     */
    public boolean handleDescription(int code, Object data) {
        // Routing by sub type: this pipeline's own type goes deeper, 0 is a broadcast, and
        // anything else is not for this pipeline and reports success.
        int type = MediaDescriptionCodeSet.getSubType(code);
        boolean success = false;
        if (type == getType() ) {
            // 编码指向本管道：元素类型为 255 时由管道自己处理，否则分发给元素
            int action = MediaDescriptionCodeSet.getInstanceCode(code);
            int nextType = MediaDescriptionCodeSet.getUserSlot(action);
            if (nextType != 255) {
                success = dispatchToElements(code, data);
            } else {
                // The event offset here is taken from the instance code, not from the full code as
                // in the broadcast branch.
                success = onEvent(MediaDescriptionCodeSet.getEventOffset(action), data);
            }
        } else if (type == 0) {
            // A broadcast code is applied as a pipeline event first, so an event 2 rebuild happens
            // before the elements receive it, and the new elements get the description.
            int action = MediaDescriptionCodeSet.getEventOffset(code);
            success = onEvent(action, data);
            // 一级分发，由元素自己再根据自己的类型处理描述
            success = dispatchToElements(code, data);
        } else {
            success = true;
        }
        return success;
    }

    @Override
    public void release() {
        if (elements == null) {
            return;
        }
        // Each element is released before the list is dropped; null entries are skipped.
        for (MediaElement e : elements) {
            if (e != null) {
                LogUtils.getInstance().info(TAG, "Will release:" + e.getCategory());
                e.release();
            }
        }
        elements.clear();
        elements = null;
    }

    public boolean build() {
        boolean success = true;
        // An existing list is kept, so build alone does not clear elements; onEvent relies on
        // destroy having set it to null.
        if (elements == null) {
            elements = new Vector<MediaElement>();
        }
        LogUtils.getInstance().info(TAG, "MediaPipeline build");
        return success;
    }

    public void destroy() {
        LogUtils.getInstance().info(TAG, "MediaPipeline destroy, type=" + getTypeName());
        boolean ret = false;
        if (elements == null) {
            return;
        }
        // Stop failures are only logged; release runs regardless.
        for (MediaElement element : elements) {
            ret = element.stop();
            if (!ret) {
                LogUtils.getInstance().info(TAG, "MediaPipeline destroy, stop err: ret=%d" + ret + ", " + element.getCategory());
            }
        }
        release();
    }

    public int getElementCount() {
        return elements == null ? 0 : elements.size();
    }

    public void reset() {
        elements = new Vector<MediaElement>();
    }

    public boolean start() {
        boolean finalRet = true;
        boolean ret = false;
        LogUtils.getInstance().info(TAG, "MediaPipeline start begin: type=" + getTypeName());
        // Later elements are still started after a failure; the result is false if any element
        // failed.
        for (MediaElement element : elements) {
            if (element != null) {
                ret = element.start();
                LogUtils.getInstance().info(TAG, "MediaPipeline start element" + element.getCategory() +",err: ret=" + ret);
                if (!ret) {
                    finalRet = ret;
                }
            }
        }
        LogUtils.getInstance().info(TAG, "MediaPipeline start complete, finalRet=" + finalRet + ", type=" + getTypeName());
        return finalRet;
    }

    public boolean stop() {
        LogUtils.getInstance().info(TAG, "MediaPipeline stop : type=" + getTypeName());
        boolean ret = false;
        // Unlike start, this stops at the first failure and leaves later elements running.
        for (MediaElement element : elements) {
            if (element != null) {
                ret = element.stop();
                if (!ret) {
                    LogUtils.getInstance().info(TAG, "MediaPipeline stop err: ret=" + ret + ", " + element.getCategory());
                    return false;
                }
            }
        }
        return true;
    }

    public boolean onEvent(int event, Object data) {
        boolean success = true;
        // Event 2 rebuilds: the old elements are stopped and released, and the list is refilled
        // from the PE config for this baseCode. The size passed is therefore 0.
        if (event == 2) {
            // 对现有的元素，清空，然后按顺序生成
            destroy();
            success = build();
            Json2PE.createElements(elements, id, elements.size());
        }
        return success;
    }

    /**
     * mediapipeline 的二级分发
     */
    public boolean dispatchToElements(int code, Object data) {
        // Every non-null element gets the code and decides for itself; the result is always true.
        boolean ret = true;
        for (MediaElement e : elements) {
            if (e != null) {
                e.setDescription(code, data);
            }
        }
        return ret;
    }

    public boolean acceptsCode(int code) {
        boolean ret = false;
        int type = MediaDescriptionCodeSet.getSubType(code);
        // Same acceptance test as the first two branches of handleDescription.
        if (type == 0 || type == getType()) {
            ret = true;
        }
        return ret;
    }
}
