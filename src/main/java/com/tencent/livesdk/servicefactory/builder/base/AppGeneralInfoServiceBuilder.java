package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.generalinfo.AppGeneralInfoComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the app general info; LiveEngine fills it from LiveEngineConfig.
 */
public class AppGeneralInfoServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new AppGeneralInfoComponent();
    }
}
