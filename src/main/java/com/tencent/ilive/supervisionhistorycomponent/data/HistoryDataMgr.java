/*
 * Pages through one kind of punishment history, ban-chat for TYPE_ONE and kick-out for TYPE_TWO,
 * fetched from a SupervisionHistoryAdapter. refresh and reload replace the list once the answer
 * arrives, while loadMore appends and uses the current list size as its offset. Each answer that
 * arrives while the adapter is still set, success or failure, goes through updateList, which
 * updates punishedList and punishedIds and then tells the RefreshListener. reset drops the adapter
 * so late answers are ignored, and calls ThreadCenter.clear with this object as the key.
 */
package com.tencent.ilive.supervisionhistorycomponent.data;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.supervisionhistorycomponent.ui.RefreshListener;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 历史记录数据管理
 */

public class HistoryDataMgr implements ThreadCenter.HandlerKeyable {
    public static final int REFRESH_INTERVAL = 1000;//请求刷新间隔
    public static final int PAGE_SIZE = 20;//每页容量，这里统一一致，分页用
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public String tag = "HistoryDataMgr";
    public SupervisionHistoryAdapter adapter;
    public List<PunishedPerson> punishedList = new CopyOnWriteArrayList<>();
    /**
     * Holds the uids seen so far and is read by removeDuplicates; it is cleared together with the
     * list on reload and reset, and removePerson takes out one uid.
     */
    public Set<Long> punishedIds = new HashSet<>();
    public int offset = 0;
    public boolean load = false;
    public boolean hasMore = false;
    /**
     * Set from isEnd on success and forced to true when a page comes back empty or the request
     * fails; passed on through onLoadComplete.
     */
    public boolean noMoreData = false;
    public RefreshListener listener;
    public int type;

    public HistoryDataMgr(SupervisionHistoryAdapter adapter, int type) {
        this.adapter = adapter;
        // The type is appended to the tag, so type 2 logs as HistoryDataMgr_2 and the two lists
        // can be told apart in logs.
        this.tag = this.tag + "_" + type;
        this.type = type;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener without any fetch, passing the last known noMoreData.
     */
    public void removePerson(PunishedPerson person) {
        this.punishedList.remove(person);
        this.punishedIds.remove(person.uid);
        if (null != this.listener) {
            this.listener.onDataChanged();
            this.listener.onLoadComplete(noMoreData);
        }
    }

    public List<PunishedPerson> getPunishedList() {
        return punishedList;
    }

    //清理干净
    public void reset() {
        // Pending callbacks check this field and return without touching the list once it is null.
        this.adapter = null;
        punishedIds.clear();
        punishedList.clear();
        offset = 0;
        ThreadCenter.clear(this);
    }

    //从头刷新
    public void refresh(int aheadtime) {
        // Fetches the first page; the old rows are cleared only when the answer arrives, so they
        // stay in place until then.
        fetchPunishHistory(0, PAGE_SIZE, true);
    }

    //按指定位置重新加载
    public void reload(int offset, int pageSize) {
        fetchPunishHistory(offset, pageSize, true);
    }

    //分页加载
    public void loadMore() {
        // The offset is the number of rows held: after two full pages, 40 rows, it asks for rows
        // from 40 on.
        fetchPunishHistory(punishedList.size(), PAGE_SIZE, false);
    }

    //获取指定页处罚历史
    private void fetchPunishHistory(final int offset, final int pageSize, final boolean reload) {
        dispatchRequest(offset, pageSize, new SupervisionHistoryAdapter.GetPunishHistoryCallback() {
            @Override
            public void onSuccess(final List<PunishedPerson> punishedUserList, int offset, final boolean isEnd) {
                // Answers that arrive after reset are dropped here.
                if (adapter == null) {
                    return;
                }
                noMoreData = isEnd;
                updateList(punishedUserList, reload);
            }

            @Override
            public void onFail(final boolean isTimeout, final int errorCode, final String errorMsg) {
                if (adapter == null) {
                    return;
                }
                adapter.getLogger().error(tag, "updateImpl-> onFail-> isTimeOut=" + isTimeout + ", errCode=" + errorCode + ", errMsg" + errorMsg);
                // A failure is treated as an empty page, so it sets noMoreData and, for a reload,
                // still clears the list.
                updateList(null, reload);
            }
        });
    }

    /**
     * A type other than TYPE_ONE or TYPE_TWO sends no request, so the callback is never invoked.
     */
    private void dispatchRequest(final int offset, final int pageSize, final SupervisionHistoryAdapter.GetPunishHistoryCallback cb) {
        //不同类型分别请求
        if (this.type == TYPE_ONE) {
            adapter.getBanChatHistory(offset, pageSize, cb);
        } else if (this.type == TYPE_TWO) {
            adapter.getKickOutHistory(offset, pageSize, cb);
        }
    }

    private void updateList(List<PunishedPerson> punishedUserList, boolean reload) {
        // On a reload the old rows and ids are cleared before the new page is added and
        // onRefreshComplete is called; loadMore answers skip this and append.
        if (reload) {
            punishedList.clear();
            punishedIds.clear();
            listener.onRefreshComplete();
        }
        if (punishedUserList != null && punishedUserList.size() > 0) {
            punishedList.addAll(punishedUserList);
            //验证下返回值没有重复的
            removeDuplicates(punishedUserList);
        } else {
            // An empty or missing page marks the end even if the server reported isEnd as false.
            noMoreData = true;
        }

        if (null != listener) {//数据变化则刷新
            listener.onDataChanged();
            listener.onLoadComplete(noMoreData);
        }
    }

    /**
     * Walks the page just received: an entry whose uid is already in punishedIds is dropped from
     * that page list and counted, and any other uid is recorded. i steps back after each removal
     * so the element that shifts into i is not skipped. Example: with ids {7} and a page [7, 9,
     * 9], the page becomes [9] and the count is 2.
     */
    private void removeDuplicates(List<PunishedPerson> users) {
        int count = 0;
        for (int i = 0; i < users.size(); i++) {
            PunishedPerson u = users.get(i);
            if (punishedIds.contains(u.uid)) {
                adapter.getLogger().i(tag, "duplicate：" + u.uid);
                users.remove(i);//去掉
                count++;
                i--;
            } else {
                punishedIds.add(u.uid);
            }
        }
        adapter.getLogger().i(tag, "del repeat count:" + count);
    }
}
