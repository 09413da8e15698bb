/*
 * Immutable result of a view request, pairing identifiers with AVView entries plus a count, result
 * code and error text; toString prints both arrays for the dispatch log.
 */
package com.valbetec.mediaevent;

import com.tencent.av.sdk.AVView;

import java.util.Arrays;

/**
 * 通知请求渲染器结果
 */
public class MediaEventRequestViewList {
    public final String[] identifierList;
    public final AVView[] viewList;
    public final int count;
    public final int result;
    public final String errMsg;

    /**
     * The arrays are kept as given, not copied, so later changes by the caller show through.
     */
    public MediaEventRequestViewList(String[] idList,
                                     AVView[] avList, int Cnt, int rst, String err) {
        identifierList = idList;
        viewList = avList;
        count = Cnt;
        result =rst;
        errMsg = err;
    }
    @Override
    public String toString() {
        return "MediaEventRequestViewList{" +
                "identifierList=" + Arrays.toString(identifierList) +
                ", viewList=" + Arrays.toString(viewList) +
                ", count=" + count +
                ", result=" + result +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
