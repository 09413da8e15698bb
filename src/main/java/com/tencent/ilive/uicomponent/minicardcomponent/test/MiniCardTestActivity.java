/*
 * Shows a test screen from the mini-card test layout. findRootView returns that layout's view with
 * id root, and returns null if called before onCreate has set the content.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class MiniCardTestActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minicard_test_activity_layout);
    }

    public View findRootView() {
        return findViewById(R.id.root);
    }

}
