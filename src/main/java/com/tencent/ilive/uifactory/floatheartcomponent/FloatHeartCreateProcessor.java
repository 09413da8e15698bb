/*
 * Builds the float heart component with an adapter whose canShow() reads the float_heart entry
 * from the live config service each time it is asked. The heart is shown unless that entry has a
 * visibility value other than 1.
 */
package com.tencent.ilive.uifactory.floatheartcomponent;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.floatheartcomponent.FloatHeartComponentImpl;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilive.uifactory.UICreateProcessor;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatHeartCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        FloatHeartComponent floatHeartComponent = new FloatHeartComponentImpl();
        floatHeartComponent.setAdapter(new FloatHeartComponent.FloatHeartAdapter() {
            @Override
            public boolean canShow() {
                boolean visible = true;
                try {
                    JSONObject jsonObject = BizEngineMgr.getInstance().getRoomEngine().getService(LiveConfigServiceInterface.class).getJson("float_heart");
                    // Example: visibility 0 hides the heart, while 1, a missing key or a null
                    // entry keeps it shown.
                    if (jsonObject != null && jsonObject.has("visibility") && jsonObject.getInt("visibility") != 1) {
                        visible = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return visible;
            }
        });
        return floatHeartComponent;
    }
}
