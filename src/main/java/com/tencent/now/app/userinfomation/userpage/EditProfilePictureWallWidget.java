/*
 * Specializes the picture wall for editing the user's own album of up to 12 pictures. It supports
 * drag reordering and opens a gallery dialog for each picture. The anonymous adapter records where
 * a drag started and where it last landed. When the drag finishes, onDragFinished either keeps the
 * new order by setting changed, or offers a dialog whose button puts the item back. Closing the
 * editable gallery replaces the contents of pics with the dialog's list. picsChanged tracks
 * whether the first picture was moved or replaced, and isPicsChanged exposes it.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.now.app.userinfomation.activity.ModifySelfInfoActivity;
import com.tencent.now.app.userinfomation.dialog.HeadImageGalleryDialog;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;

/**
 * 个人中心编辑相片墙
 */
public class EditProfilePictureWallWidget extends DefaultPictureWallWidget{
    /**
     * The gallery opened by tapping a picture. It is kept so that clearDialog can detach its
     * listener and dismiss it, and so that its own dismiss listener can read the results back.
     */
    private HeadImageGalleryDialog galleryDialog;
    /**
     * Set when a move touches index 0, or when the gallery changes the first picture or reports a
     * head change. Nothing in this class clears it again.
     */
    private boolean picsChanged = false;
    /**
     * Index where the current drag started, or -1 when no drag is in progress. Only the first
     * onMove of a drag sets it, so a drag across several slots keeps its origin.
     */
    private int dragFromPos = -1;
    /**
     * Index targeted by the latest onMove, which is where the dragged item now sits; -1 when idle.
     */
    private int dragToPos = -1;

    public EditProfilePictureWallWidget(FragmentActivity activity, HLNestRecycleView recyclerView, ArrayList<String>
            homePics) {
        super(activity, recyclerView, homePics, true);
        setupAdapter(recyclerView, adapter, true);
    }

    @Override
    public void clearDialog() {
        super.clearDialog();
        if (galleryDialog != null) {
            // The listener is removed before dismissing, so that teardown does not copy the
            // gallery's list back into pics.
            galleryDialog.setDismissListener(null);
            galleryDialog.dismiss();
        }
        galleryDialog = null;
    }

