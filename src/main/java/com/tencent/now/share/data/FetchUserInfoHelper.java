/*
 * Fetches profiles for a batch of user ids over the CS channel and turns the reply into User
 * objects. fetchUserInfos builds one request that holds every uid and a fixed list of field ids,
 * then sends it. The reply bytes go to parseUserInfoRsp, which copies each returned field onto a
 * User. Channel errors, timeouts, unparsable replies and a nonzero result code all end in
 * onFailure. The callback may be null, and then results are dropped silently.
 */
package com.tencent.now.share.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.User;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.user.profile.UserProfileProtocol;

import java.util.ArrayList;
import java.util.List;

public class FetchUserInfoHelper
{
  private static final String TAG = FetchUserInfoHelper.class.getSimpleName();

  /**
   * paramInt is the caller's scene and is sent only when positive. The varargs are the uids to
   * look up, each sent with client type 0. The method is asynchronous: it returns once the task is
   * sent, and the callback fires later from the channel handlers.
   */
  public static void fetchUserInfos(int paramInt, final FetchUserInfoCallback paramFetchUserInfoCallback, long... paramVarArgs)
  {
    UserProfileProtocol.BatchGetUserInfosReq localBatchGetUserInfosReq = new UserProfileProtocol.BatchGetUserInfosReq();
    ArrayList<UserProfileProtocol.OneUidReqInfo> localArrayList1 = new ArrayList<UserProfileProtocol.OneUidReqInfo>();
    // An empty uid list still sends a request, with no entries in it.
    for (int i = 0; i < paramVarArgs.length; i++)
    {
      UserProfileProtocol.OneUidReqInfo localOneUidReqInfo = new UserProfileProtocol.OneUidReqInfo();
      localOneUidReqInfo.uid.set(paramVarArgs[i]);
      localOneUidReqInfo.client_type.set(0);
      localArrayList1.add(localOneUidReqInfo);
    }
    // requested profile fields (tlv ids)
    ArrayList<Integer> localArrayList = new ArrayList<Integer>();
    // The order here does not matter to parsing. parseUserInfoRsp matches each reply field by its
    // tid, so a requested tid that has no case there, such as 10, is read back but ignored.
    localArrayList.add(Integer.valueOf(1));
    localArrayList.add(Integer.valueOf(2));
    localArrayList.add(Integer.valueOf(3));
    localArrayList.add(Integer.valueOf(8));
    localArrayList.add(Integer.valueOf(5));
    localArrayList.add(Integer.valueOf(4));
    localArrayList.add(Integer.valueOf(7));
    localArrayList.add(Integer.valueOf(10));
    localArrayList.add(Integer.valueOf(12));
    localArrayList.add(Integer.valueOf(11));
    localBatchGetUserInfosReq.uin_req_info.set(localArrayList1);
    localBatchGetUserInfosReq.tids.set(localArrayList);
    localBatchGetUserInfosReq.roomid.set(0L);
    // Zero or negative scene values leave from_scene unset instead of being sent.
    if (paramInt > 0)
    {
      localBatchGetUserInfosReq.from_scene.set(paramInt);
    }
    new CsTask().setCmd(16403).setSubCmd(9).setErrorCallback(new OnCsError()
        {
          @Override
          public void onError(int paramInt, String paramString)
          {
            if (NetworkUtil.isNetworkAvailable()) {
            }
            // Errors end in onFailure whatever the network state, and the error code and message
            // are not passed to the callback.
            LogUtil.e(FetchUserInfoHelper.TAG, "0x4301 0x9 error");
            if (paramFetchUserInfoCallback != null) {
              paramFetchUserInfoCallback.onFailure();
            }
          }
        }).setTimeoutCallback(new OnCsTimeout()
        {
          @Override
          public void onTimeout()
          {
            LogUtil.e(FetchUserInfoHelper.TAG, "0x4301 0x9 TimeOut");
            if (paramFetchUserInfoCallback != null) {
              paramFetchUserInfoCallback.onFailure();
            }
          }
        }).setRecvCallback(new OnCsRecv()
        {
          @Override
          public void onRecv(byte[] paramArrayOfByte)
          {
            // All reply handling, including the failure paths for a bad result or undecodable
            // bytes, lives in parseUserInfoRsp.
            FetchUserInfoHelper.parseUserInfoRsp(paramArrayOfByte, paramFetchUserInfoCallback);
          }
        }).sendMessage(localBatchGetUserInfosReq);
  }

