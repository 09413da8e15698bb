package com.tencent.livesdk.servicefactory;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceInterface;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.cscservice_interface.CscServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.audioeffect.AudioEffectServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.audioroommedia.AudioRoomMediaServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.avmedia.AVMediaServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.ActivityLifeServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.AppGeneralInfoServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.ChannelServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.DataReportServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.HttpServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.ImageLoaderServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.NetworkStateServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.QQSdkServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.ToastServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.WeiboSdkServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.WnsServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.base.WxSdkServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.location.LocationServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.charm.CharmServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.csc.CscServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.downloader.DownLoaderServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.ecommerce.ECommerceServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.floatheart.FloatHeartServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.liveconfig.LiveConfigServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.livegift.LiveGiftServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.liveover.LiveOverServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.login.LoginServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.logsdk.LogSdkServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.message.MessageServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.minicard.MiniCardServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.music.MusicDubServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.musicmanager.MusicManagerBuilder;
import com.tencent.livesdk.servicefactory.builder.room.RoomServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.roomaudience.RoomAudienceServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.roompush.RoomPushServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.startlive.StartLiveServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.supervision.SupervisionServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.userinfo.UserInfoServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.violationstrike.ViolationStrikeServiceBuilder;
import com.tencent.livesdk.servicefactory.builder.web.WebServiceBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务接口类到构造器的表：默认构造器之上叠加宿主在 ServiceConfig 中注册的构造器
 */
public class ServiceFactory {

    private static final Map<Class, BaseServiceBuilder> defaultBuilders = new HashMap<>();
    private static final Map<Class, BaseServiceBuilder> builders = new HashMap<>();

    static {
        // 进程级
        defaultBuilders.put(ChannelInterface.class, new ChannelServiceBuilder());
        defaultBuilders.put(ActivityLifeService.class, new ActivityLifeServiceBuilder());
        defaultBuilders.put(NetworkStateInterface.class, new NetworkStateServiceBuilder());
        defaultBuilders.put(DataReportInterface.class, new DataReportServiceBuilder());
        defaultBuilders.put(AppGeneralInfoService.class, new AppGeneralInfoServiceBuilder());
        defaultBuilders.put(HttpInterface.class, new HttpServiceBuilder());
        defaultBuilders.put(ImageLoaderInterface.class, new ImageLoaderServiceBuilder());
        defaultBuilders.put(LocationInterface.class, new LocationServiceBuilder());
        defaultBuilders.put(QQSdkInterface.class, new QQSdkServiceBuilder());
        defaultBuilders.put(ToastInterface.class, new ToastServiceBuilder());
        defaultBuilders.put(WnsInterface.class, new WnsServiceBuilder());
        defaultBuilders.put(WxSdkInterface.class, new WxSdkServiceBuilder());
        defaultBuilders.put(WeiboSdkInterface.class, new WeiboSdkServiceBuilder());
        defaultBuilders.put(DownLoaderInterface.class, new DownLoaderServiceBuilder());
        defaultBuilders.put(LiveConfigServiceInterface.class, new LiveConfigServiceBuilder());
        defaultBuilders.put(CscServiceInterface.class, new CscServiceBuilder());
        defaultBuilders.put(LogSdkServiceInterface.class, new LogSdkServiceBuilder());
        defaultBuilders.put(WebInterface.class, new WebServiceBuilder());
        // 用户级
        defaultBuilders.put(LoginServiceInterface.class, new LoginServiceBuilder());
        defaultBuilders.put(AVMediaServiceInterface.class, new AVMediaServiceBuilder());
        defaultBuilders.put(AudioRoomMediaServiceInterface.class, new AudioRoomMediaServiceBuilder());
        defaultBuilders.put(StartLiveServiceInterface.class, new StartLiveServiceBuilder());
        defaultBuilders.put(UserInfoServiceInterface.class, new UserInfoServiceBuilder());
        // 房间级
        defaultBuilders.put(CharmServiceInterface.class, new CharmServiceBuilder());
        defaultBuilders.put(ECommerceServiceInterface.class, new ECommerceServiceBuilder());
        defaultBuilders.put(FloatHeartServiceInterface.class, new FloatHeartServiceBuilder());
        defaultBuilders.put(GiftServiceInterface.class, new LiveGiftServiceBuilder());
        defaultBuilders.put(LiveOverServiceInterface.class, new LiveOverServiceBuilder());
        defaultBuilders.put(MessageServiceInterface.class, new MessageServiceBuilder());
        defaultBuilders.put(MiniCardServiceInterface.class, new MiniCardServiceBuilder());
        defaultBuilders.put(MusicServiceInterface.class, new MusicDubServiceBuilder());
        defaultBuilders.put(MusicManagerServiceInterface.class, new MusicManagerBuilder());
        defaultBuilders.put(RoomAudienceServiceInterface.class, new RoomAudienceServiceBuilder());
        defaultBuilders.put(RoomPushServiceInterface.class, new RoomPushServiceBuilder());
        defaultBuilders.put(RoomServiceInterface.class, new RoomServiceBuilder());
        defaultBuilders.put(SupervisionServiceInterface.class, new SupervisionServiceBuilder());
        defaultBuilders.put(ViolationStrikeServiceInterface.class, new ViolationStrikeServiceBuilder());
        defaultBuilders.put(AudioEffectServiceInterface.class, new AudioEffectServiceBuilder());
        builders.putAll(defaultBuilders);
    }

    public static synchronized void setServiceConfig(ServiceConfig config) {
        builders.clear();
        builders.putAll(defaultBuilders);
        if (config != null) {
            builders.putAll(config.getBuilders());
        }
    }

    public static synchronized BaseServiceBuilder getBuilder(Class serviceClass) {
        return builders.get(serviceClass);
    }
}
