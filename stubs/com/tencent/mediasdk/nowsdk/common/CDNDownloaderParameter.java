// Stand-in for the media SDK (com.tencent.mediasdk, outside part): what an audio receiver pulls a CDN stream with.
package com.tencent.mediasdk.nowsdk.common;

import com.tencent.mediasdk.interfaces.IParam;

public class CDNDownloaderParameter implements IParam {
	public long anchoruin;
	public long uin;
	public String voiceUrl;
}
