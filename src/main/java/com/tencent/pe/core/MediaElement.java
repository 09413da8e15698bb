/*
 * Processing node in a graph: child elements receive lifecycle calls, and destination elements
 * receive output. input creates a fresh MediaBuffer and runs doProcess on it. On a non-zero
 * result, input hands that buffer to every destination's input, which repeats the same steps
 * downstream. Adding a child or a destination makes this element its parent, so events posted
 * further down climb back through it.
 */
package com.tencent.pe.core;

import com.tencent.base.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaElement extends MediaBase {
    public static final String TAG = "MediaPESdk|MediaElement";

    public String mElementType = "";
    /**
     * Elements that receive start, stop, pause, resume and destroy from this one.
     */
    public ArrayList<MediaElement> mChildList = new ArrayList<MediaElement>();
    /**
     * Elements fed by postOutputData, in the order they were added.
     */
    public ArrayList<MediaElement> mDestList = new ArrayList<MediaElement>();
    /**
     * Lock held around every change to mChildList and mDestList.
     */
    public final Integer atomic = 0;

    /**
     * Builds an element by reflection. "elementtype" must name a MediaElement subclass with a
     * public no-argument constructor, and "elementname" becomes its name. Any failure is logged
     * and returns null; for example, a map without "elementtype" yields the class name "null",
     * which is not found.
     */
    public static MediaElement createElement(HashMap<String, Object> map) {
        String strElementName = "";
        String strElementType = "";
        try {
            strElementName = (String) map.get("elementname");
            strElementType = (String) map.get("elementtype");
            Class<?> clazz = Class.forName("" + strElementType);
            Constructor<?> constructor = clazz.getConstructor();//若无参，则获得无参构造器
            MediaElement newElement = (MediaElement) constructor.newInstance();//利用newInstance方法的调用无参构造器初始化对象
            newElement.name = strElementName;
            newElement.mElementType = strElementType;

            LogUtils.getInstance().info(TAG,
                    " ->createElement()." +
                            "strClassName=" + strElementName +
                            " .ClassType=" + strElementType + "."
            );
            return newElement;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.getInstance().verbose(TAG, "->createElement()." +
                    "strClassName=" + strElementName +
                    " .ClassType=" + strElementType +
                    ".error_message:" + e.getLocalizedMessage());
            return null;
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "->createElement()." +
                    "strClassName=" + strElementName +
                    " .ClassType=" + strElementType +
                    " .error_message:" + e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hook for subclasses; this base version returns 0, so an element that does not override it
     * never forwards anything from input.
     */
    public int doProcess(MediaBuffer inputdata, MediaBuffer outputdata) {
        return 0;
    }

    public String getElementType() {
        return mElementType;
    }

    public MediaDictionary getData() {
        return null;
    }

    public void addChildElement(MediaElement element) {
        synchronized (atomic) {
            this.mChildList.add(element);
            // An element keeps one parent, so adding it later under another element, as a child or
            // a destination, replaces this link.
            element.setParent(this);
        }
        LogUtils.getInstance().info(TAG, "mChildList->addChildElement(element{}", element);
    }

    public void removeChildElement(MediaElement element) {
        synchronized (atomic) {
            if (element != null) {
                this.mChildList.remove(element);
                // Sets the parent to null whether or not the element was in this list.
                element.setParent(null);
                LogUtils.getInstance().info(TAG, "->removeChildElement(element: " + element.getElementType() + " )");
            }
        }
    }

    public void addDestElement(MediaElement element) {
        synchronized (atomic) {
            if (element != null) {
                this.mDestList.add(element);
                element.setParent(this);
                LogUtils.getInstance().info(TAG, "->addDestElement(element: " + element.getElementType() + " )");
            }
        }
    }

    public void removeDestElement(MediaElement element) {
        synchronized (atomic) {
            if (element != null) {
                this.mDestList.remove(element);
                element.setParent(null);
                LogUtils.getInstance().info(TAG, "->removeDestElement(element: " + element.getElementType() + " )");
            }
        }
    }

    public int getDestElementNum() {
        return mDestList.size();
    }

    /**
     * When an upstream postOutputData calls this, the return value decides whether the upstream
     * loop goes on.
     */
    public int input(MediaBuffer inputdata) {
        int ret;
        MediaBuffer outputdata = new MediaBuffer();
        ret = doProcess(inputdata, outputdata);
        // output is only forwarded when doProcess returns a non-zero result
        if (ret != 0){
            return postOutputData(outputdata);
        }

        return ret;
    }

    /**
     * Lifecycle calls recurse through mChildList only, so destinations are reached only if they
     * are also children; each call returns true.
     */
    public boolean pause() {
        for (MediaElement ele : mChildList) {
            ele.pause();
        }
        LogUtils.getInstance().info(TAG, "->pause().");
        return true;
    }

    public boolean destroy() {
        for (MediaElement ele : mChildList) {
            ele.destroy();
        }
        // Children are destroyed before this element's own dictionary is cleared.
        destoryMediaBaseDictionary();
        LogUtils.getInstance().info(TAG, "->destroy().");
        return true;
    }

    public boolean resume() {
        for (MediaElement ele : mChildList) {
            ele.resume();
        }
        LogUtils.getInstance().info(TAG, "->resume().");
        return true;
    }

    public boolean start() {
        for (MediaElement ele : mChildList) {
            ele.start();
        }
        LogUtils.getInstance().info(TAG, "->start().");
        return true;
    }

    public boolean stop() {
        for (MediaElement ele : mChildList) {
            ele.stop();
        }
        LogUtils.getInstance().info(TAG, "->stop().");
        return true;
    }

    private void destoryMediaBaseDictionary() {
        if (null != mMediaBaseDictionary) {
            mMediaBaseDictionary.clear();
        }
        LogUtils.getInstance().info(TAG, "->destoryMediaBaseDictionary().");
    }

    /**
     * Feeds the same buffer to each destination in order and stops at the first non-zero result,
     * returning -1 without calling the rest. With no destinations, or when every destination
     * returns 0, it returns 0.
     */
    public int postOutputData(MediaBuffer outputdata) {
        int ret = 0;
        for (MediaElement element : mDestList) {
            ret = element.input(outputdata);
            if (ret != 0) {
                LogUtils.getInstance().verbose(TAG, "->postOutputData(inputdata, outputdata).error");
                return -1;
            }
        }
        return ret;
    }

}
