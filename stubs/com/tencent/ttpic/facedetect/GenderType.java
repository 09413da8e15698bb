package com.tencent.ttpic.facedetect;

/**
 * Stand-in for the PTU beauty SDK's detected gender (the SDK can't be had here), with the number
 * that face detection reports for each.
 */
public enum GenderType {
    DEFAULT(0), FEMALE(1), MALE(2);

    public final int value;

    GenderType(int value) {
        this.value = value;
    }
}
