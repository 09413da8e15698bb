/*
 * Shows the room's administrator list in a dialog that sits at the bottom in portrait or on the
 * right in landscape. onCreateView builds the list with an AdminListViewAdapter that reports back
 * through onDataChanged, then starts a fetch from the host adapter. A successful fetch fills the
 * rows, turns off load-more and updates the count and the empty state. A failed fetch with no rows
 * shown swaps in an error message and a retry button, which clears the list and fetches again.
 * onDismiss releases the row adapter and nulls it, which is how late fetch and cancel callbacks
 * know to stop.
 */
package com.tencent.ilive.roomadminlistcomponent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.litelivelistview.IXListViewListener;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilive.uicomponent.roomadminlistcomponent.R;

import java.util.List;

public class RoomAdminListDialog extends DialogFragment implements IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener, AdminListViewAdapter.AdapterDataChangedCallback {
    public final static String TAG = "RoomAdminListDialog";
    public RoomAdminListAdapter roomAdminListAdapter;
    public Dialog dialog;
    public boolean landscape = false;
    public LiteLiveListView listView;

    public LinearLayout contentView;
    public View emptyView = null;
    public TextView tipsView;
    /**
     * The tips view's compound drawables as inflated. They are saved so onDataChanged can put them
     * back after an error state replaced the top drawable with prompt_error.
     */
    private Drawable[] tipsDrawables;
    public View actionButton;
    public AdminListViewAdapter adminListViewAdapter;
    public View rootView;

    public TextView countTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //定义dialog
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        // The Actionsheet_Theme style is applied here; size and gravity are set later in onResume.
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system (configuration change or restore) without newInstance, so the
        // adapter is missing. The dialog closes itself instead of building its UI.
        if (roomAdminListAdapter == null) {
            dismissAllowingStateLoss();
            return null;
        }
        rootView = inflater.inflate(landscape ? R.layout.layout_room_admin_list_landscape_dialog :
                R.layout.layout_room_admin_list_normal_dialog, container, false);
        adminListViewAdapter = new AdminListViewAdapter(getContext(), roomAdminListAdapter, this);
        listView = rootView.findViewById(R.id.listview);
        listView.setAdapter(adminListViewAdapter);
        listView.setXListViewListener(this);
        // Load-more starts enabled and pull-to-refresh is off. onFetchSuccess turns load-more off,
        // so after the first successful fetch no further pages are requested.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);
        listView.getFooterView().setHints("", "", "");

        countTextView = rootView.findViewById(R.id.room_admins_count_text_view);

        contentView = rootView.findViewById(R.id.content_view);

