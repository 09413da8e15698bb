package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.qqsdk.QQSdkImpl;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the QQ share SDK with the open SDK app id that LiveSDK.init puts into the general info extras.
 */
public class QQSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new QQSdkImpl(String.valueOf(accessor.getService(AppGeneralInfoService.class).getExtras().getInt("open_sdk_app_id")),
                accessor.getService(ActivityLifeService.class));
    }
}
