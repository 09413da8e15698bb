package com.tencent.ttcaige;

/**
 * 记录一些编译时的信息,注意这里的编译时信息是指Android应用的
 *
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.ttcaige";
    public static final  String BUILD_TYPE = "release";
    public static final  String FLAVOR = "";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "2.3.1";
    public static final int REVISION_CODE = 1;
    public static final int BUILD_NUMBER = 1;
    public static final String CHANNEL_ID = "XM_A";
    public static final String PLATFORM_ID = "AND_CG";
    public static final String API_VERSION = "V1";

}
