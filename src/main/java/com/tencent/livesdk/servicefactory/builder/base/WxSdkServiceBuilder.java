package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.wxsdk.WxSdkAdapter;
import com.tencent.falco.base.wxsdk.WxSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the WeChat SDK with the app id from the general info extras ("wx_app_id").
 */
public class WxSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new WxSdkImpl(new WxSdkAdapter() {
            @Override
            public String getAppId() {
                return accessor.getService(AppGeneralInfoService.class).getExtras().getString("wx_app_id", "");
            }
        });
    }
}
