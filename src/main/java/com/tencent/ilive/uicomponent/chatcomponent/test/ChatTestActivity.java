/*
 * Hosts a bare test screen: onCreate inflates its layout and keeps the FrameLayout that chat views
 * can be attached to, and getContainer hands that frame out.
 */
package com.tencent.ilive.uicomponent.chatcomponent.test;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.uicomponent.chatcomponent.R;

public class ChatTestActivity extends AppCompatActivity {
    /**
     * Null until onCreate has run findViewById, and getContainer returns this same field, so
     * calling it earlier yields null.
     */
    public FrameLayout chatContainer;

    public ViewGroup getContainer(){
        return chatContainer;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_chat_test_acitivity);
        chatContainer=findViewById(R.id.chat_test_container);
    }



}
