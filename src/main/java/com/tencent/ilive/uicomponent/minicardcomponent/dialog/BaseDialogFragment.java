package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.minicardcomponent.R;

/**
 * Common DialogFragment shell: it inflates getLayoutId(), calls bindViews() before
 * bindListeners(), and calls configureWindow() on every onStart.
 */
public abstract class BaseDialogFragment extends DialogFragment implements UIView {
    // log TAG
    public static final String TAG = "BaseDialogFragment";
    // root view
    public View rootView;
    // 依赖的 context
    public Context context ;

    /**
     * 获取当前对话框的布局资源
     *
     * @return 布局资源id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 获取对话框tag，每一个dialog需要一个独立的tag号
     *
     * @return 对话框tag, 为空时使用类名
     */
    public abstract String getDialogTag();

    /**
     * UI元素绑定，重写该方法<br />
     * 参考：
     * <code>
     * <pre>
     * @Override void bindViews(){
     *     tvTitle = rootView.findViewById(R.id.tv_title);
     *     btnCancel = rootView.findViewById(R.id.btn_cancel);
     *     btnConfirm = rootView.findViewById(R.id.btn_confirm);
     *     ......
     * }
     * </pre>
     * </code>
     */
    public abstract void bindViews();

    /**
     * UI事件绑定（点击或者长按等），重写该方法<br />
     * 参考：
     * <code>
     * <pre>
     * @Override void bindListeners(){
     *     btnCancel.setOnClickListener(v -> dismiss());
     *     btnConfirm.setOnClickListener(......);
     *     ......
     * }
     * </pre>
     * </code>
     */
    public abstract void bindListeners();

    /**
     * Configure the style of its window
     */
    public abstract void configureWindow();

    /**
     * 对话框展示入口函数
     *
     * @param context 宿主环境，需为 FragmentActivity
     * @return true: 成功弹出  false：弹出失败
     */
    public boolean show(Context context) {
        this.context = context;
        // Only a FragmentActivity has the support FragmentManager used to commit; any other
        // context logs an error and returns false without showing.
        if (this.context instanceof FragmentActivity) {
            return commitToManager(((FragmentActivity) this.context).getSupportFragmentManager());
        } else {
            // use activity context instead
            Log.e(TAG, "is not activity context");
        }
        return false;
    }

    /**
     * try catch dismiss()
     */
    @Override
    public void dismiss() {
        // Without a dialog there is nothing to dismiss. Exceptions, such as dismissing after the
        // activity saved its state, are swallowed.
        if (this.getDialog() != null) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对话框主要style theme
     *
     * @return theme's id
     */
    @StyleRes
    public int getThemeRes() {
        return R.style.MiniCardTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or the theme is not applied.
        setStyle(STYLE_NO_TITLE, getThemeRes());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The transparent window background leaves only the inflated layout visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // set dialog background to transparent
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        bindViews();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart() so the dialog and its window exist; subclasses still check
        // both for null.
        configureWindow();
    }

    /**
     * 提交DialogFragment 到 FragmentManager 中
     *
     * @param manager Fragment的父管理器(FragmentActivity中的SupportFragmentManager)
     * @return true 提交成功， false 提交失败
     */
    private boolean commitToManager(FragmentManager manager) {
        String tag = this.getDialogTag();
        if (TextUtils.isEmpty(tag)) {
            tag = this.getClass().getSimpleName();
        }
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // Allowing state loss lets the card show even after the activity saved its state; the
            // dialog is then not restored.
            transaction.commitAllowingStateLoss();
            // Runs the add immediately, so a failure is thrown inside this try and reported as
            // false.
            manager.executePendingTransactions();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
