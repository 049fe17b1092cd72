/*
 * A DialogFragment that runs an anchor's raffle set-up in two requests on the raffle command.
 * onCreateView reads the room ids, wires four rows and the start button, and sends GetCfg. The
 * reply goes through onConfig, which stores cfg and the join gifts, and then through showChoices.
 * showChoices draws each row's current pick and enables start only when every list has entries.
 * Start packs the four picks and the description into CreateRaffleReq. Subclasses change the join
 * gifts, the raffle type and the success step through the protected hooks.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget.CustomLineItem;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget.MaxCharTextWatcher;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget.RoundedHeader;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.raffle.RaffleProto;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播抽奖设置: asks the raffle server for the choices (GetCfg), lets the anchor pick the duration,
 * the gift a viewer sends to join, the prize gift and the number of winners (a tap on a row moves
 * to the next choice), and starts the raffle (CreateRaffle).
 */
public class RaffleSettingDialog extends DialogFragment {
    private static final String TAG = "RaffleSettingDialog";
    // the raffle server's command (AnchorMoreLogic asks it with subcommand 6 whether to show the button)
    static final int CMD_RAFFLE = 24834;
    static final int SUBCMD_GET_CFG = 1;
    static final int SUBCMD_CREATE_RAFFLE = 2;
    // a rule of this type: send the chosen gift (ext holds a RaffleRuleGift); an award of this type: a gift
    static final int RULE_SEND_GIFT = 1;
    static final int AWARD_GIFT = 1;
    private static final int MAX_DESC_LENGTH = 20;

    /**
     * Read from the arguments in onCreateView; they are 0 until then.
     */
    protected long mainRoomId;
    protected long subRoomId;
    /**
     * Null until a GetCfg reply succeeds. While it is null, the row taps and showChoices do
     * nothing.
     */
    protected RaffleProto.RaffleCfg cfg;
    /**
     * The gifts a viewer may send to join, kept apart from cfg so a subclass can replace them. It
     * starts as an empty list, so the size checks work before any reply.
     */
    protected List<RaffleProto.GiftInfo> conditionGifts = new ArrayList<>();
    /**
     * Each index picks one entry of its list (cfg.duration, conditionGifts, cfg.award_gift,
     * cfg.award_num). All start at 0, the first entry.
     */
    private int durationIndex, conditionIndex, awardIndex, awardNumIndex;
    private CustomLineItem durationItem, conditionItem, awardItem, awardNumItem;
    private EditText descEdit;
    private View startButton;

    public static RaffleSettingDialog newInstance(long mainRoomId, long subRoomId) {
        RaffleSettingDialog dialog = new RaffleSettingDialog();
        dialog.setArguments(buildArgs(mainRoomId, subRoomId));
        return dialog;
    }

