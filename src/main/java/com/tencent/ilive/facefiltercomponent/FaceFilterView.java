/*
 * Serves as the component's view and as a factory for panel dialogs. Each create method returns a
 * new, unconfigured dialog; both landscape methods return the same class, and so do both portrait
 * methods, so the caller decides afterwards what each dialog shows.
 */
package com.tencent.ilive.facefiltercomponent;

import android.content.Context;

import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterFragmentDialog;
import com.tencent.ilive.uicomponent.UIView;

public class FaceFilterView implements UIView {

    public Context context;

    public FaceFilterView(Context context) {
        this.context = context;
    }

    public LandScapeBeautyFilterFragmentDialog createLandScapeBeautyDialog(){
        return new LandScapeBeautyFilterFragmentDialog();
    }

    public LandScapeBeautyFilterFragmentDialog createLandScapeFilterDialog(){
        return new LandScapeBeautyFilterFragmentDialog();
    }

    public PortraitBeautyFilterFragmentDialog createPortraitBeautyDialog(){
        return new PortraitBeautyFilterFragmentDialog();
    }

    public PortraitBeautyFilterFragmentDialog createPortraitFilterDialog(){
        return new PortraitBeautyFilterFragmentDialog();
    }

}
