/*
 * Title bar contract for the web container. It covers title and subtitle text, colour, size and
 * gravity, an editable flag, visibility of the bar, title, close and back controls, left and right
 * click handlers and right-side text, and a reset. It exposes the title view and receives the web
 * client. TitleController drives it from page events through setTitle and setWebClient.
 */
package com.tencent.okweb.framework.component;

import android.content.res.ColorStateList;
import android.view.View;

import com.tencent.okweb.framework.core.client.BaseWebClient;

public interface ITitle {

    void setTitleGravity(int gravity);

    void setEditable(boolean canEdit);

    void setTitle(CharSequence title);

    void setBackgroundColor(int color);

    void setTitleText(CharSequence title);

    void setTitleTextWithColor(CharSequence title, ColorStateList colorStateList);

    void setTitleColor(int color);

    void setTitleSize(int size);

    void setSubtitleText(CharSequence subtitle);

    void setTitleVisible(boolean titleVisible);

    void setCloseVisible(boolean closeVisible);

    String getTitle();

    String getSubtitle();

    void setLeftClickListener(View.OnClickListener listener);

    void setRightClickListener(View.OnClickListener listener);

    void setRightText(CharSequence text);

    void setBackButtonVisible(boolean backVisible);

    void resetTitle();

    void showTitleBar();

    void hideTitleBar();

    View getTitleView();

    /**
     * 设置WebClient实例
     * @param webClient WebClient实例
     */
    void setWebClient(BaseWebClient webClient);
}
