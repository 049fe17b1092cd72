/*
 * Turns command messages carried in an ExtensionData into sliding option dialogs, a delete
 * confirmation, and the network requests behind them. handleCommand reads the "cmd" key, makes
 * sure the shared report menus are loaded from jubao.json and end with the other label, and then
 * picks one branch per command number. Item clicks flow back through anonymous callbacks into
 * sendReport, sendAnchorReport or sendNoInterest, which build protobuf requests, send them with
 * CsTask and show a toast or write a log line on the result. One SlidingDialogHelper is created on
 * first use and reused, and it can be stored back into the data so a later dismiss command can
 * close its dialog.
 */
package talvarix.internal;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.mmdb.support.Log;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.JubaoHelper;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.OrderReportUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.shortvideo.ShortVideoReport;
import com.tencent.shortvideoplayer.logic.DeleteFeedEvent;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlidingDialogExtImpl
{
    private final String logTag = "SlidingDialogExtImpl";

    /**
     * Created on the first handleCommand call and kept for every later dialog this instance shows;
     * commands 10 and 11 also hand it out through the data.
     */
    private SlidingDialogHelper dialogHelper;

    public SlidingDialogExtImpl() {
    }

    /**
     * A missing "cmd" key yields 0xFFFF, which matches no command, so only the menu loading and
     * label appending run. Most branches also read "dialog_finish" and "item_click" from the same
     * data, and each dialog is skipped when there is no top visible activity.
     */
    public void handleCommand(final ExtensionData data) {
        if (dialogHelper == null) {
            dialogHelper = new SlidingDialogHelper();
        }
        int cmd = data.getInt("cmd", 0xFFFF);
        // Both run before any branch on every command, so the menu lists read below have been
        // requested and tagged; each skips work already done, which keeps repeat calls cheap.
        loadReportConfig();
        appendOtherOption();
        if (cmd == cmdReportMenu) {
            // Type picks the menu: 2 uses imageMenu, 1 and 3 use feedMenu, any other value uses
            // anchorMenu. With the default of 1 the feed menu is used.
            final int type = data.getInt("type", 1);
            UserReportMenuManager menuManager = AppRuntime.getComponent(UserReportMenuManager.class);
            List<String> list = null;
            if (type == REPORT_TYPE_ANHCOR_ALERT) {
                list = menuManager.imageMenu;
            }
            else if (type == REPORT_TYPE_NORMAL || type == REPORT_TYPE_OTHER){
                list = menuManager.feedMenu;
            } else {
                list = menuManager.anchorMenu;
            }
            // Final copy so the click listener can capture whichever list was chosen.
            final List<String> items = list;
            BaseViewInterface.ItemClick click = new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int i) {
                    if (items == null || items.size() <= 0) {
                        return;
                    }
                    // Type 4 lands in the anchorMenu branch above and is reported by
                    // sendAnchorReport as a person or room report; every other type, including the
                    // image and feed menus, goes through sendReport.
                    if (type != 4) {
                        sendReport(data, items, i);
                    }
                    else {
                        sendAnchorReport(data, items, i);
                    }
                }
            };
            // Optional callback from the caller, passed to the helper unchanged.
            BaseViewInterface.ShowDialogFinish finish = (BaseViewInterface
                    .ShowDialogFinish) data
                    .get("dialog_finish");
            // The dialog only appears when the menu has entries and an activity is visible;
            // otherwise nothing is shown.
            if (items != null && items.size() > 0 && AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                dialogHelper.createAndShowDialog(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(),
                        items.toArray(new String[items.size()]),
                        AppRuntime.getContext().getString(R.string.report_menu_title), click, finish);
            }
        } else if (cmd == cmdDialogItems) {
            // Entries arrive as one comma-separated string, so "a,b,c" becomes three items; a
            // "menuName" array in the data still replaces them inside showItemDialog.
            String items = data.getString("dialog_items", "");
            String itemsArray[] = items.split(",");
            if (itemsArray == null || itemsArray.length == 0) {
                return;
            }
            showItemDialog(data, itemsArray);
        } else if (cmd == cmdEmptyItems) {
            // Commands 3 and 4 lead to the same result: a one-entry menu with an empty label,
            // unless "menuName" supplies the entries.
            showItemDialog(data, new String[]{""});
        } else if (cmd == cmdEmptyItemsAlt) {
            showItemDialog(data, new String[]{""});
        }else if (cmd == cmdDeleteItem) {
            // Single delete entry; the click goes to the caller's "item_click" listener, which
            // decides what the index means.
            showItemDialog(data, new String[]{"删除"});
        } else if (cmd == cmdReplyItem) {
            showItemDialog(data, new String[]{"回复"});
        } else if (cmd == cmdFeedMenu) {
            // Default entries are save to album and delete. For type 4 with several photos the
            // delete entry becomes delete all, matching the group warning shown in
            // showDeleteFeedDialog.
            String strings[] = {"保存至相册", "删除"};
            int type = data.getInt("feed_type", 1);
            boolean multi_photos = data.getBoolean("multi_photos",false);
            if (type == 4 && multi_photos) {
                strings = new String[]{"保存至相册", "全部删除"};
            }
            showItemDialog(data, strings);
        } else if (cmd == cmdDeleteDialog) {
            // The confirmation needs a live activity to host it; with none, the command does
            // nothing.
            Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
            if (activity != null) {
                showDeleteFeedDialog(data, activity);
            }
        } else if (cmd == cmdNoInterest) {
            // The recommend list is shown without the other label, because appendOtherOption does
            // not touch it.
            final List<String> noInterestItems = AppRuntime.getComponent(UserReportMenuManager.class).recommendMenu;
            // These values, defaults included, go to sendNoInterest unchanged; a missing feed id
            // sends the fixed fallback string.
            final String feedId = data.getString("feed_id", "undine");
            final long anchorId = data.getLong("anchor_id", -1L);
            final int type = data.getInt("type", -1);
            BaseViewInterface.ItemClick click = new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int i) {
                    if (noInterestItems == null || noInterestItems.size() <= 0) {
                        return;
                    }
                    sendNoInterest(noInterestItems, feedId, i, anchorId, type);
                }
            };
            BaseViewInterface.ShowDialogFinish finish = (BaseViewInterface
                .ShowDialogFinish) data
                .get("dialog_finish");
            if (noInterestItems != null
                &&
                noInterestItems.size() > 0 && AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                // This overload takes no title, unlike the report menu above.
                dialogHelper.createAndShowDialog(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(),
                                                 noInterestItems.toArray(new
                                                                                        String[noInterestItems
                                                                                               .size()]), click, finish);
            }
        } else if (cmd == cmdFragmentDialog){
            // All values come from the caller; a value of another type makes the casts below throw
            // ClassCastException. Only the manager and selects are checked for null, the title,
            // listener and finish callback are passed as they are.
            Object fragmentManager = data.get("fragment_manager");
            Object selects = data.get("selects");
            Object titleWord = data.get("title_word");
            Object itemClick = data.get("item_click");
            Object finishCallback = data.get("dialog_finish");
            if (fragmentManager != null && selects != null && AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                dialogHelper.createAndShowDialog((FragmentManager) fragmentManager, (String[])selects, (String)titleWord, (BaseViewInterface.ItemClick) itemClick,
                                                 (BaseViewInterface.ShowDialogFinish) finishCallback);
                // Stored back into the caller's data so a later command 12 reading the same key
                // can dismiss this dialog.
                data.put("sliding_dialog_helper", dialogHelper);
            }
        } else if (cmd == cmdFragmentDialogSimple) {
            Object fragmentManager = data.get("fragment_manager");
            Object selects = data.get("selects");
            Object itemClick = data.get("item_click");
            Object finishCallback = data.get("dialog_finish");
            if (fragmentManager != null && selects != null && AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                dialogHelper.createAndShowDialog((FragmentManager) fragmentManager, (String[])selects, (BaseViewInterface.ItemClick) itemClick,
                                                 (BaseViewInterface.ShowDialogFinish) finishCallback);
                data.put("sliding_dialog_helper", dialogHelper);
            }
        } else if (cmd == cmdDismissDialog) {
            // Only a helper stored by command 10 or 11 is dismissed; if none was stored, nothing
            // happens.
            Object object = data.get("sliding_dialog_helper");
            if (object != null) {
                ((SlidingDialogHelper)object).dismissDialog();
            }
        }
    }

    /**
     * Shows an option menu without a title. Clicks go straight to the caller's "item_click"
     * listener, so this class never learns which entry was picked.
     */
    private void showItemDialog(ExtensionData data, String itemArray[]) {
        BaseViewInterface.ItemClick click = (BaseViewInterface.ItemClick) data.get("item_click");
        Object object = data.get("menuName");
        // A caller-supplied "menuName" array wins over the given entries; the cast throws if the
        // value is not a String array.
        String[] array = (String[])object;
        if (array != null) {
            itemArray = array;
        }
        BaseViewInterface.ShowDialogFinish finish =
                (BaseViewInterface.ShowDialogFinish) data.get("dialog_finish");
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
            dialogHelper.createAndShowDialog(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), itemArray,
                                             click, finish);
        }
    }

    /**
     * The cancel button reports a non-deletion with an empty id; the delete button logs a click,
     * then sends a delete request whose outcome is passed to the "on_delete_feed_listener"
     * listener together with the feed id.
     */
    private void showDeleteFeedDialog(final ExtensionData data, final Activity activity) {
        final int feedType = data.getInt("feed_type", 1);
        final String feedId = data.getString("feed_id", "");
        final long feedRecordUin = data.getLong("feed_record_uin", 0L);
        final long anchorUin = data.getLong("feed_anchor_uin", 0L);
        final boolean multiPhotos = data.getBoolean("multi_photos",false);
        // Type 4 is treated as an image: a single image gets the image question, a multi-photo
        // post gets the warning that the whole group is deleted, and any other type gets the
        // short-video question.
        String dialogString = "你确定要删除该短视频吗?";
        if (feedType == 4) {
            dialogString = "你确定要删除该图片吗?";
            if (multiPhotos) {
                dialogString = "与这张照片同时发布的一组照片都会被删除。";
            }
        }
        NowDialogUtil.createDialog(activity, null,
                dialogString,
                activity
                        .getString(com.tencent.av.R.string.cancel), "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The listener is read when the button is pressed, not when the dialog is
                        // built, so it may be put into the data after the dialog is shown.
                        PlayOperationViewModel.OnDeleteFeedListener listener =
                                (PlayOperationViewModel.OnDeleteFeedListener) data.get
                                        ("on_delete_feed_listener");
                        if (listener != null) {
                            listener.onDeleteFeed(false, "");
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // obj1 is 2 for images and 1 for every other feed type, the same mapping
                        // the success report below uses.
                        new ReportTask().setModule("short_video").setAction("delete_click")
                                .put("obj1", feedType == 4 ? 2 : 1)
                                .put("res3", feedId)
                                .put("anchor", anchorUin)
                                .send();
                        PlayOperationViewModel.OnDeleteFeedListener listener =
                                (PlayOperationViewModel.OnDeleteFeedListener) data.get
                                        ("on_delete_feed_listener");
                        ilive_feeds_write.DelFeedReq delFeedReq =
                                new ilive_feeds_write.DelFeedReq();
                        ilive_feeds_write.DelFeedStuct delFeedStuct =
                                new ilive_feeds_write.DelFeedStuct();
                        // The id is read again from the data and turned into bytes with the
                        // platform default charset; create time and type come from the same data.
                        delFeedStuct.feed_id.set(
                                ByteStringMicro.copyFrom(data.getString("feed_id", "").getBytes()));
                        delFeedStuct.timestamp.set(data.getLong("feed_create_time", 0L));
                        delFeedStuct.feed_type.set(data.getInt("feed_type", 1));
                        delFeedReq.del_type.set(2);
                        delFeedReq.select_all.set(0);
                        // Exactly one struct is added, so each request deletes one feed.
                        delFeedReq.del_st.get().add(delFeedStuct);
                        delFeedReq.uid.set(Account.getCurrentUid());
                        delFeedReq.anchor_del_user.set(data.getInt("anchor_del_user",0));
                        // Success, server error, parse failure, timeout and transport error each
                        // end with one listener call, when a listener was supplied.
                        new CsTask().setCmd(22528).setSubCmd(5)
                                .setRecvCallback(new OnCsRecv() {
                                    @Override
                                    public void onRecv(byte[] bytes) {
                                        ilive_feeds_write.DelFeedRsp rsp = new ilive_feeds_write.DelFeedRsp();
                                        try {
                                            rsp.mergeFrom(bytes);
                                            // A ret of 0 counts as success and the listener gets
                                            // true; any other ret is logged with the server
                                            // message and handled as a failure.
                                            if (rsp.ret.get() == 0) {
                                                new ReportTask().setModule("short_video").setAction
                                                        ("delete_success")
                                                        .put("obj1",feedType == 4 ? 2 : 1)
                                                        .put("res1",Account.getCurrentUid())
                                                        .put("res2",feedRecordUin)
                                                        .put("res3",feedId)
                                                        .put("anchor",anchorUin)
                                                        .send();
                                                UIUtil.showToast("删除成功", false);
                                                if (listener != null) {
                                                    listener.onDeleteFeed(true, data.getString("feed_id", ""));
                                                }
                                            }
                                            else {
                                                Log.i(logTag,
                                                      rsp.err_msg.get().toStringUtf8());
                                                Log.i(logTag, "ret = " + rsp.ret.get());
                                                UIUtil.showToast("删除失败", false, 0);
                                                if (listener != null) {
                                                    listener.onDeleteFeed(false, data.getString("feed_id",""));
                                                }
                                            }
                                        }
                                        catch (InvalidProtocolBufferMicroException e) {
                                            ThrowableExtension.printStackTrace(e);
                                            UIUtil.showToast("删除失败", false, 0);
                                            if (listener != null) {
                                                listener.onDeleteFeed(false, data.getString("feed_id",""));
                                            }
                                        }
                                    }
                                })
                                .setTimeoutCallback(new OnCsTimeout() {
                                    @Override
                                    public void onTimeout() {
                                        UIUtil.showToast("删除失败", false, 0);
                                        if (listener != null) {
                                            listener.onDeleteFeed(false, data.getString("feed_id",""));
                                        }
                                    }
                                }).setErrorCallback(new OnCsError() {
                            @Override
                            public void onError(int i, String s) {
                                UIUtil.showToast("删除失败", false, 0);
                                if (listener != null) {
                                    listener.onDeleteFeed(false, data.getString("feed_id",""));
                                }
                            }
                        })
                                .sendMessage(delFeedReq);
                    }
                },1).show();
    }

    /**
     * The last entry is the other label added by appendOtherOption, and picking it opens the
     * report web page instead of sending a report. Example: three reasons plus the label give size
     * 4, so only index 3 takes this path.
     */
    private void sendReport(ExtensionData data, List<String> items, int i) {
        if (i == items.size() - 1 && OTHER_LABEL.equals(items.get(items.size() - 1))) {
            OrderReportUtil.reportShortVideo(data);
            if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();

                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", activity.getResources().getString(R.string.jubao_gov_url));
                StartWebViewHelper.startWebView(activity, intent);
            }
            return;
        }

        // Type, source key and ids come from the caller's data, with -1 defaults for the feed and
        // anchor ids.
        final int type = data.getInt("type", 1);
        String source_key = (String) data.get("source_key");
        final String feedId = data.getString("feedId", "-1");
        final long anchoerId = data.getLong("anchorId", -1L);
        final List<String> items_jubao = items;
        final int choose_jubao = i;
        final ShortVideoReport.ReportReq req = new ShortVideoReport.ReportReq();
        final ShortVideoReport.ReportMsg msg = new ShortVideoReport.ReportMsg();
        User user = UserManager.getInstance().getCurrentUser();
        msg.platform.set(1);
        msg.version.set(String.valueOf(DeviceUtils.getVersionCode()));
        msg.informer.set(user.uin);
        msg.type.set(type);
        msg.source_key.set(source_key);
        // The reason sent is the text of the picked entry, not its index, so it follows the menu's
        // wording.
        msg.report_reason.set(items_jubao.get(choose_jubao));
        req.report_msg.add(msg);
        new CsTask()
                .setCmd(21760)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ShortVideoReport.ReportRsp rsp = new ShortVideoReport.ReportRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            if (rsp.result.get() == 0) {
                                UIUtil.showToast(AppRuntime.getContext()
                                        .getString(R.string.report_label_suc),
                                        false, 2);
                                // A report described by the caller's module, action, obj2 and uin
                                // replaces the default one; only when that is not sent does the
                                // default fire, with obj1 1 for type 1 and 2 for any other type.
                                if (!reportAndReturnSent(data,items_jubao,choose_jubao)) {
                                    if (type == REPORT_TYPE_NORMAL) {
                                        new ReportTask().setModule("short_video").setAction
                                                ("report_success")
                                                .put("obj1",REPORT_TYPE_NORMAL)
                                                .put("res2",feedId)
                                                .put("anchor",anchoerId)
                                                .send();
                                    }
                                    else {
                                        new ReportTask().setModule("short_video").setAction
                                                ("report_success")
                                                .put("obj1",REPORT_TYPE_ANHCOR_ALERT)
                                                .put("res2",feedId)
                                                .put("anchor",anchoerId)
                                                .send();
                                    }
                                }
                            } else {
                                // A non-zero result and a parse failure show the same failure
                                // toast.
                                UIUtil.showToast("举报失败", false, 0);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            UIUtil.showToast("举报失败", false, 0);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        UIUtil.showToast("举报失败", false, 0);
                    }
                })
                .sendMessage(req);
    };

    /**
     * Fills still-null menus of the shared UserReportMenuManager from the bundled jubao.json. The
     * file is read only while at least one of the seven lists is null, and each list is set only
     * if it is still null and its key exists, so lists already set are kept.
     */
    private void loadReportConfig() {
        final UserReportMenuManager manager =
            AppRuntime.getComponent(UserReportMenuManager.class);
        if (manager.anchorMenu == null || manager.personMenu == null
            || manager.feedMenu == null ||
            manager.faceMatchMenu ==null || manager.profileMenu == null || manager.imageMenu == null || manager.recommendMenu == null) {
            FileUtils.readJson("jubao.json", new IJsonRead() {
                @Override
                public void onSucceed(JSONObject jsonObject) {
                    try {
                        List<String> menus = null;
                        if (manager.anchorMenu == null && jsonObject.has("anchor")) {
                            JSONArray array = jsonObject.getJSONArray("anchor");
                            int size = array.length();
                            // A fresh list per key keeps the menus apart, except person and
                            // profile below.
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.anchorMenu = menus;
                        }
                        // The person array fills both personMenu and profileMenu with the same
                        // list object, so a change through one shows through the other, and it
                        // replaces whichever of the two was already set.
                        if ((manager.personMenu == null || manager.profileMenu==null)
                                && jsonObject.has("person")) {
                            JSONArray array = jsonObject.getJSONArray("person");
                            int size = array.length();
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.personMenu = menus;
                            manager.profileMenu =menus;
                        }
                        if (manager.feedMenu == null && jsonObject.has("feed")) {
                            JSONArray array = jsonObject.getJSONArray("feed");
                            int size = array.length();
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.feedMenu = menus;
                        }
                        if (manager.faceMatchMenu == null && jsonObject.has("face_match")) {
                            JSONArray array = jsonObject.getJSONArray("face_match");
                            int size = array.length();
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.faceMatchMenu = menus;
                        }
                        if (manager.imageMenu == null && jsonObject.has("image")) {
                            JSONArray array = jsonObject.getJSONArray("image");
                            int size = array.length();
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.imageMenu = menus;
                        }
                        if (manager.recommendMenu == null && jsonObject.has("recommend")) {
                            JSONArray array = jsonObject.getJSONArray("recommend");
                            int size = array.length();
                            menus = new ArrayList<String>();
                            for (int i = 0; i < size; ++i) {
                                menus.add(array.getString(i));
                            }
                            manager.recommendMenu = menus;
                        }
                    } catch (JSONException e) {
                        LogUtil.logException(e);
                        // The alert is shown only while a visible activity is not finishing.
                        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null &&
                            !AppRuntime.getActivityMgr().getTopVisibleActivity().isFinishing()) {
                            UIUtil.showToast(AppRuntime.getContext()
                                              .getString(com.tencent.av.R.string
                                                                 .start_live_alert_roomid)
                                , false, 0);
                        }
                        return;
                    }
                }

                @Override
                public void onSucceed(JSONArray jsonArray) {
                    if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null && !AppRuntime.getActivityMgr().getTopVisibleActivity().isFinishing()) {
                        UIUtil.showToast(AppRuntime.getContext()
                                          .getString(com.tencent.av.R.string
                                                             .start_live_alert_roomid)
                            , false, 0);
                    }
                    LogUtil.e(logTag, "invaild config result");
                }

                @Override
                public void onFail(String msg) {
                    if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null && !AppRuntime.getActivityMgr().getTopVisibleActivity().isFinishing()) {
                        UIUtil.showToast(AppRuntime.getContext()
                                          .getString(com.tencent.av.R.string
                                                             .start_live_alert_roomid)
                            , false, 0);
                    }
                    LogUtil.e(logTag, "load config failed:%s", msg);
                }
            });
        }
    }

    /**
     * Reports a person or room instead of a feed. As in sendReport, the trailing other label opens
     * the report web page, here after OrderReportUtil.reportByData with the current uid.
     */
    private void sendAnchorReport(ExtensionData data, List<String> items, int i) {
        if (i == items.size() - 1 && OTHER_LABEL.equals(items.get(items.size() - 1))) {
            OrderReportUtil.reportByData(data, Account.getCurrentUid());
            if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();

                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", activity.getResources().getString(R.string.jubao_gov_url));
                StartWebViewHelper.startWebView(activity, intent);
            }
            return;
        }
        final List<String> items_jubao = items;
        final int choose_jubao = i;
        final long anchorUin = data.getLong("anchorUin", 0L);
        final int roomId = data.getInt("roomId", 0);
        final ILiveApp.ReportReq reportReq = new ILiveApp.ReportReq();
        final ILiveApp.PbReqMsgHead head = new ILiveApp.PbReqMsgHead();
        head.platform.set(1);
        head.version.set(DeviceUtils.getVersionCode());
        head.uint32_ext_mask.set(0);
        reportReq.head.set(head);
        reportReq.reporter_uin.set(Account.getCurrentUid());// 举报人
        reportReq.reportee_uin.set(anchorUin);// 被举报人
        reportReq.room_id.set(roomId);// 被举报房间
        reportReq.sub_room_id.set(0L);
        reportReq.client.set(6);
        // The reason text comes from JubaoHelper at index choose_jubao - 1, so the first menu row
        // passes -1; when nothing comes back, a fixed other-reason text is sent.
        String json = JubaoHelper.getReportItem(1, (choose_jubao - 1));
        reportReq.text.set(TextUtils.isEmpty(json) ? "其他原因" : json);// 举报原因
        new CsTask()
                .setStrCmd("ilive.commproxy.noauth.report")
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ILiveApp.ReportRsp rsp = new ILiveApp.ReportRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            // Success is judged by the head's ret_code; on failure the server's
                            // err_msg is shown when present, else the generic failure text.
                            if (rsp.head.get().ret_code.get() == 0) {
                                UIUtil.showToast(AppRuntime.getContext()
                                        .getString(R.string.report_label_suc),
                                        false, 2);
                                // The return value is ignored here, so this path has no default
                                // success report.
                                reportAndReturnSent(data,items_jubao,choose_jubao);
                            } else {
                                UIUtil.showToast((StringUtil.isEmpty(rsp.head.err_msg.get()) ?
                                        "举报失败" : rsp.head.err_msg.get()), false, 0);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            UIUtil.showToast("举报失败", false, 0);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        UIUtil.showToast("举报失败", false, 0);
                    }
                })
                .sendMessage(reportReq);
    }

    /**
     * DeleteFeedEvent is posted first, so the feed is removed locally before and regardless of the
     * server's answer; the request outcome is only logged.
     */
    private void sendNoInterest(List<String> items, String feedId, int i, long anchorId, int type) {
        DeleteFeedEvent dfe = new DeleteFeedEvent();
        dfe.feedId = feedId;
        EventCenter.post(dfe);
        final ilive_feeds_write.FeedNoInterestReq req = new ilive_feeds_write.FeedNoInterestReq();
        req.feedid.set(feedId);
        req.is_nointerest.set(1);
        // Reasons are 1-based on the wire: the first menu entry sends 1.
        req.type.set(i+1);
        new CsTask().setCmd(24608)
                .setSubCmd(7)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i(logTag,
                                "handFocusRecommend send onRecv, Success!!");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.w(logTag, "handFocusRecommend send onTimeout");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(logTag, "handFocusRecommend send error! code is: " + code + "msg is: " + msg.toString());
                    }
                })
                .sendMessage(req);
        // Logged right after sending, not on reply; obj2 uses the same 1-based index as the
        // request.
        new ReportTask().setModule("sub_tab").setAction("commend_more")
                .put("obj1", type)
                .put("obj2", i + 1)
                .put("obj3", feedId)
                .put("res3", feedId)
                .put("anchor", anchorId)
                .send();
    }

    /**
     * Makes each of the four lists end with OTHER_LABEL. Because the last element is checked,
     * repeat calls add it at most once. The lists are shared manager state and are changed in
     * place. An empty list is left empty, since it has no last element to check. The person,
     * profile and recommend lists are left as they are.
     */
    public void appendOtherOption() {
        // Called on every handleCommand, after loadReportConfig.
        final UserReportMenuManager manager =
            AppRuntime.getComponent(UserReportMenuManager.class);
        if (manager.feedMenu != null && !manager.feedMenu.isEmpty() && !OTHER_LABEL
                .equals(manager.feedMenu.get(manager.feedMenu.size() -
                                      1))) {
            manager.feedMenu.add(OTHER_LABEL);
        }
        if (manager.faceMatchMenu != null && !manager.faceMatchMenu.isEmpty() && !OTHER_LABEL
                .equals(manager.faceMatchMenu.get(manager.faceMatchMenu.size() -
                                      1))) {
            manager.faceMatchMenu.add(OTHER_LABEL);
        }
        if (manager.imageMenu != null && !manager.imageMenu.isEmpty() && !OTHER_LABEL
                .equals(manager.imageMenu.get(manager.imageMenu.size() -
                                      1))) {
            manager.imageMenu.add(OTHER_LABEL);
        }
        if (manager.anchorMenu != null && !manager.anchorMenu.isEmpty() && !OTHER_LABEL
                .equals(manager.anchorMenu.get(manager.anchorMenu.size() -
                                      1))) {
            manager.anchorMenu.add(OTHER_LABEL);
        }
    }

    // 返回值表示涉及条件是否符合上传打点，不代表是否上传成功
    private boolean reportAndReturnSent(ExtensionData data,List<String> items_report,int i){
        // Module and action default to null and obj2 and uin to 0, so any missing key fails the
        // check and nothing is sent. obj1 is the picked entry's text.
        String module = data.getString("module",null);
        String action = data.getString("action",null);
        String obj1 = items_report.get(i);
        int obj2 = data.getInt("obj2",0);
        long obj3 = data.getLong("uin",0l);
        // Example: module and action set, obj2 = 3, uin = 0 gives false, and the caller may send
        // its own default report.
        boolean checkSuccess = module != null &&
            action != null &&
            obj2 != 0 &&
            obj3 != 0;
        if (checkSuccess) {
            new ReportTask().setModule(module)
                .setAction(action)
                .put("obj1", obj1)
                .put("obj2", obj2)
                .put("obj3", obj3).send();
        }
        return checkSuccess;
    }

    /**
     * Both report senders spot the web-page row by comparing the last entry with this label, so it
     * must match what appendOtherOption adds.
     */
    private final String OTHER_LABEL = "其他";

    /**
     * Command numbers read from the "cmd" key; 3 and 4 lead to the same dialog.
     */
    private int cmdReportMenu = 1;// 举报的菜单
    private int cmdDialogItems = 2;
    private int cmdEmptyItems = 3;
    private int cmdEmptyItemsAlt = 4;
    private int cmdDeleteItem = 5;
    private int cmdFeedMenu = 6;
    private int cmdDeleteDialog = 7;
    private int cmdNoInterest = 8;
    private int cmdReplyItem = 9;
    private final int cmdFragmentDialog = 10;
    private final int cmdFragmentDialogSimple = 11;
    private final int cmdDismissDialog = 12;

    /**
     * Values of the "type" key for the report menu; type 4 is checked against a literal in
     * handleCommand.
     */
    private int REPORT_TYPE_NORMAL = 1;
    private int REPORT_TYPE_ANHCOR_ALERT = 2;
    private int REPORT_TYPE_OTHER = 3;
}
