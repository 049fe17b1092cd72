/*
 * Shows the current user's QQ profile data as a checklist of rows the user can pick to sync.
 * onStart requests the QQ profile, and a successful reply goes to updateUserInfo. updateView shows
 * and pre-checks only the rows whose field holds data. Row clicks toggle their checks, the photo
 * wall limits picks to the count passed in the intent, and the sync button asks for confirmation
 * before initSecurityPrompt gathers the checked values. A SyncUserProfilelInfoEvent subscription,
 * open from onCreate to onDestroy, closes the screen on success or shows the error.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.Account;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.BaseProfileInfoActivity;
import com.tencent.now.app.userinfomation.event.SyncUserProfilelInfoEvent;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.videoroom.logic.ArraySetList;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步QQ资料界面。
 */
public class SyncQQProfileActivity extends BaseProfileInfoActivity implements View.OnClickListener {
  /**
   * Intent extra key for the photo-selection limit; when it is absent, onCreate defaults the limit
   * to 12.
   */
  public static final String CURRENT_IMG_COUNT = "current_img_count";
  public static final String KEY_FROM = "from";
  private int imgCount;

  private DetailInfoModifier detailModifier = new DetailInfoModifier();
  private QQCustomDialog syncDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    imgCount = getIntent().getIntExtra(CURRENT_IMG_COUNT, 12);

    // Relies on picWallWidget already holding the SyncQQPictureWallWidget built in initViews. The
    // limit set here applies to later clicks and later setPhotos fills.
    SyncQQPictureWallWidget pictureWall = (SyncQQPictureWallWidget) this.picWallWidget;
    pictureWall.setMaxSelectCount(imgCount);

