/*
 * Dialog fragment that shows a fans group expiry date and medal text, with a close button and a
 * link to the privilege page, and posts a joined FansGroupEvent when dismissed. newInstance packs
 * the inputs into fragment arguments. onCreateDialog picks a portrait or landscape layout and
 * calls bindViews, which reads the arguments back and caches anchorUin and roomType for the click
 * handlers and onDismiss.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.videoroom.entity.FansGroupInfoItem;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.FansGroupEvent;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class EnterFansGroupHintDialog extends BaseDialogFragment {

    private long anchorUin;
    private int roomType = 0;

    /**
     * With no arguments, bindViews fills no text, anchorUin and roomType stay 0, and onDismiss
     * posts an event with anchorUin 0.
     */
    public static EnterFansGroupHintDialog newInstance() {
        return new EnterFansGroupHintDialog();
    }

    /**
     * These keys, including the spelling expirt_time, must match the reads in bindViews;
     * fansGroupInfoItem is stored as a Serializable and may be null.
     */
    public static EnterFansGroupHintDialog newInstance(long expiryTime, long anchorUin, int roomType,
                                                       FansGroupInfoItem fansGroupInfoItem) {
        EnterFansGroupHintDialog dialog = new EnterFansGroupHintDialog();
        Bundle args = new Bundle();
        args.putLong("expirt_time", expiryTime);
        args.putLong("anchor_uin", anchorUin);
        args.putInt("room_type", roomType);
        args.putSerializable("fans_info", fansGroupInfoItem);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FansGroupDialogAnimationStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root;
        // Orientation is checked once at creation, and both layouts must contain every view id
        // that bindViews looks up.
        if (DeviceManager.isScreenPortrait(getActivity())) {
            root = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_enter_fans_group, null, false);
        } else {
            root = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_enter_fans_group_landscape, null, false);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        bindViews(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }

        return dialog;
    }

    private void bindViews(final View view) {
        Bundle args = getArguments();
        if (args != null) {
            // The expiry is treated as seconds and multiplied by 1000 for formatDateChinese, e.g.
            // 86400 becomes 86400000 ms.
            long expiryTime = args.getLong("expirt_time");
            anchorUin = args.getLong("anchor_uin");
            roomType = args.getInt("room_type");
            String expiryDateDesc = BasicUtils.formatDateChinese(expiryTime * 1000);
            TextView descTV = (TextView) view.findViewById(R.id.expire_desc);
            descTV.setText(getString(R.string.hint_expire_desc, expiryDateDesc));

            FansGroupInfoItem groupInfoItem = (FansGroupInfoItem) args.getSerializable("fans_info");
            // Without an info item, the medal line keeps its layout text; otherwise it shows the
            // level and group name separated by a space.
            if (groupInfoItem != null) {
                TextView medalDesc = (TextView) view.findViewById(R.id.user_name);
                medalDesc.setText(groupInfoItem.level + " " + groupInfoItem.group_name);
            }
        }

        // Close and the privilege link send the same fans_group/add_success report and differ only
        // in obj1: 1 for close, 0 for the link.
        view.findViewById(R.id.defg_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                new ReportTask().setModule("fans_group")
                        .setAction("add_success")
                        .put("obj1", 1).send();
            }
        });

        view.findViewById(R.id.check_info).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (getActivity() != null) {
                // Room type 10001 uses the intent builder that also takes the room type; other
                // types use makeIntentFrom with the same remaining arguments.
                if (roomType == 10001) {
                    StartWebViewHelper.startWebView(getActivity(), FansGroupController.makeIntentWithRoomType(getActivity(), false, anchorUin, 3, "privilege", roomType));
                } else {
                    StartWebViewHelper.startWebView(getActivity(), FansGroupController.makeIntentFrom(getActivity(), false, anchorUin, 3, "privilege"));
                }
            }
            new ReportTask().setModule("fans_group")
                    .setAction("add_success")
                    .put("obj1", 0).send();
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether by a button or an outside touch, posts a FansGroupEvent with
        // joined set, but only while the activity is valid.
        if (ProcessUtils.isActivityValid(getActivity())) {
            FansGroupEvent event = new FansGroupEvent();
            event.joined = true;
            event.anchorUin = this.anchorUin;
            NotificationCenter.getInstance().post(event);
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
