/*
 * Runs a two-row block dialog for the user whose id arrives as the "his_uid" argument. On each
 * resume it asks the server (command 25600, subcommand 2) for the current state of both flags and
 * redraws the toggles. A tap on a toggle sends a request to command 25600, subcommand 1. Any
 * failure restores the toggle, shows a toast and is reported. A success on the first option sets
 * needReflesh and posts BlockEvent. The registered callback runs on dismiss only if needReflesh is
 * set.
 */
package com.tencent.misc.widget.slidingdialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.SettingItemView;
import com.tencent.now.widget.ToggleSettingItemView;

public class BlockDialog extends SlidingDialog implements SettingItemView.OnSettingItemClickListener {
    public static final String TITLE_WORD = "屏蔽";
    public static final String[] SELECTS = new String[]{"不看TA的内容", "不让TA看我的内容"};
    private CallBack callBack;
    /**
     * Zero means no id was supplied, and onCreate then dismisses the dialog.
     */
    private long hisUid = 0;
    private boolean needReflesh = false;

    public interface CallBack {
        public void onExitReflesh();
    }

    /**
     * Row 0's state from the server, where 1 means checked. It stays 0, shown unchecked, until a
     * check reply arrives.
     */
    private int ignored;
    /**
     * Row 1's state from the server, where 1 means checked.
     */
    private int hidden;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setData(SELECTS);
        setTitle(TITLE_WORD);
        Bundle b = getArguments();
        if (b != null) {
            hisUid = b.getLong("his_uid");
        }
        if (hisUid == 0) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installs the toggle-row adapter before view creation is handed to the base class.
        mSlidingAdapter = new ToggleSlidingAdapter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries the server on every resume, so the toggles reflect server state each time the
        // dialog returns to the foreground.
        initSwitch();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes any list-level item click listener. Taps then reach onItemClicked only through
        // each row's own click action.
        mListView.setOnItemClickListener(null);
    }

    private void initSwitch() {
        IliveBlock.CheckBlockUserReq req = new IliveBlock.CheckBlockUserReq();
        req.uid.set(hisUid);
        new CsTask().setCmd(25600).setSubCmd(2).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                IliveBlock.CheckBlockUserRsp rp = new IliveBlock.CheckBlockUserRsp();
                if (data != null) {
                    try {
                        rp.mergeFrom(data);
                        // Result 0 copies both flags. notifyDataSetChanged makes getView redraw
                        // the rows with them. Any other result, a null reply, an error or a
                        // timeout shows the same toast, while a parse failure only prints its
                        // stack trace.
                        if (rp.result.get() == 0) {
                            ignored = rp.ignored.get();
                            hidden = rp.hidden.get();
                            mSlidingAdapter.notifyDataSetChanged();
                        } else {
                            UIUtil.showToast("网络异常，请稍后重试", false, 0);
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    UIUtil.showToast("网络异常，请稍后重试", false, 0);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                UIUtil.showToast("网络异常，请稍后重试", false, 0);
            }

        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                UIUtil.showToast("网络异常，请稍后重试", false, 0);
            }
        }).sendMessage(req);
    }

    public class ToggleSlidingAdapter extends SlidingAdapter {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ToggleSettingItemView sv;

            if (convertView != null) {
                // A recycled row is reused as is. Only toggle rows are ever created here, so the
                // cast holds.
                sv = (ToggleSettingItemView) convertView;
            } else {
                sv = new ToggleSettingItemView(mListView.getContext());
            }

            ViewGroup.LayoutParams lp = sv.getLayoutParams();
            if (lp == null) {
                // Each row is as wide as the list and 50dp tall, whether its params are new or
                // reused.
                lp = new AbsListView.LayoutParams(parent.getWidth(),
                        DeviceManager.dip2px(mListView.getContext(), 50.0f));
            } else {
                lp.width = parent.getWidth();
                lp.height = DeviceManager.dip2px(mListView.getContext(), 50.0f);
            }

            sv.setLayoutParams(lp);
            // Row 0 shows ignored and every other row shows hidden. Row 0's label is SELECTS[0],
            // which onItemClicked maps to block type 1.
            if (position == 0)
                setCheck(sv, ignored == 1);
            else
                setCheck(sv, hidden == 1);
            sv.setItemText(mData[position]);

            sv.setItemClickAction(BlockDialog.this);
            return sv;
        }
    }

    /**
     * Detaches the row's click action while the state is set, so a programmatic change cannot
     * reach onItemClicked and send another request.
     */
    private void setCheck(ToggleSettingItemView sv, boolean t) {
        if (sv != null) {
            sv.setItemClickAction((SettingItemView.OnSettingItemClickListener) null);
            sv.setCheck(t);
            sv.setItemClickAction(this);
        }
    }

    @Override
    public void onItemClicked(final SettingItemView settingItemView) {
        final IliveBlock.BlockUserReq req = new IliveBlock.BlockUserReq();
        final int blockType;
        // The block type comes from the row's label, not its position. The first label in SELECTS
        // gives 1 and any other gives 2.
        if ("不看TA的内容".equals(settingItemView.getItemText())) {
            blockType = 1;
        } else {
            blockType = 2;
        }

        req.block_type.set(blockType);
        req.uid.set(hisUid);
        if (settingItemView instanceof ToggleSettingItemView) {
            final ToggleSettingItemView toggleSettingItemView = (ToggleSettingItemView) settingItemView;
            // The checked state read at tap time is the state the request asks for: 1 when
            // checked, 2 when not. Every failure path below restores the opposite, !isCheck.
            final boolean isCheck = toggleSettingItemView.isChecked();
            req.op_type.set(isCheck ? 1 : 2);

            new CsTask().setCmd(25600).setSubCmd(1).setRecvCallback(new OnCsRecv() {
                @Override
                public void onRecv(byte[] data) {
                    IliveBlock.BlockUserRsp rp = new IliveBlock.BlockUserRsp();
                    if (data != null) {
                        try {
                            rp.mergeFrom(data);
                            if (rp.result.get() == 0) {
                                // Only a successful first-option change marks the dialog for a
                                // refresh and posts BlockEvent. Outside the main process it also
                                // posts "block" through MultiProcessEvent.
                                if (settingItemView != null && "不看TA的内容".equals(settingItemView.getItemText())) {
                                    needReflesh = true;
                                    EventCenter.post(new BlockEvent());
                                    if (!ProcessUtils.isMainProcess(getActivity())) {
                                        AppRuntime.getComponent(MultiProcessEvent.class).post("block", null);
                                    }
                                }
                                report(blockType, isCheck, 0);
                            } else {
                                setCheck(toggleSettingItemView, !isCheck);
                                String errMsg = rp.errmsg.get().toStringUtf8();
                                UIUtil.showToast(TextUtils.isEmpty(errMsg) ? "操作失败，请重试。" : errMsg, false, 0);
                                // A failed result 10003 is reported with error code 1, and every
                                // other failure with code 2.
                                if (rp.result.get() == 10003) {
                                    report(blockType, isCheck, 1);
                                } else {
                                    report(blockType, isCheck, 2);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A parse failure restores the toggle, shows a toast and is reported.
                            ThrowableExtension.printStackTrace(e);
                            setCheck(toggleSettingItemView, !isCheck);
                            UIUtil.showToast("操作失败，请重试。", false, 0);
                            report(blockType, isCheck, 2);
                        }
                    } else {
                        setCheck(toggleSettingItemView, !isCheck);
                        UIUtil.showToast("操作失败，请重试。", false, 0);
                        report(blockType, isCheck, 2);
                    }
                }
            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int errCode, String errMsg) {
                    setCheck(toggleSettingItemView, !isCheck);
                    UIUtil.showToast("操作失败，请重试。", false, 0);
                    report(blockType, isCheck, 2);
                }
            }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    setCheck(toggleSettingItemView, !isCheck);
                    UIUtil.showToast("操作失败，请重试。", false, 0);
                    report(blockType, isCheck, 2);
                }
            }).sendMessage(req);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback runs only if a first-option change succeeded while this dialog was open. A
        // null callback is skipped.
        if (needReflesh) {
            if (callBack != null) {
                callBack.onExitReflesh();
            }
        }
    }

    /**
     * error: 0 成功，1 未成功屏蔽，2 错误
     */
    private void report(int blockType, boolean isCheck, int error) {
        // Sends two reports. The first carries blockType, 1 or 0 for the checked state, and the
        // error code. For example, type 2, unchecked, error 2 gives obj1=2, obj2=0, obj3=2.
        new ReportTask().setModule("ugc_shield").setAction("click")
                .put("obj1", blockType).put("obj2", isCheck ? 1 : 0).put("obj3", error).send();

        ReportTask report = new ReportTask().setModule("follow_page").setAction("shield_click")
                .put("anchor", hisUid).put("opername", "now_follow");
        // The second report puts the state under obj2 for type 1 and under obj3 for type 2, as 1
        // for checked and 2 otherwise. It carries no error code.
        if (blockType == 1) {
            report.put("obj2", isCheck ? 1 : 2);
        } else {
            report.put("obj3", isCheck ? 1 : 2);
        }
        report.send();
    }
}
