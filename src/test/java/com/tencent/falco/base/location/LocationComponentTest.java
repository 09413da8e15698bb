package com.tencent.falco.base.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationComponentTest {

    private String request(LocationComponent component) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        component.sendLocationRequest(new LocationListener() {
            @Override
            public void onSuccess(LocationInfo info) {
                result.set("ok " + info.getCity() + " " + info.getLatitude() + "," + info.getLongitude());
            }

            @Override
            public void onFail(LocationInfo info) {
                result.set("fail " + info.getCity() + " " + info.getLatitude());
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void lastFixIsResolvedToACityOnlyWithPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationComponent component = new LocationComponent();
        component.init2(app);
        assertEquals("fail null null", request(component));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(1000);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳");
        shadowOf(component.geocoder).setFromLocation(Collections.singletonList(address));
        assertEquals("ok 深圳 22.5,113.9", request(component));
    }
}
