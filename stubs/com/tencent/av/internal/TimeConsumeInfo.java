package com.tencent.av.internal;

/**
 * Stand-in for the AV SDK's enter-room timing report (a device, not rebuilt here): milliseconds
 * of each stage, delivered with room event 100 once the room is entered.
 */
public class TimeConsumeInfo {
    public long enterroom_total;
    public long enterroom_request_auth_key_and_int_svr_conn_info_start;
    public long enterroom_request_auth_key_and_int_svr_conn_info_end;
    public long enterroom_connect_start;
    public long enterroom_connect_end;
    public long enterroom_net_channel_send_app_cmd_start;
    public long enterroom_net_channel_send_app_cmd_end;
    public long arc_vid_total;
    public long recv_rcvf_total;
    public long recvdata_recv_first_udt_pkg;
    public long recvdata_decode_first_frame_end;
    public long recvdata_end;
    public boolean recv_rcvf_is_first_iframe;
}
