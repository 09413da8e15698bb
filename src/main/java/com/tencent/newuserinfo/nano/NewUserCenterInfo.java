/*
 * Groups integer constants: single-bit flag, mask and mode values that can be combined with | and
 * tested with &, four consecutive kind values, and one code value.
 */
package com.tencent.newuserinfo.nano;

public interface NewUserCenterInfo {
    public static final int codeSixThousandTwo = 6002;
    /**
     * Flag values are powers of two from 1 to 4096, each a separate bit.
     */
    public static final int flagEight = 8;
    public static final int flagFiveTwelve = 512;
    public static final int flagFour = 4;
    public static final int flagFourThousandNinetySix = 4096;
    public static final int flagOne = 1;
    public static final int flagOneThousandTwentyFour = 1024;
    public static final int flagOneTwentyEight = 128;
    public static final int flagSixteen = 16;
    public static final int flagSixtyFour = 64;
    public static final int flagThirtyTwo = 32;
    public static final int flagTwo = 2;
    public static final int flagTwoFiftySix = 256;
    public static final int flagTwoThousandFortyEight = 2048;
    /**
     * Kind values run 1 to 4 in sequence and are not bits, so they are compared with == rather
     * than combined.
     */
    public static final int kindFour = 4;
    public static final int kindOne = 1;
    public static final int kindThree = 3;
    public static final int kindTwo = 2;
    /**
     * Mask values equal the flags 256, 1024, 2048 and 4096 bit for bit.
     */
    public static final int maskFourThousandNinetySix = 4096;
    public static final int maskOneThousandTwentyFour = 1024;
    public static final int maskTwoFiftySix = 256;
    public static final int maskTwoThousandFortyEight = 2048;
    /**
     * Mode values are powers of two from 1 to 128, so a set of modes fits in one byte.
     */
    public static final int modeEight = 8;
    public static final int modeFour = 4;
    public static final int modeOne = 1;
    public static final int modeOneTwentyEight = 128;
    public static final int modeSixteen = 16;
    public static final int modeSixtyFour = 64;
    public static final int modeThirtyTwo = 32;
    public static final int modeTwo = 2;
}
