package com.tencent.base.dalvik;

/**
 * Results of LinearAllocCrack.
 */
public final class DvmResult {
    private DvmResult() {
    }

    public enum LinearAllocResult {
        SUCCESS, SUCCESS_NO_NEED, FAIL_NO_NATIVE_LIB, FAIL_READING_SELF_MMAP, FAIL_FIND_HEAP_OR_LINEAR_ALLOC,
        FAIL_NATIVE, UNKNOWN;

        /** 0 from the native call is success, any other value a native failure. */
        public static LinearAllocResult fromError(int error) {
            return error == 0 ? SUCCESS : FAIL_NATIVE;
        }
    }
}
