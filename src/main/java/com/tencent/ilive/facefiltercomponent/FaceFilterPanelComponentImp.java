/*
 * Builds and shows the beauty and filter adjustment panels as dialog fragments in landscape or
 * portrait layout, fills them from item lists kept in the view model, and sends each user change
 * to the beauty or filter adapter. onCreate must run before any panel is shown, because it stores
 * the root view and creates the view and view model that every panel method reads. The item lists
 * and both adapters arrive through setters and should be in place before a panel opens. The two
 * filter panels forward only the first selected item and use a fixed reset value. The two beauty
 * panels forward every selected item and look up reset values in the beauty item list.
 */
package com.tencent.ilive.facefiltercomponent;

import android.app.Activity;
import android.view.View;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterLayout;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterLayout;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.List;

public class FaceFilterPanelComponentImp extends UIBaseComponent implements FaceFilterPanelComponent {
    public FaceFilterView faceFilterView;
    public FaceFilterViewModel filterViewModel;
    /**
     * Receives changes from the beauty panels; it is null until setFaceBeautyAdapter runs, so it
     * must be set before a beauty panel reports a change.
     */
    public FaceBeautyAdapter faceBeautyAdapter;
    public FaceFilterAdapter faceFilterAdapter;
    public View rootView;

    @Override
    public UIView getView() {
        return faceFilterView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UIViewModel getViewModel() {
        return filterViewModel;
    }

    /**
     * Shows the landscape panel with the filter items; the dismiss listener is attached to this
     * one dialog.
     */
    @Override
    public void addOnDismissListener(OnDismissListener dismissListener) {
        LandScapeBeautyFilterFragmentDialog m = faceFilterView.createLandScapeFilterDialog();
        m.setFilterItems(filterViewModel.getFilterItems());
        m.setStatusChangeListener(new LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(List<PTFilterItemInfo> items) {
                // Only the first selected item is forwarded; when nothing is selected, the change
                // is ignored.
                PTFilterItemInfo info = null;
                for (PTFilterItemInfo item : items) {
                    if (item.selected) {
                        info = item;
                        break;
                    }
                }
                if (info == null) {
                    return;
                }
                // Type -1 marks the reset entry, which resets the filter instead of applying a
                // value.
                if (info.type == -1) {
                    //reset
                    getFilterAdapter().onFilterReset();
                } else {
                    // Filters are identified by filterId here, while the beauty panels pass the
                    // item type.
                    getFilterAdapter().onFilterChanged(info.filterId, info.getValue());
                }
            }
        });
        m.setGetResetValueListener(new LandScapeBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int type) {
                // Every filter type resets to 70.
                return 70;
            }
        });
        m.setDismissListener(dismissListener);
        // The root view's context must be an Activity, or this cast throws ClassCastException; the
        // tag names the fragment in that Activity's fragment manager.
        m.show(((Activity) rootView.getContext()).getFragmentManager(), "show_landScape_filter_dialog_show");
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Kept so that each panel method can reach the hosting Activity through its context.
        rootView = view;
        faceFilterView = new FaceFilterView(view.getContext());
        filterViewModel = new FaceFilterViewModel();
    }

    @Override
    public void setFilterItems(List<PTFilterItemInfo> items) {
        filterViewModel.setFilterItems(items);
    }

    @Override
    public void setBeautyItems(List<PTFilterItemInfo> items) {
        filterViewModel.setBeautyItems(items);
    }

    @Override
    public void replaceOnDismissListener(final OnDismissListener dismissListener) {
        PortraitBeautyFilterFragmentDialog m = faceFilterView.createPortraitBeautyDialog();
        m.setFilterItems(filterViewModel.getBeautyItems());
        m.setStatusChangeListener(new PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(List<PTFilterItemInfo> items) {
                // Unlike the filter panels, every selected item is forwarded, each as its type
                // with its value; an empty selection sends nothing.
                for (PTFilterItemInfo item : items) {
                    if (item.selected) {
                        if (item.type == -1) {
                            //调用美颜的reset
                            getBeautyAdapter().onBeautyReset();
                        } else {
                            getBeautyAdapter().onBeautyChanged(item.type, item.getValue());
                        }
                    }
                }
            }
        });
        m.setGetResetValueListener(new PortraitBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int type) {
                // Type 0 resets to 0; any other type indexes the beauty list, so with five items
                // type 3 returns the default of the item at index 3, and type 5 falls past the end
                // and returns 0.
                if (type == 0) {
                    return 0;
                }
                if (type >= getFilterViewModel().getBeautyItems().size()) {
                    return 0;
                }
                return getFilterViewModel().getBeautyItems().get(type).getDefaultValue();
            }
        });
        m.setDismissListener(dismissListener);
        m.show(((Activity) rootView.getContext()).getFragmentManager(), "show_portrait_beauty_dialog_show");
    }

    @Override
    public void clearOnDismissListeners(final OnDismissListener dismissListener) {
        // Landscape counterpart of the portrait beauty panel, with the same forwarding and reset
        // rules.
        LandScapeBeautyFilterFragmentDialog m = faceFilterView.createLandScapeBeautyDialog();
        m.setFilterItems(filterViewModel.getBeautyItems());
        m.setStatusChangeListener(new LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(List<PTFilterItemInfo> items) {
                for (PTFilterItemInfo item : items) {
                    if (item.selected) {
                        if (item.type == -1) {
                            //调用美颜的reset
                            getBeautyAdapter().onBeautyReset();
                        } else {
                            getBeautyAdapter().onBeautyChanged(item.type, item.getValue());
                        }
                    }
                }
            }
        });
        m.setGetResetValueListener(new LandScapeBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int type) {
                if (type == 0) {
                    return 0;
                }
                if (type >= getFilterViewModel().getBeautyItems().size()) {
                    return 0;
                }
                return getFilterViewModel().getBeautyItems().get(type).getDefaultValue();
            }
        });
        m.setDismissListener(dismissListener);
        m.show(((Activity) rootView.getContext()).getFragmentManager(), "show_landScape_beauty_dialog_show");
    }

    @Override
    public void removeOnDismissListener(final OnDismissListener dismissListener) {
        // Portrait counterpart of the landscape filter panel: it forwards the first selected item
        // and uses a fixed reset value of 70.
        PortraitBeautyFilterFragmentDialog m = faceFilterView.createPortraitFilterDialog();
        m.setFilterItems(filterViewModel.getFilterItems());
        m.setStatusChangeListener(new PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener() {
            @Override
            public void onStatusChanged(List<PTFilterItemInfo> items) {
                PTFilterItemInfo info = null;
                for (PTFilterItemInfo item : items) {
                    if (item.selected) {
                        info = item;
                        break;
                    }
                }
                if (info == null) {
                    return;
                }
                if (info.type == -1) {
                    //reset
                    getFilterAdapter().onFilterReset();
                } else {
                    getFilterAdapter().onFilterChanged(info.filterId, info.getValue());
                }
            }
        });
        m.setGetResetValueListener(new PortraitBeautyFilterLayout.GetResetValueListener() {
            @Override
            public int getResetValue(int type) {
                return 70;
            }
        });
        m.setDismissListener(dismissListener);
        m.show(((Activity) rootView.getContext()).getFragmentManager(), "show_portrait_filter_dialog_show");
    }

    @Override
    public void setFaceBeautyAdapter(FaceBeautyAdapter adapter) {
        faceBeautyAdapter = adapter;
    }

    @Override
    public void setFaceFilterAdapter(FaceFilterAdapter adapter) {
        faceFilterAdapter = adapter;
    }


    /**
     * The anonymous listeners call these getters when an event fires, so a view model or adapter
     * set after a panel opens is still the one used.
     */
    private FaceFilterViewModel getFilterViewModel() {
        return filterViewModel;
    }

    private FaceBeautyAdapter getBeautyAdapter() {
        return faceBeautyAdapter;
    }

    private FaceFilterAdapter getFilterAdapter() {
        return faceFilterAdapter;
    }

}
