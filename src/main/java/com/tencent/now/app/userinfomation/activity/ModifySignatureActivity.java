/*
 * Edits the user's signature with a length cap, a live counter, and a save button that is enabled
 * only while the text differs from the value passed in the signature extra. Saving goes through
 * saveSignature, which for users with privilege may first ask for confirmation or refuse the
 * change. It then calls submitChange, which shows a progress dialog, subscribes
 * accountEventSubscriber, increments pendingSaves and sends the new text through
 * DetailInfoModifier. The subscriber settles the result: success finishes with RESULT_OK, codes 17
 * and 18 show a dialog, and other codes show a toast. Pressing Back with unsaved text asks whether
 * to save first.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.ModifyAccountEvent;
import com.tencent.hy.kernel.account.SimpleUserProfile;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.DetailInfoModifier;
import com.tencent.now.app.userinfomation.logic.EditorUtil;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

/**
 * 修改签名
 *
 */
public class ModifySignatureActivity extends LiveCommonTitleActivity implements TextWatcher, View.OnClickListener {
    static final String TAG = ModifySignatureActivity.class.getSimpleName();

    EditText signatureEdit;
    TextView countView;
    /**
     * Signature passed in through the intent, or empty when absent; compared with the editor text
     * to decide whether Save is enabled and whether Back asks to save.
     */
    String originalSignature;
    Dialog loadingDialog;
    /**
     * Only one alert is kept; any previous one is dismissed before a new one replaces it.
     */
    QQCustomDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_signature_activity);
        setTitle(getString(com.tencent.av.R.string.edit_signature));
        actionBar.setRightText(getString(com.tencent.av.R.string.edit_save));
        actionBar.setRightClickListener(this);
        actionBar.setRightEnabled(false);
        signatureEdit = (EditText) findViewById(R.id.signature);
        // LengthFilter caps the text at 64 units as measured by EditorUtil.getTextLength.
        signatureEdit.setFilters(new InputFilter[] { new LengthFilter() });
        countView = (TextView) findViewById(R.id.textCount);
        originalSignature = getIntent().getStringExtra("signature");
        if (originalSignature == null) {
            originalSignature = "";
        }
        // The watcher is attached before setText, so afterTextChanged runs for the initial text
        // and fills in the counter; Save stays disabled because the text equals originalSignature.
        signatureEdit.addTextChangedListener(this);
        signatureEdit.setText(originalSignature);
        signatureEdit.requestFocus();
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Privilege data is refreshed on every destroy while the user holds privilege, whether or
        // not a save happened.
        if (PrivilegeDataController.getInstance().hasPrivilege()) {
            PrivilegeDataController.getInstance().refresh();
        }
        NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, accountEventSubscriber);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unchanged text closes the screen at once. Otherwise a dialog offers Cancel, which closes
        // the screen and discards the edit, or Save, which runs the same flow as the title bar
        // button.
        if (signatureEdit.getText().toString().equals(originalSignature)) {
            finish();
        } else {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog =
                    NowDialogUtil.createDialog(this, null, getString(R.string.save_modified_data),
                            getString(com.tencent.av.R.string.buttonCancel),
                            getString(com.tencent.av.R.string.edit_save),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveSignature();
                                }
                            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the right text and the right image of the action bar save.
            case com.tencent.av.R.id.rightText:
            case com.tencent.av.R.id.rightImage:
                saveSignature();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only while the text differs from the original, so reverting an edit
        // disables it again.
        actionBar.setRightEnabled(!s.toString().equals(originalSignature));
        int len = EditorUtil.getTextLength(s);
        // The counter shows half the measured length, rounded up, out of 32. A length of 5 shows
        // 3/32, and the filter's limit of 64 shows 32/32.
        countView.setText(((len + 1) >> 1) + "/32");
    }

    /**
     * Limits the whole text to 64 units of EditorUtil.getTextLength, counting the parts of dest
     * before dstart and after dend that stay outside the replaced range.
     */
    static class LengthFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keep =
                    64 - (EditorUtil.getTextLength(dest.subSequence(0, dstart)) + EditorUtil.getTextLength(dest.subSequence(dend,
                            dest.length())));
            // With no room left, the insertion is rejected by returning an empty string.
            if (keep <= 0) {
                return "";
            } else {
                // The input is passed through EditorUtil.filterText before it is measured. If it
                // fits, null keeps the source as is under the InputFilter contract, but only when
                // filterText returned the source object itself. Otherwise the text is cut to keep
                // units: 60 units kept outside the edit leave keep at 4, so a 10-unit paste is
                // truncated to fit 4.
                CharSequence filtered = EditorUtil.filterText(source.subSequence(start, end));
                if (keep >= EditorUtil.getTextLength(filtered)) {
                    return filtered == source ? null : filtered;
                } else {
                    return EditorUtil.truncate(filtered, 0, keep);
                }
            }
        }
    }

    /**
     * Chooses the save path. A user with privilege who clears the signature may need to confirm
     * first. Any user with privilege then either confirms a re-review or, when the monthly check
     * fails, sees a notice and the screen closes. Other users submit directly.
     */
    protected void saveSignature() {
        LogUtil.i(TAG, "save");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // 如果签名被清空，判断下是否还是达人
        if (TextUtils.isEmpty(signatureEdit.getText().toString()) && PrivilegeDataController.getInstance().hasPrivilege()) {
            // Counts how many of eight profile fields in the cached personal data are filled; when
            // there is no cached data, this check is skipped.
            final NewUserCenterInfo.GetPersonalInfoRsp senddata = PersonalDataManager.getInstance().getMineData();
            if (null != senddata) {
                int cnt = 0;
                // 检查基本资料
                if (!TextUtils.isEmpty(senddata.user_basic_info.user_nick.get())) {
                    cnt++;
                }
                if (senddata.user_basic_info.user_gender.has()) {
                    cnt++;
                }

                // 检查详细资料
                if (!TextUtils.isEmpty(senddata.user_detail_info.qq_home_town.get())) {
                    cnt++;
                }
                if (senddata.user_detail_info.bytes_birthday.has()) {
                    cnt++;
                }
                if (senddata.user_detail_info.make_friend_career.has()) {
                    cnt++;
                }
                if (senddata.user_detail_info.make_friend_mood.has()) {
                    cnt++;
                }
                if (!TextUtils.isEmpty(senddata.user_detail_info.school.get())) {
                    cnt++;
                }
                if (!TextUtils.isEmpty(senddata.user_detail_info.company.get())) {
                    cnt++;
                }
                // 清空签名后不再满足达人条件
                if (cnt == 2) {
                    // Exactly two filled fields trigger this warning. Confirming submits at once
                    // without the re-review dialog; the left button's listener does nothing.
                    Dialog dialog =
                            NowDialogUtil.createDialog(ModifySignatureActivity.this, null, "修改后的资料不符合达人条件，"
                                    + "将取消达人身份，确定修改吗？", "取消", "确定",
                                    new DialogInterface.OnClickListener() { // left
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, new DialogInterface.OnClickListener() {// right

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitChange();
                                        }
                                    });
                    dialog.show();
                    // Returning here keeps the re-review dialog below from also showing.
                    return;
                }
            }
        }

        if (PrivilegeDataController.getInstance().hasPrivilege()) {
            // canModifySign decides between the re-review prompt and the limit notice; choosing
            // Cancel in the prompt closes the screen without saving.
            if (ModifyUserInfoLimitLogic.canModifySign()) {
                Dialog dialog =
                        NowDialogUtil.createDialog(ModifySignatureActivity.this, null, "修改资料后，需重新进行达人审核", "取消",
                                "保存并重审", new DialogInterface.OnClickListener() { // left
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {// right

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 标记签名被修改
                                        ModifyUserInfoLimitLogic.signChanged = true;
                                        submitChange();
                                    }
                                });
                dialog.show();
            } else {
                Dialog dialog =
                        NowDialogUtil.createDialog(ModifySignatureActivity.this, null, "签名每月最多支持修改4次，本月已超过次数", "知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                dialog.show();
            }
        } else {
            // 非达人直接修改签名
            submitChange();
        }
    }

    /**
     * Reads the editor text at submit time. When user_service is missing, nothing is sent and a
     * failure toast appears.
     */
    private void submitChange() {
        SimpleUserProfile user = (SimpleUserProfile) ProtocolContext.getInstance().get("user_service");
        if (user != null) {
            loadingDialog = UIUtil.showProgressDialog(this, false);
            final String sign = signatureEdit.getText().toString();
            // Subscribing and counting before the request starts means the result event cannot
            // arrive while nobody is listening.
            NotificationCenter.getInstance().subscribe(ModifyAccountEvent.class, accountEventSubscriber);
            pendingSaves++;
            new DetailInfoModifier().modifySignature(sign);
        } else {
            LogUtil.e(TAG, "user is null");
            UIUtil.showToast(getString(R.string.modify_failed), false, 0);
        }
    }

    /**
     * Number of saves whose result event has not arrived yet.
     */
    private int pendingSaves;

    private Subscriber<ModifyAccountEvent> accountEventSubscriber = new Subscriber<ModifyAccountEvent>() {

        @Override
        public void onEvent(ModifyAccountEvent event) {
            LogUtil.i(TAG, "result=" + event.resultCode);
            // Each event settles one pending save; at zero the subscription is dropped, and the
            // count is clamped so it never goes negative.
            if (--pendingSaves <= 0) {
                pendingSaves = 0;
                NotificationCenter.getInstance().unsubscribe(ModifyAccountEvent.class, accountEventSubscriber);
            }
            // The bookkeeping above runs even while the activity is finishing; only the UI updates
            // are skipped.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (event.resultCode == 0) {
                setResult(RESULT_OK);
                finish();
                UIUtil.showToast(getString(R.string.modify_succeed), false, 2);
            } else if (event.resultCode == 17 || event.resultCode == 18) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                String text = TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed)
                        : event.resultMessage;
                alertDialog =
                        NowDialogUtil.createDialog(ModifySignatureActivity.this, null, text,
                                getString(com.tencent.av.R.string.buttonConfirm), true);
                alertDialog.setCancelable(true);
                alertDialog.show();
            } else {
                String text = TextUtils.isEmpty(event.resultMessage) ? getString(R.string.modify_failed)
                        : event.resultMessage;
                UIUtil.showToast(text, false, 0);
            }
        }
    };
}