    /**
     * Protected so the subclass's factory builds the same arguments.
     */
    protected static Bundle buildArgs(long mainRoomId, long subRoomId) {
        Bundle args = new Bundle();
        args.putLong("main_room_id", mainRoomId);
        args.putLong("sub_room_id", subRoomId);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainRoomId = getArguments().getLong("main_room_id");
        subRoomId = getArguments().getLong("sub_room_id");
        View root = inflater.inflate(R.layout.dialog_raffle_setting, container, false);
        ((RoundedHeader) root.findViewById(R.id.raffle_header)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        durationItem = (CustomLineItem) root.findViewById(R.id.raffle_duration);
        conditionItem = (CustomLineItem) root.findViewById(R.id.raffle_condition);
        awardItem = (CustomLineItem) root.findViewById(R.id.raffle_award);
        awardNumItem = (CustomLineItem) root.findViewById(R.id.raffle_award_num);
        descEdit = (EditText) root.findViewById(R.id.raffle_award_desc);
        // The prize description field is given MaxCharTextWatcher with MAX_DESC_LENGTH, 20.
        descEdit.addTextChangedListener(new MaxCharTextWatcher(MAX_DESC_LENGTH, descEdit));
        startButton = root.findViewById(R.id.raffle_start);
        // It stays disabled until showChoices finds every choice list non-empty.
        startButton.setEnabled(false);
        durationItem.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfg == null) {
                    return;
                }
                durationIndex = next(durationIndex, cfg.duration.size());
                showChoices();
            }
        });
        conditionItem.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cfg check is needed here, because conditionGifts starts as an empty list and
                // showChoices returns early while cfg is null.
                conditionIndex = next(conditionIndex, conditionGifts.size());
                showChoices();
            }
        });
        awardItem.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfg == null) {
                    return;
                }
                awardIndex = next(awardIndex, cfg.award_gift.size());
                showChoices();
            }
        });
        awardNumItem.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfg == null) {
                    return;
                }
                awardNumIndex = next(awardNumIndex, cfg.award_num.size());
                showChoices();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRaffle();
            }
        });
        // The config request goes out only after the views exist, so its reply can draw into them.
        queryConfig();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the set-up takes the screen's width and the height of its lines
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Steps cyclically: with 3 entries the index goes 0, 1, 2, 0. An empty list keeps it at 0, so
     * there is no modulo by zero.
     */
    private static int next(int index, int size) {
        return size == 0 ? 0 : (index + 1) % size;
    }

    private void queryConfig() {
        RaffleProto.GetCfgReq req = new RaffleProto.GetCfgReq();
        // The room ids are narrowed to int for the request fields; values above Integer.MAX_VALUE
        // wrap.
        req.rootid.set((int) mainRoomId);
        req.subroom.set((int) subRoomId);
        new CsTask().setCmd(CMD_RAFFLE).setSubCmd(SUBCMD_GET_CFG)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RaffleProto.GetCfgRsp rsp = new RaffleProto.GetCfgRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "GetCfgRsp parse error");
                            // A reply that does not parse is only logged, with no toast. A failed
                            // result and a send error both show the load-failure toast.
                            return;
                        }
                        if (rsp.result.get() != 0) {
                            LogUtil.e(TAG, "get raffle config failed: " + rsp.errmsg.get().toStringUtf8());
                            UIUtil.showToast(R.string.raffle_load_fail, false);
                            return;
                        }
                        onConfig(rsp);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        UIUtil.showToast(R.string.raffle_load_fail, false);
                    }
                })
                .sendMessage(req);
    }

    /**
     * The choices the reply offers; the gifts a viewer sends to join are the config's user gifts.
     */
    protected void onConfig(RaffleProto.GetCfgRsp rsp) {
        cfg = rsp.cfg;
        // The user gifts are copied into a new list, so a later replacement of conditionGifts
        // leaves cfg's repeated field as it was.
        conditionGifts = new ArrayList<>(cfg.user_gift.get());
        showChoices();
    }

    protected void showChoices() {
        // A null getView means the view is gone or not yet made; the draw is skipped and cfg stays
        // stored.
        if (cfg == null || getView() == null) {
            return;
        }
        // conditionGifts can be replaced after a pick was made. For example, index 5 and a new
        // list of 3 gifts falls back to the first gift.
        if (conditionIndex >= conditionGifts.size()) {
            conditionIndex = 0;
        }
        // Each row shows its pick, or empty text when its list has no entry at that index. The
        // duration gets an "s" appended, so 300 shows as "300s".
        durationItem.setContentText(cfg.duration.size() > durationIndex ? cfg.duration.get(durationIndex) + "s" : "");
        conditionItem.setContentText(conditionGifts.size() > conditionIndex ? conditionGifts.get(conditionIndex).name.get().toStringUtf8() : "");
        awardItem.setContentText(cfg.award_gift.size() > awardIndex ? cfg.award_gift.get(awardIndex).name.get().toStringUtf8() : "");
        awardNumItem.setContentText(cfg.award_num.size() > awardNumIndex ? String.valueOf(cfg.award_num.get(awardNumIndex)) : "");
        startButton.setEnabled(cfg.duration.size() > 0 && conditionGifts.size() > 0 && cfg.award_gift.size() > 0 && cfg.award_num.size() > 0);
    }

    /**
     * The raffle type sent in CreateRaffle: 0 the original raffle.
     */
    protected int getRaffleType() {
        return 0;
    }

    protected void onRaffleCreated() {
        UIUtil.showToast(R.string.raffle_created, false);
        dismissAllowingStateLoss();
    }

    private void createRaffle() {
        // The picks are read without bounds checks. This relies on the start button being enabled
        // only when each list has entries.
        RaffleProto.GiftInfo conditionGift = conditionGifts.get(conditionIndex);
        RaffleProto.RaffleRuleGift ruleGift = new RaffleProto.RaffleRuleGift();
        ruleGift.gift_id.set(conditionGift.gift_id.get());
        // The join rule asks for one of the chosen gift. It is packed as bytes into rule.ext, and
        // the rule's desc carries the gift's name.
        ruleGift.gift_num.set(1);
        RaffleProto.RaffleRule rule = new RaffleProto.RaffleRule();
        rule.type.set(RULE_SEND_GIFT);
        rule.ext.set(ByteStringMicro.copyFrom(ruleGift.toByteArray()));
        rule.desc.set(conditionGift.name.get());
        RaffleProto.RaffleAward award = new RaffleProto.RaffleAward();
        award.type.set(AWARD_GIFT);
        award.gift_info.set(cfg.award_gift.get(awardIndex));
        award.gift_num.set(cfg.award_num.get(awardNumIndex));
        award.award_desc.set(ByteStringMicro.copyFromUtf8(descEdit.getText().toString()));
        RaffleProto.CreateRaffleReq req = new RaffleProto.CreateRaffleReq();
        req.rootid.set((int) mainRoomId);
        req.subroomid.set((int) subRoomId);
        req.type.set(getRaffleType());
        req.info.duration.set(cfg.duration.get(durationIndex));
        req.info.rule.add(rule);
        req.info.award.add(award);
        // The button is disabled while the request is in flight, so a second tap cannot send a
        // second CreateRaffle. Every failure path calls showChoices, which enables it again.
        startButton.setEnabled(false);
        new CsTask().setCmd(CMD_RAFFLE).setSubCmd(SUBCMD_CREATE_RAFFLE)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RaffleProto.CreateRaffleRsp rsp = new RaffleProto.CreateRaffleRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "CreateRaffleRsp parse error");
                            UIUtil.showToast(R.string.raffle_create_fail, false);
                            showChoices();
                            return;
                        }
                        if (rsp.result.get() == 0) {
                            // On success the button stays disabled; the base class's
                            // onRaffleCreated then toasts and dismisses.
                            onRaffleCreated();
                        } else {
                            LogUtil.e(TAG, "create raffle failed: " + rsp.errmsg.get().toStringUtf8());
                            UIUtil.showToast(R.string.raffle_create_fail, false);
                            showChoices();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        UIUtil.showToast(R.string.raffle_create_fail, false);
                        showChoices();
                    }
                })
                .sendMessage(req);
    }
}
