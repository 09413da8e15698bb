package com.tencent.ilive.supervisionmenucomponent_interface.widget;

/**
 * 操作菜单的一项
 */
public class SlidingMenuItem {
    public int id;
    public String text;

    public SlidingMenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
