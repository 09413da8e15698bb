package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.weibosdk.WeiboSdkImpl;
import android.os.Bundle;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the Weibo share SDK with the app key and redirect URL from the general info extras.
 */
public class WeiboSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        Bundle extras = accessor.getService(AppGeneralInfoService.class).getExtras();
        return new WeiboSdkImpl(extras.getString("weibo_app_key", ""), extras.getString("weibo_redirect_url", ""));
    }
}
