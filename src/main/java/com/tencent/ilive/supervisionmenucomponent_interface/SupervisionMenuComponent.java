package com.tencent.ilive.supervisionmenucomponent_interface;

import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

/**
 * 管理操作菜单（禁言、踢出、任命管理员等），从底部弹出
 */
public interface SupervisionMenuComponent extends UIOuter {
    void showMenu(FragmentManager fragmentManager, List<SlidingMenuItem> items, SlidingMenuClickListener listener);
}
