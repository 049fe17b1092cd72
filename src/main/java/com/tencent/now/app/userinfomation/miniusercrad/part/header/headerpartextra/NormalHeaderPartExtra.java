/*
 * Fills the header extra frame with a following/fans line and a nobility medal icon. The
 * constructor inflates the layout into the base class frame. bindPersonalInfo writes the counts
 * and caches the nobility medal. loadNobilityIcon later turns that medal into a URL and fetches
 * it, so it must be called after binding to show anything.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.room.R;

public class NormalHeaderPartExtra
  extends AbstractHeaderPartExtra
{
  private TextView fansFollowText;
  private NewUserCenterInfo.MedalInfo nobilityInfo;
  private ImageView nobilityIcon;
  
  public NormalHeaderPartExtra(View rootView, long userId)
  {
    super(rootView, userId);
    if (this.extraContent == null)
    {
      LogUtil.i("HeaderPartExtra", "parent content is null");
      return;
    }
    // Inflated without a parent and attached by hand; if the frame was null the constructor
    // returns first, so both child views stay null and every later method guards against that.
    View contentView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.new_mini_user_header_extra_normal_layout, null, false);
    this.extraContent.addView(contentView);
    this.fansFollowText = ((TextView)contentView.findViewById(R.id.new_mini_user_fans_follow));
    this.nobilityIcon = ((ImageView)contentView.findViewById(R.id.new_mini_user_nobility));
  }
  
  @Override
  public void bindPersonalInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
  {
    if (rsp == null) {
      return;
    }
    updateFollowText(rsp);
    // With no nobility medal in the response, the cached info and hasNobility keep their earlier
    // values.
    if (!rsp.nobility_medal_info.has()) {
      return;
    }
    this.nobilityInfo = rsp.nobility_medal_info.get();
    if (this.nobilityInfo != null)
    {
      this.hasNobility = true;
      LogUtil.i("HeaderPartExtra", "has nobility");
    }
  }
  
  @Override
  public void loadNobilityIcon(NewUserCenterInfo.GetPersonalInfoRsp rsp)
  {
    // The response argument is not read here; the medal cached by bindPersonalInfo drives the URL.
    if ((this.nobilityInfo != null) && (this.nobilityIcon != null))
    {
      String url = getMedalIconUrl(this.nobilityInfo.medal_id.get(), this.nobilityInfo.medal_version.get());
      LogUtil.i("HeaderPartExtra", "nobility url is " + url);
      // Shown before the download finishes, so the view is visible with its old content until the
      // bitmap arrives.
      this.nobilityIcon.setVisibility(View.VISIBLE);
      loadImage(this.nobilityIcon, url, new AbstractMiniUserPart.ImageLoadComplete()
      {
        @Override
        public void onImageLoaded(Bitmap bitmap)
        {
          if (NormalHeaderPartExtra.this.nobilityIcon != null)
          {
            LogUtil.i("HeaderPartExtra", "get nobility icon success");
            NormalHeaderPartExtra.this.nobilityIcon.setImageBitmap(bitmap);
          }
        }
      });
    }
  }
  
  @Override
  public void setTextColor(int color)
  {
    if (this.fansFollowText != null) {
      this.fansFollowText.setTextColor(color);
    }
  }
  
  private void updateFollowText(NewUserCenterInfo.GetPersonalInfoRsp rsp)
  {
    if (rsp.follow_relation.has() && (this.fansFollowText != null))
    {
      NewUserCenterInfo.FollowRelation relation = rsp.follow_relation.get();
      // A missing relation or a missing count falls back to 0, so a response with only total_fans
      // 35 gives "关注: " with a formatted 0, then "  |  粉丝: " with a formatted 35.
      String followText = "关注: " + BasicUtils.formatCountLong((relation != null) && (relation.total_follows.has()) ? relation.total_follows.get() : 0) + "  |  ";
      String text = followText + "粉丝: " + BasicUtils.formatCountLong((relation != null) && (relation.total_fans.has()) ? relation.total_fans.get() : 0);
      this.fansFollowText.setText(text);
    }
  }
}