    // Paired with the unsubscribe in onDestroy, so the subscriber is not notified after the
    // activity is destroyed.
    NotificationCenter.getInstance().subscribe(SyncUserProfilelInfoEvent.class, syncSubscriber);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    NotificationCenter.getInstance().unsubscribe(SyncUserProfilelInfoEvent.class, syncSubscriber);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Runs on each onStart, so returning to the screen requests the QQ profile again.
    getAvatarOptions();
  }

  @Override
  public void initViews() {
    super.initViews();

    setTitle(getString(com.tencent.nowod.R.string.modify_qq_profile_card));

    // Every row routes to onClick below, which toggles its check.
    avatarItem.setOnClickListener(this);
    nickItem.setOnClickListener(this);
    cityItem.setOnClickListener(this);
    signatureItem.setOnClickListener(this);
    sexItem.setOnClickListener(this);
    groupNumberItem.setOnClickListener(this);
    bindCellphoneItem.setOnClickListener(this);
    nowConfirmItem.setOnClickListener(this);
    nowLabelItem.setOnClickListener(this);
    birthdayItem.setOnClickListener(this);
    marriedItem.setOnClickListener(this);
    constellationItem.setOnClickListener(this);
    schoolItem.setOnClickListener(this);
    jobItem.setOnClickListener(this);
    personalLabelItem.setOnClickListener(this);
    gameLabelItem.setOnClickListener(this);
    sportLabelItem.setOnClickListener(this);
    starLabelItem.setOnClickListener(this);
    filmLabelItem.setOnClickListener(this);
    syncQQCardButton.setOnClickListener(this);

    // Arrow indicators are hidden on the syncable rows; tapping one only toggles its check through
    // onClick.
    nickItem.indicatorView.setVisibility(View.INVISIBLE);
    cityItem.indicatorView.setVisibility(View.INVISIBLE);
    signatureItem.indicatorView.setVisibility(View.INVISIBLE);
    sexItem.indicatorView.setVisibility(View.INVISIBLE);
    groupNumberItem.indicatorView.setVisibility(View.INVISIBLE);
    birthdayItem.indicatorView.setVisibility(View.INVISIBLE);
    marriedItem.indicatorView.setVisibility(View.INVISIBLE);
    constellationItem.indicatorView.setVisibility(View.INVISIBLE);
    schoolItem.indicatorView.setVisibility(View.INVISIBLE);
    jobItem.indicatorView.setVisibility(View.INVISIBLE);
    personalLabelItem.indicatorView.setVisibility(View.INVISIBLE);
    gameLabelItem.indicatorView.setVisibility(View.INVISIBLE);
    sportLabelItem.indicatorView.setVisibility(View.INVISIBLE);
    starLabelItem.indicatorView.setVisibility(View.INVISIBLE);
    filmLabelItem.indicatorView.setVisibility(View.INVISIBLE);

    // Each syncable row gets a checkbox with a second argument of false. updateView makes the same
    // call with true for rows that have data.
    nickItem.setCheckBox(true, false);
    cityItem.setCheckBox(true, false);
    signatureItem.setCheckBox(true, false);
    sexItem.setCheckBox(true, false);
    groupNumberItem.setCheckBox(true, false);
    birthdayItem.setCheckBox(true, false);
    marriedItem.setCheckBox(true, false);
    constellationItem.setCheckBox(true, false);
    schoolItem.setCheckBox(true, false);
    jobItem.setCheckBox(true, false);
    personalLabelItem.setCheckBox(true, false);
    gameLabelItem.setCheckBox(true, false);
    sportLabelItem.setCheckBox(true, false);
    starLabelItem.setCheckBox(true, false);
    filmLabelItem.setCheckBox(true, false);

    bindCellphoneItem.setVisibility(View.GONE);
    nowConfirmItem.setVisibility(View.GONE);
    nowLabelItem.setVisibility(View.GONE);

    findViewById(com.tencent.nowod.R.id.pic_prompt).setVisibility(View.GONE);

    // Replaces the base widget with the selectable one over the same list view and URLs, so later
    // casts to SyncQQPictureWallWidget hold.
    picWallWidget = (PictureWallWidget) new SyncQQPictureWallWidget(this, picListView, picUrls);
    picListView.scrollToPosition(0);

    // The listener set below replaces the one set on this button above, so a tap opens the
    // confirmation dialog instead of reaching onClick.
    syncQQCardButton.setText("开始同步");
    syncQQCardButton.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          syncDialog = NowDialogUtil.createDialog(SyncQQProfileActivity.this, null,
            getString(com.tencent.room.R.string.confirm_sync_qq_profile),
            getString(com.tencent.av.R.string.cancel), "继续",
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
              }
            },
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                // Only the continue button leads on to gathering the checked values; cancel just
                // dismisses the dialog.
                initSecurityPrompt();
              }
            });

          syncDialog.setCancelable(true);
          syncDialog.show();
        }
      }
    );
  }

  /**
   * Reads each row's check: a checked row contributes its loaded value, and an unchecked one gives
   * null for strings and lists or 0 for numbers. Interest tags are looked up by type (7 game, 4
   * sport, 6 star, 5 film) and added only when the row is checked and a tag of that type exists.
   * The photo wall then supplies the checked photo URLs.
   */
  private void initSecurityPrompt() {
    String nick = nickItem.isChecked() ? nickName : null;
    String birthdayStr = birthdayItem.isChecked() ? birthday : null;
    int gender = sexItem.isChecked() ? this.gender : 0;
    int friendMood = marriedItem.isChecked() ? this.marriedStatus : 0;
    int constellation = constellationItem.isChecked() ? this.constellation : 0;
    String signature = signatureItem.isChecked() ? this.signature : null;
    String city = cityItem.isChecked() ? this.city : null;
    String school = schoolItem.isChecked() ? this.school : null;
    int career = jobItem.isChecked() ? this.career : 0;

    List<String> personalLabels = personalLabelItem.isChecked() ? this.personalLabelList : null;

    ArraySetList<NewUserCenterInfo.InterestTag> interestTags = new ArraySetList<>();

    if (gameLabelItem.isChecked()) {
      NewUserCenterInfo.InterestTag gameInterestTag = findInterestTag(7);
      if (gameInterestTag != null) {
        interestTags.add(gameInterestTag);
      }
    }

    if (sportLabelItem.isChecked()) {
      NewUserCenterInfo.InterestTag gameInterestTag = findInterestTag(4);
      if (gameInterestTag != null) {
        interestTags.add(gameInterestTag);
      }
    }

    if (starLabelItem.isChecked()) {
      NewUserCenterInfo.InterestTag gameInterestTag = findInterestTag(6);
      if (gameInterestTag != null) {
        interestTags.add(gameInterestTag);
      }
    }

    if (filmLabelItem.isChecked()) {
      NewUserCenterInfo.InterestTag gameInterestTag = findInterestTag(5);
      if (gameInterestTag != null) {
        interestTags.add(gameInterestTag);
      }
    }

    SyncQQPictureWallWidget pictureWall = (SyncQQPictureWallWidget) this.picWallWidget;

    ArrayList<String> photos = pictureWall.getSelectedPhotos();
  }

  /**
   * Returns the first tag whose type matches, or null when the list is null or has no tag of that
   * type.
   */
  private NewUserCenterInfo.InterestTag findInterestTag(int type) {
    if (this.interestLabelList != null) {
      for (NewUserCenterInfo.InterestTag tag : this.interestLabelList) {
        if (tag.type.get() == type) {
          return tag;
        }
      }
    }

    return null;
  }

  /**
   * Each row is shown and pre-checked only when its field holds a usable value. hasData records
   * whether anything is visible, so noDataView can be shown when nothing is.
   */
  @Override
  public void updateView() {
    super.updateView();
    boolean hasData = false;

    if (!TextUtils.isEmpty(nickName)) {
      nickItem.setVisibility(View.VISIBLE);
      nickDivider.setVisibility(View.VISIBLE);
      nickItem.setCheckBox(true, true);
      hasData = true;
    } else {
      nickItem.setVisibility(View.GONE);
      nickDivider.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(signature)) {
      signatureItem.setVisibility(View.VISIBLE);
      signatureDivider.setVisibility(View.VISIBLE);
      signatureItem.setCheckBox(true, true);
      hasData = true;
    } else {
      signatureItem.setVisibility(View.GONE);
      signatureDivider.setVisibility(View.GONE);
    }

    // The group row needs fanGroup above 1. Unlike the other rows, it is shown without changing its
    // checkbox.
    if (fanGroup > 1) {
      groupNumberItem.setVisibility(View.VISIBLE);
      groupNumberDivider.setVisibility(View.VISIBLE);
      hasData = true;
    } else {
      groupNumberItem.setVisibility(View.GONE);
      groupNumberDivider.setVisibility(View.GONE);
    }


    if (gender == 0) {
      sexItem.setVisibility(View.GONE);
      sexDivider.setVisibility(View.GONE);
    } else {
      sexItem.setVisibility(View.VISIBLE);
      sexDivider.setVisibility(View.VISIBLE);
      sexItem.setCheckBox(true, true);
      hasData = true;
    }

    if (!TextUtils.isEmpty(city)) {
      cityItem.setVisibility(View.VISIBLE);
      cityDivider.setVisibility(View.VISIBLE);
      cityItem.setCheckBox(true, true);
      hasData = true;
    } else {
      cityItem.setVisibility(View.GONE);
      cityDivider.setVisibility(View.GONE);
    }


    if (!TextUtils.isEmpty(birthday)) {
      birthdayItem.setVisibility(View.VISIBLE);
      ageDivider.setVisibility(View.VISIBLE);
      birthdayItem.setCheckBox(true, true);
      hasData = true;
    } else {
      birthdayItem.setVisibility(View.GONE);
      ageDivider.setVisibility(View.GONE);
    }

    // Only statuses 1 to 4 count as data; 0 or any value out of that range hides the row.
    if (marriedStatus >= 1 && marriedStatus <= 4) {
      marriedItem.setVisibility(View.VISIBLE);
      marriedDivider.setVisibility(View.VISIBLE);
      marriedItem.setCheckBox(true, true);
      hasData = true;
    } else {
      marriedItem.setVisibility(View.GONE);
      marriedDivider.setVisibility(View.GONE);
    }

    // Constellation values 1 to 12 show the row; 0 or any value out of range hides it.
    if (constellation >= 1 && constellation <= 12) {
      constellationItem.setVisibility(View.VISIBLE);
      constellationDivider.setVisibility(View.VISIBLE);
      constellationItem.setCheckBox(true, true);

      hasData = true;
    } else {
      constellationItem.setVisibility(View.GONE);
      constellationDivider.setVisibility(View.GONE);
    }

    if (!picUrls.isEmpty()) {
      picWallLayout.setVisibility(View.VISIBLE);
      picWallItem.setVisibility(View.VISIBLE);
      hasData = true;
    } else {
      picWallLayout.setVisibility(View.GONE);
      picWallItem.setVisibility(View.GONE);
    }

    // Career indexes the job_items array, with 0 excluded. Example: with 10 entries, careers 1
    // through 9 show the row and 10 hides it.
    String[] jobItems = getResources().getStringArray(com.tencent.nowod.R.array.job_items);
    if (career >= 1 && career < jobItems.length) {
      jobItem.setVisibility(View.VISIBLE);
      jobDivider.setVisibility(View.VISIBLE);
      jobItem.setCheckBox(true, true);

      hasData = true;
    } else {
      jobItem.setVisibility(View.GONE);
      jobDivider.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(school)) {
      schoolItem.setVisibility(View.VISIBLE);
      schoolDivider.setVisibility(View.VISIBLE);
      schoolItem.setCheckBox(true, true);
      hasData = true;
    } else {
      schoolItem.setVisibility(View.GONE);
      schoolDivider.setVisibility(View.GONE);
    }

    // The empty-label placeholder stays hidden in both branches, so it never appears on this
    // screen.
    if (personalLabelList == null || personalLabelList.isEmpty()) {
      personalLabelItem.setVisibility(View.GONE);
      myPersonalItem.setVisibility(View.GONE);
      personalLabelDivider.setVisibility(View.GONE);

      personalLabelEmptyItem.setVisibility(View.GONE);
    } else {
      personalLabelItem.setVisibility(View.VISIBLE);
      myPersonalItem.setVisibility(View.VISIBLE);
      personalLabelDivider.setVisibility(View.VISIBLE);
      personalLabelEmptyItem.setVisibility(View.GONE);
      hasData = true;
    }

    // The four interest rows share one header and divider, which are shown when at least one of
    // the four tag types is found.
    boolean hasInterestData = false;
    NewUserCenterInfo.InterestTag gameLabel = findInterestTag(7);
    if (gameLabel != null) {
      gameLabelItem.setVisibility(View.VISIBLE);
      gameLabelItem.setCheckBox(true, true);
      hasInterestData = true;
    } else {
      gameLabelItem.setVisibility(View.GONE);
    }

    gameLabel = findInterestTag(4);
    if (gameLabel != null) {
      sportLabelItem.setVisibility(View.VISIBLE);
      sportLabelItem.setCheckBox(true, true);
      hasInterestData = true;
    } else {
      sportLabelItem.setVisibility(View.GONE);
    }

    gameLabel = findInterestTag(6);
    if (gameLabel != null) {
      starLabelItem.setVisibility(View.VISIBLE);
      starLabelItem.setCheckBox(true, true);
      hasInterestData = true;
    } else {
      starLabelItem.setVisibility(View.GONE);
    }

    gameLabel = findInterestTag(5);
    if (gameLabel != null) {
      filmLabelItem.setVisibility(View.VISIBLE);
      filmLabelItem.setCheckBox(true, true);
      hasInterestData = true;
    } else {
      filmLabelItem.setVisibility(View.GONE);
    }

    if (hasInterestData) {
      myInterestItem.setVisibility(View.VISIBLE);
      interestLabelDivider.setVisibility(View.VISIBLE);
      hasData = true;
    } else {
      myInterestItem.setVisibility(View.GONE);
      interestLabelDivider.setVisibility(View.GONE);
    }

    if (hasData) {
      noDataView.setVisibility(View.GONE);
    } else {
      noDataView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Created as a field initializer, so it exists before onCreate subscribes it. Results that
   * arrive once the activity is finishing are ignored. errCode 0 reports success, sets RESULT_OK
   * and closes the screen; any other code shows errMsg, or a generic failure text when errMsg is
   * empty.
   */
  private Subscriber<SyncUserProfilelInfoEvent> syncSubscriber = new Subscriber<SyncUserProfilelInfoEvent>() {
    @Override
    public void onEvent(SyncUserProfilelInfoEvent result) {
      if (!isFinishing()) {
        if (result.errCode == 0) {
          UIUtil.showToast(getString(com.tencent.nowod.R.string.modify_succeed), false, 2);
          setResult(RESULT_OK);
          finish();
        } else {
          UIUtil.showToast(TextUtils.isEmpty(result.errMsg) ? "同步失败" : result.errMsg, false, 0);
        }
      }
    }
  };

  private void getAvatarOptions() {
    // The isSuc flag is not read; only the reply and its err_code decide the outcome. A null reply
    // changes nothing, and a non-zero code shows noDataView. Success hands the basic and detail
    // info to updateUserInfo.
    PersonalDataManager.getInstance().getQQProfileInfoData(Account.getCurrentUid(), new PersonalDataManager.PersonalQQDataManagerListener() {
      @Override
      public void onQQProfileInfo(boolean isSuc, NewUserCenterInfo.GetQQPersonalInfoRsp qqRsp) {
        if (qqRsp != null) {
          if (qqRsp.err_code.get() != 0) {
            noDataView.setVisibility(View.VISIBLE);
          } else {
            updateUserInfo(qqRsp.err_code.get(), qqRsp.user_basic_info.get(),
                qqRsp.user_detail_info.get(), true);
          }
        }
      }
    });
  }

  /**
   * Toggles the check of either row type; any other view type is ignored.
   */
  @Override
  public void onClick(View view) {
    if (view instanceof CommonListItemView) {
      CommonListItemView listItemView = (CommonListItemView) view;
      listItemView.toggleCheck();
    } else if (view instanceof UserCenterLabelItemView) {
      UserCenterLabelItemView userCenterLabelItemView = (UserCenterLabelItemView) view;
      userCenterLabelItemView.toggleCheck();
    }
  }
}
