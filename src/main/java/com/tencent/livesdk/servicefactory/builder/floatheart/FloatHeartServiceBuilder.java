package com.tencent.livesdk.servicefactory.builder.floatheart;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.floatheartservice.FloatHeartService;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceAdapter;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import org.json.JSONObject;

/**
 * Builds the float heart service; pushes come from the room push service and the config is the
 * live config's common_urls entry.
 */
public class FloatHeartServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        FloatHeartServiceInterface service = new FloatHeartService();
        service.setAdapter(new FloatHeartServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver getPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public JSONObject getConfigJson() {
                return accessor.getService(LiveConfigServiceInterface.class).getJson("common_urls");
            }
        });
        return service;
    }
}
