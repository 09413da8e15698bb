/*
 * Adds a hidden entrance button to the room view and opens the developer option screen after a
 * quick burst of taps. onCreate inflates the button into its stub slot and binds the tap listener.
 * The two counter fields are shared across taps and reset after every burst.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ilive.R;
import com.tencent.ilive.pages.devoption.DevOptionActivity;

public class DevPageModule extends BaseBizModule {
    public int clickCount = 0;
    public long clickStartTime;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        ViewStub devpageEntranceSlot = (ViewStub) getRootView().findViewById(R.id.dev_page_entrance_slot);
        devpageEntranceSlot.setLayoutResource(R.layout.btn_dev_page_entrance);
        FrameLayout entranceBtn = (FrameLayout) devpageEntranceSlot.inflate();

        bindClickListener(entranceBtn);
    }

    private void bindClickListener(final View entrance) {
        entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a burst records the start time.
                if (clickCount == 0) {
                    clickStartTime = System.currentTimeMillis();
                }
                clickCount++;
                // The seventh tap ends the burst and always resets the count. The screen opens
                // only if the taps spanned under 3000 ms, so 2500 ms opens it and 3200 ms does
                // not.
                if (clickCount > 6) {
                    clickCount = 0;
                    if (System.currentTimeMillis() - clickStartTime < 3000) {
                        startDevOptionActivity();
                        Toast.makeText(entrance.getContext(), "开发者调试页" , Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void startDevOptionActivity() {
        Intent intent = new Intent(getRootView().getContext(), DevOptionActivity.class);
        getRootView().getContext().startActivity(intent);
    }
}
