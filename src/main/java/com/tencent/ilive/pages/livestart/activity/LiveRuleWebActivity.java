/*
 * Web page for the live-start agreement: it reads the anchor, room and program ids from its intent
 * and reports a view event with them each time it resumes.
 */
package com.tencent.ilive.pages.livestart.activity;

import android.os.Bundle;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class LiveRuleWebActivity extends WebActivity {
    public String anchorId = "";
    public String roomId = "";
    public String programId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, and that null replaces the empty-string
        // default.
        anchorId = this.getIntent().getStringExtra("anchor");
        roomId = this.getIntent().getStringExtra("roomid");
        programId = this.getIntent().getStringExtra("program_id");
    }

    @Override
    public void onResume() {
        // Runs on every resume, so each return to this page reports another exposure under
        // setting_page and rule_detail.
        super.onResume();
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        Map<String, String> zt = new HashMap<>();
        zt.put("page_desc", "开播准备页面");
        zt.put("page_module_desc", "协议详情");
        zt.put("act_type_desc", "开播协议详情页曝光");
        zt.put("anchor",anchorId);
        zt.put("roomid",roomId);
        zt.put("program_id",programId);
        reportInterface.report("setting_page", "rule_detail", "view",zt);
    }
}
