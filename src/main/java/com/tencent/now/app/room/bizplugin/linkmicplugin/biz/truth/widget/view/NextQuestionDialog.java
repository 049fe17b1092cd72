/*
 * Builds a two-button dialog from its arguments: the question as title, the gold cost in the
 * message, then cancel and change. Cancel only dismisses. Change checks that the balance covers
 * the cost and that the network is up; if either fails it shows a toast and leaves the dialog
 * open, otherwise it sends the change-topic request for mid and dismisses.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.qui.NowDialogUtil;

/**
 * Asks the linked audience member whether to change to the next question, which costs
 * "next_need_gold_mount" gold. Confirming checks the balance and the network as the pick-question
 * dialog does, then sends the change-topic request for "mid".
 */
public class NextQuestionDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty bundle is used: mid is then null, the cost 0 and the title
        // empty.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String mid = args.getString("mid");
        final int needGold = args.getInt("next_need_gold_mount");
        String question = args.getString("question", "");
        return NowDialogUtil.createDialog(getActivity(), question, "换一题需要" + needGold + "金币", "取消", "换一题",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Strictly less: a balance of 10 against a cost of 10 passes, while 9
                        // shows the toast; returning before dismiss keeps the dialog open so the
                        // user can cancel.
                        if (BalanceHelper.getLeftBalance() < needGold) {
                            UIUtil.showToast("当前帐号金币余额不足，无法换题", false, 0);
                            return;
                        } else if (!NetworkUtil.isNetworkAvailable()) {
                            UIUtil.showToast("网络异常，请重试", false, 0);
                            return;
                        }
                        // The request goes out before the dialog closes; the result is handled by
                        // TruthDareModel, not here.
                        TruthDareModel.getInstance().changeTopicRequest(mid);
                        dialog.dismiss();
                    }
                });
    }
}
