/*
 * A fragment with no view of its own that owns a plain Dialog. onCreate builds a three-line
 * content (title, prizes, winners), shows it and sends QueryRaffleResult with the raffle id taken
 * from the arguments. The reply fills the prize and winner lines, or shows a failure text. Closing
 * the dialog removes the fragment and then tells the caller's listener. Destroying the fragment
 * closes the dialog without calling that listener.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.raffleenddialog;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.raffle.RaffleProto;
import com.tencent.room.R;

/**
 * 抽奖结果: asks the raffle server for a raffle's result (QueryRaffleResult by its id) and lists the
 * prize and the winners. A fragment without a view that shows its dialog while it is added, and
 * goes away when the dialog closes.
 */
public class CommonRaffleDialog extends Fragment {
    private static final String TAG = "CommonRaffleDialog";
    // the raffle server's command (see AnchorMoreLogic); QueryRaffleResult's subcommand
    private static final int CMD_RAFFLE = 24834;
    private static final int SUBCMD_QUERY_RESULT = 5;

    private TextView awardView;
    private TextView winnersView;
    private DialogInterface.OnDismissListener dismissListener;
    private Dialog dialog;

    /**
     * The id travels in the arguments so onCreate can read it. The commit is asynchronous, so a
     * listener set on the returned fragment right after show is in place before onCreate builds
     * the dialog. commitAllowingStateLoss lets this run even after the activity has saved its
     * state.
     */
    public static CommonRaffleDialog show(FragmentManager fragmentManager, String raffleId) {
        CommonRaffleDialog dialog = new CommonRaffleDialog();
        Bundle args = new Bundle();
        args.putString("raffle_id", raffleId);
        dialog.setArguments(args);
        fragmentManager.beginTransaction().add(dialog, "raffle_result").commitAllowingStateLoss();
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no view, so the dialog and its content are built here by hand. The
        // order of the three addView calls fixes the order of the lines.
        dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(getActivity());
        title.setText(R.string.raffle_result_title);
        title.setTextColor(0xFF222222);
        root.addView(title);
        awardView = new TextView(getActivity());
        awardView.setTextColor(0xFF222222);
        root.addView(awardView);
        winnersView = new TextView(getActivity());
        winnersView.setTextColor(0xFF222222);
        // The winners line reads loading until the reply replaces it with the winners, the
        // no-winner text or the failure text.
        winnersView.setText(R.string.raffle_result_loading);
        root.addView(winnersView);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removal happens only while the fragment is still added. A dismiss that comes
                // after the fragment has left its manager skips the removal and only tells the
                // caller.
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(CommonRaffleDialog.this).commitAllowingStateLoss();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        dialog.show();
        queryResult(getArguments().getString("raffle_id"));
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before dismissing, so a destroy closes the dialog without
        // removing the fragment a second time and without calling the caller's listener.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        super.onDestroy();
    }

    private void queryResult(String raffleId) {
        RaffleProto.QueryRaffleResultReq req = new RaffleProto.QueryRaffleResultReq();
        req.uniq_id.set(ByteStringMicro.copyFromUtf8(raffleId));
        new CsTask().setCmd(CMD_RAFFLE).setSubCmd(SUBCMD_QUERY_RESULT)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RaffleProto.QueryRaffleResultRsp rsp = new RaffleProto.QueryRaffleResultRsp();
                        RaffleProto.ExtRaffleResult result = new RaffleProto.ExtRaffleResult();
                        try {
                            rsp.mergeFrom(data);
                            // The winners come in a second message nested as bytes in the stat's
                            // ext field. It is parsed from there once the outer reply has been
                            // merged.
                            result.mergeFrom(rsp.stat.ext.get().toByteArray());
                        } catch (Exception e) {
                            LogUtil.e(TAG, "QueryRaffleResultRsp parse error");
                        }
                        // A nonzero result shows the failure text. The error callback below covers
                        // a request that gets no reply at all.
                        if (rsp.result.get() != 0) {
                            LogUtil.e(TAG, "query raffle result failed: " + rsp.errmsg.get().toStringUtf8());
                            showFailure();
                            return;
                        }
                        showResult(rsp.stat, result);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        showFailure();
                    }
                })
                .sendMessage(req);
    }

    private void showFailure() {
        if (winnersView != null) {
            winnersView.setText(R.string.raffle_result_fail);
        }
    }

    private void showResult(RaffleProto.RaffleStat stat, RaffleProto.ExtRaffleResult result) {
        if (winnersView == null) {
            return;
        }
        StringBuilder award = new StringBuilder();
        // Each prize becomes a line "name xN", and trim drops the last newline. For example,
        // prizes A and B with counts 1 and 3 give "A x1\nB x3".
        for (RaffleProto.RaffleAward item : stat.info.award.get()) {
            award.append(item.gift_info.name.get().toStringUtf8()).append(" x").append(item.gift_num.get()).append('\n');
        }
        awardView.setText(award.toString().trim());
        // An empty winner list shows the no-winner text instead of an empty line.
        if (result.winner.isEmpty()) {
            winnersView.setText(R.string.raffle_result_no_winner);
            return;
        }
        StringBuilder winners = new StringBuilder();
        for (RaffleProto.UserInfo user : result.winner.get()) {
            winners.append(user.nickname.get().toStringUtf8()).append('\n');
        }
        winnersView.setText(winners.toString().trim());
    }
}
