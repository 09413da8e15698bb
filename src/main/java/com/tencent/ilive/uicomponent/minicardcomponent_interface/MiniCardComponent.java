/*
 * Declares the mini-card's outward API. open takes a MiniCardOpenReq; hide, dismissMiniCard and
 * release close or free the card; the setters install the callback, the adapter and the
 * report-reason listener.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.ReportReason;

public interface MiniCardComponent extends UIOuter {
    // 小名片打开请求参数
    void open(MiniCardOpenReq req);

    void hide();

    void dismissMiniCard();

    void release();

    void setCallback(MiniCardCallback callback);

    void setAdapter(MiniCardAdapter adapter);

    void setReportReasonCallback(ReportReasonCallback reasonCallback);

    interface ReportReasonCallback {
        void onReasonSelected(ReportReason curReason);
    }

}
