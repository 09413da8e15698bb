package com.tencent.livesdk.servicefactory.builder.audioeffect;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.audioeffectservice.AudioEffectService;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceAdapter;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the accompany effect service; its adapter declares nothing.
 */
public class AudioEffectServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        AudioEffectServiceInterface service = new AudioEffectService();
        service.setAdapter(new AudioEffectServiceAdapter() {
        });
        return service;
    }
}
