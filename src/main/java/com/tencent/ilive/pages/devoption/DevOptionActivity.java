package com.tencent.ilive.pages.devoption;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.DevOptUtil;

/**
 * 开发者调试页：切换测试环境
 */
public class DevOptionActivity extends FragmentActivity {

    public Switch testEnvSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        testEnvSwitch = new Switch(this);
        testEnvSwitch.setText("测试环境");
        testEnvSwitch.setChecked(DevOptUtil.isTestEnv(getApplication()));
        testEnvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DevOptUtil.setTestEnv(getApplication(), isChecked);
            }
        });
        root.addView(testEnvSwitch);
        setContentView(root);
    }
}
