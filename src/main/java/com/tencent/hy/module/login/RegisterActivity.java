/*
 * RegisterActivity is the profile screen for a newly logged-in user, where they can edit the
 * nickname, gender and avatar. initView reads the current user's register status and shows one of
 * two layouts: a confirm prompt or the edit form. The form's submit button checks the connection,
 * compares the edits with the original values and builds the request objects. A new avatar is
 * picked from the album or taken with the camera, then cropped and uploaded. After the upload, a
 * user-info query refreshes the head fields, rewrites the image caches under the new head URLs and
 * reloads the picture.
 */
package com.tencent.hy.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.ModifySelfHead;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.od.app.profilecard.PhotoCropActivity;
import com.tencent.od.app.profilecard.photo.activity.AlbumListActivity;
import com.tencent.od.app.profilecard.view.SelectPhotoDialog;
import com.tencent.od.common.util.ODFileUtil;
import com.tencent.proxy.RegisterUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Request codes 0, 1 and 3 are the ones onActivityResult dispatches on; the literals passed to
 * startActivityForResult match these constants.
 */
public class RegisterActivity extends Activity {
    public static final String AVATAR_MODIFIED = "AvatarModified";
    public static final String NICKNAME_MODIFIED = "NicknameModified";
    public static final int REQUEST_CODE_SELECT_PHOTO = 0;
    public static final int REQUEST_CODE_TAKE_HEAD_PHOTO = 1;
    public static final int REQUEST_CODE_TAKE_ALBUM_PHOTO = 2;
    public static final int REQUEST_CODE_EDIT_PHOTO = 3;
    private TextView nickEdit;
    private TextView maleButton;
    private TextView femaleButton;
    private Gender gender;
    private ImageView availableImage;
    /**
     * Holds the camera output path from ODFileUtil, set once in onCreate; onTakePhoto writes the
     * capture there and onActivityResult reads it back.
     */
    private boolean initFlag = false;
    private String photoPath;
    private View regLayout;
    private View confirmLayout;
    private View headLoadingLayout;
    /**
     * Path of the cropped file that was last uploaded; batchQuerySubscriber reads it to seed the
     * disk cache under the new head URLs.
     */
    private String localHeadPath;
    /**
     * originalGender and originalNick are captured in initView before any edit, so isInfoChanged
     * compares against the values the user arrived with.
     */
    private Gender originalGender;
    private String originalNick;
    private boolean avatarChanged;
    /**
     * Registered by queryLoginUserInfo and removed by itself only after it handles a matching user
     * with result code 0 or 2; other results leave it subscribed for later events.
     */
    private Subscriber<BatchQueryUserInfoEvent> batchQuerySubscriber = new Subscriber<BatchQueryUserInfoEvent>() {

        @Override
        public void onEvent(BatchQueryUserInfoEvent event) {
            // Any other result code is ignored.
            if (event.resultCode == 0 || event.resultCode == 2) {
                User mine = UserManager.getInstance().getCurrentUser();
                Iterator<User> it = event.users.iterator();
                User userinfo;
                // find the entry that belongs to the logged-in user
                do {
                    // If no returned user matches the current uin, the method returns without
                    // unsubscribing.
                    if (!it.hasNext()) {
                        return;
                    }
                    userinfo = it.next();
                } while (userinfo.getUin() != mine.getUin());
                // copyNewHead runs before mine's head key, URL and timestamp are overwritten, so
                // it evicts cache entries built from the old values and saves under the new
                // timestamp passed as the version.
                if (!TextUtils.isEmpty(RegisterActivity.this.localHeadPath)) {
                    RegisterActivity.this.copyNewHead(RegisterActivity.this.localHeadPath, userinfo.getTimestamp());
                }
                mine.setHeadKey(userinfo.getHeadKey());
                mine.setHeadUrl(userinfo.getHeadUrl());
                mine.setTimestamp(userinfo.getTimestamp());
                // Without a head URL, the picture is loaded from a URL built from the head key at
                // size 640.
                if (!TextUtils.isEmpty(userinfo.getHeadUrl())) {
                    RegisterActivity.this.loadHeadImage(userinfo.getHeadUrl());
                } else {
                    RegisterActivity.this.loadHeadImage(UrlConfig.getHeadUrl(userinfo.getHeadKey(), 640));
                }
                NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, this);
            }
        }
    };
    private DisplayImageOptions displayOptions = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_new_user);
        initView();
        this.photoPath = ODFileUtil.getTakeHeadPhotoPath();
        new ReportTask().setModule("reg").setAction("view").send();
    }

    private void initView() {
        this.regLayout = findViewById(R.id.regbck);
        this.confirmLayout = findViewById(R.id.confirmbck);
        this.headLoadingLayout = findViewById(R.id.head_loading_layout);
        this.availableImage = (ImageView) findViewById(R.id.imgAvaiable);
        this.maleButton = (TextView) findViewById(R.id.btnmale);
        this.femaleButton = (TextView) findViewById(R.id.btnfemale);
        this.nickEdit = (TextView) findViewById(R.id.edtnick);
        // Caps the nickname field through EditorUtil.MyLengthFilter with a limit of 32.
        this.nickEdit.setFilters(new InputFilter[]{new EditorUtil.MyLengthFilter(32)});
        this.originalNick = UserManager.getInstance().getCurrentUser().getName();
        this.originalGender = UserManager.getInstance().getCurrentUser().getGender();
        this.avatarChanged = false;
        // Status 0 shows the edit form and status 2 shows the confirm prompt; any other status
        // changes neither layout, so both keep their layout-file visibility.
        switch (UserManager.getInstance().getCurrentUser().getRegisterStatus()) {
            case 0:
                showRegisterLayout();
                return;
            case 2:
                showConfirmLayout();
                return;
            default:
                return;
        }
    }

    private boolean isInfoChanged() {
        // Gender is compared by reference; gender is only assigned in showRegisterLayout and the
        // gender buttons, so before that form is shown it stays null.
        return !this.nickEdit.getText().toString().equals(this.originalNick) || this.originalGender != this.gender || this.avatarChanged;
    }

    private void showConfirmLayout() {
        this.confirmLayout.setVisibility(View.VISIBLE);
        this.regLayout.setVisibility(View.GONE);
        // Yes moves to the edit form, and No calls prepareLoginRequest with modify flag 1 and
        // needUpdateUserInfo true.
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.showRegisterLayout();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.prepareLoginRequest(1, true);
            }
        });
        ((TextView) findViewById(R.id.txt_tip)).setText("检测到你的花样直播昵称为 " + UserManager.getInstance().getCurrentUser().getName() + " ，是否需要修改？");
    }

    /**
     * Fills a login request with the account uid and the need_modify flag; submitUserInfo passes 0
     * when nothing changed and the confirm prompt's No button passes 1.
     */
    private void prepareLoginRequest(int modifyFlag, boolean needUpdateUserInfo) {
        RegisterUserInfo.UserLoginReq userLoginReq = new RegisterUserInfo.UserLoginReq();
        RegisterUserInfo.UserInfo userInfo = new RegisterUserInfo.UserInfo();
        userInfo.uint64_user_id.set(AppRuntime.getAccountInfo().getUid());
        userLoginReq.info.set(userInfo);
        userLoginReq.need_modify.set(modifyFlag);
    }

    private void showRegisterLayout() {
        this.confirmLayout.setVisibility(View.GONE);
        this.regLayout.setVisibility(View.VISIBLE);
        // Prefills the form from the current user and records the starting gender, so an untouched
        // form makes isInfoChanged return false unless the avatar changed.
        this.nickEdit.setText(UserManager.getInstance().getCurrentUser().getName());
        loadHeadImage(UserManager.getInstance().getCurrentUser().getHeadUrl());
        this.gender = UserManager.getInstance().getCurrentUser().getGender();
        updateGenderView(this.gender == Gender.male);
        this.maleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.gender = Gender.male;
                RegisterActivity.this.updateGenderView(true);
            }
        });
        this.femaleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.gender = Gender.female;
                RegisterActivity.this.updateGenderView(false);
            }
        });
        findViewById(R.id.btnModifySelf).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.showSelectPhotoDialog();
            }
        });
        findViewById(R.id.regsterbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submission only happens while the channel is online; otherwise a toast is shown
                // and nothing is built.
                if (ChannelManager.getInstance().isOnline()) {
                    RegisterActivity.this.submitUserInfo();
                } else {
                    UIUtil.showToast(RegisterActivity.this.getString(com.tencent.av.R.string.start_live_alert_roomid), false, 0);
                }
            }
        });
    }

    private void submitUserInfo() {
        // When nothing was edited, the method falls back to the unmodified login request with flag
        // 0.
        if (!isInfoChanged()) {
            prepareLoginRequest(0, false);
            return;
        }
        String nick = this.nickEdit.getText().toString();
        String nickName = "";
        if (nick != null) {
            // Trims the text and strips CR and LF, for example "  Bob\n" becomes "Bob", so a
            // nickname of only whitespace counts as empty.
            nickName = nick.trim().replaceAll("\r|\n", "");
        }
        if (TextUtils.isEmpty(nickName)) {
            UIUtil.showToast("昵称不能为空", false);
            return;
        }
        RegisterUserInfo.UserInfo target_info = new RegisterUserInfo.UserInfo();
        target_info.uint64_user_id.set(AppRuntime.getAccountInfo().getUid());
        target_info.user_nick.set(nickName);
        // Male maps to 1 and anything else, including a null gender, maps to 2.
        target_info.user_gender.set(this.gender == Gender.male ? 1 : 2);
        new RegisterUserInfo.UserLoginReq().info.set(target_info);
    }

    private void showSelectPhotoDialog() {
        SelectPhotoDialog dialog = new SelectPhotoDialog(this, R.style.select_photo_dialog);
        dialog.setItemClickListener(new SelectPhotoDialog.ItemClickListener() {

            @Override
            public void onSelectAlbum() {
                Intent intent = new Intent(RegisterActivity.this, AlbumListActivity.class);
                // Asks the album picker for head selection with a single photo; the result returns
                // under request code 0.
                intent.putExtra("SELECT_FOR_HEAD", true);
                intent.putExtra("MAX_SELECT_PHOTO", 1);
                RegisterActivity.this.startActivityForResult(intent, 0);
            }

            @Override
            public void onTakePhoto() {
                if (!ODFileUtil.isCameraAvailable()) {
                    UIUtil.showToast(RegisterActivity.this.getString(com.tencent.av.R.string.camera_unavailable), false);
                    return;
                }
                File file = new File(RegisterActivity.this.photoPath);
                boolean mkdirSuccess = true;
                // mkdirSuccess stays true when the parent directory already exists, without
                // creating the file. It becomes false if mkdirs fails, or takes createNewFile's
                // result once the directories are made. An IOException leaves it true.
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        mkdirSuccess = false;
                    } else {
                        try {
                            mkdirSuccess = file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mkdirSuccess) {
                    Uri uri = null;
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(file);
                    } else {
                        uri = FileProvider.getUriForFile(AppRuntime.getContext(), "com.tencent.nowod.provider", file);
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    RegisterActivity.this.startActivityForResult(intent, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * Swaps selected and unselected icons and text colours so that exactly one gender button looks
     * active.
     */
    private void updateGenderView(boolean ismale) {
        int malePicID;
        int femalePicId;
        Drawable male;
        Drawable female;
        if (ismale) {
            malePicID = R.drawable.reg_male_sel;
        } else {
            malePicID = R.drawable.reg_male_unsel;
        }
        if (ismale) {
            femalePicId = R.drawable.reg_female_unsel;
        } else {
            femalePicId = R.drawable.reg_female_sel;
        }
        male = getResources().getDrawable(malePicID);
        female = getResources().getDrawable(femalePicId);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to 16dp
        // square here; without bounds it would not appear.
        male.setBounds(0, 0, DeviceManager.dip2px(getApplicationContext(), 16.0f), DeviceManager.dip2px(getApplicationContext(), 16.0f));
        female.setBounds(0, 0, DeviceManager.dip2px(getApplicationContext(), 16.0f), DeviceManager.dip2px(getApplicationContext(), 16.0f));
        this.maleButton.setTextColor(ismale ? -16395392 : -16777216);
        this.femaleButton.setTextColor(ismale ? -16777216 : -16395392);
        this.maleButton.setCompoundDrawables(male, null, null, null);
        this.femaleButton.setCompoundDrawables(female, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // -1 is Activity.RESULT_OK, so cancelled or failed results from every request are ignored.
        if (resultCode == -1) {
            if (requestCode == 0) {
                if (result != null) {
                    List<String> pathList = result.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
                    // Only the first selected path is cropped; an empty or missing list does
                    // nothing.
                    if (pathList != null && pathList.size() > 0) {
                        Intent intent = new Intent(this, PhotoCropActivity.class);
                        intent.putExtra("SINGLE_PHOTO_PATH", pathList.get(0));
                        intent.putExtra("TARGET_PATH", ODFileUtil.getEditHeadPhotoPath());
                        intent.putExtra("MASK_SHARP_TYPE", 0);
                        // The crop editor works at 800x800 and writes a 640x640 image to the
                        // edit-head path; the result comes back under request code 3.
                        intent.putExtra("EDIT_WIDTH", 800);
                        intent.putExtra("EDIT_HEIGHT", 800);
                        intent.putExtra("TARGET_WIDTH", 640);
                        intent.putExtra("TARGET_HEIGHT", 640);
                        startActivityForResult(intent, 3);
                    }
                }
            } else if (requestCode == 1) {
                // The camera returns no data when EXTRA_OUTPUT is set, so success is judged by the
                // file at photoPath existing.
                if (!this.photoPath.isEmpty() && new File(this.photoPath).exists()) {
                    Intent intent2 = new Intent(this, PhotoCropActivity.class);
                    intent2.putExtra("SINGLE_PHOTO_PATH", this.photoPath);
                    intent2.putExtra("TARGET_PATH", ODFileUtil.getEditHeadPhotoPath());
                    intent2.putExtra("MASK_SHARP_TYPE", 0);
                    intent2.putExtra("EDIT_WIDTH", 800);
                    intent2.putExtra("EDIT_HEIGHT", 800);
                    intent2.putExtra("TARGET_WIDTH", 640);
                    intent2.putExtra("TARGET_HEIGHT", 640);
                    startActivityForResult(intent2, 3);
                }
            } else if (requestCode == 3 && result != null) {
                final String targetPath = result.getStringExtra("TARGET_PATH");
                if (targetPath != null) {
                    final File headFile = new File(targetPath);
                    if (headFile.exists()) {
                        ModifySelfHead modifySelfHead = new ModifySelfHead();
                        // The loading overlay is shown and the avatar controls are disabled until
                        // the upload callback re-enables them on either outcome.
                        this.headLoadingLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.btnModifySelf).setEnabled(false);
                        findViewById(R.id.user_logo).setEnabled(false);
                        modifySelfHead.uploadSelfHead(headFile.getPath(), new ModifySelfHead.OnModifyHeadListener() {

                            @Override
                            public void onModifyResult(final int result) {
                                // The listener's thread is not given here, so the view updates are
                                // posted to the UI thread, where Android requires them.
                                ThreadCenter.postUITask(new Runnable() {

                                    @Override
                                    public void run() {
                                        RegisterActivity.this.headLoadingLayout.setVisibility(View.GONE);
                                        RegisterActivity.this.findViewById(R.id.btnModifySelf).setEnabled(true);
                                        RegisterActivity.this.findViewById(R.id.user_logo).setEnabled(true);
                                        if (result == 0) {
                                            // localHeadPath must be set before queryLoginUserInfo,
                                            // because the subscriber reads it when the query
                                            // result arrives.
                                            RegisterActivity.this.localHeadPath = headFile.getPath();
                                            RegisterActivity.this.queryLoginUserInfo();
                                            UIUtil.showToast("修改头像成功", false);
                                            // Marks the screen's result as RESULT_OK carrying this
                                            // activity's intent with AVATAR_MODIFIED, and sets
                                            // avatarChanged so a later submit counts as an edit.
                                            RegisterActivity.this.setResult(-1, RegisterActivity.this.getIntent());
                                            RegisterActivity.this.getIntent().putExtra(AVATAR_MODIFIED, true);
                                            RegisterActivity.this.avatarChanged = true;
                                            return;
                                        }
                                        UIUtil.showToast("修改头像失败", false);
                                    }
                                });
                            }
                        }, false, true);
                    }
                }
            }
        }
    }

    private void queryLoginUserInfo() {
        SimpleUserProfile iBatchQueryUserinfoService = (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");
        // With no registered user service, nothing is subscribed and no query is sent.
        if (iBatchQueryUserinfoService == null) {
            LogUtil.e("RegisterActivity", "none userProfile service instance, QueryLoginUserInfo failed");
            return;
        }
        // Subscribing before sending the query ensures the reply event cannot arrive before the
        // subscriber is registered.
        NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, this.batchQuerySubscriber);
        User mine = UserManager.getInstance().getCurrentUser();
        long[] userIdarr = {mine.getUin()};
        iBatchQueryUserinfoService.queryUserInfo(0, 0L, 0, userIdarr);
    }

    /**
     * Evicts the user's previous head images from the image loader's memory and disk caches, then
     * stores the local file on disk under the new head URLs so the next load shows it without
     * downloading.
     */
    private void copyNewHead(String path, long version) {
        String uri;
        String uri2;
        String uri3;
        User mine = UserManager.getInstance().getCurrentUser();
        if (mine == null) {
            LogUtil.i("RegisterActivity", "initUserinfo, but mine is null");
            return;
        }
        LogUtil.i("RegisterActivity", "copyNewHead");
        // drop the old head images from the memory and disk caches
        if (!TextUtils.isEmpty(mine.getHeadUrl())) {
            // When a head URL is set, the three evictions and saves all use that single URL; only
            // the head-key branch covers the three sizes 640, 156 and 80.
            String uri6 = mine.getHeadUrl();
            MemoryCacheUtils.removeFromCache(uri6, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri6, ImageLoader.getInstance().getDiskCache());
            String uri7 = mine.getHeadUrl();
            MemoryCacheUtils.removeFromCache(uri7, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri7, ImageLoader.getInstance().getDiskCache());
            String uri8 = mine.getHeadUrl();
            MemoryCacheUtils.removeFromCache(uri8, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri8, ImageLoader.getInstance().getDiskCache());
        } else {
            // Old URLs are built from the user's current timestamp, while the new ones below use
            // the version passed in.
            String uri9 = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 640, mine.getTimestamp());
            MemoryCacheUtils.removeFromCache(uri9, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri9, ImageLoader.getInstance().getDiskCache());
            String uri10 = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 156, mine.getTimestamp());
            MemoryCacheUtils.removeFromCache(uri10, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri10, ImageLoader.getInstance().getDiskCache());
            String uri11 = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 80, mine.getTimestamp());
            MemoryCacheUtils.removeFromCache(uri11, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(uri11, ImageLoader.getInstance().getDiskCache());
        }
        if (!TextUtils.isEmpty(mine.getHeadUrl())) {
            uri = mine.getHeadUrl();
            uri2 = mine.getHeadUrl();
            uri3 = mine.getHeadUrl();
        } else {
            uri = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 640, version);
            uri2 = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 156, version);
            uri3 = UrlConfig.getHeadUrlLegacy(mine.getHeadKey(), 80, version);
        }
        // store the local file in the disk cache under the new head urls
        try {
            // Each save reads a fresh stream because saving consumes it. If one save throws, the
            // remaining saves are skipped and the exception is only printed.
            FileInputStream is = new FileInputStream(new File(path));
            DiskCache disk_cache = ImageLoader.getInstance().getDiskCache();
            try {
                disk_cache.save(uri, is, null);
            } finally {
                is.close();
            }
            InputStream is2 = new FileInputStream(new File(path));
            try {
                disk_cache.save(uri2, is2, null);
            } finally {
                is2.close();
            }
            InputStream is3 = new FileInputStream(new File(path));
            try {
                disk_cache.save(uri3, is3, null);
            } finally {
                is3.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    private void loadHeadImage(String url) {
        LogUtil.i("RegisterActivity", "start to use ImageLoader to load image: %s", url);
        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.user_logo), getDisplayOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The whole memory cache is cleared each time a load starts, not just the entry
                // for this URL.
                ImageLoader.getInstance().clearMemoryCache();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    private DisplayImageOptions getDisplayOptions() {
        // The options are built once on first use and reused for every later head image load.
        if (this.displayOptions == null) {
            this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img).showImageOnLoading(com.tencent.av.R.drawable.default_head_img).showImageOnFail(com.tencent.av.R.drawable.default_head_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1).displayer(new FadeInBitmapDisplayer(200)).build();
        }
        return this.displayOptions;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; that key-down is consumed, so Back cannot leave
        // this screen, while all other keys go to the default handling.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
