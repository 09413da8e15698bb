/*
 * Test host that sets anchor_info_test_layout as its content; getAnchorInfoSlot returns that
 * layout's anchor_info_slot view, which is null until onCreate has set the content.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponent.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.uicomponent.anchorinfocomponent.R;

// 测试用Activity
public class AnchorInfoTestActivity extends AppCompatActivity {

    public View getAnchorInfoSlot() {
        return findViewById(R.id.anchor_info_slot);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anchor_info_test_layout);
    }
}
