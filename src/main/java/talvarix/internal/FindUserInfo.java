/*
 * Model for one user row in find results, marked as type 0 where keywords use 3, rooms 1 and text
 * 2. FindUserItemView reads it, and it parses uin with Long.valueOf, so uin must hold a decimal
 * number.
 */
package talvarix.internal;

import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.litefind.NewLiteFind;
import com.tencent.now.app.find.resultpage.BaseFindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个普通用户信息的Model
 *
 */
public class FindUserInfo extends BaseFindInfo {
	public String uin;//UserId用户Id
	public String avatarUrl;//头像Url
	public String nameHtml;//搜索到的昵称关键字 高亮显示
	public String memo;//个性签名
	public int followed;//是否已关注0,未,1已关注
	public int gender;//性别 男0,女1
	public long anchorId = 0;//主播id
	public List<NewLiteFind.UserTag> userTags = new ArrayList<>();
	public VipInfo vipInfo;
	public int liveStatus;

	public FindUserInfo() {
		type = 0;
	}
}
