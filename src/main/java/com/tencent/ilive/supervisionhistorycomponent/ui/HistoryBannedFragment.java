/*
 * Shows the list of users banned from chat and lets a manager lift a ban. onCreateView builds a
 * HistoryDataMgr and a HistoryAdapter over it. It then wires the list view's callbacks to the
 * manager and the manager's RefreshListener back to the list view and adapter, and starts the
 * first load. Tapping a row's button sends a report and asks for confirmation; on confirm,
 * cancelBanChat runs, and on success the person is removed from the data. The page works only when
 * created through newInstance, which supplies the SupervisionHistoryAdapter each step uses.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.litelivelistview.IXListViewListener;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.supervisionhistorycomponent.data.HistoryDataMgr;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

public class HistoryBannedFragment extends Fragment {
    public static final String TAG = "HistoryBannedFragment";

    /**
     * Created anew in each onCreateView call and shared by the adapter and both listeners; null
     * until the view is built.
     */
    public HistoryDataMgr dataMgr;
    public HistoryAdapter adapter;

    public LiteLiveListView listView;

    public SupervisionHistoryAdapter supervisionAdapter;
    /**
     * newInstance stores the dialog's empty view here, but onCreateView replaces it with the
     * empty_tips view of this page's own layout.
     */
    public View emptyView;

    /**
     * Rows without an item are ignored. A tap reports zt_str1 as 1 (the kick-out page sends 0,
     * avatar and name taps 2), then opens a confirmation dialog whose cancel button only dismisses
     * it and whose confirm button calls cancelPunish.
     */
    public HistoryAdapter.OnClickItemListener itemClickListener = new HistoryAdapter.OnClickItemListener() {
        @Override
        public void onItemClick(final PunishedPerson person) {
            if (person != null) {
                supervisionAdapter.getDataReporter()
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manager_history_list")
                        .setModuleDesc("管理历史列表")
                        .setActType("click")
                        .setActTypeDesc("管理历史列表点击一次")
                        .addKeyValue("zt_str1", 1)
                        .send();
                // Shown through the activity's fragment manager, so the page must still be
                // attached when the tap arrives.
                DialogUtil.createDialog(getContext(), "", "确定要解除禁言吗？", "取消", "解除"
                        , new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                            }
                        }, new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                cancelPunish(person);
                            }
                        }).show(HistoryBannedFragment.this.getActivity().getSupportFragmentManager(), "HistoryBannedFragment");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored by the system without newInstance, so the adapter is missing. Nothing is built;
        // the dialog holding this page closes itself.
        if (supervisionAdapter == null) {
            return null;
        }
        View conentView = inflater.inflate(R.layout.layout_history_listview, container, false);
        listView = conentView.findViewById(R.id.listview);
        emptyView = conentView.findViewById(R.id.empty_tips);
        listView.setPullRefreshEnable(false);
        listView.removeRefreshHeader();
        listView.showNoMore();
        listView.setDividerHeight(0);

        // adapter
        dataMgr = new HistoryDataMgr(supervisionAdapter, 1);
        adapter = new HistoryAdapter(dataMgr, supervisionAdapter);
        adapter.setOnClickItemListener(itemClickListener);
        adapter.setActionText("解除禁言");
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // Both callbacks forward to the manager and skip it when absent; the list's refresh uses
        // refresh(1), while the first load below uses refresh(2).
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                if (dataMgr != null) {
                    dataMgr.refresh(1);
                }
            }

            @Override
            public void onLoadMore() {
                if (dataMgr != null) {
                    dataMgr.loadMore();
                }
            }
        });
        dataMgr.setListener(new RefreshListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete(boolean isReachEnd) {
                if (listView == null) {
                    return;
                }
                if (isReachEnd) {
                    listView.showNoMore();
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onRefreshComplete() {
                if (listView != null) {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onDataChanged() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The listener is set first so that the callbacks of this first load reach the list view.
        dataMgr.refresh(2);
        return conentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataMgr is set in onCreateView, so it is null when the view was never built.
        if (dataMgr != null) {
            dataMgr.reset();
        }
    }

    /**
     * On success the captured person, not the returned uid, is removed from the manager; any
     * failure, timed out or not, shows the same toast.
     */
    private void cancelPunish(final PunishedPerson person) {
        supervisionAdapter.cancelBanChat(person.uid, new SupervisionHistoryAdapter.CancelPunishCallback() {
            @Override
            public void onSuccess(long uid) {
                supervisionAdapter.getToast()
                        .showToast("已解除禁言", 2);
                adapter.removeItem(person);
            }

            @Override
            public void onFail(boolean timeout, int result, String errMsg) {
                supervisionAdapter.getToast()
                        .showToast("解除禁言失败", 1);
            }
        });
    }

    /**
     * The only place supervisionAdapter is set. Both values are plain fields, not fragment
     * arguments, so a recreated instance has neither.
     */
    public static HistoryBannedFragment newInstance(SupervisionHistoryAdapter supervisionAdapter, View emptyView) {
        HistoryBannedFragment instance = new HistoryBannedFragment();
        instance.supervisionAdapter = supervisionAdapter;
        instance.emptyView = emptyView;
        return instance;
    }
}
