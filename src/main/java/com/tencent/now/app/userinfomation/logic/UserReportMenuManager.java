/*
 * Keeps report-menu text lists and admin submenus as a runtime component with no setup or teardown
 * of its own. readReportListFromFile fills the room report lists, and getPublishMenu hands them
 * out as copies. The other public lists and flags are plain fields with no logic here.
 * queryAdminSubmenuInfo asks the server once per call and, on success, swaps in new label-to-id
 * maps that the two getters return; until then those maps are empty.
 */
package com.tencent.now.app.userinfomation.logic;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.AppConfig;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the report menus (filled from the jubao.json config by their readers), the user's
 * super-user / admin flags, and the admin submenus (ban chat, kick out) asked from the chat-check
 * service (0x4020/8): each maps the label shown to the menu id sent back with the action.
 */
public class UserReportMenuManager implements RuntimeComponent
{
    private static final String TAG = "UserReportMenuManager";

    public boolean isSuperUser;
    public boolean isAdmin;
    public boolean ignoreAdminChange;
    public boolean isReady;

    public List<String> anchorMenu;
    public List<String> personMenu;
    public List<String> feedMenu;
    public List<String> faceMatchMenu;
    public List<String> profileMenu;
    public List<String> imageMenu;
    public List<String> recommendMenu;

    public List<String> anchorItems;
    public List<String> personItems;
    public List<String> otherPersonItems;
    public List<String> feedItems;
    public List<String> faceMatchItems;
    public List<String> chatItems;

    public List<String> anchorReportMenu;
    public List<String> visitorReportMenu;
    public List<String> reportMenuItems = new ArrayList<String>();

    /**
     * Both submenus start empty, so their getters never return null, even before any reply
     * arrives.
     */
    private LinkedHashMap<String, Integer> forbiddenSubmenu = new LinkedHashMap<String, Integer>();
    private LinkedHashMap<String, Integer> kickoutSubmenu = new LinkedHashMap<String, Integer>();

    @Override
    public void onCreate(Context context)
    {
    }

    @Override
    public void onDestroy()
    {
    }

    /**
     * Reads the room report lists: "anchor" for an anchor, "person" for anyone else. Ready once
     * both are there.
     */
    public void readReportListFromFile(JSONObject jObj) throws JSONException
    {
        // A missing key keeps whatever list an earlier call stored, so two objects that each hold
        // one key together make the manager ready.
        if (jObj.has("anchor")) {
            anchorReportMenu = readList(jObj.getJSONArray("anchor"));
        }
        if (jObj.has("person")) {
            visitorReportMenu = readList(jObj.getJSONArray("person"));
        }
        // isReady is recomputed on every call and becomes true only once both lists are non-null;
        // an empty JSON array still counts.
        isReady = anchorReportMenu != null && visitorReportMenu != null;
    }

    private static List<String> readList(JSONArray array) throws JSONException
    {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * @param userIdentity 0: the target is the anchor, 1: anyone else
     */
    public List<String> getPublishMenu(int userIdentity)
    {
        // Any identity other than 0, for example 1 or 2, gets the visitor list.
        List<String> menu = userIdentity == 0 ? anchorReportMenu : visitorReportMenu;
        // Returns a new list, so callers can edit it without changing the stored one; returns null
        // when no such list has been read.
        return menu == null ? null : new ArrayList<String>(menu);
    }

    public LinkedHashMap<String, Integer> getForbiddenSubmenuList()
    {
        // Returns the live map, not a copy; a later successful query replaces the field, so a
        // reference taken earlier keeps the old entries.
        return forbiddenSubmenu;
    }

    public LinkedHashMap<String, Integer> getKickoutSubmenuList()
    {
        return kickoutSubmenu;
    }

    public void queryAdminSubmenuInfo()
    {
        LiveChatCheck.GetAdminMenuReq req = new LiveChatCheck.GetAdminMenuReq();
        req.client_type.set(AppConfig.getClientType());
        LiveChatCheck.ChatCheckReqBody body = new LiveChatCheck.ChatCheckReqBody();
        // The sub command 8 is set both inside the body and on the task; 16416 is 0x4020.
        body.submcd.set(8);
        body.adminmenu_req.set(req);
        new CsTask().setCmd(16416).setSubCmd(8)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LiveChatCheck.ChatCheckRspBody rsp = new LiveChatCheck.ChatCheckRspBody();
                        try {
                            rsp.mergeFrom(bytes);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            return;
                        }
                        LiveChatCheck.GetAdminMenuRsp menuRsp = rsp.adminmenu_rsp;
                        // A non-zero transport result or a non-zero menu retcode leaves both
                        // existing maps in place.
                        if (rsp.result.get() != 0 || menuRsp.retcode.get() != 0) {
                            LogUtil.e(TAG, "query admin submenu fail, result " + rsp.result.get() + " retcode " + menuRsp.retcode.get());
                            return;
                        }
                        // Both maps are replaced together, and only after a fully successful
                        // reply.
                        forbiddenSubmenu = toMenu(menuRsp.forbidden_menu.get());
                        kickoutSubmenu = toMenu(menuRsp.kickout_menu.get());
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Errors and timeouts are only logged; nothing is retried, and the maps stay as
                // they were.
                LogUtil.e(TAG, "query admin submenu error " + errCode + " " + errMsg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(TAG, "query admin submenu timeout");
            }
        }).sendMessage(body);
    }

    private static LinkedHashMap<String, Integer> toMenu(List<LiveChatCheck.AdminMenuItem> items)
    {
        LinkedHashMap<String, Integer> menu = new LinkedHashMap<String, Integer>();
        for (LiveChatCheck.AdminMenuItem item : items) {
            // A label that appears twice keeps its first position in the LinkedHashMap but takes
            // the later id.
            menu.put(item.menu_name.get().toStringUtf8(), item.menu_id.get());
        }
        return menu;
    }
}
