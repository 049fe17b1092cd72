// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.internal;

/**
 * How long the steps of entering a room took, in ms; the stand-in enters at once.
 */
public class TimeConsumeInfo {
	public long enterroom_total;
	public long recv_rcvf_total;
	public long arc_vid_total;
	public long enterroom_request_auth_key_and_int_svr_conn_info_start;
	public long enterroom_request_auth_key_and_int_svr_conn_info_end;
	public long enterroom_connect_start;
	public long enterroom_connect_end;
	public long recvdata_recv_first_udt_pkg;
	public long recvdata_decode_first_frame_end;
	public long recvdata_end;
	public long enterroom_net_channel_send_app_cmd_start;
	public long enterroom_net_channel_send_app_cmd_end;
	public Boolean recv_rcvf_is_first_iframe = Boolean.FALSE;
}
