/*
 * Builds the e-commerce component with an adapter that hands back the room engine's
 * DataReportInterface service. create() first stores that service in the public dataReporter
 * field, and the adapter reads that field on each call.
 */
package com.tencent.ilive.uifactory.ecommercecomonent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.ecommercecomponent.ECommerceComponentImpl;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class ECommerceProcessor implements UICreateProcessor {

    public DataReportInterface dataReporter;

    @Override
    public Object create() {
        // This must run before the adapter is used; a later create() call overwrites the field for
        // every adapter made by this processor.
        initDataReporter();
        ECommerceComponentImpl ecommerce = new ECommerceComponentImpl();
        ecommerce.setAdapter(new ECommerceAdapter() {
            @Override
            public DataReportInterface getDataReport() {
                return dataReporter;
            }
        });
        return ecommerce;
    }

    private void initDataReporter() {
        dataReporter = BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class);
    }

}
