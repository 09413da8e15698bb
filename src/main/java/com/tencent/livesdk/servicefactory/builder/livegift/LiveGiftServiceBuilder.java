/*
 * Creates the gift service and wires it to its dependencies through an adapter whose getters each
 * query the supplied accessor when the gift service invokes them. Some getters return a service as
 * is. Others go one step further into another service: the push receiver comes from the room-push
 * service, the config from the live-config service, and the room id from the room service's live
 * info. So those services must already be obtainable from the accessor by the time the gift
 * service asks.
 */
package com.tencent.livesdk.servicefactory.builder.livegift;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.giftservice.GiftService;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceAdapter;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import org.json.JSONObject;

public class LiveGiftServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        GiftServiceInterface gsi = new GiftService();
        gsi.setAdapter(new GiftServiceAdapter() {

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
                // The receiver belongs to the room-push service rather than being registered on
                // its own, so gift pushes arrive over that service's channel.
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public JSONObject getConfigJson() {
                // Only the "common_urls" section of the live config is given to the gift service,
                // not the whole configuration object.
                return accessor.getService(LiveConfigServiceInterface.class).getJson("common_urls");
            }

            @Override
            public long getRoomId() {
                // The room id is read again on every call from the room service's current live
                // info, so it follows whatever room that service holds at that moment. It requires
                // that live info and its room info are present when this is called.
                return accessor.getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId;
            }

            @Override
            public DownLoaderInterface getDownLoader() {
                return accessor.getService(DownLoaderInterface.class);
            }

            @Override
            public long getDefaultRoomId() {
                // A fixed 0 is given as the default room id, independent of the current room.
                return 0;
            }
        });
        return gsi;
    }

}
