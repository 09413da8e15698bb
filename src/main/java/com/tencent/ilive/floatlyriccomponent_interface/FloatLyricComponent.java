/*
 * Declares a UI component whose one added operation is accepting a floating-lyric adapter.
 */
package com.tencent.ilive.floatlyriccomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface FloatLyricComponent extends UIOuter {

    void setAdapter(FloatLyricComponentAdapter floatLyricAdapter);

}
