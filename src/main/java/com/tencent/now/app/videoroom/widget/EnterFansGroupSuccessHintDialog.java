/*
 * Dialog fragment that shows a fans group expiry date and medal text, with a close button and a
 * privilege button, and posts a joined FansGroupEvent when dismissed. newInstance stores the
 * inputs as fragment arguments. onCreateDialog inflates one layout and calls bindViews, which
 * reads the arguments back, fills the text, and caches anchorUin and roomType for the click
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
import com.tencent.now.app.videoroom.entity.FansGroupInfoItem;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.FansGroupEvent;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

/**
 * 加入粉丝团成功的对话框
 */

public class EnterFansGroupSuccessHintDialog extends BaseDialogFragment {

    private long anchorUin;
    private int roomType = 0;

    /**
     * @param fansGroupExpireTime 粉丝团过期时间
     */
    public static EnterFansGroupSuccessHintDialog newInstance(long fansGroupExpireTime, long anchorUin, int roomType,
                                                              FansGroupInfoItem fansGroupInfoItem) {
        // These argument keys, including the spelling expirt_time, must match the reads in
        // bindViews; the info item may be null.
        EnterFansGroupSuccessHintDialog dialog = new EnterFansGroupSuccessHintDialog();
        Bundle args = new Bundle();
        args.putLong("expirt_time", fansGroupExpireTime);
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

        // The same layout is used in every screen orientation.
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_enter_fans_success_group, null, false);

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
        // Without arguments, the texts keep their layout values and anchorUin and roomType stay 0.
        if (args != null) {
            long expiryTime = args.getLong("expirt_time");
            anchorUin = args.getLong("anchor_uin");
            roomType = args.getInt("room_type");

            FansGroupInfoItem groupInfoItem = (FansGroupInfoItem) args.getSerializable("fans_info");
            // The expiry is treated as seconds and multiplied by 1000 for formatDateChinese, e.g.
            // 3600 becomes 3600000 ms.
            String expiryDateDesc = BasicUtils.formatDateChinese(expiryTime * 1000);
            TextView descTV = (TextView) view.findViewById(R.id.defg_time_tv);
            descTV.setText(getString(R.string.hint_medal_fans_expire_desc, expiryDateDesc));

            // Without an info item, the medal line keeps its layout text; otherwise it shows the
            // level and group name separated by a space.
            if (groupInfoItem != null) {
                TextView medalDesc = (TextView) view.findViewById(R.id.defsg_medal_info_tv);
                medalDesc.setText(groupInfoItem.level + " " + groupInfoItem.group_name);
            }
        }

        // Both buttons send the same fans_group/add_success report and differ only in obj1: 1 for
        // close, 0 for the privilege button.
        view.findViewById(R.id.defg_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                new ReportTask().setModule("fans_group")
                        .setAction("add_success")
                        .put("obj1", 1).send();
            }
        });

        view.findViewById(R.id.defg_privilege_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (getActivity() != null) {
                    // Room type 10001 uses the intent builder that also takes the room type; other
                    // types use makeIntentFrom.
                    if (roomType == 10001) {
                        StartWebViewHelper.startWebView(getActivity(), FansGroupController.makeIntentWithRoomType(getActivity(), false, anchorUin, 3, "privilege", roomType));
                    } else {
                        StartWebViewHelper.startWebView(getActivity(), FansGroupController.makeIntentFrom(getActivity(), false, anchorUin, 3, "privilege"));
                    }
                }
                new ReportTask().setModule("fans_group")
                        .setAction("add_success")
                        .put("obj1", 0).send();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, by either button or an outside touch, posts a FansGroupEvent with joined
        // set, but only while the activity is valid.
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
