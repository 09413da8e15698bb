package com.tencent.interfaces;

import com.tencent.av.sdk.AVRoomMulti;

/**
 * The SDK's enter-room parameters plus the free-flow key of a carrier's free traffic.
 */
public class AVInternalEnterParam extends AVRoomMulti.EnterParam {
    public byte[] freeFlowKey;

    public static class AVInternaEnterRoomParamBuilder extends AVRoomMulti.EnterParam.Builder {
        private final AVInternalEnterParam internalParam;

        public AVInternaEnterRoomParamBuilder(int relationId) {
            this(relationId, new AVInternalEnterParam());
        }

        private AVInternaEnterRoomParamBuilder(int relationId, AVInternalEnterParam param) {
            super(relationId, param);
            internalParam = param;
        }

        public AVInternaEnterRoomParamBuilder freeFlowKey(byte[] key) {
            internalParam.freeFlowKey = key;
            return this;
        }

        public AVInternaEnterRoomParamBuilder freeFlowAuth(byte[] key) {
            return freeFlowKey(key);
        }
    }
}
