/*
 * Base for a room's module set. It stores the RoomBizContext its modules share and hands it out
 * through the BootBizModules context API, so the fragments can install a context they filled in
 * before init.
 */
package com.tencent.ilive.pages.room;

import android.view.ViewGroup;

import com.tencent.ilive.base.BizModuleContext;
import com.tencent.ilive.base.BootBizModules;

public abstract class RoomBootBizModules extends BootBizModules {
    /**
     * Default context; it is replaced when a fragment calls setBizContext.
     */
    public RoomBizContext bizContext = new RoomBizContext();

    @Override
    public <T extends BizModuleContext> T getBizModuleContext() {
        // Unchecked cast: the caller's T must be RoomBizContext or a supertype, otherwise the
        // ClassCastException appears at the caller's assignment.
        return (T) bizContext;
    }

    @Override
    public ViewGroup getRootView() {
        return super.getRootView();
    }

    @Override
    public <T extends BizModuleContext> void setBizModuleContext(T bizModuleContext) {
        // Throws ClassCastException for any context that is not a RoomBizContext.
        bizContext = (RoomBizContext) bizModuleContext;
    }

    /**
     * Typed entry point that routes through setBizModuleContext, so a subclass overriding that
     * method still sees the call.
     */
    public void setBizContext(RoomBizContext bizContext) {
        setBizModuleContext(bizContext);
    }
}
