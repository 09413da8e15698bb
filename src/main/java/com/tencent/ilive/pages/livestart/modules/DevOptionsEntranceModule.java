/*
 * Opens the developer options screen after a burst of taps on a given view. Seven taps that all
 * fall within 3000 ms of the first one launch the screen and show a toast.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.ilive.pages.devoption.DevOptionActivity;

public class DevOptionsEntranceModule {

    public int tapCount = 0;
    public long firstTapTime;
    public Context context;

    /**
     * The view's context is kept here, and openDevOptionActivity later starts the screen with it.
     */
    public void setupClickListener(final View target) {
        context = target.getContext();
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapCount == 0) {
                    firstTapTime = System.currentTimeMillis();
                }
                tapCount += 1;

                // The counter resets on every seventh tap, whether or not it was quick enough;
                // seven taps at 0 to 2400 ms open the screen, while seven taps spread over 5000 ms
                // just start a new count.
                if (tapCount > 6) {
                    tapCount = 0;
                    if (System.currentTimeMillis() - firstTapTime < 3000) {
                        openDevOptionActivity();
                        Toast.makeText(target.getContext(), "开发者调试页", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void openDevOptionActivity() {
        Intent intent = new Intent(context, DevOptionActivity.class);
        context.startActivity(intent);
    }
}
