/*
 * Holds named int constants and no behavior. Many names share a value: OPENSDK_CODE_0_A through
 * OPENSDK_CODE_0_G all equal 0, and OPENSDK_CODE_10001_A equals OPENSDK_CODE_10001_B. So when a
 * code is compared with one of these names, it also matches every other name with that value.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

public interface IliveStartLiveOpensdk {
    /**
     * Interface fields are implicitly public static final compile-time constants, so their values
     * are copied into the classes that use them; if a value here changes, those classes must be
     * recompiled to see it.
     */
    int OPENSDK_CODE_0_A = 0;
    int OPENSDK_CODE_2_A = 2;
    int OPENSDK_CODE_3_A = 3;
    int OPENSDK_CODE_4_A = 4;
    int OPENSDK_CODE_5_A = 5;
    int OPENSDK_CODE_2001 = 2001;
    int OPENSDK_CODE_3001 = 3001;
    int OPENSDK_CODE_4001 = 4001;
    int OPENSDK_CODE_5001 = 5001;
    int OPENSDK_CODE_10001_A = 10001;
    int OPENSDK_CODE_10010_A = 10010;
    /**
     * The letter suffix only keeps names apart; it does not change the value, so OPENSDK_CODE_0_B
     * is still 0.
     */
    int OPENSDK_CODE_0_B = 0;
    int OPENSDK_CODE_1_A = 1;
    int OPENSDK_CODE_10000 = 10000;
    int OPENSDK_CODE_10001_B = 10001;
    int OPENSDK_CODE_10002 = 10002;
    int OPENSDK_CODE_10003 = 10003;
    int OPENSDK_CODE_10004 = 10004;
    int OPENSDK_CODE_10005 = 10005;
    int OPENSDK_CODE_10006 = 10006;
    int OPENSDK_CODE_10007 = 10007;
    int OPENSDK_CODE_10008 = 10008;
    int OPENSDK_CODE_10009 = 10009;
    int OPENSDK_CODE_10010_B = 10010;
    int OPENSDK_CODE_0_C = 0;
    int OPENSDK_CODE_1_B = 1;
    int OPENSDK_CODE_20481 = 20481;
    int OPENSDK_CODE_0_D = 0;
    int OPENSDK_CODE_1_C = 1;
    int OPENSDK_CODE_1_D = 1;
    int OPENSDK_CODE_2_B = 2;
    int OPENSDK_CODE_0_E = 0;
    int OPENSDK_CODE_3_B = 3;
    int OPENSDK_CODE_1_E = 1;
    int OPENSDK_CODE_4_B = 4;
    int OPENSDK_CODE_2_C = 2;
    int OPENSDK_CODE_5_B = 5;
    int OPENSDK_CODE_3_C = 3;
    int OPENSDK_CODE_6_A = 6;
    int OPENSDK_CODE_4_C = 4;
    int OPENSDK_CODE_7_A = 7;
    int OPENSDK_CODE_5_C = 5;
    int OPENSDK_CODE_8_A = 8;
    int OPENSDK_CODE_6_B = 6;
    int OPENSDK_CODE_9_A = 9;
    int OPENSDK_CODE_7_B = 7;
    int OPENSDK_CODE_16_A = 16;
    int OPENSDK_CODE_8_B = 8;
    int OPENSDK_CODE_17_A = 17;
    int OPENSDK_CODE_9_B = 9;
    int OPENSDK_CODE_18_A = 18;
    int OPENSDK_CODE_16_B = 16;
    int OPENSDK_CODE_19_A = 19;
    int OPENSDK_CODE_17_B = 17;
    int OPENSDK_CODE_20_A = 20;
    int OPENSDK_CODE_18_B = 18;
    int OPENSDK_CODE_21_A = 21;
    int OPENSDK_CODE_19_B = 19;
    int OPENSDK_CODE_22_A = 22;
    /**
     * The declaration order here does not follow the numbers, so a numeric sequence cannot be
     * assumed from position.
     */
    int OPENSDK_CODE_1_F = 1;
    int OPENSDK_CODE_24_A = 24;
    int OPENSDK_CODE_2_D = 2;
    int OPENSDK_CODE_0_F = 0;
    int OPENSDK_CODE_1_G = 1;
    int OPENSDK_CODE_2_E = 2;
    int OPENSDK_CODE_4_D = 4;
    int OPENSDK_CODE_5_D = 5;
    int OPENSDK_CODE_6_C = 6;
    int OPENSDK_CODE_0_G = 0;
    int OPENSDK_CODE_1_H = 1;
}
