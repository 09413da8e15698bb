/*
 * Provides a floating-lyric component that builds no UI. Both accessors return null and the
 * adapter passed in is discarded, so callers must tolerate null from getView and getViewModel.
 */
package com.tencent.ilive.floatlyriccomponent;

import com.tencent.ilive.floatlyriccomponent_interface.FloatLyricComponent;
import com.tencent.ilive.floatlyriccomponent_interface.FloatLyricComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class FloatLyricComponentImpl extends UIBaseComponent implements FloatLyricComponent {

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void setAdapter(FloatLyricComponentAdapter adapter) {

    }
}
