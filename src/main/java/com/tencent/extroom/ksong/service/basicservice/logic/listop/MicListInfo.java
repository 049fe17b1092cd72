/*
 * Holds a fetched mic list: the users in server order plus the caller's own entry, which may be
 * null.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.listop;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;

import java.util.List;

public class MicListInfo {
    public KLinkMicUserInfo selfInfo;
    public List<KLinkMicUserInfo> userList;

}