        emptyView = rootView.findViewById(R.id.empty_view);
        tipsView = rootView.findViewById(R.id.tips);
        tipsDrawables = tipsView.getCompoundDrawables();
        actionButton = rootView.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);

        // getDialog returns the dialog made in onCreateDialog, and it is kept in the field for
        // onResume. The window gets no title, enter and exit animations chosen by orientation, and
        // closes on an outside touch.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(landscape ? R.style.AnchorMoreAnimationStyleLand :
                R.style.AnchorMoreAnimationStyle);
        dialog.setCanceledOnTouchOutside(true);

        // The fetch starts only after every view its callbacks touch has been assigned.
        fetchAdminList();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pending cancel callbacks see the released flag and stop. With the field nulled, fetch
        // callbacks return early. It is null already when onCreateView closed a recreated dialog.
        if (adminListViewAdapter != null) {
            adminListViewAdapter.markReleased();
        }
        adminListViewAdapter = null;
        listView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field is null when onCreateView returned early for a recreated dialog; no sizing is
        // done then.
        Dialog dialog = this.dialog;
        if (dialog == null) {
            return;
        }

        final Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        if(landscape) {
            // In landscape the panel is 375 dp wide, full height and pinned to the right. In
            // portrait it is full width, 354 dp high and pinned to the bottom.
            int width = UIUtil.dp2px(getContext(), 375);
            dialogWindow.setLayout(width, LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.RIGHT);
        } else {
            int height = UIUtil.dp2px(getContext(), 354);
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, height);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    private void fetchAdminList() {
        // The loading flag keeps a second request, such as a load-more during a fetch, from
        // starting. The fetch callbacks clear it.
        if (loading) {
            roomAdminListAdapter.getLog().d(TAG, "already loading");
            return;
        }

        roomAdminListAdapter.getLog().i(TAG, "fetch --- mRoomId is ");
        // The retry button is hidden while a request is in flight.
        actionButton.setVisibility(View.GONE);
        loading = true;
        roomAdminListAdapter.getAdminList(new RoomAdminListAdapter.GetAdminListCallback() {
            @Override
            public void onAdminListLoaded(List<SimpleRoomAdminInfo> adminList, int totalCount) {
                // A null row adapter means onDismiss has run. The result is dropped and the
                // loading flag stays set, since the dialog is finished.
                if (adminListViewAdapter == null) {
                    return;
                }
                loading = false;
                onFetchSuccess(adminList, totalCount);
            }

            @Override
            public void onAdminListFailed(boolean netError, int errorCode, String errorMsg) {
                if (adminListViewAdapter == null) {
                    return;
                }
                loading = false;
                // A network error goes to the timeout path, and any other failure goes to the
                // error path with its code and message. Both show the same UI.
                if (netError) {
                    onFetchEmpty(RoomAdminListDialog.this);
                } else {
                    onFetchFailed(RoomAdminListDialog.this, errorCode, errorMsg);
                }
            }
        });
    }

    public boolean loading = false;

    private void onFetchError(int errCode, String errMsg) {
        loading = false;

        // The error state replaces the list only when no rows are shown. Otherwise the existing
        // rows stay visible and only the log records the failure.
        if (adminListViewAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.prompt_error), null, null);
            tipsView.setText(R.string.net_work_exception_please_click);

            actionButton.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            countTextView.setVisibility(View.GONE);
        }

        roomAdminListAdapter.getLog().i(TAG, "fetchRoomAdminList onError msg=" + errMsg + " code= " + errCode);
    }

    private void onFetchTimeout() {
        loading = false;

        if (adminListViewAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.prompt_error), null, null);
            tipsView.setText(R.string.net_work_exception_please_click);

            actionButton.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            countTextView.setVisibility(View.GONE);
        }

        roomAdminListAdapter.getLog().i(TAG, "fetchRoomAdminList onTimeout");

    }

    private void onFetchSuccess(List<SimpleRoomAdminInfo> adminList, int totalCount) {
        roomAdminListAdapter.getLog().i(TAG, "onFetchSuccess");
        // The size is taken before the copy. A null list counts as 0 and leaves the adapter empty.
        int size = adminList != null ? adminList.size() : 0;
        adminListViewAdapter.setAdminList(adminList);
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(null);

        // The count and empty state are updated through the same path a cancel uses.
        onDataChanged(size, totalCount);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_action){
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first makes getCount return 0, so a retry that fails again shows the error
        // state again.
        adminListViewAdapter.clear();
        fetchAdminList();
    }

    @Override
    public void onLoadMore() {
        fetchAdminList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows. Anything before the headers or past the last record is
        // ignored, and the rest is shifted by the header count to index the adapter.
        if (position < listView.getHeaderViewsCount()
                || position >= (listView.getHeaderViewsCount() + adminListViewAdapter.getCount())) {
            return;
        }

        int pos = position - listView.getHeaderViewsCount();
        Object adminCache = adminListViewAdapter.getItem(pos);
        long uid = 0L;
        if (adminCache instanceof SimpleRoomAdminInfo) {
            SimpleRoomAdminInfo info = (SimpleRoomAdminInfo) adminCache;
            uid = info.uid;
        } else {
            return;
        }
    }

    /**
     * The anonymous fetch callback reaches the private handlers through these static wrappers.
     */
    public static void onFetchEmpty(RoomAdminListDialog roomAdminListDialog) {
        roomAdminListDialog.onFetchTimeout();
    }

    public static void onFetchFailed(RoomAdminListDialog roomAdminListDialog, int errCode, String errMsg) {
        roomAdminListDialog.onFetchError(errCode, errMsg);
    }

    public static void onFetchSuccess(RoomAdminListDialog roomAdminListDialog, List<SimpleRoomAdminInfo> adminList, int totalCount) {
        roomAdminListDialog.onFetchSuccess(adminList, totalCount);
    }

    /**
     * Both fields are read in onCreateView, so the dialog must be built here before it is shown.
     * One recreated by the system lacks them and closes itself.
     */
    public static RoomAdminListDialog newInstance(RoomAdminListAdapter adapter, boolean landscape) {
        RoomAdminListDialog fragment = new RoomAdminListDialog();
        fragment.roomAdminListAdapter = adapter;
        fragment.landscape = landscape;
        return fragment;
    }

    @Override
    public void onDataChanged(int size, long total) {
        // The count text shows the row count and the server total. For example, after one of 3
        // admins is cancelled with a total of 2, it is formatted with 2 and 2.
        countTextView.setText(getString(R.string.room_admins_count, size, total));
        countTextView.setVisibility(View.VISIBLE);

        // Zero rows shows the empty tip with the saved drawables restored; otherwise the list
        // shows again. The retry button is hidden in both cases.
        if (size == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tipsView.setCompoundDrawables(tipsDrawables[0], tipsDrawables[1], tipsDrawables[2], tipsDrawables[3]);
            tipsView.setText(getString(R.string.room_admin_empty_tips));
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        actionButton.setVisibility(View.GONE);
    }
}
