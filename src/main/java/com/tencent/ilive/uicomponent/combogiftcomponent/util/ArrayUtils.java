/*
 * Linear searches over int arrays that return -1 for a null array or no match.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent.util;

public class ArrayUtils {
    /**
     * 从指定位置开始，查找index
     */
    public static int indexOfFrom(int[] array, int value, int startPosition) {
        if (array == null) return  -1;
        // A negative start is clamped to 0, and a start past the end returns -1;
        // indexOfFrom({3,5,3}, 3, 1) returns 2.
        int start = startPosition < 0 ? 0 : startPosition;
        for (int i = start; i < array.length; ++i) {
            if (value == array[i]) return i;
        }
        return -1;
    }

    /**
     * 查找value，找到了返回数组的下标，没有找到，返回-1
     */
    public static int indexOf(int[] array, int value) {
        return indexOfFrom(array, value, 0); //从下标0开始查找
    }

    // 数组中是否包含value
    public static boolean contains(int[] array, int value) {
        return indexOf(array, value)!=-1;
    }

}
