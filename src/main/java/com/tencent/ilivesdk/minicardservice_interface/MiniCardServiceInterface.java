/*
 * Declares a user card service contract: an adapter setter plus three requests, for card info,
 * following or unfollowing a user, and follow state. Each request takes a request model and a
 * callback object of its own type.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardReqModel;
import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowReqModel;

/**
 * 获取用户的详细信息。
 *
 */
public interface MiniCardServiceInterface extends ServiceBaseInterface {

    void setAdapter(MiniCardServiceAdapter adapter);

    void queryMiniCardInfo(MiniCardReqModel reqModel, final OnQueryMiniCardInfoCallback onQueryUserInfoCallback);

    void followUser(FollowUserReqModel followUserReqModel, final OnFollowUserCallback userCallback);

    void queryFollow(QueryFollowReqModel queryFollowReqModel, final OnQueryFollowCallback followCallback);

}
