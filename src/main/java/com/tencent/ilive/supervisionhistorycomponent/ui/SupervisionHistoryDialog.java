/*
 * Shows ban history and removal history as two swipeable tabs in a dialog anchored at the bottom
 * in portrait or at the right edge in landscape. newInstance stores the SupervisionHistoryAdapter
 * and the orientation. onCreateView inflates the matching layout, styles the tab strip and puts a
 * HistoryBannedFragment and a HistoryKickOutFragment into a ViewPager. onResume then sizes and
 * places the window. Both pages share the adapter passed in and are owned by this dialog's child
 * fragment manager.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

import java.util.ArrayList;
import java.util.List;

public class SupervisionHistoryDialog extends DialogFragment implements ViewPager.OnPageChangeListener{
    /**
     * Tab labels in page order: index 0 is the ban page and 1 the removal page. The pager's page
     * count is taken from this array, so it must match createFragments.
     */
    public String[] titles = {"禁言历史", "移出历史"};
    public ArrayList<Fragment> fragments;

    public ViewPager viewPager;
    public View contentView;
    public PagerSlidingTabStrip tabStripView;
    public SupervisionHistoryAdapter supervisionAdapter;

    public Dialog dialog;
    public boolean landscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sizes the window each time the dialog resumes. Landscape gets a width from dp2px(375) at
     * full height on the right; portrait gets full width with a height from dp2px(354) at the
     * bottom.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        if (landscape) {
            int screenWidth = UIUtil.dp2px(getContext(), 375.0F);
            dialogWindow.setLayout(screenWidth, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.RIGHT);
        } else {
            int screenHeight = UIUtil.dp2px(getContext(), 354.0F);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, screenHeight);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The local dialog hides the field; the field is filled later from getDialog() in
        // onCreateView.
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system without newInstance, so the adapter is missing and the dialog
        // closes itself. The view is still built: the restored pages need the pager to attach to.
        if (supervisionAdapter == null) {
            dismissAllowingStateLoss();
        }
        contentView = inflater.inflate(landscape ? R.layout.layout_history_landscape_dialog : R.layout.layout_history_normal_dialog, container, false);
        viewPager = contentView.findViewById(R.id.pager_view);

        tabStripView = contentView.findViewById(R.id.tab_view);
        // Tab indicator and text style
        int indicatorWidth = UIUtil.dp2px(inflater.getContext(), 70.0F);
        int indicatorHeight = UIUtil.dp2px(inflater.getContext(), 2.0F);
        int indicatorMarginBottom = 0;
        int indicatorMarginTop = UIUtil.dp2px(inflater.getContext(), 1.0F);
        tabStripView.setIndicatorWidth(indicatorWidth);
        tabStripView.setIndicatorHeight(indicatorHeight);
        tabStripView.setIndictorTopMargin(indicatorMarginTop);
        tabStripView.setIndictorBottomMargin(indicatorMarginBottom);
        tabStripView.setIndicatorColor(0xFF2980FF);
        tabStripView.setTextSize(UIUtil.dp2px(inflater.getContext(), 16.0F));
        tabStripView.setSelectedTabDrawable(null, 0);
        tabStripView.setUnselectedTabDrawable(null, 0);
        tabStripView.setTabBackground(0);
        tabStripView.setTextColor(Color.BLACK);
        tabStripView.setUnSelectedTextColor(0xFF777777);
        tabStripView.setShouldExpand(true);
        tabStripView.setOnPageChangeListener(this);

        // Both pages receive the dialog's empty_tips view, though each replaces it with its own
        // when it builds its view.
        fragments = createFragments(contentView.findViewById(R.id.empty_tips));
        // The child fragment manager ties the pages to this dialog, so they go away with it.
        viewPager.setAdapter(new MyPageAdapter(getChildFragmentManager(), fragments));
        tabStripView.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Storing the dialog here lets onResume size its window. requestWindowFeature must run
        // before the dialog's content is set, which DialogFragment does after onCreateView
        // returns.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(landscape ? R.style.AnchorMoreAnimationStyleLand : R.style.AnchorMoreAnimationStyle); //设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true); //外部点击取消
        return contentView;
    }

    /**
     * landscape has to be set here, before onCreateView, since it picks the layout, the animation
     * and the window size.
     */
    public static SupervisionHistoryDialog newInstance(SupervisionHistoryAdapter supervisionAdapter, boolean landscape) {
        SupervisionHistoryDialog dialog = new SupervisionHistoryDialog();
        dialog.supervisionAdapter = supervisionAdapter;
        dialog.landscape = landscape;
        return dialog;
    }

    /**
     * Builds new page instances on each call, in the same order as titles.
     */
    public ArrayList<Fragment> createFragments(View empty) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HistoryBannedFragment.newInstance(supervisionAdapter, empty));
        fragments.add(HistoryKickOutFragment.newInstance(supervisionAdapter, empty));
        return fragments;
    }

    /**
     * The dialog registers itself with the tab strip but does nothing on any page event.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * getCount comes from titles while getItem indexes the list, so both must hold the same number
     * of entries; each has two here.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments){
            super(fm);
            this.fragments=fragments;
        }

        /**
         * Returns null for a null list or a position past its end, e.g. 2 with two pages, where
         * getItem would throw.
         */
        public Fragment getFragment(int position){
            if(fragments == null || fragments.size() <= position){
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
