/*
 * Lets the signed-in user edit their own profile: the picture wall and avatar, nick, signature,
 * sex, birthday, marital status, constellation, city, school, job, company, interest labels, phone
 * binding and verification. onCreate shows cached personal data at once, then requests a fresh
 * copy and subscribes to three NotificationCenter event types that carry save results and
 * confirmation status back to the page. Each row click goes through runAfterPicSave, so pending
 * picture-wall edits are saved before another editor opens. Edits go out through
 * DetailInfoModifier, sub-activities or web pages, and successes end in initSecurityPrompt
 * re-fetching the data. picUrls is shared with the wall widget, with the avatar kept at index 0.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.module.liveroom.ui.LabelConfigActivity;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.data.ConfirmStatusData;
import com.tencent.now.app.userinfomation.dialog.BaseWheelSlidingDialog;
import com.tencent.now.app.userinfomation.dialog.ConstellationWheelSlidingDialog;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.now.app.userinfomation.event.ModifyUserDetailInfoEvent;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.LoadingDialogMgr;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;
import com.tencent.now.app.userinfomation.logic.UserCenterHelper;
import com.tencent.now.app.userinfomation.userpage.EditProfilePictureWallWidget;
import com.tencent.now.app.userinfomation.userpage.SyncQQProfileActivity;
import com.tencent.now.app.userinfomation.widget.IphonePickerView;
import com.tencent.now.app.userinfomation.widget.PicUploader;
import com.tencent.now.app.userinfomation.widget.PicWallUploader;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pb.ProtocolProfileSvr;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModifySelfInfoActivity extends BaseProfileInfoActivity
    implements View.OnClickListener, OnCsError, OnCsRecv, OnCsTimeout
{
    static final String logTag = ModifySelfInfoActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onClick and openLabelSelectPage pass the same
     * numbers as literals: 2 nick, 3 signature and also company, 7 city, 8 group number, 9 labels,
     * 10 QQ sync, 11 school and 12 job. onActivityResult and reportModifySuccess switch on these
     * values.
     */
    public static final int CODE_CITY = 7;
    public static final int CODE_GROUP_NUMBER = 8;
    public static final int CODE_MODIFY_JOB = 12;
    public static final int CODE_MODIFY_LABELS = 9;
    public static final int CODE_MODIFY_SCHOOL = 11;
    public static final int CODE_NICK = 2;
    public static final int CODE_SIGNATURE = 3;
    public static final int CODE_SYNC_QQ_CARD = 10;
    /**
     * nextStep values for saveProfileDetail. The code passes them as literals: 1 from
     * onBackPressed, so a failed save can finish the page, and -1 from runAfterPicSave.
     */
    public static final int NEXT_STPE_BACK_PRESS = 1;
    public static final int NEXT_STPE_IGNORE = -1;
    /**
     * Created lazily by showSexDialog and reused afterwards. onDestroy dismisses its dialog.
     */
    protected SlidingDialogHelper sexDialogHelper;
    /**
     * Order matters: index 0 is male and index 1 is female, matching the positions
     * sexItemClickListener turns into gender 1 or 2.
     */
    protected String[] sexOptions;
    /**
     * Only sexItemClickListener creates this dialog. onError, onRecv and both save subscribers
     * dismiss it when it is showing, so whichever reply arrives first closes it.
     */
    protected Dialog loadingDialog;
    /**
     * At most one error dialog is kept. modifyDetailSubscriber dismisses the old one before
     * building a new one, and onDestroy dismisses it if it is still showing.
     */
    private QQCustomDialog errorDialog;
    /**
     * Set by openLabelSelectPage. onResume consumes it once, scheduling a data refresh after one
     * second and then clearing it.
     */
    protected boolean needRefreshOnResume = false;
    /**
     * Set once onPermissionGranted fires and never cleared in this class.
     */
    private boolean permissionGranted = false;
    /**
     * Sends picture, detail and profile edits. modifyDetailSubscriber reads a nextStep and a
     * successCallback from its event, the same pair of values modifyPictures is given here.
     */
    protected DetailInfoModifier detailInfoModifier = new DetailInfoModifier();
    /**
     * A PicWallUploader owned by this page. It receives activity results 1001 to 1003, permission
     * results and onStop.
     */
    private PicUploader picUploader;
    /**
     * Becomes true as soon as saveProfileDetail runs. A later plain back press then reports
     * RESULT_OK to the caller, even if that save later failed.
     */
    private boolean picWallChanged = false;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The modification limits must be loaded before onActivityResult asks canModifyAlbum.
        // onDestroy flushes them again.
        ModifyUserInfoLimitLogic.load();
        // Cached data fills the page without waiting for the network. Here the last argument is
        // false, while personalDataListener passes true for fresh replies.
        NewUserCenterInfo.GetPersonalInfoRsp mineData = PersonalDataManager.getInstance().getMineData();
        if (mineData != null) {
            updateUserInfo(mineData.err_code.get(), mineData.user_basic_info.get(), mineData.user_detail_info.get(), false);
        }
        // Requests the personal-info config and a fresh copy of this account's data by uid, both
        // without a listener on this page.
        PersonalDataManager.getInstance().requestPersonalInfoConfig(null);
        PersonalDataManager.getInstance().requestData(128, 3, AppRuntime.getAccountInfo().getUid(), 3, null);
        // Each subscription here has a matching unsubscribe in onDestroy, so the anonymous
        // subscribers stop holding this activity.
        NotificationCenter.getInstance().subscribe(ConfirmStatusData.class, this.confirmStatusSubscriber);
        NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, this.modifyAccountSubscriber);
        NotificationCenter.getInstance().subscribe(ModifyUserDetailInfoEvent.class, this.modifyDetailSubscriber);
        // userProfile can be null. onResume and the wheel-dialog listeners check it before use.
        this.userProfile = ((SimpleUserProfile)ProtocolContext.getInstance().get("user_service"));
        this.picUploader = new PicWallUploader(this);
        this.picUploader.setPicUploadListener(new PicUploader.PicUploadListener()
        {
            @Override
            public void onUploadStart()
            {
                LoadingDialogMgr.showLoading(ModifySelfInfoActivity.this);
            }

            @Override
            public void onUploadFinish(final boolean success, String message)
            {
                // Waits 3.5 seconds before dismissing the loading dialog and toasting, then
                // refreshes through initSecurityPrompt. success is declared final so the delayed
                // Runnable can capture it.
                ThreadCenter.postDelayedUITask(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LoadingDialogMgr.dismissLoading();
                        if (success)
                        {
                            UIUtil.showToast(ModifySelfInfoActivity.this.getString(com.tencent.room.R.string.modify_avatar_succeed), false, 2);
                            // Only a successful upload is reported, with obj1 2. This matches the
                            // obj1 of the click_add_photo report sent from onUploadPicButtonClick.
                            new ReportTask().setModule("profile").setAction("success_add_photo").put("obj1", 2).send();
                        }
                        else
                        {
                            UIUtil.showToast(com.tencent.room.R.string.modify_avatar_failed, false);
                        }
                        ModifySelfInfoActivity.this.initSecurityPrompt();
                    }
                }, 3500L);
            }
        });
        ((EditProfilePictureWallWidget)this.picWallWidget).setPicUploader(this.picUploader);
        this.sexOptions = new String[] { getString(com.tencent.nowod.R.string.male), getString(com.tencent.nowod.R.string.female) };
        // The first call of the shared refresh path. From here on, personalDataListener receives
        // each reply.
        initSecurityPrompt();
    }

    @Override
    protected void updateView()
    {
        super.updateView();
        // Scrolls the wall to its last picture. The size check avoids passing -1 when the list is
        // empty.
        if (this.picUrls.size() >= 1) {
            this.picListView.scrollToPosition(this.picUrls.size() - 1);
        }
        // The QQ sync button stays visible only for account type 0.
        if (AppRuntime.getAccountInfo().getAccountType() != 0)
        {
            this.syncQQCardButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setTitle(getString(com.tencent.av.R.string.modify_self_info_title));
        // Every editable row, label row and the sync button routes to the single onClick below,
        // which switches on the view id.
        this.avatarItem.setOnClickListener(this);
        this.nickItem.setOnClickListener(this);
        this.cityItem.setOnClickListener(this);
        this.signatureItem.setOnClickListener(this);
        this.sexItem.setOnClickListener(this);
        this.groupNumberItem.setOnClickListener(this);
        this.bindCellphoneItem.setOnClickListener(this);
        this.nowConfirmItem.setOnClickListener(this);
        this.nowLabelItem.setOnClickListener(this);
        this.birthdayItem.setOnClickListener(this);
        this.marriedItem.setOnClickListener(this);
        this.constellationItem.setOnClickListener(this);
        this.schoolItem.setOnClickListener(this);
        this.jobItem.setOnClickListener(this);
        this.companyItem.setOnClickListener(this);
        this.personalLabelItem.setOnClickListener(this);
        this.personalLabelEmptyItem.setOnClickListener(this);
        this.gameLabelItem.setOnClickListener(this);
        this.sportLabelItem.setOnClickListener(this);
        this.starLabelItem.setOnClickListener(this);
        this.filmLabelItem.setOnClickListener(this);
        this.placeLabelItem.setOnClickListener(this);
        this.foodLabelItem.setOnClickListener(this);
        this.brandLabelItem.setOnClickListener(this);
        this.syncQQCardButton.setOnClickListener(this);
        // The widget is built over the same picUrls list that parsePicUrls refills.
        // saveProfileDetail later reads the list back from this activity.
        this.picWallWidget = new EditProfilePictureWallWidget(this, this.picListView, this.picUrls);
        this.picListView.scrollToPosition(this.picUrls.size() - 1);
        this.syncQQCardButton.setText("导入QQ交友资料");
    }

    @Override
    public void onPermissionGranted()
    {
        super.onPermissionGranted();
        this.permissionGranted = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-checks confirmation status each time the page comes to the foreground.
        // confirmStatusSubscriber is the code that redraws the phone and verification rows.
        if (this.userProfile != null) {
            this.userProfile.checkConfirmStatus();
        }
        // Only after a label web page was opened. The refresh is delayed one second, and the flag
        // is cleared so it happens once per return.
        if (this.needRefreshOnResume)
        {
            ThreadCenter.postDelayedUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.initSecurityPrompt();
                }
            }, 1000L);
            this.needRefreshOnResume = false;
        }
        // Toasts are switched back on here and off in onStop, so modifyAccountSubscriber stays
        // silent while the page is hidden.
        this.showToast = true;
    }

    protected void openLabelSelectPage(UserCenterLabelItemView labelItem, int type)
    {
        // Only the place (1), food (2) and brand (3) label types are reported. The mapping swaps 1
        // and 2: type 2 reports 1, type 1 keeps the default 2, and type 3 falls to the else branch
        // and reports 3.
        if ((type == 2) || (type == 3) || (type == 1))
        {
            int reportType = 2;
            if (type == 2) {
                reportType = 1;
            } else if (type != 1) {
                reportType = type;
            }
            new ReportTask().setModule("edit_instrest_page").setAction("click").put("obj1", reportType).send();
        }
        // Builds the label page URL. The type is appended unless it is 0, which is the personal
        // labels row. Current labels go in as a quoted, comma-separated array. For example, type 7
        // with labels a and b gives the base URL followed by &type=7&tags=["a","b"]. An item with
        // no labels adds no tags parameter.
        StringBuilder builder = new StringBuilder();
        builder.append("https://profile.example/app/personal/select-tags.html?_bid=2729&_wv=16778245");
        if (type != 0)
        {
            builder.append("&type=");
            builder.append(type);
        }
        ArrayList<String> labels = labelItem.getLabels();
        if ((labels != null) && (labels.size() > 0))
        {
            int size = labels.size();
            builder.append("&tags=[");
            for (int index = 0; index < size; index++)
            {
                String label = labels.get(index);
                builder.append("\"");
                builder.append(label);
                builder.append("\"");
                if (index != size - 1) {
                    builder.append(",");
                }
            }
            builder.append("]");
        }
        String url = builder.toString();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        // Request code 9 returns through onActivityResult. reportModifySuccess maps 9 to 0, so the
        // label page refreshes the data but sends no success report.
        StartWebViewHelper.startWebViewForResult(this, intent, 9);
        LogUtil.i(logTag, "onLabelItemClick: url=" + url);
        // The web page returns through onResume as well, so the flag makes sure the page is
        // refreshed even if no RESULT_OK comes back.
        this.needRefreshOnResume = true;
    }

    /**
     * Re-fetches this user's personal info with personalDataListener, which caches the reply and
     * redraws the page. Most save paths call this, usually after a delay so the server has the new
     * values.
     */
    private void initSecurityPrompt()
    {
        PersonalDataManager.getInstance().requestData(1, 1, Account.getCurrentUid(), 0, this.personalDataListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Only RESULT_OK (-1) is handled. Canceled or other results change nothing and trigger no
        // refresh.
        if (resultCode == -1)
        {
            // Remembered so that finish() passes RESULT_OK back to whoever opened this page, even
            // after several edits.
            this.needsResultOk = -1;
            switch (requestCode)
            {
            // Nick (2), signature or company (3) and city (7) share this branch. It redraws the
            // city row from SelectHometownMgr's full address, joined with "-".
            case 2:
            case 3:
            case 7:
                this.cityItem.contentText.setText(SelectHometownMgr.getFullAddress("-"));
                break;
            // These editors need no local view update here. They still fall through to the success
            // report and the delayed refresh below.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                break;
            // Request code 1001 is a picked picture. Users with a privilege face a monthly album
            // limit, and saving costs them a new expert review. Everyone else goes straight to the
            // uploader.
            case 1001:
                if (PrivilegeDataController.getInstance().hasPrivilege())
                {
                    if (!ModifyUserInfoLimitLogic.canModifyAlbum())
                    {
                        NowDialogUtil.createDialog(this, "", "相册每月最多支持修改4次，本月已超过次数", "知道了", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        }).show();
                        // Returning here skips both the report and the refresh, and the picked
                        // picture is dropped. The dialog's button only closes it.
                        return;
                    }
                    NowDialogUtil.createDialog(this, null, "修改资料后，需重新进行达人审核", "取消", "保存并重审", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The album change is recorded only when the user confirms "save and
                            // re-review". Cancel discards the pick without counting against the
                            // limit.
                            ModifyUserInfoLimitLogic.albumChanged = true;
                            ModifySelfInfoActivity.this.picUploader.onActivityResult(requestCode, resultCode, data);
                        }
                    }).show();
                    return;
                }
                this.picUploader.onActivityResult(requestCode, resultCode, data);
                return;
            // 1002 and 1003 go straight to the uploader. Its own listener shows the loading dialog
            // and refreshes, so nothing below runs.
            case 1002:
            case 1003:
                this.picUploader.onActivityResult(requestCode, resultCode, data);
                return;
            // Unknown request codes return without reporting or refreshing.
            default:
                return;
            }
            // Reached only for codes 2, 3, 7 and 8 to 12, after the switch breaks.
            reportModifySuccess(requestCode);
            ThreadCenter.postDelayedUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.initSecurityPrompt();
                }
            }, 1000L);
        }
    }

    private void reportModifySuccess(int requestCode)
    {
        // maps the request code to the report's item number; 0 means not reported
        int reportItem = 2;
        // Trace of the mapping: 2 gives 1; 8 keeps the starting 2; 3 gives 6; 7 gives 7; 11 gives
        // 9; 12 gives 10; 9 and 10 fall to 0.
        if (requestCode == 2) {
            reportItem = 1;
        } else if (requestCode != 8) {
            if (requestCode == 3) {
                reportItem = 6;
            } else if (requestCode == 7) {
                reportItem = 7;
            } else if (requestCode == 11) {
                reportItem = 9;
            } else if (requestCode == 12) {
                reportItem = 10;
            } else {
                reportItem = 0;
            }
        }
        if (reportItem > 0) {
            new ReportTask().setModule("profile").setAction("success_edit_profile").put("obj1", reportItem).send();
        }
    }

    @Override
    public void onDestroy()
    {
        // The counterpart of ModifyUserInfoLimitLogic.load in onCreate. It persists the counters
        // that changed on this page.
        ModifyUserInfoLimitLogic.flush();
        // personalDataListener checks this field before acting, so a reply that arrives after
        // destruction is ignored instead of redrawing a destroyed page.
        this.personalDataListener = null;
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, this.modifyAccountSubscriber);
        NotificationCenter.getInstance().unsubscribe(ConfirmStatusData.class, this.confirmStatusSubscriber);
        NotificationCenter.getInstance().unsubscribe(ModifyUserDetailInfoEvent.class, this.modifyDetailSubscriber);
        if (this.sexDialogHelper != null) {
            this.sexDialogHelper.dismissDialog();
        }
        LoadingDialogMgr.dismissLoading();
        if ((this.errorDialog != null) && (this.errorDialog.isShowing())) {
            this.errorDialog.dismiss();
        }
        // Privilege data is released only when a privilege is present.
        if (PrivilegeDataController.getInstance().hasPrivilege()) {
            PrivilegeDataController.getInstance().release();
        }
        if (this.picWallWidget != null) {
            this.picWallWidget.clearDialog();
        }
        // super.onDestroy runs last, after all dialogs and subscriptions tied to this activity
        // have been cleared.
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Unsaved wall edits are saved first with nextStep 1. On success the callback shows
        // loading for one second, toasts, sets RESULT_OK and finishes. On failure,
        // modifyDetailSubscriber's error dialog can finish the page because nextStep is 1.
        if (((EditProfilePictureWallWidget)this.picWallWidget).hasModified()) {
            saveProfileDetail(1, new Runnable()
            {
                @Override
                public void run()
                {
                    LoadingDialogMgr.showLoading();
                    ThreadCenter.postDelayedUITask(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LoadingDialogMgr.dismissLoading();
                            UIUtil.showToast(ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.modify_succeed), false, 2);
                            ModifySelfInfoActivity.this.setResult(-1);
                            ModifySelfInfoActivity.this.finish();
                        }
                    }, 1000L);
                }
            });
        }
        else
        {
            // Any earlier wall save on this page means the caller should refresh, so RESULT_OK is
            // set before the default back handling.
            if (this.picWallChanged) {
                setResult(-1);
            }
            super.onBackPressed();
        }
    }

    public void onUploadPicButtonClick()
    {
        // The report is sent immediately. The picker itself opens only after any pending wall
        // edits have been saved.
        new ReportTask().setModule("profile").setAction("click_add_photo").put("obj1", 2).send();
        runAfterPicSave(new Runnable()
        {
            @Override
            public void run()
            {
                ModifySelfInfoActivity.this.picUploader.selectPic();
            }
        });
    }

    @Override
    protected void parsePicUrls(NewUserCenterInfo.UserDetailInfo detailInfo)
    {
        // has() tells apart a reply with no picture field from one with an empty list. Both
        // branches end with the same shape: logoUrl first, when it is not empty, followed by the
        // wall pictures.
        if (detailInfo.pic_urls.has())
        {
            List<String> urls = detailInfo.pic_urls.get();
            this.picUrls.clear();
            this.picUrls.addAll(urls);
            if (!TextUtils.isEmpty(this.logoUrl)) {
                // saveProfileDetail assumes index 0 is the avatar and strips it off. That only
                // holds when logoUrl was present here.
                this.picUrls.add(0, this.logoUrl);
            }
        }
        else
        {
            this.picUrls.clear();
            if (!TextUtils.isEmpty(this.logoUrl)) {
                this.picUrls.add(0, this.logoUrl);
            }
        }
    }

    private void saveProfileDetail(int nextStep, Runnable callback)
    {
        // Set before the request is sent, so onBackPressed reports RESULT_OK later even if this
        // save fails.
        this.picWallChanged = true;
        // Changed pictures send a resized avatar URL and stripped wall URLs. Otherwise only the
        // wall list is sent, and the avatar argument is null.
        if (((EditProfilePictureWallWidget)this.picWallWidget).isPicsChanged())
        {
            // Copies the list, then drops index 0 (the avatar) to leave only wall pictures.
            // picUrls must not be empty, or remove(0) throws.
            ArrayList<String> pictures = new ArrayList<>(this.picUrls);
            pictures.remove(0);
            String avatarUrl = this.picUrls.get(0);
            // the avatar is stored with an "80" size segment after the last slash
            if (avatarUrl.lastIndexOf("/80") <= 0)
            {
                int slashIndex = avatarUrl.lastIndexOf("/");
                if (slashIndex > 0)
                {
                    String prefix = avatarUrl.substring(0, slashIndex + 1);
                    String suffix = avatarUrl.substring(slashIndex + 1, avatarUrl.length());
                    avatarUrl = prefix + "80" + suffix;
                }
            }
            // wall pictures are sent without the "80" size segment
            List<String> pictureUrls = new ArrayList<>(pictures.size());
            for (String url : pictures)
            {
                int index = url.lastIndexOf("/80?");
                String prefix;
                if (index > 0)
                {
                    prefix = url.substring(0, index + 1);
                    pictureUrls.add(prefix + url.substring(index + 3));
                }
                else
                {
                    index = url.lastIndexOf("/80");
                    if (index > 0)
                    {
                        prefix = url.substring(0, index + 1);
                        pictureUrls.add(prefix + url.substring(index + 3));
                    }
                    else
                    {
                        pictureUrls.add(url);
                    }
                }
            }
            // The second argument is always null on this path. nextStep and callback are passed
            // along for the save subscriber to act on.
            this.detailInfoModifier.modifyPictures(avatarUrl, null, pictureUrls, nextStep, callback);
        }
        else
        {
            ArrayList<String> pictures = new ArrayList<>(this.picUrls);
            pictures.remove(0);
            this.detailInfoModifier.modifyPictures(null, null, pictures, nextStep, callback);
        }
    }

    public void addConfirmIcon(Drawable drawable)
    {
        if (drawable != null)
        {
            // Styling happens only on the first icon, while extraText is not yet visible. Later
            // calls skip straight to appending.
            if (this.nowConfirmItem.extraText.getVisibility() != View.VISIBLE)
            {
                this.nowConfirmItem.extraText.setVisibility(View.VISIBLE);
                this.nowConfirmItem.extraText.setTextSize(20.0F);
                this.nowConfirmItem.extraText.setPadding(0, DeviceManager.dip2px(AppRuntime.getContext(), 2.0F), 0, 0);
            }
            // ImageSpan draws nothing useful without bounds, so the drawable is sized to an 18dp
            // square first.
            drawable.setBounds(0, 0, DeviceManager.dip2px(AppRuntime.getContext(), 18.0F), DeviceManager.dip2px(AppRuntime.getContext(), 18.0F));
            // The word "confirm" is only a placeholder that the ImageSpan covers. Alignment 1 is
            // ImageSpan.ALIGN_BASELINE, and flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            SpannableString spannableString = new SpannableString("confirm");
            spannableString.setSpan(new ImageSpan(drawable, 1), 0, "confirm".length(), 17);
            // Appends rather than replaces, so each call adds one more icon.
            // confirmStatusSubscriber clears extraText before calling this.
            this.nowConfirmItem.extraText.append(" ");
            this.nowConfirmItem.extraText.append(spannableString);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Every case wraps its action in runAfterPicSave. For the phone, verification,
        // label-config and QQ-sync rows, the report is sent outside the wrapper, so it fires at
        // click time even while a wall save is pending.
        switch (view.getId())
        {
        case com.tencent.nowod.R.id.signature:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.startActivityForResult(new Intent(ModifySelfInfoActivity.this, ModifySignatureActivity.class).putExtra("signature", ModifySelfInfoActivity.this.signature), 3);
                }
            });
            break;
        case com.tencent.nowod.R.id.personal_label_item:
        case com.tencent.nowod.R.id.personal_label_empty_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.personalLabelItem, 0);
                }
            });
            break;
        // Opens the same picker as the upload button, without the click report.
        case com.tencent.av.R.id.avatar:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.picUploader.selectPic();
                }
            });
            break;
        case com.tencent.nowod.R.id.nick:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    // Nick uses request code 2, while signature and company share code 3, so
                    // onActivityResult cannot tell signature from company.
                    ModifySelfInfoActivity.this.startActivityForResult(new Intent(ModifySelfInfoActivity.this, ModifyNickActivity.class).putExtra("nick", ModifySelfInfoActivity.this.nickName), 2);
                }
            });
            break;
        case com.tencent.nowod.R.id.amsi_group_number_iv:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.startActivityForResult(ModifyGroupNumber.makeIntent(ModifySelfInfoActivity.this, ModifySelfInfoActivity.this.fanGroup), 8);
                }
            });
            break;
        case com.tencent.nowod.R.id.birth_day:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    // The action may run 3.5 seconds after the click when a wall save came first,
                    // so the picker is skipped if the page is already finishing.
                    if (!ModifySelfInfoActivity.this.isFinishing())
                    {
                        ModifySelfInfoActivity.this.getAvatarOptions();
                        new ReportTask().setModule("edit_base_page").setAction("click").put("obj1", 1).send();
                    }
                }
            });
            break;
        case com.tencent.nowod.R.id.sex:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.showSexDialog();
                }
            });
            break;
        case com.tencent.nowod.R.id.married:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.showMarriedDialog();
                }
            });
            break;
        case com.tencent.nowod.R.id.city:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    new ReportTask().setModule("edit_base_page").setAction("click").put("obj1", 2).send();
                    ModifySelfInfoActivity.this.startActivityForResult(new Intent(ModifySelfInfoActivity.this, LocationSelectActivity.class).putExtra("action", 2).putExtra("uin", ModifySelfInfoActivity.this.uin), 7);
                }
            });
            break;
        case com.tencent.nowod.R.id.constellation:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.showConstellationDialog();
                }
            });
            break;
        case com.tencent.nowod.R.id.school:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(ModifySelfInfoActivity.this, ModifySchoolActivity.class);
                    ModifySelfInfoActivity.this.startActivityForResult(intent, 11);
                }
            });
            break;
        case com.tencent.nowod.R.id.job:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(ModifySelfInfoActivity.this, ModifyJobActivity.class);
                    intent.putExtra("jobId", ModifySelfInfoActivity.this.career);
                    ModifySelfInfoActivity.this.startActivityForResult(intent, 12);
                }
            });
            break;
        case com.tencent.nowod.R.id.company:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    new ReportTask().setModule("edit_base_page").setAction("click").put("obj1", 3).send();
                    ModifySelfInfoActivity.this.startActivityForResult(new Intent(ModifySelfInfoActivity.this, ModifyCompanyActivity.class).putExtra("company", ModifySelfInfoActivity.this.company), 3);
                }
            });
            break;
        // Label type codes used with openLabelSelectPage: personal 0, place 1, food 2, brand 3,
        // sport 4, film 5, star 6 and game 7.
        case com.tencent.nowod.R.id.game_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.gameLabelItem, 7);
                }
            });
            break;
        case com.tencent.nowod.R.id.star_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.starLabelItem, 6);
                }
            });
            break;
        case com.tencent.nowod.R.id.film_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.filmLabelItem, 5);
                }
            });
            break;
        case com.tencent.nowod.R.id.sport_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.sportLabelItem, 4);
                }
            });
            break;
        case com.tencent.nowod.R.id.place_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.placeLabelItem, 1);
                }
            });
            break;
        case com.tencent.nowod.R.id.food_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.foodLabelItem, 2);
                }
            });
            break;
        case com.tencent.nowod.R.id.brand_label_item:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openLabelSelectPage(ModifySelfInfoActivity.this.brandLabelItem, 3);
                }
            });
            break;
        case com.tencent.nowod.R.id.bind_cellphone:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    // Opened without a result code, so returning from it causes no refresh through
                    // onActivityResult. onResume re-checks the confirm status instead.
                    StartWebViewHelper.startWebView(ModifySelfInfoActivity.this, new Intent(ModifySelfInfoActivity.this, WebActivity.class).putExtra("url", "https://profile.example/mobile/verify_phone.html?_ha=0&_bid=2334"));
                }
            });
            new ReportTask().setModule("authentication_live_phone").setAction("click").send();
            break;
        case com.tencent.nowod.R.id.now_confirm:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    StartWebViewHelper.startWebView(ModifySelfInfoActivity.this, new Intent(ModifySelfInfoActivity.this, WebActivity.class).putExtra("url", "https://profile.example/mobile/verification_status.html?_ha=0&_bid=2334"));
                }
            });
            new ReportTask().setModule("authentication_live_now").setAction("click").send();
            break;
        case com.tencent.nowod.R.id.now_label:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    LabelConfigActivity.start(ModifySelfInfoActivity.this);
                }
            });
            new ReportTask().setModule("authentication_live_label").setAction("click").send();
            break;
        case com.tencent.nowod.R.id.sync_qq_card:
            runAfterPicSave(new Runnable()
            {
                @Override
                public void run()
                {
                    ModifySelfInfoActivity.this.openSyncQQProfile();
                }
            });
            new ReportTask().setModule("profile").setAction("click_load_qq").send();
            break;
        default:
            break;
        }
    }

    private void getAvatarOptions()
    {
        // When birthday does not parse, the picker opens at year index 94, which is 1896 + 94 =
        // 1990, on the first month and the first day.
        int dayIndex = 0;
        this.birthPicker = ((IphonePickerView)LayoutInflater.from(this).inflate(com.tencent.nowod.R.layout.qq_layout_iphone_picker_view, null));
        this.birthPicker.setAdapter(this.pickerAdapter);
        this.birthPopup = new PopupWindow(this.birthPicker, -1, -2, true);
        this.birthPopup.setBackgroundDrawable(new ColorDrawable(0));
        int yearIndex = 94;
        int monthIndex = 0;
        try
        {
            // birthday is packed as year << 16 | month << 8 | day
            int packed = Integer.parseInt(this.birthday);
            // Worked example: 1990-05-17 packs as 1990 << 16 | 5 << 8 | 17 = 130417937. Decoding
            // gives year index 94, month index 4 and day index 16.
            yearIndex = (packed >>> 16) - 1896;
            monthIndex = ((0xFF00 & packed) >>> 8) - 1;
            dayIndex = (packed & 0xFF) - 1;
            // Only a parsed birthday updates the picked indexes that onConfirm and the day-count
            // adapter read.
            this.pickedYearIndex = yearIndex;
            this.pickedMonthIndex = monthIndex;
            this.pickedDayIndex = dayIndex;
        }
        catch (NumberFormatException e)
        {
            LogUtil.logException(e);
        }
        this.birthPicker.setPickListener(this.pickListener);
        this.birthPicker.setSelection(0, yearIndex);
        this.birthPicker.setSelection(1, monthIndex);
        this.birthPicker.setSelection(2, dayIndex);
        // Gravity 80 is Gravity.BOTTOM, so the picker slides in at the bottom of the birthday
        // row's parent.
        this.birthPopup.showAtLocation((View)this.birthdayItem.getParent(), 80, 0, 0);
    }

    private void showMarriedDialog()
    {
        // The wheel is zero-based while marriedStatus is one-based, hence the -1.
        MarriedWheelSlidingDialog dialog = new MarriedWheelSlidingDialog(this.marriedStatus - 1);
        dialog.setSelectListener(new BaseWheelSlidingDialog.WheelSelectListener()
        {
            @Override
            public void onSelected(String text)
            {
                if (ModifySelfInfoActivity.this.userProfile != null)
                {
                    int position = MarriedWheelSlidingDialog.getStatusPosition(text);
                    if (position != -1) {
                        // -100 fills every int slot that this edit leaves alone. The trailing
                        // number tags the edit: 4 for gender, 5 for marital status, 8 for
                        // constellation and 3 for birthday. modifyAccountSubscriber reports its
                        // event's state and delays the refresh for states 3, 4 and 5.
                        ModifySelfInfoActivity.this.detailInfoModifier.modifyDetailInfo(null, null, -100, position, -100, null, null, 5);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), "married_sliding_dialog");
    }

    private void showConstellationDialog()
    {
        BaseWheelSlidingDialog dialog = new ConstellationWheelSlidingDialog(this.constellation - 1);
        dialog.setSelectListener(new BaseWheelSlidingDialog.WheelSelectListener()
        {
            @Override
            public void onSelected(String text)
            {
                if (ModifySelfInfoActivity.this.userProfile != null)
                {
                    int index = ConstellationWheelSlidingDialog.getSignIndex(text);
                    // getSignIndex returns -1 for text it cannot match, and nothing is sent in
                    // that case.
                    if (index != -1) {
                        ModifySelfInfoActivity.this.detailInfoModifier.modifyDetailInfo(null, null, -100, -100, index, null, null, 8);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), "constellatio_sliding_dialog");
    }

    private void showSexDialog()
    {
        // Any open sex dialog is dismissed before a new one is shown, so repeated taps never stack
        // dialogs.
        if (this.sexDialogHelper == null) {
            this.sexDialogHelper = new SlidingDialogHelper();
        } else {
            this.sexDialogHelper.dismissDialog();
        }
        this.sexDialogHelper.createAndShowDialog(getFragmentManager(), this.sexOptions, this.sexItemClickListener);
    }

    private void runAfterPicSave(final Runnable task)
    {
        // With unsaved wall edits, the task waits for a save with nextStep -1 and then another 3.5
        // seconds, with a refresh just before it runs. The task runs only from the save's success
        // callback, which modifyDetailSubscriber invokes only for result code 0.
        if (((EditProfilePictureWallWidget)this.picWallWidget).hasModified()) {
            saveProfileDetail(-1, new Runnable()
            {
                @Override
                public void run()
                {
                    ThreadCenter.postDelayedUITask(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ModifySelfInfoActivity.this.initSecurityPrompt();
                            task.run();
                        }
                    }, 3500L);
                }
            });
        }
        else
        {
            task.run();
        }
    }

    private void openSyncQQProfile()
    {
        Intent intent = new Intent(this, SyncQQProfileActivity.class);
        // Passes the free slots out of 12. picUrls includes the avatar, so an avatar plus five
        // pictures passes 12 - 6 = 6.
        intent.putExtra("current_img_count", 12 - this.picUrls.size());
        startActivityForResult(intent, 10);
    }

    private void saveGender(int gender)
    {
        // gender is 1 for male or 2 for female, as chosen by sexItemClickListener.
        this.detailInfoModifier.modifyDetailInfo(null, null, gender, -100, -100, null, null, 4);
    }

    private void saveBirthday(int packedBirthday)
    {
        // Age and constellation are derived from the decimal packed value, but the birthday itself
        // is sent as hex. For example, 130417937 becomes "7c60511": year 0x7C6, month byte 05 and
        // day byte 11.
        int age = UserCenterHelper.getAgeFromBirthday(String.valueOf(packedBirthday));
        String hexBirthday = Integer.toHexString(packedBirthday);
        int constellationIndex = UserCenterHelper.getConstellationFromString(String.valueOf(packedBirthday));
        this.detailInfoModifier.modifyProfileInfo(null, null, -100L, String.valueOf(age), hexBirthday, -100, -100, constellationIndex, null, null, null, 3);
    }

    @Override
    public void onError(int code, String message)
    {
        LogUtil.i(logTag, "onError msg=" + message);
        // Replies may arrive after the user has left, so dialogs and toasts are skipped once the
        // page is finishing.
        if (!isFinishing())
        {
            if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
                this.loadingDialog.dismiss();
            }
            UIUtil.showToast(getString(com.tencent.nowod.R.string.modify_failed), false, 0);
        }
    }

    @Override
    public void onRecv(byte[] data)
    {
        LogUtil.i(logTag, "onRecv");
        if (!isFinishing())
        {
            if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
                this.loadingDialog.dismiss();
            }
            // A zero result refreshes the data and toasts success. A non-zero result or an
            // unparsable reply both fall through to the network-failed toast.
            ProtocolProfileSvr.SetFriendUserProfileRsp rsp = new ProtocolProfileSvr.SetFriendUserProfileRsp();
            try
            {
                rsp.mergeFrom(data);
                int result = rsp.result.get();
                LogUtil.i(logTag, "modify result=" + result);
                if (result == 0)
                {
                    initSecurityPrompt();
                    UIUtil.showToast(getString(com.tencent.nowod.R.string.modify_succeed), false, 2);
                    return;
                }
            }
            catch (InvalidProtocolBufferMicroException e)
            {
                LogUtil.logException(e);
            }
            UIUtil.showToast(getString(com.tencent.av.R.string.network_failed), false, 0);
        }
    }

    @Override
    public void onTimeout()
    {
        // A timeout is shown as a generic error. The null message is only logged.
        onError(1, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Android delivers empty arrays when the permission request was interrupted. The whole
        // callback is dropped then, including the call to super.
        if ((grantResults.length == 0) || (permissions.length == 0)) {
          return;
        }
        this.picUploader.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop()
    {
        // The uploader gets its onStop before super runs, and toasts are muted while the page is
        // hidden.
        this.picUploader.onStop();
        this.showToast = false;
        super.onStop();
    }

    @Override
    public void finish()
    {
        // Set by onActivityResult on any RESULT_OK. This covers every way the page closes,
        // including finish() calls from the subscribers.
        if (this.needsResultOk == -1) {
            setResult(-1);
        }
        super.finish();
    }

    private IphonePickerView.IphonePickListener pickListener = new IphonePickerView.IphonePickListener()
    {
        @Override
        public void onItemSelected(int column, int index)
        {
            switch (column)
            {
            case 0:
                // Each column stores its own zero-based index. Year indexes count from 1896.
                ModifySelfInfoActivity.this.pickedYearIndex = index;
                break;
            case 1:
                ModifySelfInfoActivity.this.pickedMonthIndex = index;
                break;
            case 2:
                ModifySelfInfoActivity.this.pickedDayIndex = index;
                break;
            default:
                break;
            }
            // the day count depends on the selected year and month
            if ((ModifySelfInfoActivity.this.birthPicker != null) && ((column == 0) || (column == 1))) {
                ModifySelfInfoActivity.this.birthPicker.refreshColumn(2);
            }
        }

        @Override
        public void onConfirm()
        {
            // Ignored unless the birthday popup is actually showing.
            if ((ModifySelfInfoActivity.this.birthPopup != null) && (ModifySelfInfoActivity.this.birthPopup.isShowing()))
            {
                int year = ModifySelfInfoActivity.this.pickedYearIndex + 1896;
                int month = ModifySelfInfoActivity.this.pickedMonthIndex + 1;
                int day = ModifySelfInfoActivity.this.pickedDayIndex + 1;
                // The same packing that getAvatarOptions decodes. For example, picking indexes 94,
                // 4 and 16 gives 1990, 5 and 17, which packs to 130417937.
                int packedBirthday = year << 16 | month << 8 | day;
                // If the packed value equals the stored birthday string, nothing is sent and no
                // report is made. The popup is still dismissed below.
                if (!String.valueOf(packedBirthday).equals(ModifySelfInfoActivity.this.birthday))
                {
                    new ReportTask().setModule("edit_base_page").setAction("finish").put("obj1", 1).send();
                    ModifySelfInfoActivity.this.saveBirthday(packedBirthday);
                    String text = UserCenterHelper.formatBirthday(year, month, day);
                    ModifySelfInfoActivity.this.birthdayItem.contentText.setText(text);
                }
                ModifySelfInfoActivity.this.birthPopup.dismiss();
            }
        }
    };
    /**
     * Shared by getAvatarOptions, pickListener and pickerAdapter. The year is an offset from 1896,
     * while the month and day are zero-based.
     */
    int pickedYearIndex;
    int pickedMonthIndex;
    int pickedDayIndex;
    private IphonePickerView birthPicker;
    private PopupWindow birthPopup;

    private SlidingDialog.ItemClick sexItemClickListener = new SlidingDialog.ItemClick()
    {
        @Override
        public void onItemClick(int position)
        {
            LogUtil.i(logTag, "modify sex");
            if ((ModifySelfInfoActivity.this.loadingDialog != null) && (ModifySelfInfoActivity.this.loadingDialog.isShowing())) {
                ModifySelfInfoActivity.this.loadingDialog.dismiss();
            }
            if ((position == 0) || (position == 1))
            {
                // The current sex is read from the row's displayed text: male text means 0,
                // anything else means 1. A tap on the option already shown sends nothing.
                int current = ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.male).equals(ModifySelfInfoActivity.this.sexItem.contentText.getText().toString()) ? 0 : 1;
                if (current == position)
                {
                    LogUtil.i(logTag, "no modify sex");
                }
                else
                {
                    // The loading dialog is created before the request, and the save subscribers
                    // dismiss it when a reply arrives.
                    ModifySelfInfoActivity.this.loadingDialog = UIUtil.createLoadingDialog(ModifySelfInfoActivity.this, false);
                    ModifySelfInfoActivity.this.saveGender(position != 0 ? 2 : 1);
                }
            }
        }
    };

    private IphonePickerView.PickerViewAdapter pickerAdapter = new IphonePickerView.PickerViewAdapter()
    {
        @Override
        public int getRowCount(int column)
        {
            Calendar calendar = Calendar.getInstance();
            int count;
            switch (column)
            {
            case 0:
                // Calendar field 1 is YEAR. The row count runs from 1896 up to and including the
                // current year, and pickerYear is updated on every call.
                ModifySelfInfoActivity.this.pickerYear = calendar.get(1);
                count = ModifySelfInfoActivity.this.pickerYear - 1896 + 1;
                break;
            case 1:
                count = 12;
                break;
            case 2:
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The day is set to 1 before
                // asking for the maximum so that the month cannot roll over. For example, year
                // index 100 (1996) with month index 1 (February) gives 29.
                calendar.set(1, ModifySelfInfoActivity.this.pickedYearIndex + 1896);
                calendar.set(2, ModifySelfInfoActivity.this.pickedMonthIndex);
                calendar.set(5, 1);
                count = calendar.getActualMaximum(5);
                break;
            default:
                count = 0;
                break;
            }
            return count;
        }

        @Override
        public String getItemText(int column, int row)
        {
            String text;
            switch (column)
            {
            case 0:
                // Rows are labelled with the year, month or day number followed by its Chinese
                // unit. For example, row 0 gives "1896年", "1月" and "1日".
                text = row + 1896 + "年";
                break;
            case 1:
                text = row + 1 + "月";
                break;
            case 2:
                text = row + 1 + "日";
                break;
            default:
                text = "";
                break;
            }
            return text;
        }

        @Override
        public int getColumnCount()
        {
            return 3;
        }
    };
    /**
     * Only a default value. The year column's getRowCount overwrites it.
     */
    int pickerYear = 2015;
    /**
     * 0 until onActivityResult sees RESULT_OK and sets -1, which finish() checks.
     */
    private int needsResultOk = 0;
    private PersonalDataManager.PersonalDataManagerListener personalDataListener = new PersonalDataManager.PersonalDataManagerListener()
    {
        @Override
        public void onPersonalInfo(boolean success, NewUserCenterInfo.GetPersonalInfoRsp rsp)
        {
            // onDestroy nulls this field, so replies arriving after destruction are dropped.
            if (ModifySelfInfoActivity.this.personalDataListener != null)
            {
                LogUtil.i(ModifySelfInfoActivity.logTag, "onDataReady: success = " + success);
                if (success)
                {
                    // A successful reply is cached even when rsp is null. Only a non-null reply
                    // redraws the page, with true marking it as fresh data.
                    PersonalDataManager.getInstance().setmMineUserData(rsp);
                    if (rsp != null) {
                        ModifySelfInfoActivity.this.updateUserInfo(rsp.err_code.get(), rsp.user_basic_info.get(), rsp.user_detail_info.get(), true);
                    }
                }
            }
        }
    };
    /**
     * True while the page is visible. onResume sets it and onStop clears it.
     */
    private boolean showToast = true;
    private Subscriber<ModifyUserDetailInfoEvent> modifyDetailSubscriber = new Subscriber<ModifyUserDetailInfoEvent>()
    {
        @Override
        public void onEvent(final ModifyUserDetailInfoEvent event)
        {
            LogUtil.i(logTag, "result=" + event.resultCode);
            if (!ModifySelfInfoActivity.this.isFinishing())
            {
                if ((ModifySelfInfoActivity.this.loadingDialog != null) && (ModifySelfInfoActivity.this.loadingDialog.isShowing())) {
                  ModifySelfInfoActivity.this.loadingDialog.dismiss();
                }
                if (event.resultCode == 0)
                {
                    // A changed head is broadcast with the current logoUrl so other screens can
                    // update the avatar.
                    if (event.headChanged) {
                      NotificationCenter.getInstance().post(new SelfHeadChangeEvent(ModifySelfInfoActivity.this.logoUrl));
                    }
                    // Runs the continuation given to saveProfileDetail, such as the back-press
                    // finish or a deferred click action.
                    if (event.successCallback != null) {
                        event.successCallback.run();
                    }
                }
                else
                {
                    // Replaces any previous error dialog, so at most one stays on screen.
                    if (ModifySelfInfoActivity.this.errorDialog != null) {
                      ModifySelfInfoActivity.this.errorDialog.dismiss();
                    }
                    ModifySelfInfoActivity.this.errorDialog = NowDialogUtil.createDialog(ModifySelfInfoActivity.this, null, ModifySelfInfoActivity.this.getString(com.tencent.room.R.string.not_save_pics), ModifySelfInfoActivity.this.getString(com.tencent.room.R.string.give_up_modify), ModifySelfInfoActivity.this.getString(com.tencent.av.R.string.buttonOK), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The listener paired with the give-up text finishes the page only for
                            // a back-press save (nextStep 1). For nextStep -1 it leaves the page
                            // open, and the deferred action never runs.
                            if (event.nextStep == 1) {
                                ModifySelfInfoActivity.this.finish();
                            }
                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                          dialog.dismiss();
                        }
                    });
                    // The dialog can be cancelled with back, and a toast adds the server's message
                    // or the generic failure text.
                    ModifySelfInfoActivity.this.errorDialog.setCancelable(true);
                    ModifySelfInfoActivity.this.errorDialog.show();
                    UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.modify_failed) : event.resultMessage, false, 0);
                }
            }
        }
    };
    private Subscriber<ModifyAccountEvent> modifyAccountSubscriber = new Subscriber<ModifyAccountEvent>()
    {
        @Override
        public void onEvent(ModifyAccountEvent event)
        {
            LogUtil.i(logTag, "result=" + event.resultCode);
            if (!ModifySelfInfoActivity.this.isFinishing())
            {
                if ((ModifySelfInfoActivity.this.loadingDialog != null) && (ModifySelfInfoActivity.this.loadingDialog.isShowing())) {
                  ModifySelfInfoActivity.this.loadingDialog.dismiss();
                }
                if (event.resultCode == 0)
                {
                    // A state of -1 means the edit is not reported. Any other state is reported as
                    // the edited item.
                    if (event.state != -1) {
                        new ReportTask().setModule("profile").setAction("success_edit_profile").put("obj1", event.state).send();
                    }
                    int delay = 0;
                    // States 3, 4 and 5 wait one second before refreshing, the same tags
                    // saveBirthday, saveGender and the marital-status dialog send. Other states
                    // refresh at once.
                    if ((event.state == 4) || (event.state == 5) || (event.state == 3)) {
                      delay = 1000;
                    }
                    ThreadCenter.postDelayedUITask(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ModifySelfInfoActivity.this.initSecurityPrompt();
                            if (ModifySelfInfoActivity.this.showToast) {
                                UIUtil.showToast(ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.modify_succeed), false, 2);
                            }
                        }
                    }, (long) delay);
                }
                else if (ModifySelfInfoActivity.this.showToast)
                {
                    UIUtil.showToast(TextUtils.isEmpty(event.resultMessage) ? ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.modify_failed) : event.resultMessage, false, 0);
                }
            }
        }
    };
    private Subscriber<ConfirmStatusData> confirmStatusSubscriber = new Subscriber<ConfirmStatusData>()
    {
        @Override
        public void onEvent(ConfirmStatusData data)
        {
            // Nothing on this page changes unless ageConfirmed is set, including the phone and
            // verification rows.
            if ((data == null) || (!data.ageConfirmed)) {
              return;
            }
            if (data.nicknameConfirmed)
            {
                // show the bound phone number with its middle digits masked
                if ((!TextUtils.isEmpty(data.reason)) && (data.reason.length() == 11))
                {
                    // reason is expected to hold the 11-digit bound phone number. For example,
                    // "12345678901" is shown as "123****8901". Once bound, the row stops
                    // responding to clicks.
                    String head = data.reason.substring(0, 3);
                    String tail = data.reason.substring(7, 11);
                    ModifySelfInfoActivity.this.bindCellphoneItem.contentText.setText(head + "****" + tail);
                }
                ModifySelfInfoActivity.this.bindCellphoneItem.setOnClickListener(null);
                ModifySelfInfoActivity.this.bindCellphoneItem.setClickable(false);
            }
            else
            {
                ModifySelfInfoActivity.this.bindCellphoneItem.contentText.setText(ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.bind_immediately));
            }
            if (data.avatarConfirmed)
            {
                ModifySelfInfoActivity.this.nowConfirmItem.contentText.setText(ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.confirm_finish));
                // Clearing the text first keeps repeated status events from stacking icons, since
                // addConfirmIcon appends.
                ModifySelfInfoActivity.this.nowConfirmItem.extraText.setText("");
                ModifySelfInfoActivity.this.addConfirmIcon(ModifySelfInfoActivity.this.getResources().getDrawable(com.tencent.nowod.R.drawable.id_card_confirm));
            }
            else
            {
                ModifySelfInfoActivity.this.nowConfirmItem.contentText.setText(ModifySelfInfoActivity.this.getString(com.tencent.nowod.R.string.confirm_immediately));
                // Unconfirmed accounts hide extraText. The next addConfirmIcon call then restyles
                // it as it becomes visible again.
                ModifySelfInfoActivity.this.nowConfirmItem.extraText.setVisibility(View.GONE);
            }
        }
    };
}
