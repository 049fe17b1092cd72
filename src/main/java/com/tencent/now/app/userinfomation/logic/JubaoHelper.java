/*
 * Shows a report menu for a user, room, chat or other target, and opens a web report page when the
 * menu's appended extra entry is tapped. showReportDialog stores the target uin and room id in
 * static fields and reads six menu lists from the shared UserReportMenuManager. If any list is
 * null, it loads "jubao.json" asynchronously, fills the lists and calls itself again.
 * getReportTitleRes and getReportItems choose the title and items from the menu type, and
 * appendGovItem adds the jubao_gov_title entry. ReportMenuMenuClickListener routes taps on that
 * entry to openJubaoWebPage, which reads the uin and room id stored by the last showReportDialog
 * call, so that call must come first.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.av.R;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.OrderReportUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JubaoHelper
{
    /**
     * Target uin from the most recent showReportDialog call, read later by openJubaoWebPage; it is
     * static, so each new dialog overwrites it for the whole process.
     */
    public static long reportUin;
    /**
     * Target room id from the most recent showReportDialog call, overwritten and read the same way
     * as reportUin.
     */
    public static long reportRoomId;
    /**
     * Marker value of -1 for an unset uin or room.
     */
    public static long unsetId = -1L;

    /**
     * paramLong1 is the target uin, paramLong2 the room id and paramInt the menu type: 0 anchor, 1
     * person, 3 other person, 4 face match, 7 chat, and any other value feed. When the lists are
     * not yet loaded, this returns right after starting the load, and the dialog appears later
     * from the load callback.
     */
    public static void showReportDialog(long paramLong1, long paramLong2, SlidingDialogHelper paramSlidingDialogHelper, Activity paramActivity, int paramInt, SlidingDialog.ItemStrClick paramItemStrClick, SlidingDialog.ShowDialogFinish paramShowDialogFinish)
    {
        reportUin = paramLong1;
        reportRoomId = paramLong2;
        UserReportMenuManager localUserReportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);
        // All six lists must be present, so a config that lacks even one key sends every call down
        // the load path again.
        if ((localUserReportMenuManager.anchorItems == null) || (localUserReportMenuManager.personItems == null) || (localUserReportMenuManager.feedItems == null) || (localUserReportMenuManager.faceMatchItems == null) || (localUserReportMenuManager.otherPersonItems == null) || (localUserReportMenuManager.chatItems == null))
        {
            // The callback may run after the activity has closed, so each branch checks
            // isFinishing before touching the UI.
            FileUtils.readJsonAsync("jubao.json", new IJsonRead()
            {
                @Override
                public void onFail(String paramAnonymShort)
                {
                    if (!paramActivity.isFinishing()) {
                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                    }
                    LogUtil.e("JubaoHelper", "load config failed:%s", new Object[] { paramAnonymShort });
                }

                @Override
                public void onSucceed(JSONArray paramAnonymJSONArray)
                {
                    // A top-level JSON array is not the expected shape and is handled like a
                    // failed load.
                    if (!paramActivity.isFinishing()) {
                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                    }
                    LogUtil.e("JubaoHelper", "invaild config result", new Object[0]);
                }

                @Override
                public void onSucceed(JSONObject paramAnonymJSONObject)
                {
                    try
                    {
                        JSONArray localJSONArray;
                        ArrayList<String> localArrayList;
                        int i;
                        int j;
                        // Each key is optional; a missing key leaves its manager field as it was,
                        // which may still be null.
                        if (paramAnonymJSONObject.has("anchor"))
                        {
                            localJSONArray = paramAnonymJSONObject.getJSONArray("anchor");
                            i = localJSONArray.length();
                            localArrayList = new ArrayList<>();
                            j = 0;
                            while (j < i)
                            {
                                localArrayList.add(localJSONArray.getString(j));
                                j += 1;
                            }
                            // The fixed extra entry goes after the configured ones for the anchor,
                            // person and feed menus but not for face_match or chat; for example,
                            // an anchor array of 2 strings becomes a 3-item list.
                            localArrayList.add("TA是未成年");
                            localUserReportMenuManager.anchorItems = localArrayList;
                        }
                        if (paramAnonymJSONObject.has("person"))
                        {
                            localJSONArray = paramAnonymJSONObject.getJSONArray("person");
                            i = localJSONArray.length();
                            localArrayList = new ArrayList<>();
                            j = 0;
                            while (j < i)
                            {
                                localArrayList.add(localJSONArray.getString(j));
                                j += 1;
                            }
                            localArrayList.add("TA是未成年");
                            localUserReportMenuManager.personItems = localArrayList;
                            // Both fields point to the same list instance, so types 1 and 3 show
                            // identical items and a change to one shows in the other.
                            localUserReportMenuManager.otherPersonItems = localArrayList;
                        }
                        if (paramAnonymJSONObject.has("feed"))
                        {
                            localJSONArray = paramAnonymJSONObject.getJSONArray("feed");
                            i = localJSONArray.length();
                            localArrayList = new ArrayList<>();
                            j = 0;
                            while (j < i)
                            {
                                localArrayList.add(localJSONArray.getString(j));
                                j += 1;
                            }
                            localArrayList.add("TA是未成年");
                            localUserReportMenuManager.feedItems = localArrayList;
                        }
                        if (paramAnonymJSONObject.has("face_match"))
                        {
                            localJSONArray = paramAnonymJSONObject.getJSONArray("face_match");
                            i = localJSONArray.length();
                            localArrayList = new ArrayList<>();
                            j = 0;
                            while (j < i)
                            {
                                localArrayList.add(localJSONArray.getString(j));
                                j += 1;
                            }
                            localUserReportMenuManager.faceMatchItems = localArrayList;
                        }
                        if (paramAnonymJSONObject.has("chat"))
                        {
                            localJSONArray = paramAnonymJSONObject.getJSONArray("chat");
                            i = localJSONArray.length();
                            localArrayList = new ArrayList<>();
                            j = 0;
                            while (j < i)
                            {
                                localArrayList.add(localJSONArray.getString(j));
                                j += 1;
                            }
                            localUserReportMenuManager.chatItems = localArrayList;
                        }
                        // menus are loaded now, show the dialog again
                        if (!paramActivity.isFinishing()) {
                            // The recursive call happens only when all six lists are set, so that
                            // second call takes the display branch instead of loading again.
                            if ((localUserReportMenuManager.anchorItems != null) && (localUserReportMenuManager.personItems != null) && (localUserReportMenuManager.feedItems != null) && (localUserReportMenuManager.faceMatchItems != null) && (localUserReportMenuManager.otherPersonItems != null) && (localUserReportMenuManager.chatItems != null)) {
                                JubaoHelper.showReportDialog(paramLong1, paramLong2, paramSlidingDialogHelper, paramActivity, paramInt, paramItemStrClick, paramShowDialogFinish);
                            } else {
                                UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                            }
                        }
                    }
                    catch (JSONException localJSONException)
                    {
                        // Lists assigned before the exception stay in the manager; the keys after
                        // it are not read.
                        LogUtil.logException(localJSONException);
                        if (!paramActivity.isFinishing()) {
                            UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                        }
                    }
                }
            });
            return;
        }
        int k = getReportTitleRes(paramInt, localUserReportMenuManager);
        String[] arrayOfString = getReportItems(paramInt, localUserReportMenuManager);
        // Chat menus (type 7) get no extra entry; every other type ends with jubao_gov_title,
        // which is the text ReportMenuMenuClickListener matches on.
        if (paramInt != 7) {
            arrayOfString = appendGovItem(arrayOfString);
        }
        paramSlidingDialogHelper.createAndShowDialog(paramActivity.getFragmentManager(), arrayOfString, AppRuntime.getContext().getString(k), paramItemStrClick, paramShowDialogFinish);
    }

    /**
     * Maps the menu type to a manager list and copies it into a new array, so appendGovItem's
     * longer array never changes the manager's lists. Type 2 and any unlisted value fall through
     * to feedItems. The lists must be non-null, which showReportDialog checks first.
     */
    private static String[] getReportItems(int paramInt, UserReportMenuManager paramUserReportMenuManager)
    {
        if (paramInt == 0) {
            return paramUserReportMenuManager.anchorItems.toArray(new String[paramUserReportMenuManager.anchorItems.size()]);
        }
        if (paramInt == 1) {
            return paramUserReportMenuManager.personItems.toArray(new String[paramUserReportMenuManager.personItems.size()]);
        }
        if (paramInt == 3) {
            return paramUserReportMenuManager.otherPersonItems.toArray(new String[paramUserReportMenuManager.otherPersonItems.size()]);
        }
        if (paramInt == 7) {
            return paramUserReportMenuManager.chatItems.toArray(new String[paramUserReportMenuManager.chatItems.size()]);
        }
        if (paramInt == 4) {
            return paramUserReportMenuManager.faceMatchItems.toArray(new String[paramUserReportMenuManager.faceMatchItems.size()]);
        }
        return paramUserReportMenuManager.feedItems.toArray(new String[paramUserReportMenuManager.feedItems.size()]);
    }

    /**
     * Starts from report_menu_title. Super users get their own titles for types 0, 1 and 2, and
     * type 7 always gets pm_chat_report_title whatever the user. For example, a super user with
     * type 3 still gets report_menu_title.
     */
    private static int getReportTitleRes(int paramInt, UserReportMenuManager paramUserReportMenuManager)
    {
        int i = com.tencent.nowod.R.string.report_menu_title;
        if (paramUserReportMenuManager.isSuperUser)
        {
            if (paramInt == 0) {
                i = com.tencent.nowod.R.string.superuser_anchor_title;
            } else if (paramInt == 1) {
                i = com.tencent.nowod.R.string.superuser_visitor_title;
            } else if (paramInt == 2) {
                i = com.tencent.room.R.string.superuser_shortvideo_title;
            }
        }
        if (paramInt == 7) {
            return com.tencent.nowod.R.string.pm_chat_report_title;
        }
        return i;
    }

    /**
     * Uses the same type-to-list mapping as getReportItems but reads the manager lists directly,
     * so the appended gov entry is not among them. It returns "" for a null list or an
     * out-of-range index and never returns null. For example, with 3 person items, index 3 (the
     * gov entry's position in the dialog) gives "".
     */
    public static String getReportItem(int paramInt, int paramIntError)
    {
        UserReportMenuManager localUserReportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);
        Object localObject;
        if (paramInt == 0) {
            localObject = localUserReportMenuManager.anchorItems;
        } else if (paramInt == 1) {
            localObject = localUserReportMenuManager.personItems;
        } else if (paramInt == 3) {
            localObject = localUserReportMenuManager.otherPersonItems;
        } else if (paramInt == 7) {
            localObject = localUserReportMenuManager.chatItems;
        } else if (paramInt == 4) {
            localObject = localUserReportMenuManager.faceMatchItems;
        } else {
            localObject = localUserReportMenuManager.feedItems;
        }
        String str = null;
        if ((localObject != null) && (paramIntError >= 0) && (paramIntError < ((List)localObject).size())) {
            str = (String)((List)localObject).get(paramIntError);
        }
        localObject = str;
        if (str == null) {
            localObject = "";
        }
        return (String)localObject;
    }

    /**
     * A null or empty input gives a one-element array holding the title. An input that already
     * ends with the title is returned unchanged, so repeated calls do not stack entries. Otherwise
     * the input is copied into an array one longer; for example, ["a","b"] becomes
     * ["a","b",title].
     */
    private static String[] appendGovItem(String[] paramArrayOfString)
    {
        String str = Global.getContext().getString(com.tencent.nowod.R.string.jubao_gov_title);
        if ((paramArrayOfString == null) || (paramArrayOfString.length == 0)) {
            paramArrayOfString = new String[] { str };
        }
        else if (!str.equals(paramArrayOfString[(paramArrayOfString.length - 1)]))
        {
            String[] arrayOfString = new String[paramArrayOfString.length + 1];
            int i = 0;
            while (i < paramArrayOfString.length)
            {
                arrayOfString[i] = paramArrayOfString[i];
                i += 1;
            }
            arrayOfString[paramArrayOfString.length] = str;
            paramArrayOfString = arrayOfString;
        }
        return paramArrayOfString;
    }

    static void jumpToJubaoPage()
    {
        openJubaoWebPage();
    }

    private static void openJubaoWebPage()
    {
        // The stored uin and room are passed to OrderReportUtil before the visibility check, so
        // this happens even when no page can be opened.
        OrderReportUtil.reportRoomUser(reportUin, reportRoomId);
        // With no visible activity there is nothing to start the page from, and the method ends
        // silently.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null)
        {
            Intent localIntent = new Intent(AppRuntime.getActivityMgr().getTopVisibleActivity(), WebActivity.class);
            localIntent.putExtra("url", Global.getContext().getString(com.tencent.nowod.R.string.jubao_gov_url));
            StartWebViewHelper.startWebView(AppRuntime.getActivityMgr().getTopVisibleActivity(), localIntent);
        }
    }

    /**
     * Matches the tap by item text, not by position, so the gov entry is found wherever it sits. A
     * subclass that overrides onItemClick without calling super loses the jump to the report page.
     */
    public static abstract class ReportMenuMenuClickListener
        implements SlidingDialog.ItemStrClick
    {
        @Override
        public void onItemClick(int paramInt, String paramString)
        {
            if (TextUtils.equals(paramString, Global.getContext().getString(com.tencent.nowod.R.string.jubao_gov_title))) {
                JubaoHelper.jumpToJubaoPage();
            }
        }
    }
}
