package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.activitylife.ActivityLifeComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the activity lifecycle tracker; it needs no other service.
 */
public class ActivityLifeServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new ActivityLifeComponent();
    }
}
