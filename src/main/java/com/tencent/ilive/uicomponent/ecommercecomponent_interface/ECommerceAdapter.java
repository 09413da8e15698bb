/*
 * Supplies the data-report service the shop component uses for click reports.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface ECommerceAdapter {

  DataReportInterface getDataReport();
}
