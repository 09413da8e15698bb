/*
 * Drives the location button on the live-start page. It shows or hides the button from the
 * "location" visibility setting. A click leads to one of three outcomes: a settings prompt,
 * nothing, or a new location request. The button is drawn from three flags. The flags
 * permissionDenied, locating and hasLocation, together with city, latitude and longitude, are
 * shared by the click handler, the request callback and updateLocationView, which reads them in
 * that priority order. setLocationService must be called before any request, because
 * requestLocation uses locationService directly.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.location.LocationInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.location.LocationListener;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;

public class LocationModule {
    public static final String TAG = "LocationModule";

    public TextView locationView;
    /**
     * True only after a result arrived with a non-empty city, latitude and longitude; set back to
     * false by any result lacking one of them.
     */
    public boolean hasLocation;
    /**
     * Set by setLocationPermissionDeny and cleared at the start of each requestLocation; while
     * true, clicks only show the settings dialog.
     */
    public boolean permissionDenied = false;
    /**
     * True from the moment a request is sent until its callback arrives; clicks in that window are
     * ignored so requests don't stack.
     */
    public boolean locating;
    public String city;
    public String longitude;
    public String latitude;
    public LocationInterface locationService;

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Resets only the city and coordinates, not the flags, so callers set hasLocation and locating
     * themselves before the next repaint.
     */
    public void clearLocationInfo() {
        city = null;
        latitude = null;
        longitude = null;
    }

    /**
     * Stores the view for later repaints. When the "location" key is visible it wires the click
     * flow; otherwise it hides the view and attaches no listener.
     */
    public void bindView(final TextView view) {
        locationView = view;
        //定位按钮
        if (VisibilityConfig.isModuleVisible("location")){
            locationView.setVisibility(View.VISIBLE);
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click only while no location is held; the extra value is 1 when
                    // permission was refused and 2 otherwise.
                    if (!hasLocation) {
                        BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                                .setPage("setting_page")
                                .setPageDesc("开播准备页面")
                                .setModule("location")
                                .setModuleDesc("定位")
                                .setActType("click")
                                .setActTypeDesc("开启定位")
                                .addKeyValue("zt_str1", permissionDenied ? 1 : 2)
                                .send();
                    }
                    if (permissionDenied) {
                        // The dialog is shown through a support fragment manager, so a context
                        // that is not a FragmentActivity gets no prompt but still returns below.
                        if (view.getContext() instanceof FragmentActivity) {
                            KeyboardUtil.hideSoftInput((Activity) view.getContext());
                            DialogUtil.createDialog(view.getContext(),
                                    "", AppInfoUtil.getAppName(view.getContext()) + "需要有定位权限才可以获取你的位置",
                                    "取消",
                                    "去设置", new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dlgBtn) {
                                            dialog.dismiss();
                                        }
                                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dlgBtn) {
                                            dialog.dismiss();
                                            // Opens the app's system settings page for granting
                                            // location access; permissionDenied stays true until a
                                            // later requestLocation clears it.
                                            AppInfoUtil.openAppSettings(view.getContext());
                                        }
                                    }).show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "");
                        }
                        return;
                    }
                    if (locating) {
                        return;
                    }
                    // Only an empty state starts a request; once a city is shown, a click does
                    // nothing beyond the checks above.
                    if (!hasLocation) {
                        clearLocationInfo();
                        requestLocation();
                    }
                }
            });
        }else {
            locationView.setVisibility(View.GONE);
        }

    }

    public void setLocationPermissionDeny() {
        LiveStartLogic.getLogService().i(TAG, "setLocationPermissionDeny");
        permissionDenied = true;
        updateLocationView();
    }

    /**
     * Picks one of four looks by flag priority: denied beats locating, locating beats a found
     * city, and the fallback is the retry text. For example, denied and locating both true still
     * shows the permission prompt. Does nothing before bindView has stored a view.
     */
    private void updateLocationView() {
        LiveStartLogic.getLogService().i(TAG, "city = " + city + ", lng = " + longitude + ", lat = " + latitude);
        if (locationView != null)   {
            if (permissionDenied) {
                locationView.setText("开启定位");
                locationView.setTextColor(0xffffffff);
                Drawable drawable = locationView.getResources().getDrawable(R.drawable.icon_dingwei);
                locationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (locating) {
                locationView.setText("正在定位");
                locationView.setTextColor(0xffffffff);
                Drawable drawable = locationView.getResources().getDrawable(R.drawable.icon_dingwei_loading_anim);
                locationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // The loading drawable is animated only when it supports Animatable; any other
                // drawable is shown static.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            } else if (hasLocation) {
                locationView.setText(city);
                locationView.setTextColor(locationView.getResources().getColor(R.color.app_theme_color));
                Drawable drawable = locationView.getResources().getDrawable(R.drawable.ic_location);
                locationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                locationView.setText("重新定位");
                locationView.setTextColor(0xffffffff);
                Drawable drawable = locationView.getResources().getDrawable(R.drawable.icon_dingwei);
                locationView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Clears the denied flag and marks locating before sending, then repaints at once so the
     * button shows the loading state while the service works; the callback repaints again with the
     * result.
     */
    public void requestLocation() {
        LiveStartLogic.getLogService().i(TAG, "checkLocationStatus");
        permissionDenied = false;
        locating = true;
        locationService.sendLocationRequest(new LocationListener() {
            // 定位成功
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                LiveStartLogic.getLogService().i(TAG, "sendLocationRequest onSuccess");
                handleLocationResult(locationInfo);
            }

            // 定位失败
            @Override
            public void onFail(LocationInfo locationInfo) {
                LiveStartLogic.getLogService().i(TAG, "sendLocationRequest onFail");
                handleLocationResult(locationInfo);
            }

            // Success and failure share this path. A null info keeps whatever values were already
            // stored, and an empty city, latitude or longitude makes the whole result count as
            // missing and wipes all three. For example, a city with an empty latitude gives
            // hasLocation false and the retry text.
            private void handleLocationResult(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    city = locationInfo.getCity();
                    latitude = locationInfo.getLatitude();
                    longitude = locationInfo.getLongitude();
                }
                hasLocation = !TextUtils.isEmpty(city)
                        && !TextUtils.isEmpty(latitude)
                        && !TextUtils.isEmpty(longitude);
                if (!hasLocation) {
                    clearLocationInfo();
                }
                locating = false;
                updateLocationView();
            }
        });
        updateLocationView();
    }


    public void setLocationService(LocationInterface locationService) {
        this.locationService = locationService;
    }
}
