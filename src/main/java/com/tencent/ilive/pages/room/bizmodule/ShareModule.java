/*
 * Adds a share button to the room. On create it builds a share component from the UI factory and
 * inflates the share-button stub with the share-icon layout. Tapping the icon sends a click report
 * to the room engine's data-report service and then opens the share dialog on the module's
 * context, which must be a FragmentActivity.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;

public class ShareModule extends BaseBizModule {

    public ShareComponent shareComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        shareComponent = (ShareComponent) getUiFactory().createBuilder(ShareComponent.class).build();

        ViewStub shareStub = getRootView().findViewById(R.id.operate_share_slot);
        // The layout must be set before inflate(), because inflate uses it to replace the stub.
        shareStub.setLayoutResource(com.tencent.ilive.uicomponent.sharecomponent.R.layout.operate_share_icon);
        ImageView share = (ImageView) shareStub.inflate();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported only when the component exists, so a tap with no component
                // sends nothing and opens nothing.
                if (shareComponent != null) {
                    BizEngineMgr.getInstance().getRoomEngine().getService(DataReportInterface.class).newTask()
                            .setPage("room_page").setPageDesc("直播间").setModule("share").setModuleDesc("分享")
                            .setActType("click").setActTypeDesc("点击分享按钮").send();
                    shareComponent.showShareDialog((FragmentActivity) ShareModule.this.context);
                }
            }
        });
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
    }
}
