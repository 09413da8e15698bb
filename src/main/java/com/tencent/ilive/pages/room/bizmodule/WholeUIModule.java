/*
 * Room module that does nothing but hand back presses to the base class's handling.
 */
package com.tencent.ilive.pages.room.bizmodule;

public class WholeUIModule extends BaseBizModule {
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

}
