/*
 * Base class for one section of the mini user card. The constructor reads the card's arguments
 * from a Bundle. bindView then stores the dialog and its root view, and subclasses fill their
 * views from a personal-info response through applyInfo and applyExtraInfo. release drops the
 * stored references. The expected order is constructor, bindView, the apply calls, then release.
 * One lazily built set of image options is shared by every loadImage call on the same instance.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;

/**
 * 个人信息基本业务抽象类
 */

public abstract class AbstractMiniUserPart
{
    /**
     * Id of the user whose card is shown; 0 when the bundle has no "uin" key, and compared with
     * the logged-in account's id to set isSelf.
     */
    public long uin;

    protected long mainRoomId;
    protected long roomId;
    protected long rankTop;
    protected long explicitUid;
    protected boolean isRoomAdmin;
    protected int roomIndex;
    protected int referer;
    protected int miniCardFrom;
    protected int roomType;
    protected long anchorUin;
    protected long selfUin;
    protected boolean isSelf;
    protected NewMiniUserInfoDialog dialog;
    protected View contentView;
    private DisplayImageOptions displayOptions = null;
    protected boolean hideLeftTop = false;
    protected boolean showUserPage = true;

    /**
     * Every key is optional: missing longs and ints become 0 and missing booleans become false,
     * except "is_show_user_page", which defaults to true. selfUin is read from the account once
     * here, so isSelf stays fixed for the part's life.
     */
    public AbstractMiniUserPart(Bundle data)
    {
        uin = data.getLong("uin", 0);
        anchorUin = data.getLong("anchorUin", 0);
        explicitUid = data.getLong("explicitUid", 0);
        mainRoomId = data.getLong("mainRoomId", 0);
        roomId = data.getLong("roomId", 0);
        rankTop = data.getLong("rankTop", 0);
        isRoomAdmin = data.getBoolean("isRoomAdmin", false);
        roomIndex = data.getInt("roomIndex", 0);
        referer = data.getInt("referer", 0);
        miniCardFrom = data.getInt("mini_card_from", 0);
        roomType = data.getInt("room_type", 0);
        hideLeftTop = data.getBoolean("is_hide_lefttop", false);
        showUserPage = data.getBoolean("is_show_user_page", true);
        selfUin = AppRuntime.getAccountInfo().getUin();
        isSelf = (uin == selfUin);
    }

    /**
     * 绑定View
     */
    @CallSuper
    public void bindView(NewMiniUserInfoDialog dialog, View contentView)
    {
        // Marked @CallSuper because subclasses look up their views through this.contentView right
        // after this call, so they must call it first.
        this.dialog = dialog;
        this.contentView = contentView;
    }

    /**
     * 加载图片
     */
    protected void loadImage(final View parentView, String url, final ImageLoadComplete completeCallback)
    {
        // Only a completed load with a non-null bitmap reaches completeCallback; the started,
        // failed and cancelled callbacks are empty, so the callback never fires for those
        // outcomes.
        ImageLoader.getInstance().loadImage(url, buildDisplayOptions(), new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String s, View view)
            {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (loadedImage != null && completeCallback != null)
                {
                    completeCallback.onImageLoaded(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view)
            {

            }
        });
    }

    /**
     * Called with the personal-info response so a subclass can fill its views; it runs after
     * bindView, since the views come from there.
     */
    public abstract void applyInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp);

    public final boolean isAnchor(long uin)
    {
        // Requires a non-zero anchorUin, so when the bundle had no anchor, a uin of 0 is still not
        // treated as the anchor.
        return anchorUin != 0 && anchorUin == uin;
    }

    /**
     * Second pass over the same response; subclasses use it for work that depends on state set in
     * applyInfo, such as background images.
     */
    public abstract void applyExtraInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp);

    /**
     * 释放引用
     */
    @CallSuper
    public void release()
    {
        // Clears the view, dialog and image options; a later loadImage would rebuild the options,
        // while dismissDialog and getActivity become no-ops that return null.
        contentView = null;
        dialog = null;
        displayOptions = null;
    }

    /**
     * 勋章链接
     */
    public final String medalPicUrl(int level, int imgVer)
    {
        // Example: level 5 with imgVer 2 gives the "medal_pic" domain followed by
        // "small_5.png?version=2".
        return new StringBuilder(AppRuntime.getDomain("medal_pic")).append("small_").append(level).append(".png")
                .append("?version=").append(imgVer)
                .toString();
    }

    /**
     * 构造图片显示配置
     */
    private DisplayImageOptions buildDisplayOptions()
    {
        // Built on first use and reused for every later load by this part.
        if (displayOptions == null)
        {
            // Images are cached in memory and on disk, and decoded as RGB_565 (2 bytes per pixel
            // instead of 4 for ARGB_8888), which trades alpha for lower memory use.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(1)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return displayOptions;
    }

    /**
     * Receives only successfully loaded, non-null bitmaps from loadImage.
     */
    public interface ImageLoadComplete
    {
        void onImageLoaded(Bitmap bitmap);
    }

    /**
     * 关闭dialog
     */
    public final void dismissDialog()
    {
        // Does nothing before bindView or after release; dismissAllowingStateLoss lets the dialog
        // close even after its activity has saved state.
        if (dialog != null)
        {
            dialog.dismissAllowingStateLoss();
        }
    }

    public final FragmentActivity getActivity()
    {
        // Returns null before bindView or after release, so callers must check it.
        return dialog != null ? dialog.getActivity() : null;
    }
}
