package com.tencent.falco.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位组件：取系统最近一次定位，再用Geocoder解析城市
 */
public class LocationComponent implements LocationInterface {
    public static final String TAG = "LocationComponent";
    public static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    public LocationInterfaceAdapter adapter;
    public Context context;
    public Geocoder geocoder;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setAdapter(LocationInterfaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
        if (Geocoder.isPresent()) {
            geocoder = new Geocoder(this.context, Locale.getDefault());
        }
    }

    /**
     * 没有权限或没有定位时回调onFail；有坐标但解析不出城市时，onFail也带上坐标
     */
    @Override
    public void sendLocationRequest(final LocationListener listener) {
        final Location location = lastKnownLocation();
        if (location == null) {
            log("no location");
            listener.onFail(new LocationInfo());
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final LocationInfo info = new LocationInfo();
                info.latitude = String.valueOf(location.getLatitude());
                info.longitude = String.valueOf(location.getLongitude());
                info.city = resolveCity(location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.city != null) {
                            listener.onSuccess(info);
                        } else {
                            listener.onFail(info);
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    private Location lastKnownLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log("no location permission");
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (Exception e) {
                log("provider " + provider + " failed: " + e);
            }
        }
        return best;
    }

    private String resolveCity(Location location) {
        if (geocoder == null) {
            return null;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        } catch (Exception e) {
            log("geocode failed: " + e);
            return null;
        }
    }

    private void log(String msg) {
        LogInterface log = adapter == null ? null : adapter.getLog();
        if (log != null) {
            log.i(TAG, msg);
        }
    }

    @Override
    public void onDestroy() {
    }
}
