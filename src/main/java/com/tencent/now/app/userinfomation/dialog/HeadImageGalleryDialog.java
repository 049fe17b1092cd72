/*
 * Shows a list of image URLs as a full-screen, swipeable gallery in a dialog fragment, and lets
 * the host move the current image to the front or delete it. onCreate reads the arguments from
 * newInstance into three lists. urls feeds the pager adapter and shrinks on delete. displayUrls
 * holds the resulting order that callers read back, and originalUrls keeps the starting order so
 * isUrlListChanged can report edits. The more button opens a two-item bottom sheet whose choices
 * go through itemClickListener; for privileged users it first checks the monthly edit limit and
 * asks for confirmation before calling setAsHead or deleteCurrentPic. On dismiss the registered
 * listener is told and privilege data is refreshed.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.biz.qqstory.utils.UIUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.hy.kernel.account.Account;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.userinfomation.userpage.PicViewPager;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 头像大图展示Dialog
 */
public class HeadImageGalleryDialog extends DialogFragment implements
        DialogInterface.OnShowListener, View.OnClickListener
{

    // 本地需要展示和删除的url列表。
    protected ArrayList<String> displayUrls = new ArrayList<String>();
    /**
     * Snapshot of the URLs as first passed in. In this class it is only filled in onCreate, so
     * isUrlListChanged always compares against the starting order.
     */
    protected ArrayList<String> originalUrls = new ArrayList<String>();
    /**
     * Shared by every page and built once in the static block below.
     */
    public static final DisplayImageOptions displayOptions;

    private Dialog dialog;
    private PicViewPager viewPager;
    private GalleryPagerAdapter adapter;
    /**
     * The argument list itself. deleteCurrentPic removes from it by position so its indices keep
     * following the pager pages, and setAsHead reads the current page's URL from it.
     */
    protected ArrayList<String> urls;//原始url数据
    protected int firstIndex;
    protected long userId;
    private ImageView moreBtn;
    /**
     * Set only when the page at index 0 is deleted; callers read it through isHeadChanged.
     */
    private boolean headChanged = false;
    private OnDismissListener dismissListener;
    /**
     * Created on the first tap of the more button and then reused, so an earlier sheet can be
     * dismissed before a new one opens.
     */
    protected SlidingDialogHelper dialogHelper;

    /**
     * When false, the more button is hidden, and that button is the entry to the set-as-head and
     * delete actions.
     */
    private boolean isHost;

    /**
     * Only logs each load stage under the HeadImageDialog tag; it does not touch the page views.
     */
    protected ImageLoadingListener loadingListener = new ImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
            LogUtil.i("HeadImageDialog", "load beginning, url=" + imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {
            LogUtil.i("HeadImageDialog", "load failed, url=" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            LogUtil.i("HeadImageDialog", "load complete, url=" + imageUri);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            LogUtil.i("HeadImageDialog", "load cancelled, url=" + imageUri);
        }
    };

    private Bundle arguments;

    // view holder
    public class ViewHolder
    {
        public String url;

        public ViewHolder(String url)
        {
            super();
            this.url = url;
        }
    }

    public interface OnDismissListener
    {
        void onDismiss();
    }

    static
    {
        // Options: cached in memory and on disk, the same placeholder drawable while loading and
        // on failure, RGB_565 decoding at two bytes per pixel instead of four for ARGB_8888, and a
        // 200 ms fade-in.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.live_room_home_def).showImageOnFail(R.drawable.live_room_home_def).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(200))
                .build();
    }

    /**
     * 计算view pager 中对应的原始 url list 是否和现在的展示 list 不一致
     */
    public boolean isUrlListChanged()
    {
        // Different sizes count as a change without comparing items.
        if (originalUrls.size() != displayUrls.size())
        {
            return true;
        }
        Iterator<String> uris = originalUrls.iterator();
        // With equal sizes, items are compared position by position, so a pure reorder counts as a
        // change, such as [a,b,c] becoming [c,a,b] after setAsHead.
        for (int i = 0; i < originalUrls.size(); i++)
        {
            String originalUrl = uris.next();
            String currentUrl = displayUrls.get(i);
            if (!originalUrl.equals(currentUrl))
            {
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getDisplayUrls()
    {
        // Returns the field itself, so callers see later edits and any change they make affects
        // isUrlListChanged.
        return displayUrls;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        userId = Account.getCurrentUid();
        // The list must be present, because addAll throws NullPointerException on null. The
        // fragment therefore has to be built through newInstance or given the same keys.
        urls = arguments.getStringArrayList("url_list");
        displayUrls.addAll(urls);
        originalUrls.addAll(urls);
        // Defaults to the first page when the key is absent.
        firstIndex = arguments.getInt("first_index", 0);
        isHost = arguments.getBoolean("is_host");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        FrameLayout frameLayout =
                (FrameLayout) inflater.inflate(R.layout.layout_live_user_head_image_gallery_dialog, container, false);
        viewPager = (PicViewPager) frameLayout.findViewById(R.id.avatar_wall_vp);
        // The adapter copies urls into its own list, so a removal has to be applied to both, as
        // deleteCurrentPic does.
        adapter = new GalleryPagerAdapter(urls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(firstIndex);
        moreBtn = (ImageView) frameLayout.findViewById(com.tencent.room.R.id.more_btn);
        moreBtn.setOnClickListener(this);
        // Guests only view the images; only the host sees the more button.
        if (!isHost)
        {
            moreBtn.setVisibility(View.GONE);
        }
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the content closes the gallery.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(this);
        return frameLayout;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the full-screen window layout is applied again each time the
        // fragment comes back.
        initDialogWindow(getDialog());
    }

    private void initDialogWindow(Dialog loadingDialog)
    {
        try
        {
            if (loadingDialog != null && loadingDialog.getWindow() != null)
            {
                WindowManager.LayoutParams params = null;
                Window window = loadingDialog.getWindow();
                // 黑色背景
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // 尺寸
                int width = UIUtils.getScreenWidth(getActivity());
                // The status bar height is added to the screen height. For example, a 1920 px
                // screen with a 72 px status bar gives a 1992 px tall window.
                int height = UIUtils.getScreenHeight(getActivity()) + UIUtils.getStatusBarHeight(getActivity());
                window.setLayout(width, height);
                // 位置
                params = window.getAttributes();
                // The window format is translucent, with a black background drawable set above.
                params.format = PixelFormat.TRANSLUCENT;
                params.width = width;
                params.height = height;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        } catch (Exception e)
        {
            // Any failure here is only logged, and the dialog keeps whatever window settings it
            // already had.
            LogUtil.e("HeadImageDialog", "initDialog error" + e.toString());
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void dismiss()
    {
        // DialogFragment.dismiss throws IllegalStateException once the fragment manager has saved
        // its state; here that is logged instead of crashing.
        try
        {
            super.dismiss();
        } catch (IllegalStateException e)
        {
            LogUtil.e("HeadImageDialog", "dismiss IllegalStateException!");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        try
        {
            super.onDismiss(dialog);
        } catch (Exception e)
        {
            LogUtil.logException(e);
        }
        // The listener runs even when the base onDismiss threw.
        if (dismissListener != null)
        {
            dismissListener.onDismiss();
        }
        // Privilege data is refreshed on every dismissal by a privileged user, whether or not
        // anything was edited.
        if (PrivilegeDataController.getInstance().isPrivileged())
        {
            PrivilegeDataController.getInstance().refreshPrivilege();
        }
    }

    public HeadImageGalleryDialog()
    {
    }

    /**
     * 初始化实例,图片数据只限制在url
     * @param firstIndex 从哪张开始
     * @param isHost 是否是房主
     */
    public static HeadImageGalleryDialog newInstance(
            ArrayList<String> urlList, int firstIndex,
            boolean isHost)
    {
        // Packs the three arguments under the keys that onCreate reads; urlList must not be null.
        HeadImageGalleryDialog f = new HeadImageGalleryDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url_list", urlList);
        bundle.putInt("first_index", firstIndex);
        bundle.putBoolean("is_host", isHost);
        f.setArguments(bundle);
        return f;
    }

    public void setDismissListener(OnDismissListener listener)
    {
        this.dismissListener = listener;
    }

    /*
     * 图墙adapter
     */
    class GalleryPagerAdapter extends PagerAdapter
    {

        /**
         * Indices already returned by getItemPosition, so two pages showing the same URL are
         * mapped to different indices.
         */
        List<Integer> positions = new ArrayList<Integer>();
        ArrayList<String> imageUrls = new ArrayList<String>();

        GalleryPagerAdapter(List<String> urls)
        {
            // A null or empty list leaves imageUrls empty, so the pager has no pages.
            if (urls != null && !urls.isEmpty())
            {
                imageUrls.clear();
                imageUrls.addAll(urls);
            }
        }

        void removeUrl(String url)
        {
            // Removes only the first equal entry, and getCount drops by one.
            this.imageUrls.remove(url);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Builds a new page on each call: a full-size FrameLayout holding an ImageView that
            // the shared ImageLoader fills asynchronously.
            FrameLayout fl = new FrameLayout(getActivity());
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView item = new ImageView(getActivity());
            fl.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = imageUrls.get(position);
            ImageLoader.getInstance().displayImage(url, item, displayOptions, loadingListener);
            container.addView(fl);
            // The page is tagged with its URL so getItemPosition can match it after a data change.
            fl.setTag(R.id.tag_avatar_wall_vp_adapter_view_holder, new ViewHolder(imageUrls.get(position)));
            return fl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The page object is the FrameLayout itself, as isViewFromObject expects.
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // The pager calls this after notifyDataSetChanged. A page keeps the first index whose
            // URL matches its tag and is not yet in positions; otherwise POSITION_NONE makes the
            // pager destroy it. For example, after b is removed from [a,b,c], page c is matched to
            // index 1 and page b is dropped.
            ViewHolder holder = (ViewHolder) ((View) object).getTag(R.id.tag_avatar_wall_vp_adapter_view_holder);
            for (int i = 0; i < imageUrls.size(); i++)
            {
                if (isSameUrl(holder.url, imageUrls.get(i)) && !positions.contains(i))
                {
                    positions.add(i);
                    return i;
                }
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.tencent.room.R.id.more_btn:
                // 底部弹層
                if (dialogHelper == null)
                {
                    dialogHelper = new SlidingDialogHelper();
                } else
                {
                    // An existing sheet is dismissed before a new one is shown, so repeated taps
                    // do not stack sheets.
                    dialogHelper.dismissDialog();
                }
                // Option order matters: itemClickListener treats index 0 as set-as-head and index
                // 1 as delete.
                dialogHelper.createAndShowDialog(getActivity().getFragmentManager(), new String[]{"设为头像", "删除"}, itemClickListener);
                break;
            // A click on a view with this id closes the gallery with dismissAllowingStateLoss,
            // which does not fail after state has been saved.
            case R.id.head_image:
                dismissAllowingStateLoss();
                break;
        }
    }

    public boolean isHeadChanged()
    {
        return headChanged;
    }

    private void setAsHead()
    {
        // For privileged users the album is marked as edited before the change.
        if (PrivilegeDataController.getInstance().isPrivileged())
        {
            ModifyUserInfoLimitLogic.albumChanged = true;
        }
        int currentPosition = viewPager.getCurrentItem();
        // 将当前图片移到首位
        String movedUrl = urls.get(currentPosition);
        displayUrls.remove(movedUrl);
        displayUrls.add(0, movedUrl);
        UIUtil.showToast(this.getString(com.tencent.room.R.string.modify_pic_wall_set_head_success), false, 2);
    }

    /*
     * 删除当前图片
     */
    private void deleteCurrentPic()
    {
        if (PrivilegeDataController.getInstance().isPrivileged())
        {
            ModifyUserInfoLimitLogic.albumChanged = true;
        }

        int position = this.viewPager.getCurrentItem();
        // Deleting index 0 removes the current head image, which is flagged for callers.
        if (position == 0)
        {
            headChanged = true;
        }
        // The URL leaves all three lists: by position from urls, and by value from displayUrls and
        // the adapter.
        final String url = urls.remove(position);
        displayUrls.remove(url);
        adapter.removeUrl(url);
        // notifyDataSetChanged makes the pager call getItemPosition for every live page.
        adapter.notifyDataSetChanged();
        // Moves to the previous page, or stays at 0. For example, deleting page 2 shows page 1,
        // and deleting page 0 shows the new page 0.
        viewPager.setCurrentItem(Math.max((position - 1), 0));
    }

    private SlidingDialog.ItemClick itemClickListener = new SlidingDialog.ItemClick()
    {
        @Override
        public void onItemClick(int position)
        {
            // Set as head: privileged users go through the monthly album limit check and a
            // re-review confirmation first; other users get the change at once.
            if (position == 0) // 设置头像
            {
                if (PrivilegeDataController.getInstance().isPrivileged())
                {
                    ModifyUserInfoLimitLogic.albumChanged = true;
                    //判断有没有达到限制
                    if (getActivity() == null)
                    {
                        setAsHead();
                    } else if (!ModifyUserInfoLimitLogic.canModifyAlbum())
                    {
                        NowDialogUtil.createDialog(
                                getActivity(),
                                "",
                                "相册每月最多支持修改4次，本月已超过次数",
                                "知道了", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).show();
                    } else
                    {
                        // Only the positive button applies the change; cancel does nothing.
                        NowDialogUtil.createDialog(getActivity(),
                                null,
                                "修改资料后，需重新进行达人审核",
                                "取消",
                                "保存并重审", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        setAsHead();
                                    }
                                }).show();
                    }
                } else
                {
                    setAsHead();
                }
            } else if (position == 1)// 删除
            {
                // Delete: the limit check runs only for privileged users with an attached
                // activity, and when the limit is reached it shows a notice and stops.
                if (PrivilegeDataController.getInstance().isPrivileged() && getActivity() != null)
                {
                    if (!ModifyUserInfoLimitLogic.canModifyAlbum())
                    {
                        //提示用户超过了限制数目
                        NowDialogUtil.createDialog(
                                getActivity(),
                                "",
                                "相册每月最多支持修改4次，本月已超过次数",
                                "知道了", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }).show();
                        return;
                    }
                }

                // can't delete head.
                if (displayUrls.size() <= 1)
                {
                    UIUtil.showToast(HeadImageGalleryDialog.this.getString(com.tencent.room.R.string.delete_pic_fail), false, 0);
                    return;
                }

                if (PrivilegeDataController.getInstance().isPrivileged())
                {
                    //删除后会自动取消达人，展示弹窗确认用户是否确认删除
                    if (displayUrls.size() == 3)
                    {
                        NowDialogUtil.createDialog(getActivity(),
                                null,
                                "修改后的资料不符合达人条件，将取消达人身份，确定修改吗？",
                                "取消",
                                "确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        deleteCurrentPic();
                                    }
                                }).show();
                    } else if (displayUrls.size() > 3)
                    {
                        NowDialogUtil.createDialog(getActivity(),
                                null,
                                "修改资料后，需重新进行达人审核",
                                "取消",
                                "保存并重审", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                }, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        deleteCurrentPic();
                                    }
                                }).show();
                    } else
                    {
                        deleteCurrentPic();
                    }
                } else
                {
                    deleteCurrentPic();
                }
            }
        }
    };

    public boolean isSameUrl(String currentUrl, String delayUrl)
    {
        // Returns false if either side is null, so two null URLs never match.
        if (currentUrl != null && delayUrl != null)
        {
            return currentUrl.equals(delayUrl);
        }
        return false;
    }
}
