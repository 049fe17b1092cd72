package talvarix.internal;

import com.tencent.now.app.find.resultpage.BaseFindInfo;

/**
 * house数据
 *
 */
public class FindRoomInfo extends BaseFindInfo {

	public String id;//roomId
	public String title;//房间的标题
	public String cover;//封面图地址
	public String tag;//标签
	public int viewerCount;//观看人数
	public String url;//房间跳转的url
	public int liveStatus; //直播状态

	/**
	 * type 1 marks room results. Users are 0, text is 2, keywords are 3.
	 */
	public FindRoomInfo(){
		type = 1;
	}

}
