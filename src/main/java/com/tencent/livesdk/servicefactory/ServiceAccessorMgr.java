package com.tencent.livesdk.servicefactory;

/**
 * 当前可用的服务访问器：有房间引擎时取房间级，其次用户级，最后进程级
 */
public class ServiceAccessorMgr {

    private static final ServiceAccessorMgr instance = new ServiceAccessorMgr();

    private ServiceAccessor liveServiceAccessor;
    private ServiceAccessor userServiceAccessor;
    private ServiceAccessor roomServiceAccessor;

    public static ServiceAccessorMgr getInstance() {
        return instance;
    }

    public void setLiveServiceAccessor(ServiceAccessor accessor) {
        liveServiceAccessor = accessor;
    }

    public void addServiceManager(ServiceAccessor accessor) {
        userServiceAccessor = accessor;
    }

    public void setRoomServiceAccessor(ServiceAccessor accessor) {
        roomServiceAccessor = accessor;
    }

    public ServiceAccessor getServiceAccessor() {
        if (roomServiceAccessor != null) {
            return roomServiceAccessor;
        }
        if (userServiceAccessor != null) {
            return userServiceAccessor;
        }
        return liveServiceAccessor;
    }
}
