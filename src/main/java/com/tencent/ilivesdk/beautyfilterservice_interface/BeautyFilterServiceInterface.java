package com.tencent.ilivesdk.beautyfilterservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;

/**
 * 美颜服务：美颜处理和美颜 SDK 的初始化，由宿主注册实现
 */
public interface BeautyFilterServiceInterface extends ServiceBaseInterface {

    BeautyFilterInterface getBeautyFilter();

    BeautyFilterSDKInitInterface getBeautyFilterSdkInit();
}
