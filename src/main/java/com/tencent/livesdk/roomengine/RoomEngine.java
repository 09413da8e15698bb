/*
 * Builds a room-scoped engine: the constructor lists the room service interfaces, creates a
 * ServiceManager over that list with the caller's parent accessor, and publishes it through
 * ServiceAccessorMgr as the room accessor. getService delegates to that manager. destroyServices
 * calls onDestroy on the services held in the manager's first service map. The engine acts as its
 * own EnginServiceConfig, supplying its name and service list to the manager.
 */
package com.tencent.livesdk.roomengine;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceInterface;
import com.tencent.ilivesdk.charmservice_interface.CharmServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.livesdk.servicefactory.EnginServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 房间引擎
 */
public class RoomEngine implements EnginServiceConfig {

    public Context context;

    public ServiceManager serviceManager;
    /**
     * Filled by registerServiceClasses before the manager is built; getServiceClasses returns this
     * same list.
     */
    public List<Class> serviceClasses = new ArrayList<>();

    public RoomEngine(Context context, ServiceAccessor parentAccessor) {
        this.context = context;

        // 注册要用到的服务类
        registerServiceClasses();

        // 初始化RoomEngine的ServiceManager
        serviceManager = new com.tencent.livesdk.servicefactory.ServiceManager(context, parentAccessor, this);
        // parentAccessor is passed to the manager together with this engine's own list; the new
        // manager is then registered globally as the room accessor.
        ServiceAccessorMgr.getInstance().setRoomServiceAccessor(serviceManager);
    }

    private void registerServiceClasses() {
        // Clearing first keeps the entries unique if this is called again.
        serviceClasses.clear();
        serviceClasses.add(CharmServiceInterface.class);
        serviceClasses.add(ECommerceServiceInterface.class);
        serviceClasses.add(FloatHeartServiceInterface.class);
        serviceClasses.add(GiftServiceInterface.class);
        serviceClasses.add(LiveOverServiceInterface.class);
        serviceClasses.add(MessageServiceInterface.class);
        serviceClasses.add(MiniCardServiceInterface.class);
        serviceClasses.add(RoomAudienceServiceInterface.class);
        serviceClasses.add(RoomPushServiceInterface.class);
        serviceClasses.add(RoomServiceInterface.class);
        serviceClasses.add(SupervisionServiceInterface.class);
        serviceClasses.add(MusicServiceInterface.class);
        serviceClasses.add(MusicManagerServiceInterface.class);
        serviceClasses.add(ViolationStrikeServiceInterface.class);
        serviceClasses.add(AudioEffectServiceInterface.class);
    }

    public <T extends ServiceBaseInterface> T getService(Class<T> name) {
        return serviceManager.getService(name);
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 销毁所有服务。
     */
    public void destroyServices() {
        // Nothing happens when the manager holds no maps; otherwise only the map at index 0 is
        // walked, and services in any later maps are not destroyed.
        if (serviceManager.getServiceMaps().size() > 0) {
            // Raw casts: every value in that map must be a ServiceBaseInterface, or the loop
            // throws ClassCastException.
            for (ServiceBaseInterface serviceBaseInterface : (Collection<ServiceBaseInterface>) ((Map) serviceManager.getServiceMaps().get(0)).values()) {
                serviceBaseInterface.onDestroy();
            }
        }
    }

    @Override
    public String getEngineName() {
        return "RoomEngine";
    }

    @Override
    public List<Class> getServiceClasses() {
        // Returns the field itself, not a copy, so changes made through this reference alter the
        // engine's list.
        return serviceClasses;
    }
}
