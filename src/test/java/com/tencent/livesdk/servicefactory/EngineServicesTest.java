package com.tencent.livesdk.servicefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.ilivesdk.roomservice.RoomService;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.roomengine.RoomEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The room engine builds the services it lists once, through the registered builders, and asks
 * the user engine, then the process level, for the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {

    @Test
    public void roomEngineBuildsOnceAndDelegatesToParent() {
        final List<String> calls = new ArrayList<>();
        ServiceConfig config = new ServiceConfig();
        config.register(RoomServiceInterface.class, accessor -> new RoomService() {
            {
                calls.add("build");
            }

            @Override
            public void init2(Context context) {
                calls.add("init2");
            }
        });
        final ChannelInterface channel = (ChannelInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ChannelInterface.class}, (proxy, method, args) -> null);
        config.register(ChannelInterface.class, accessor -> channel);
        ServiceFactory.setServiceConfig(config);

        ServiceManager live = new ServiceManager(RuntimeEnvironment.getApplication(), null, new EnginServiceConfig() {
            @Override
            public String getEngineName() {
                return "live";
            }

            @Override
            public List<Class> getServiceClasses() {
                return Collections.<Class>singletonList(ChannelInterface.class);
            }
        });
        UserEngine userEngine = new UserEngine(RuntimeEnvironment.getApplication(), live);
        RoomEngine roomEngine = userEngine.createRoomEngine();

        RoomServiceInterface first = roomEngine.getService(RoomServiceInterface.class);
        RoomServiceInterface second = roomEngine.getService(RoomServiceInterface.class);
        assertSame(first, second);
        assertEquals(java.util.Arrays.asList("build", "init2"), calls);
        // not listed by the room or user engine: answered by the process level
        assertSame(channel, roomEngine.getService(ChannelInterface.class));
        // listed nowhere and no parent above the process level
        assertNull(live.getService(ServiceBaseInterface.class));
        assertSame(roomEngine.serviceManager, ServiceAccessorMgr.getInstance().getServiceAccessor());
        ServiceFactory.setServiceConfig(null);
    }
}
