/*
 * Shows floating-heart animations in a HeartAniView that onCreate inflates from the given
 * ViewStub. showFloatHeart first asks the adapter whether hearts may be shown, then passes the
 * bitmap and offsets to that view. Visibility changes also go straight to the view. Both calls do
 * nothing until the view is inflated, but the adapter must be set before showFloatHeart, because
 * it is read ahead of the view check.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.floatheartcomponent.widget.HeartAniView;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;

public class FloatHeartComponentImpl extends UIBaseComponent implements
        FloatHeartComponent {

    public static final String TAG = "FloatHeartComponentImpl";

    public FloatHeartAdapter adapter;
    public HeartAniView heartView;




    @Override
    public void setAdapter(FloatHeartAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        ViewStub vs = (ViewStub) view;
        // The stub's layout must inflate to a HeartAniView, or this cast throws.
        heartView = (HeartAniView) vs.inflate();
    }
    public FloatHeartComponentImpl() {

    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void showFloatHeart(Bitmap bitmap,int dx,int dy) {
        // A false answer drops this heart; it is not queued for later.
        if (!adapter.canShow()){
            return;
        }
        if (heartView != null){
            heartView.addHeart(bitmap,dx,dy);
        }
    }


    @Override
    public void setVisibility(int visibility) {
        if (heartView != null){
            heartView.setVisibility(visibility);
        }
    }






}
