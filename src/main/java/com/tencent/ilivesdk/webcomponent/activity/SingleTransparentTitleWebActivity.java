package com.tencent.ilivesdk.webcomponent.activity;

/**
 * 透明标题栏的网页页面，以 singleTask 启动，同时只有一个实例，再次打开时在 onNewIntent 中加载新页面
 */
public class SingleTransparentTitleWebActivity extends TransparentTitleWebActivity {
}
