package talvarix.internal;

import android.view.View;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra.NormalHeaderPartExtra;

/**
 * The header extra of the mini card opened from a game room (card type 3): the follow and fans
 * line of the normal card, without the nobility badge.
 */
public class AltHeaderPartExtra extends NormalHeaderPartExtra
{
  public AltHeaderPartExtra(View rootView, long userId)
  {
    super(rootView, userId);
  }

  @Override
  public void loadNobilityIcon(NewUserCenterInfo.GetPersonalInfoRsp rsp) {}
}
