/*
 * Forwards route schemas from sticky EventBus OnRouteEvent posts to Flutter through the route
 * event sink. The module subscribes in onContextBind and unsubscribes in onRelease. A route that
 * arrives before Flutter listens waits in pendingRoute until startListen flushes it. Sending waits
 * one second on a Handler. If the sink is gone by then, the route returns to pending unless a
 * newer one has arrived.
 */
package com.tencent.ttcaige.module;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.event.OnRouteEvent;

import io.flutter.plugin.common.EventChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteAPIModuleImpl extends RouteAPIModule  {

    /**
     * ---properties---
     */

    public EventChannel.EventSink eventSink;
    /**
     * Latest route not yet handed to Flutter; a newer OnRouteEvent overwrites an older unsent one.
     */
    public String pendingRoute;

    /**
     * ---constructors---
     */

    public RouteAPIModuleImpl() {
    }

    @Override
    public void startListen(final EventChannel.EventSink events) {
        MLog.logDebug(TAG,"onRoute listen_route");
        this.eventSink = events;
        if (!TextUtils.isEmpty(pendingRoute)) {
            flushPendingRoute();
        }
    }

    @Override
    public void onContextBind() {
        super.onContextBind();
        MLog.logDebug(TAG, "onRoute onContextBind register");
        // EventBus throws if the same subscriber registers twice, so a repeated bind is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRelease() {
        EventBus.getDefault().unregister(this);

        super.onRelease();
    }

    @Override
    public void stopListen() {
        this.eventSink = null;
    }

    /**
     * Being sticky, a route posted before this module registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void onRoute(OnRouteEvent event) {
        MLog.logDebug(TAG,"onRoute schema: " + event.schema);
        pendingRoute = event.schema;
        flushPendingRoute();
        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void flushPendingRoute() {
        if (eventSink != null) {
            JSONObject data = new JSONObject();
            try {
                data.putOpt("routeUrl", pendingRoute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MLog.logDebug(TAG, "onRoute schema pass to flutter: " + pendingRoute);
            final String route = pendingRoute;
            // Cleared before the delayed post so the same route is not sent twice, for example by
            // a startListen that runs during the one-second wait.
            pendingRoute = null;
            final JSONObject finalData = data;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) {
                        eventSink.success(finalData);
                    } else if (pendingRoute == null) {
                        pendingRoute = route;
                    }
                }
            }, 1000);
        }
    }
}
