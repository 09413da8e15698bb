/*
 * Constants-only interface: every field is implicitly public static final, so each int, short and
 * byte value is a compile-time constant built into the callers that use it. A changed value
 * reaches those callers only after they are recompiled. The interface declares no methods.
 */
package com.tencent.report;

public interface AVRTReportExcepParams {

        public int rtrExcepCodeA = 2231218;
        public int rtrExcepCodeB = 32765;
        public int rtrExcepCodeC = 152;
        public int rtrExcepCodeD = 153;
        public String uiPopExceptActivity = "UI pop except activity";

        public short rtrExcepShortN = 32766;
        public short rtrExcepShortO = 32766;
        public short rtrExcepShortP = 32766;
        public short rtrExcepShortQ = 32766;
        public short rtrExcepShortR = 32766;
        public short rtrExcepShortS = 32767;
        public short rtrExcepShortT = 32767;
        public short rtrExcepShortU = 32767;
        public short rtrExcepShortV = 32767;
        public short rtrExcepShortW = 32767;
        public short rtrExcepShortX = 32767;
        public short rtrExcepShortY = 32766;
        public short rtrExcepShortZ = 32764;

        public byte rtrExcepByteF = 33;
        public byte rtrExcepByteG = 34;
        public byte rtrExcepByteH = 1;
        public byte rtrExcepByteI = 17;
        public byte rtrExcepByteJ = 18;
        public byte rtrExcepByteK = 49;
        public byte rtrExcepByteL = 1;
        public byte rtrExcepByteM = 17;
        public byte rtrExcepByteN = 2;
        public byte rtrExcepByteO = 18;
        public byte rtrExcepByteP = 3;
        public byte rtrExcepByteQ = 19;
        public byte rtrExcepByteR = 4;
        public byte rtrExcepByteS = 20;
        public byte rtrExcepByteT = 5;
        public byte rtrExcepByteU = 21;
        public byte rtrExcepByteV = 81;
        public byte rtrExcepByteW = 113;

        /**
         * These values are not unique: rtrExcepIntC and rtrExcepIntD are both 2231208, and
         * rtrExcepIntB and rtrExcepIntE are both 2231209. A switch cannot use both members of a
         * pair as case labels, and an equality check cannot tell them apart.
         */
        public int rtrExcepIntA = 2231207;
        public int rtrExcepIntB = 2231209;
        public int rtrExcepIntC = 2231208;
        public int rtrExcepIntG = 2231211;
        public int rtrExcepIntH = 2231212;
        public int rtrExcepIntD = 2231208;
        public int rtrExcepIntK = 2231215;
        public int rtrExcepIntL = 2231216;
        public int rtrExcepIntM = 2231217;
        public int rtrExcepIntE = 2231209;
        public int rtrExcepIntF = 2231210;
        public int rtrExcepIntI = 2231213;
        public int rtrExcepIntJ = 2231214;
}
