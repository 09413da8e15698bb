/*
 * Keeps an in-memory map from SDK user ids to business user ids and resolves misses through the
 * room engine's user-info service. One shared instance holds a 500-entry LruCache. Every read and
 * write of the cache happens inside synchronized (cache), and the lock is released before a remote
 * query starts. Single and batch lookups answer cached ids without a request. Only non-empty
 * business ids returned by the service are cached, so an id the service has none for is queried
 * again next time.
 */
package com.tencent.ttcaige.module.liveroom.member;

import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveUserManager {
    public static final int CACHE_SIZE = 500;
    /**
     * Keyed by SDK user id. Once 500 entries are held, each new put evicts the least recently used
     * one.
     */
    public final LruCache<Long, String> cache = new LruCache<>(CACHE_SIZE);

    public static LiveUserManager instance = null;

    /**
     * Double-checked creation so that concurrent first calls end up sharing one instance.
     */
    public static LiveUserManager getInstance() {
        if (instance == null) {
            synchronized (LiveUserManager.class) {
                if (instance == null) {
                    instance = new LiveUserManager();
                }
            }
        }
        return instance;
    }

    public void putUserIds(List<LiveUserId> user) {
        if (user == null || user.isEmpty()) {
            return;
        }
        synchronized (cache) {
            try {
                for (LiveUserId u : user) {
                    // Pairs missing either id are skipped, so an empty business id never lands in
                    // the cache.
                    if (!TextUtils.isEmpty(u.sdkUserId) && !TextUtils.isEmpty(u.bizUserId)) {
                        cache.put(Long.parseLong(u.sdkUserId), u.bizUserId);
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public void queryBizUserId(long userId, QueryBizUserIdCallback callback) {
        synchronized (cache) {
            final String bizUserId = cache.get(userId);
            // An empty string counts as a miss, the same as null.
            if (!TextUtils.isEmpty(bizUserId)) {
                if (callback != null) {
                    LiveUserId u = new LiveUserId();
                    u.sdkUserId = String.valueOf(userId);
                    u.bizUserId = bizUserId;
                    // On a hit the callback runs synchronously on the caller's thread while the
                    // cache lock is still held.
                    callback.onSuccess(u);
                }
                return;
            }
        }

        BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class)
                .queryUserInfo(userId, new UserInfoServiceInterface.OnQueryUserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        synchronized (cache) {
                            if (!TextUtils.isEmpty(userInfo.businessUid)) {
                                // The callback still receives the result when businessUid is
                                // empty, but nothing is cached for it.
                                cache.put(userId, userInfo.businessUid);
                            }
                        }
                        if (callback != null) {
                            LiveUserId u = new LiveUserId();
                            u.sdkUserId = String.valueOf(userId);
                            u.bizUserId = userInfo.businessUid;
                            callback.onSuccess(u);
                        }
                    }

                    @Override
                    public void onFailure(boolean isSystemError, int errorCode, String message) {
                        if (callback != null) {
                            callback.onError(isSystemError, errorCode, message);
                        }
                    }
                });
    }

    public void batchQueryBizUserIds(final List<Long> userIds, final BatchQueryBizUserIdListCallback callback) {
        // Splits the ids into cache hits and ids to query. For example, ids [1, 2, 3] with only 1
        // cached sends [2, 3] to the service. If the service returns only 2, the reply has 1 from
        // the cache, 2 from the service, and 3 with a null bizUserId.
        final List<Long> queryList = new ArrayList<>();
        final Map<Long, String> bizUserIds = new HashMap<>();
        synchronized (cache) {
            for (Long uid : userIds) {
                String bizUserId = cache.get(uid);
                if (!TextUtils.isEmpty(bizUserId)) {
                    bizUserIds.put(uid, bizUserId);
                }
                else {
                    queryList.add(uid);
                }
            }
        }
        // An empty userIds list also ends up here and succeeds at once with an empty list.
        if (queryList.isEmpty()) {
            // The reply follows the order of userIds, with one entry per input id, duplicates
            // included.
            List<LiveUserId> ret = new ArrayList<>(userIds.size());
            for (Long uid : userIds) {
                LiveUserId r = new LiveUserId();
                r.sdkUserId = uid.toString();
                r.bizUserId = bizUserIds.get(uid);
                ret.add(r);
            }
            if (callback != null) {
                callback.onSuccess(ret);
            }
        }
        else {
            BizEngineMgr.getInstance().getRoomEngine().getService(UserInfoServiceInterface.class)
                    .batchQueryUserInfos(queryList, new UserInfoServiceInterface.OnBatchQueryUserInfosCallback() {
                        @Override
                        public void onSuccess(List<UserInfo> userInfos) {
                            synchronized (cache) {
                                for (UserInfo info : userInfos) {
                                    if (!TextUtils.isEmpty(info.businessUid)) {
                                        cache.put(info.uid, info.businessUid);
                                    }
                                    // Unlike the cache, this map also records empty business ids,
                                    // so those come back as empty strings rather than null.
                                    bizUserIds.put(info.uid, info.businessUid);
                                }
                            }
                            List<LiveUserId> ret = new ArrayList<>(userIds.size());
                            for (Long uid : userIds) {
                                LiveUserId r = new LiveUserId();
                                r.sdkUserId = uid.toString();
                                r.bizUserId = bizUserIds.get(uid);
                                ret.add(r);
                            }
                            if (callback != null) {
                                callback.onSuccess(ret);
                            }
                        }

                        @Override
                        public void onFailure(boolean isSystemError, int errorCode, String message) {
                            if (callback != null) {
                                callback.onError(isSystemError, errorCode, message);
                            }
                        }
                    });
        }
    }

    /**
     * Both callbacks receive the service's failure details unchanged through onError.
     */
    public interface QueryBizUserIdCallback {
        void onSuccess(LiveUserId userId);

        void onError(boolean isSystemError, int errorCode, String message);
    }

    public interface BatchQueryBizUserIdListCallback {
        void onSuccess(List<LiveUserId> userId);

        void onError(boolean isSystemError, int errorCode, String message);
    }
}
