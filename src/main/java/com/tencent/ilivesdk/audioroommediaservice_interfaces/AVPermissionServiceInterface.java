/*
 * Declares one operation that applies a MIC_OPERATOR (open, close, forbid or lift a forbid) to one
 * user and reports the outcome through an ApiResultCallback with no data.
 */
package com.tencent.ilivesdk.audioroommediaservice_interfaces;

import com.tencent.ilivesdk.audioroommediaservice.model.UserIdDO;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceInterface;

public interface AVPermissionServiceInterface {
    void operateMic(UserIdDO userId,
                    AudioRoomMediaServiceInterface.MIC_OPERATOR operator,
                    AudioRoomMediaServiceInterface.ApiResultCallback<Void> callback);
}
