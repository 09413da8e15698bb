/*
 * Holds the int constants 0 through 3 under sequential names, with no behavior.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

public interface IliveAudioRoomService {
    int ROOM_SERVICE_CODE_0 = 0;
    int ROOM_SERVICE_CODE_1 = 1;
    int ROOM_SERVICE_CODE_2 = 2;
    int ROOM_SERVICE_CODE_3 = 3;
}