    @Override
    protected RecyclerListAdapter<PictureHolder, String> createAdapter() {
        // Adapter over pics, limited by getMaxCount() and laid out with spanCount. Its overrides
        // report drag steps and drag ends back to this widget.
        return new RecyclerListAdapter<PictureHolder, String>(activity, pics, getMaxCount(), spanCount) {
            @Override
            protected PictureHolder createItemHolder(ViewGroup parent, int viewType) {
                // A bare View is the fallback if inflation throws, so a holder is still returned.
                // bindItem below skips any holder without an imageView.
                View view = new View(parent.getContext());
                try {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_user_pic_item,
                            parent, false);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return new PictureHolder(view);
            }

            @Override
            protected void bindItem(PictureHolder holder, final int position) {
                if (holder.imageView != null) {
                    ImageLoader.getInstance().displayImage(pics.get(position), holder.imageView, displayOptions);
                    // This read-only gallery listener (last argument false) is replaced at once by
                    // the outer bindItem, which sets its own listener on the same view.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HeadImageGalleryDialog dialog = HeadImageGalleryDialog.newInstance(pics, position, false);
                            dialog.show(activity.getSupportFragmentManager(), "head_image_list_dialog");
                        }
                    });

                    EditProfilePictureWallWidget.this.bindItem(holder, position);
                }
            }

            @Override
            protected void onUploadClick(){
                // Inside ModifySelfInfoActivity the activity handles the upload. Elsewhere the
                // inherited uploadCallback is called and must be non-null.
                if (activity instanceof ModifySelfInfoActivity)
                    ((ModifySelfInfoActivity) activity).onUploadPicButtonClick();
                else
                    uploadCallback.onUploadClick();

            }

            @Override
            public boolean onMove(int fromPosition, int toPosition) {
                // The base move runs first. Then the origin is captured once and the target is
                // updated on every step. For example, dragging index 3 to 1 in two steps calls
                // onMove(3,2) and then onMove(2,1), which leaves dragFromPos at 3 and dragToPos at
                // 1.
                boolean b = super.onMove(fromPosition, toPosition);
                if(dragFromPos == -1){
                    dragFromPos = fromPosition;
                }
                dragToPos = toPosition;
                EditProfilePictureWallWidget.this.onItemMoved(fromPosition, toPosition);
                return b;
            }

            @Override
            public void onDragFinished(boolean cancel) {
                // A cancelled drag, or one that ends where it began (for example 2 to 3 and back
                // to 2), only resets the markers. Every branch below also resets them.
                if (!cancel && dragFromPos != dragToPos) {
                    // Only users of ModifySelfInfoActivity for whom isTalentUser is true see a
                    // dialog. Everyone else simply has the album marked as changed.
                    if(activity != null && activity instanceof ModifySelfInfoActivity) {
                        if(PrivilegeDataController.getInstance().isTalentUser()) {
                            // When canModifyAlbum refuses, the dialog's single button restores the
                            // previous order.
                            if (!ModifyUserInfoLimitLogic.canModifyAlbum()) {
                                NowDialogUtil.createDialog(activity, "", "\u76f8\u518c\u6bcf\u6708\u6700\u591a\u652f\u6301\u4fee\u65394\u6b21\uff0c\u672c\u6708\u5df2\u8d85\u8fc7\u6b21\u6570",
                                        "\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // This undoes the drag by moving the item at
                                                // dragToPos back to dragFromPos. For example, with
                                                // from 3 and to 1, index 1 is removed and reinserted
                                                // at 3. The markers are reset only afterwards,
                                                // because this runs later, when the button is
                                                // pressed.
                                                String move = dataList.remove(dragToPos);
                                                dataList.add(dragFromPos, move);
                                                // notifyItemMoved animates the item back. The full
                                                // refresh then rebinds every holder, so each click
                                                // listener captures its item's new position.
                                                notifyItemMoved(dragFromPos, dragToPos);
                                                getAdapter().notifyDataSetChanged();
                                                dragFromPos = -1;
                                                dragToPos = -1;
                                            }
                                        }).show();
                            } else {
                                // Here the user chooses: the first button reverts the move the
                                // same way as above, and the second keeps it.
                                NowDialogUtil.createDialog(activity, null, "\u4fee\u6539\u8d44\u6599\u540e\uff0c\u9700\u91cd\u65b0\u8fdb\u884c\u8fbe\u4eba\u5ba1\u6838", "\u53d6\u6d88", "\u4fdd\u5b58\u5e76\u91cd\u5ba1",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String move = dataList.remove(dragToPos);
                                                dataList.add(dragFromPos, move);
                                                notifyItemMoved(dragFromPos, dragToPos);
                                                getAdapter().notifyDataSetChanged();
                                                dragFromPos = -1;
                                                dragToPos = -1;
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Keeping the new order also flags the album as
                                                // modified in ModifyUserInfoLimitLogic.
                                                ModifyUserInfoLimitLogic.albumChanged = true;
                                                changed = true;
                                                dragFromPos = -1;
                                                dragToPos = -1;
                                            }
                                        }).show();
                            }
                        } else {
                            changed = true;
                            dragFromPos = -1;
                            dragToPos = -1;
                        }
                    } else {
                        changed = true;
                        dragFromPos = -1;
                        dragToPos = -1;
                    }
                } else {
                    dragFromPos = -1;
                    dragToPos = -1;
                }
            }
        };
    }

    @Override
    protected void onItemMoved(int from, int to) {
        super.onItemMoved(from, to);
        // Any move into or out of index 0 changes the first picture. For example, onMove(1,0) and
        // onMove(0,1) both set picsChanged, while onMove(2,3) does not.
        if (from == 0 || to == 0) {
            // 第一张图片发生变化
            picsChanged = true;
        }
    }

    @Override
    protected void bindItem(PictureHolder holder, final int position) {
        super.bindItem(holder, position);
        // Replaces the adapter's click listener with an editable gallery (last argument true)
        // whose results are copied back when it closes.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryDialog = HeadImageGalleryDialog.newInstance(pics, position, true);
                galleryDialog.setDismissListener(new HeadImageGalleryDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // changed records any edit to the list, while picsChanged records only a
                        // change to the first picture.
                        if (galleryDialog.isUrlListChanged()) {
                            changed = true;
                        }

                        ArrayList<String> displayUrls = galleryDialog.getDisplayUrls();
                        // The first picture counts as changed if its URL differs from the current
                        // first picture, or if the dialog reports a head change. Index 0 of both
                        // lists is read, so both lists must be non-empty.
                        if (!displayUrls.get(0).equals(pics.get(0)) || galleryDialog.isHeadChanged()) {
                            picsChanged = true;
                        }

                        // Replaces the contents of pics with the dialog's list, then rebinds every
                        // item.
                        pics.clear();
                        pics.addAll(displayUrls);
                        adapter.notifyDataSetChanged();
                    }
                });
                galleryDialog.show(activity.getSupportFragmentManager(), "head_image_list_dialog");
            }
        });
    }

    // 允许的个人相册数量最大值
    @Override
    protected int getMaxCount() {
        return 12;
    }

    public boolean isPicsChanged() {
        return picsChanged;
    }
}
