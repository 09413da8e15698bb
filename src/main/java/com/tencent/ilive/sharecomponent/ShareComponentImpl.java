/*
 * Opens the share panel as a ShareFragment dialog, pairing it with a ShareContent that holds the
 * icon row and talks to the ShareAdapter. showShareDialog builds both objects, links them and
 * passes display options through fragment arguments. The activity of the last shown dialog is
 * remembered so a second request is ignored while a fragment with the same tag still exists there,
 * and showShare uses it to dismiss that fragment. The component has no view or view model of its
 * own, so both getters return null.
 */
package com.tencent.ilive.sharecomponent;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.sharecomponent.constant.ShareConstants;
import com.tencent.ilive.sharecomponent.ui.ShareContent;
import com.tencent.ilive.sharecomponent.ui.ShareFragment;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * 分享控件实现类
 */
public class ShareComponentImpl extends UIBaseComponent implements ShareComponent {
    /**
     * Doubles as the fragment tag, which is how both methods below find an existing dialog.
     */
    public static final String TAG = "ShareComponentImpl";

    /**
     * Passed into each new ShareContent when the dialog is built, so it must be set before
     * showShareDialog; a later setAdapter does not reach a dialog already shown.
     */
    public ShareAdapter adapter;
    public FragmentActivity activity;


    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * Only dismisses: if the remembered activity still holds a ShareFragment under TAG, it is
     * closed; nothing happens before the first showShareDialog.
     */
    @Override
    public void showShare() {
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof ShareFragment) {
                ((ShareFragment) fragment).dismiss();
            }
        }
    }

    @Override
    public void setAdapter(ShareAdapter a) {
        adapter = a;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showShareDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // The lookup uses the previously stored activity, not the new argument, so a panel still
        // showing there blocks another one.
        if (this.activity != null && this.activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        this.activity = activity;

        FragmentManager fm = activity.getSupportFragmentManager();
        ShareContent content = new ShareContent();
        ShareFragment fragment = new ShareFragment();
        // setup gives the content the fragment (for dismissal and context) and the adapter (for
        // SDKs and data); setContent gives the fragment the content to display.
        content.setup(fragment, adapter);
        fragment.setContent(content);

        Bundle args = new Bundle();
        args.putBoolean(ShareConstants.KEY_TRANSPARENT, true);
        args.putBoolean(ShareConstants.KEY_ANIM, true);
        // The fragment reads these keys: a transparent background, animation on, an auto-dismiss
        // interval of 5000 and a cancelable dialog.
        args.putLong(ShareConstants.KEY_AUTO_DISMISS_INTERVAL, 5000);
        args.putBoolean(ShareConstants.KEY_DIALOG_CANCELABLE, true);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }
}
