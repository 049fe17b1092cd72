/*
 * Shows a user's profile as a column of rows: it fills fields from server basic and detail info,
 * then paints them onto views built in initViews. The public entry point is updateUserInfo, which
 * parses the basic part, then the detail part, then calls updateView, so the fields act as state
 * shared between parsing and drawing. Parsing only overwrites a field when the message carries
 * that value, so earlier values survive a partial reply. When the profile is the current user's,
 * the parsed basic values are also copied into the UserManager's current user. Subclasses supply
 * the picture wall widget and any extra behaviour around these hooks.
 */
package com.tencent.now.app.userinfomation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.activity.aio.SvAIOUtils;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.userinfomation.dialog.ConstellationWheelSlidingDialog;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;
import com.tencent.now.app.userinfomation.logic.UserCenterHelper;
import com.tencent.now.app.userinfomation.userpage.HLNestRecycleView;
import com.tencent.now.app.userinfomation.userpage.HLSpaceItemDecoration;
import com.tencent.now.app.userinfomation.userpage.PictureWallWidget;
import com.tencent.now.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProfileInfoActivity extends LiveCommonTitleActivity
{
  protected UserCenterLabelItemView brandLabelItem;
  protected CommonListItemView nowLabelItem;
  protected Button syncQQCardButton;
  protected long uin;
  protected SimpleUserProfile userProfile;
  protected String nickName;
  protected long fanGroup;
  protected String age;
  protected String birthday;
  /**
   * Starts at -1, outside the 1..4 range updateView accepts, so the marriage row stays untouched
   * until a value arrives.
   */
  protected int marriedStatus = -1;
  /**
   * Starts at -1, outside the 1..12 range updateView accepts, so no sign is shown until a value
   * arrives.
   */
  protected int constellation = -1;
  protected String signature;
  protected String logoUrl;
  protected String logoUrlHd;
  protected int gender;
  protected String city;
  protected int career;
  protected String school;
  protected String company;
  protected List<String> personalLabelList;
  protected List<NewUserCenterInfo.InterestTag> interestLabelList;
  /**
   * Final and cleared then refilled in place by parsePicUrls, so the same list instance is always
   * what the picture wall receives.
   */
  protected final ArrayList<String> picUrls = new ArrayList<>();
  protected View avatarDivider;
  protected View nickDivider;
  protected View groupNumberDivider;
  protected View ageDivider;
  protected View sexDivider;
  protected View marriedDivider;
  protected View signatureDivider;
  protected View cityDivider;
  protected View constellationDivider;
  protected View schoolDivider;
  protected View jobDivider;
  protected View myPersonalItem;
  protected View personalLabelDivider;
  protected View picWallItem;
  protected View picWallLayout;
  protected View myInterestItem;
  protected View interestLabelDivider;
  public View noDataView;
  protected TextView securityPromptView;
  protected CommonListItemView avatarItem;
  protected ImageView avatarView;
  protected CommonListItemView nickItem;
  protected CommonListItemView cityItem;
  protected CommonListItemView signatureItem;
  protected CommonListItemView sexItem;
  protected CommonListItemView groupNumberItem;
  protected CommonListItemView bindCellphoneItem;
  protected CommonListItemView nowConfirmItem;
  protected CommonListItemView birthdayItem;
  protected CommonListItemView marriedItem;
  protected CommonListItemView constellationItem;
  protected CommonListItemView schoolItem;
  protected CommonListItemView jobItem;
  protected CommonListItemView companyItem;
  protected HLNestRecycleView picListView;
  protected PictureWallWidget picWallWidget;
  protected UserCenterLabelItemView personalLabelItem;
  protected CommonListItemView personalLabelEmptyItem;
  protected UserCenterLabelItemView gameLabelItem;
  protected UserCenterLabelItemView sportLabelItem;
  protected UserCenterLabelItemView starLabelItem;
  protected UserCenterLabelItemView filmLabelItem;
  protected UserCenterLabelItemView placeLabelItem;
  protected UserCenterLabelItemView foodLabelItem;
  /**
   * Built lazily by getAvatarOptions and reused for every later avatar load.
   */
  private DisplayImageOptions avatarOptions = null;
  
  /**
   * Creates the avatar load options on first call only: the default head image shows while loading
   * and on failure, and images are cached on disk but not in memory.
   */
  private DisplayImageOptions getAvatarOptions()
  {
    if (this.avatarOptions == null) {
      this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.tencent.av.R.drawable.default_head_img).showImageOnFail(com.tencent.av.R.drawable.default_head_img).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer()).build();
    }
    return this.avatarOptions;
  }
  
  /**
   * Copies each detail field that is present into the shared fields; the birthday, marriage,
   * constellation and picture values keep their previous state when absent, while career, school
   * and company fall back to -1, "" and "". The city ends up as whatever SelectHometownMgr builds
   * from qq_home_town, joined with "-".
   */
  private void parseDetailInfo(NewUserCenterInfo.UserDetailInfo detailInfo)
  {
    if (detailInfo.age.has()) {
      this.age = detailInfo.age.get();
    }
    if (detailInfo.bytes_birthday.has())
    {
      byte[] birthdayBytes = detailInfo.bytes_birthday.get().toByteArray();
      // A birthday of any length other than four bytes is ignored and the previous value is kept.
      if (birthdayBytes.length == 4) {
        try
        {
          // two bytes of year, then month and day, packed as year << 16 | month << 8 | day
          int year = (birthdayBytes[0] & 0xFF) * 256 + (birthdayBytes[1] & 0xFF);
          int month = birthdayBytes[2] & 0xFF;
          // Example: bytes 0x07, 0xD0, 3, 15 give year 2000, month 3, day 15, so the stored string
          // is 2000 << 16 | 3 << 8 | 15 = 131072783, which updateView formats through
          // UserCenterHelper.
          this.birthday = String.valueOf(birthdayBytes[3] & 0xFF | (year << 16 | month << 8));
        }
        catch (Exception exception)
        {
          LogUtil.e("birth", "parse err = " + exception);
        }
      }
    }
    if (detailInfo.constellation.has()) {
      this.constellation = detailInfo.constellation.get();
    }
    if (detailInfo.make_friend_mood.has()) {
      this.marriedStatus = detailInfo.make_friend_mood.get();
    }
    parsePicUrls(detailInfo);
    if (detailInfo.make_friend_career.has()) {
      this.career = detailInfo.make_friend_career.get();
    }
    if (detailInfo.school.has()) {
      this.school = detailInfo.school.get();
    }
    if (detailInfo.hometown.has()) {
      this.city = detailInfo.hometown.get();
    }
    if (detailInfo.make_friend_career.has()) {
      this.career = detailInfo.make_friend_career.get();
    } else {
      this.career = -1;
    }
    if (detailInfo.school.has()) {
      this.school = detailInfo.school.get();
    } else {
      this.school = "";
    }
    if (detailInfo.company.has()) {
      this.company = detailInfo.company.get();
    } else {
      this.company = "";
    }
    // When the tag list is absent the existing list is emptied in place, so updateView then shows
    // the empty-label row.
    if (detailInfo.personal_tags.has()) {
      this.personalLabelList = detailInfo.personal_tags.get();
    } else if (this.personalLabelList != null) {
      this.personalLabelList.clear();
    }
    if (detailInfo.interest_tags.has()) {
      this.interestLabelList = detailInfo.interest_tags.get();
    } else if (this.interestLabelList != null) {
      this.interestLabelList.clear();
    }
    SelectHometownMgr.setHometownInfo(detailInfo.qq_home_town.get());
    this.city = SelectHometownMgr.getFullAddress("-");
  }
  
  /**
   * initViews runs right after the superclass setup, so every view field is bound before any
   * updateUserInfo call can reach updateView.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initViews();
  }
  
  /**
   * Replaces the whole picture list with the server's one, or empties it when the message has
   * none.
   */
  protected void parsePicUrls(NewUserCenterInfo.UserDetailInfo detailInfo)
  {
    if (detailInfo.pic_urls.has())
    {
      List<String> urls = detailInfo.pic_urls.get();
      this.picUrls.clear();
      this.picUrls.addAll(urls);
      return;
    }
    this.picUrls.clear();
  }
  
  /**
   * Sets the layout and binds every row and divider; updateView dereferences these fields, so it
   * must not run before this.
   */
  protected void initViews()
  {
    setContentView(com.tencent.nowod.R.layout.activity_modify_self_info2);
    this.avatarItem = ((CommonListItemView)findViewById(com.tencent.av.R.id.avatar));
    this.avatarView = new CircleImageView(this);
    int avatarSize = getResources().getDimensionPixelSize(com.tencent.nowod.R.dimen.modify_self_info_avatar_size);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
    // Centres the avatar in the row.
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    this.avatarItem.addRightView(this.avatarView, layoutParams);
    // The avatar row is built but hidden.
    this.avatarItem.setVisibility(View.GONE);
    this.nickItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.nick));
    this.cityItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.city));
    this.signatureItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.signature));
    this.sexItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.sex));
    this.groupNumberItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.amsi_group_number_iv));
    this.bindCellphoneItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.bind_cellphone));
    this.nowConfirmItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.now_confirm));
    this.nowLabelItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.now_label));
    this.birthdayItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.birth_day));
    this.marriedItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.married));
    this.constellationItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.constellation));
    this.schoolItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.school));
    this.jobItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.job));
    this.companyItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.company));
    this.picListView = ((HLNestRecycleView)findViewById(com.tencent.nowod.R.id.pic_list_view));
    this.personalLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.personal_label_item));
    this.personalLabelEmptyItem = ((CommonListItemView)findViewById(com.tencent.nowod.R.id.personal_label_empty_item));
    this.gameLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.game_label_item));
    this.sportLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.sport_label_item));
    this.starLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.star_label_item));
    this.filmLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.film_label_item));
    this.placeLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.place_label_item));
    this.foodLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.food_label_item));
    this.brandLabelItem = ((UserCenterLabelItemView)findViewById(com.tencent.nowod.R.id.brand_label_item));
    this.avatarDivider = findViewById(com.tencent.nowod.R.id.avatar_divider);
    this.nickDivider = findViewById(com.tencent.nowod.R.id.nick_divider);
    this.groupNumberDivider = findViewById(com.tencent.nowod.R.id.group_number_divider);
    this.ageDivider = findViewById(com.tencent.nowod.R.id.age_divider);
    this.sexDivider = findViewById(com.tencent.nowod.R.id.sex_divider);
    this.marriedDivider = findViewById(com.tencent.nowod.R.id.married_divider);
    this.signatureDivider = findViewById(com.tencent.nowod.R.id.signature_divider);
    this.cityDivider = findViewById(com.tencent.nowod.R.id.city_divider);
    this.constellationDivider = findViewById(com.tencent.nowod.R.id.constellation_divider);
    this.schoolDivider = findViewById(com.tencent.nowod.R.id.school_divider);
    this.jobDivider = findViewById(com.tencent.nowod.R.id.job_divider);
    this.personalLabelDivider = findViewById(com.tencent.nowod.R.id.personal_label_divider);
    this.myPersonalItem = findViewById(com.tencent.nowod.R.id.my_persional_item);
    this.picWallItem = findViewById(com.tencent.nowod.R.id.pic_wall_item);
    this.picWallLayout = findViewById(com.tencent.nowod.R.id.pic_wall_layout);
    this.myInterestItem = findViewById(com.tencent.nowod.R.id.my_interest_item);
    this.interestLabelDivider = findViewById(com.tencent.nowod.R.id.interest_label_divider);
    this.noDataView = findViewById(com.tencent.nowod.R.id.no_data);
    this.picListView.setHasFixedSize(true);
    // Orientation 0 makes the picture strip scroll horizontally.
    this.picListView.setLayoutManager(new LinearLayoutManager(this, 0, false));
    this.picListView.addItemDecoration(new HLSpaceItemDecoration(SvAIOUtils.dp2px(12.0F, getResources()), SvAIOUtils.dp2px(12.0F, getResources()), SvAIOUtils.dp2px(6.0F, getResources())));
    this.syncQQCardButton = ((Button)findViewById(com.tencent.nowod.R.id.sync_qq_card));
    // The prompt text is styled last, after the layout is in place.
    initSecurityPrompt();
  }
  
  /**
   * Binds the prompt view and sets its text with fixed character offsets, so the highlight depends
   * on the string resource having at least seven characters.
   */
  private void initSecurityPrompt()
  {
    this.securityPromptView = ((TextView)findViewById(com.tencent.nowod.R.id.security_prompt));
    SpannableString prompt = new SpannableString(getString(com.tencent.nowod.R.string.selfinfo_security_prompt));
    // highlight characters 5..7 of the prompt in bold red
    prompt.setSpan(new ForegroundColorSpan(-65536), 5, 7, 33);
    prompt.setSpan(new StyleSpan(1), 5, 7, 33);
    this.securityPromptView.setText(prompt);
  }
  
  /**
   * Ignores the whole reply unless resultCode is 0; otherwise either part may be null and is then
   * skipped, but updateView still redraws from the current fields.
   */
  public void updateUserInfo(int resultCode, NewUserCenterInfo.UserBasicInfo basicInfo, NewUserCenterInfo.UserDetailInfo detailInfo, boolean isSelf)
  {
    if (resultCode == 0)
    {
      if (basicInfo != null) {
        parseBasicInfo(basicInfo, isSelf);
      }
      if (detailInfo != null) {
        parseDetailInfo(detailInfo);
      }
      updateView();
    }
  }
  
  /**
   * An empty or absent logo URL falls back to the current user's head URL at size 640, which needs
   * a current user to exist; nick and city are only replaced by non-empty values, while a present
   * but empty signature clears it.
   */
  private void parseBasicInfo(NewUserCenterInfo.UserBasicInfo basicInfo, boolean isSelf)
  {
    if ((basicInfo.user_logo_url.has()) && (!TextUtils.isEmpty(basicInfo.user_logo_url.get().toStringUtf8()))) {
      this.logoUrl = basicInfo.user_logo_url.get().toStringUtf8();
    } else {
      this.logoUrl = UrlConfig.getSizedLogoUrl(UserManager.getInstance().getCurrentUser().getHeadUrl(), 640);
    }
    if ((basicInfo.user_logo_url_hd.has()) && (!TextUtils.isEmpty(basicInfo.user_logo_url_hd.get().toStringUtf8()))) {
      this.logoUrlHd = basicInfo.user_logo_url_hd.get().toStringUtf8();
    }
    if ((basicInfo.user_nick.has()) && (!TextUtils.isEmpty(basicInfo.user_nick.get()))) {
      this.nickName = basicInfo.user_nick.get();
    }
    if (basicInfo.fan_qun.has()) {
      this.fanGroup = basicInfo.fan_qun.get();
    }
    if (basicInfo.signature.has())
    {
      if (!TextUtils.isEmpty(basicInfo.signature.get().toStringUtf8())) {
        this.signature = basicInfo.signature.get().toStringUtf8();
      } else {
        this.signature = "";
      }
    }
    if (basicInfo.user_gender.has()) {
      this.gender = basicInfo.user_gender.get();
    }
    if ((basicInfo.resident_city.has()) && (!TextUtils.isEmpty(basicInfo.resident_city.get().toStringUtf8()))) {
      this.city = basicInfo.resident_city.get().toStringUtf8();
    }
    // Only for the viewer's own profile are the parsed values written back; gender 0 maps to
    // unknown, 1 to male and any other value to female.
    if (isSelf)
    {
      UserManager.getInstance().getCurrentUser().setHeadUrl(this.logoUrl);
      UserManager.getInstance().getCurrentUser().setName(this.nickName);
      UserManager.getInstance().getCurrentUser().setFanGroup(this.fanGroup);
      UserManager.getInstance().getCurrentUser().setSignature(this.signature);
      UserManager.getInstance().getCurrentUser().setGender(this.gender == 0 ? Gender.unknown : this.gender == 1 ? Gender.male : Gender.female);
      UserManager.getInstance().getCurrentUser().cityName = this.city;
    }
  }
  
  /**
   * Pushes every shared field into its row; rows with range checks are only changed for valid
   * values, so an out-of-range marriage or sign value leaves whatever was shown before.
   */
  protected void updateView()
  {
    ImageLoader.getInstance().displayImage(this.logoUrl, this.avatarView, getAvatarOptions());
    this.nickItem.contentText.setText(this.nickName);
    // A fan group of 0 or 1 is treated as none and shown blank.
    if (this.fanGroup > 1L) {
      this.groupNumberItem.contentText.setText(String.valueOf(this.fanGroup));
    } else {
      this.groupNumberItem.contentText.setText("");
    }
    this.signatureItem.contentText.setText(this.signature);
    this.sexItem.contentText.setText(this.gender == 0 ? "" : this.gender == 1 ? getString(com.tencent.nowod.R.string.male) : getString(com.tencent.nowod.R.string.female));
    this.cityItem.contentText.setText(this.city);
    // The birthday row is only ever made visible here, never hidden again.
    if (!TextUtils.isEmpty(this.birthday))
    {
      this.birthdayItem.contentText.setText(UserCenterHelper.formatBirthdayString(this.birthday));
      this.birthdayItem.setVisibility(View.VISIBLE);
    }
    if ((this.marriedStatus >= 1) && (this.marriedStatus <= 4))
    {
      // Status 1..4 maps to option index 0..3; for example status 2 shows marriageOptions[1].
      this.marriedItem.contentText.setText(MarriedWheelSlidingDialog.marriageOptions[(this.marriedStatus - 1)]);
      this.marriedItem.setVisibility(View.VISIBLE);
    }
    if ((this.constellation >= 1) && (this.constellation <= 12)) {
      this.constellationItem.contentText.setText(ConstellationWheelSlidingDialog.SIGNS[(this.constellation - 1)]);
    }
    if (this.picWallWidget != null) {
      this.picWallWidget.setPhotos(this.picUrls);
    }
    String[] jobItems = getResources().getStringArray(com.tencent.nowod.R.array.job_items);
    // The career is used directly as an index, skipping entry 0; for example career 3 shows
    // job_items[3], while 0, negative or too large values show blank.
    if ((this.career >= 1) && (this.career < jobItems.length)) {
      this.jobItem.contentText.setText(jobItems[this.career]);
    } else {
      this.jobItem.contentText.setText("");
    }
    this.schoolItem.contentText.setText(this.school);
    this.companyItem.contentText.setText(this.company);
    // A non-empty list shows the label rows and hides the empty placeholder; an empty or null list
    // does the reverse and clears the labels.
    if ((this.personalLabelList != null) && (this.personalLabelList.size() > 0))
    {
      this.personalLabelItem.setLabels(this.personalLabelList);
      this.personalLabelItem.setVisibility(View.VISIBLE);
      this.myPersonalItem.setVisibility(View.VISIBLE);
      this.personalLabelEmptyItem.setVisibility(View.GONE);
      LogUtil.d("BaseProfileInfoActivity.label", "updateView: personalLabelList.size=" + this.personalLabelList.size());
    }
    else
    {
      this.personalLabelItem.setLabels(null);
      this.personalLabelItem.setVisibility(View.GONE);
      this.myPersonalItem.setVisibility(View.GONE);
      this.personalLabelEmptyItem.setVisibility(View.VISIBLE);
    }
    // A null interest list leaves the interest rows as they were; a non-null list rebuilds them
    // from scratch.
    if (this.interestLabelList != null)
    {
      LogUtil.d("BaseProfileInfoActivity.label", "updateView: interestLabelList.size=" + this.interestLabelList.size());
      // Every row is reset before the loop, so a type absent from the new list shows no labels.
      this.gameLabelItem.setLabels(null);
      this.sportLabelItem.setLabels(null);
      this.starLabelItem.setLabels(null);
      this.filmLabelItem.setLabels(null);
      this.placeLabelItem.setLabels(null);
      this.foodLabelItem.setLabels(null);
      this.brandLabelItem.setLabels(null);
      StringBuilder builder = new StringBuilder();
      for (NewUserCenterInfo.InterestTag tag : this.interestLabelList)
      {
        int type = tag.type.get();
        List<String> labels = tag.tag_values.get();
        // The builder is reused for each tag and reset before its log line is assembled.
        builder.setLength(0);
        builder.append("item.type=").append(type).append(", item.size=").append(labels.size()).append("label content = ");
        for (String label : labels) {
          builder.append(label).append(";");
        }
        LogUtil.d("BaseProfileInfoActivity.label", builder.toString());
        // Each interest type 1..7 fills one row; if a type repeats, the later tag's labels replace
        // the earlier ones, and unknown types are only logged.
        switch (type)
        {
        case 1:
          this.placeLabelItem.setLabels(labels);
          break;
        case 2:
          this.foodLabelItem.setLabels(labels);
          break;
        case 3:
          this.brandLabelItem.setLabels(labels);
          break;
        case 4:
          this.sportLabelItem.setLabels(labels);
          break;
        case 5:
          this.filmLabelItem.setLabels(labels);
          break;
        case 6:
          this.starLabelItem.setLabels(labels);
          break;
        case 7:
          this.gameLabelItem.setLabels(labels);
          break;
        default:
          break;
        }
      }
      LogUtil.d("BaseProfileInfoActivity.label", "---------------------");
    }
  }
}
