/*
 * Creates the operate-more component and attaches an adapter before returning it, so the component
 * reaches logging and data reporting through that adapter. Both accessors ask BizEngineMgr's room
 * engine on every call and keep no reference, so they return whatever service the room engine
 * holds at that moment.
 */
package com.tencent.ilive.uifactory.operatemorecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.operatemorecomponent.OperateMoreAdapter;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class OperateMoreProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        OperateMoreComponent mOperateMoreComponent = new OperateMoreComponentImpl();
        mOperateMoreComponent.setAdapter(new OperateMoreAdapter() {
            @Override
            public LogInterface getLog() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
            }
        });
        return mOperateMoreComponent;
    }
}
