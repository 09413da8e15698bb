package com.tencent.ilive.supervisionmenucomponent;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.R;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单：每项一行，最后一行取消。点一项或取消都先关闭菜单再回调。
 */
public class SupervisionMenuComponentImpl extends UIBaseComponent implements SupervisionMenuComponent {

    public static final String TAG = "SupervisionMenu";

    @Override
    public void showMenu(FragmentManager fragmentManager, List<SlidingMenuItem> items, SlidingMenuClickListener listener) {
        MenuDialog dialog = new MenuDialog();
        dialog.items = new ArrayList<>(items);
        dialog.listener = listener;
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    public static class MenuDialog extends DialogFragment {
        public List<SlidingMenuItem> items = new ArrayList<>();
        public SlidingMenuClickListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
            LinearLayout list = new LinearLayout(getActivity());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (final SlidingMenuItem item : items) {
                list.addView(row(item.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                }));
            }
            list.addView(row("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }));
            dialog.setContentView(list);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView row(String text, View.OnClickListener onClick) {
            TextView view = new TextView(getActivity());
            view.setText(text);
            view.setTextColor(Color.BLACK);
            view.setTextSize(16);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (14 * getResources().getDisplayMetrics().density);
            view.setPadding(0, pad, 0, pad);
            view.setOnClickListener(onClick);
            return view;
        }
    }
}
