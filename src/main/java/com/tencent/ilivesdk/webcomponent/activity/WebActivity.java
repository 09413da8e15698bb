package com.tencent.ilivesdk.webcomponent.activity;

/**
 * 普通网页页面：通用标题栏加网页，页面由 intent 的 url 指定
 */
public class WebActivity extends BaseWebActivity {
}
