/*
 * Keeps one process-wide list of requested views, each keyed by a string id plus the videoSrcType
 * of its AVView, and offers add, update, remove, lookup and clear over it. Adding a pair that is
 * already present only copies the new view's size type onto the stored view. As long as entries
 * are added only through addView, the list holds at most one entry per id and source type. Lookups
 * treat an empty id or a source type of 0 as a miss.
 */
package com.tencent.mediasdk.opensdk.videoRender;

import android.text.TextUtils;

import com.tencent.av.sdk.AVView;

import java.util.ArrayList;
import java.util.List;

public class RequestViewModel {

    public static final String TAG = "RequestViewModel";

    /**
     * Holder idiom: the instance is built when Holder is first initialized, which the JVM does
     * once and under its own lock.
     */
    public static class Holder {
        public static final RequestViewModel instance = new RequestViewModel();
    }

    public List<RequestView> views;

    private RequestViewModel() {
        views = new ArrayList<RequestView>();
    }

    public static RequestViewModel getInstance() {
        return Holder.instance;
    }

    /**
     * A match keeps the stored AVView and armor flag and only overwrites viewSizeType, so a second
     * add with a different armor value changes nothing else.
     */
    public void addView(String id, AVView view, boolean armor) {
        if (TextUtils.isEmpty(id))
            return;
        int i = 0;
        int count = getCount();
        while (i < count) {

            if ((getRequestView(i).getId().equals(id))
                    && (getRequestView(i).getView().videoSrcType == view.videoSrcType)) {
                break;
            }

            i++;
        }

        // i equals count only when the scan found no entry with this id and source type.
        if (i != count) {
            getRequestView(i).getView().viewSizeType = view.viewSizeType;
            return;
        }

        views.add(new RequestView(view, id, armor));
    }

    /**
     * Removes the first matching entry only; an unknown pair or empty id leaves the list
     * unchanged.
     */
    public void removeView(String id, int videoSrcType) {
        if (TextUtils.isEmpty(id))
            return;

        int count = getCount();
        int i = 0;
        while (i < count) {
            if ((getRequestView(i).getId().equals(id))
                    && (getRequestView(i).getView().videoSrcType == videoSrcType)) {
                break;
            }
            i++;
        }

        if (i == count) {
            return;
        }

        views.remove(i);
    }

    public int getCount() {
        return views.size();
    }

    public RequestView getRequestView(int index) {
        return views.get(index);
    }

    public RequestView findView(String id, int videoSrcType) {
        if (TextUtils.isEmpty(id))
            return null;
        // Unlike addView and removeView, which do match entries of type 0, lookups never return
        // one.
        if (videoSrcType == 0) {
            return null;
        }

        int count = getCount();
        for (int i = 0; i < count; i++) {
            RequestView requestView = getRequestView(i);
            if (id.equals(requestView.getId()) && videoSrcType == requestView.getView().videoSrcType) {
                return requestView;
            }
        }

        return null;
    }

    public boolean hasView(String id, int videoSrcType) {
        if (TextUtils.isEmpty(id))
            return false;
        if (videoSrcType == 0) {
            return false;
        }

        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (id.equals(getRequestView(i).getId())
                    && videoSrcType == getRequestView(i).getView().videoSrcType) {
                return true;
            }
        }

        return false;
    }

    public List<RequestView> getViews() {
        return views;
    }

    public void clear() {
        views.clear();
    }
}