  /**
   * Decodes a BatchGetUserInfosRsp from the raw bytes. Result 0 means success. Any other code is
   * logged, reported with the code as the error id, and turned into onFailure.
   */
  private static void parseUserInfoRsp(byte[] paramArrayOfByte, FetchUserInfoCallback paramFetchUserInfoCallback)
  {
    UserProfileProtocol.BatchGetUserInfosRsp localBatchGetUserInfosRsp = new UserProfileProtocol.BatchGetUserInfosRsp();
    try
    {
      // mergeFrom throws InvalidProtocolBufferMicroException on malformed bytes, and the catch
      // below turns that into onFailure.
      localBatchGetUserInfosRsp.mergeFrom(paramArrayOfByte);
      if (localBatchGetUserInfosRsp.result.get() == 0)
      {
        ArrayList<User> localArrayList2 = new ArrayList<User>();
        for (UserProfileProtocol.UserTlvInfo localUserTlvInfo : localBatchGetUserInfosRsp.infos.get())
        {
          User localUser = new User();
          localUser.setUin(localUserTlvInfo.uid.get());
          // VIP info comes from extra_info, outside the tlv list, so every User gets it even when
          // none of its tlvs match a case.
          localUser.setVipInfo(AvatarUtils.getVipInfo(localUserTlvInfo.extra_info.get()));
          // Each tlv carries either a numeric value or a UTF-8 string, chosen by tid. For example,
          // tid 1 reads str_value as the name, and tid 2 narrows value to int for Gender.valueOf.
          // Unknown tids fall to default and are skipped.
          for (UserProfileProtocol.tlv localTlv : localUserTlvInfo.tlvs.get())
          {
            switch (localTlv.tid.get())
            {
            case 1: 
              localUser.setName(localTlv.str_value.get().toStringUtf8());
              continue;
            case 2: 
              localUser.setGender(Gender.valueOf((int)localTlv.value.get()));
              continue;
            case 3: 
              localUser.setSignature(localTlv.str_value.get().toStringUtf8());
              continue;
            case 4: 
              localUser.setExplicitUid(localTlv.value.get());
              continue;
            case 5: 
              localUser.setHeadKey(localTlv.str_value.get().toStringUtf8());
              continue;
            case 7: 
              localUser.setTimestamp(localTlv.value.get());
              continue;
            case 8: 
              localUser.setHeadUrl(localTlv.str_value.get().toStringUtf8());
              continue;
            case 11: 
              localUser.setTimestamp(localTlv.value.get());
              continue;
            case 12: 
              localUser.setExtraName(localTlv.str_value.get().toStringUtf8());
              continue;
            default: 
              continue;
            }
          }
          localArrayList2.add(localUser);
          if (paramFetchUserInfoCallback != null) {
            paramFetchUserInfoCallback.onSuccess(localArrayList2);
          }
        }
      }
      else
      {
        LogUtil.e(TAG, "0x4301 0x9 code= " + localBatchGetUserInfosRsp.result.get());
        // The real-time report uses the same cmd and sub-cmd as the request, with the server's
        // result code as the error id.
        new RTReportTask().setAttrId(2231186).setCmd(16403).setSubCmd(9).setErrorId(localBatchGetUserInfosRsp.result.get()).addParam("desc", "pull personal info failed").send();
        if (paramFetchUserInfoCallback != null)
        {
          paramFetchUserInfoCallback.onFailure();
        }
      }
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      e.printStackTrace();
      if (paramFetchUserInfoCallback != null) {
        paramFetchUserInfoCallback.onFailure();
      }
    }
  }

  /**
   * Receives the outcome of fetchUserInfos. onSuccess gets the parsed users, and onFailure carries
   * no reason.
   */
  public static abstract interface FetchUserInfoCallback
  {
    public abstract void onFailure();

    public abstract void onSuccess(List<User> paramList);
  }
}
