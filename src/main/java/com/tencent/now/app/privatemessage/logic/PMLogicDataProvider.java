/*
 * Keeps the private-message logic's in-memory state: the system account uins, a cache of user
 * nickname, head URL and VIP info, and the sets of focused, paying and conversation peers. init
 * loads system uins from StoreMgr or three built-in defaults, seeds focusUins with them, and pulls
 * the server's list once logged in. start caches the current user and subscribes to anchor follow
 * events; reset clears the caches and unsubscribes. Nickname and head lookups answer from the
 * cache at once and, on a miss, load from PMServerDataProvider and report later through
 * IPMLogicDataHandler. Focus and pay state comes from a server check over all loaded IM
 * conversations or over a single peer, and waits for a successful LoginEvent while the uid is
 * still 0.
 */
package com.tencent.now.app.privatemessage.logic;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.utils.PMConfig;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.pb.PullPMSystemUin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逻辑和数据
 */
public class PMLogicDataProvider
{

    private static final String TAG = "PMLogicDataProvider";

    /**
     * Receives the asynchronous results: onSystemUinChange, onQueryNickName, onQueryHeadUrl and
     * onFocusChange.
     */
    private IPMLogicDataHandler handler;

    /**
     * System account uins from storage, defaults or the server; hasConversation treats each of
     * them as an existing conversation.
     */
    private List<Long> systemUins = new ArrayList<Long>(3);

    /**
     * Account types from the last successful system-uin pull, replaced as a whole on each one.
     */
    private List<PullPMSystemUin.OfficialAccountType> officialAccountTypes =
            new ArrayList<PullPMSystemUin.OfficialAccountType>();

    /**
     * True only when the last successful pull reported is_nobility == 1; false until a pull
     * succeeds.
     */
    private boolean nobleFlag = false;

    // 聊天对象的个人用户信息，如昵称，头像
    private LongSparseArray<PMUserInfo> userInfos = new LongSparseArray<PMUserInfo>();

    // 关注的用户列表，包含最近聊天的人和系统小号
    private List<Long> focusUins = new CopyOnWriteArrayList<Long>();

    // 过去聊天
    private List<Long> conversationUins = new CopyOnWriteArrayList<Long>();
    // 支付的用户列表，从服务器获取
    private List<Long> payUins = new CopyOnWriteArrayList<Long>();

    /**
     * The handler is called without null checks from the async callbacks, so a null handler fails
     * on the first result.
     */
    public PMLogicDataProvider(IPMLogicDataHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Expects a comma-separated stored string; for example "1,2,2," yields uins 1 and 2, because
     * split drops trailing empties and the contains check skips the duplicate.
     */
    public void init()
    {
        String uins = StoreMgr.getString("private.message.systemuin", "");
        if (!TextUtils.isEmpty(uins))
        {
            String[] uinSplit = uins.split(",");
            // A malformed entry throws NumberFormatException, which is caught here, so uins parsed
            // before it are kept and the rest are skipped.
            try
            {
                for (String uin : uinSplit)
                {
                    if (!TextUtils.isEmpty(uin))
                    {
                        if (!systemUins.contains(Long.valueOf(uin)))
                        {
                            systemUins.add(Long.valueOf(uin));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                LogUtil.logException(TAG, e);
            }
        }
        // With nothing parsed, falls back to the three built-in uins that getNickName and
        // getHeadUrl answer locally.
        if (systemUins.size() <= 0)
        {
            systemUins.add(2188179852L);
            systemUins.add(3299095524L);
            systemUins.add(3247446671L);
        }
        // System accounts count as focused even before any server check.
        focusUins.addAll(systemUins);
        // The pull needs a logged-in account, so otherwise it waits for the first successful
        // LoginEvent.
        if (AppRuntime.getLoginManager().isLoggedIn())
        {
            pullSystemUin();
        }
        else
        {
            final Eventor eventor = new Eventor();
            eventor.addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object o)
                {
                    onLoginEvent((LoginEvent) o);
                }

                public void onLoginEvent(LoginEvent event)
                {
                    LogUtil.i(TAG, "receive login event, isLogin =" + event.success);
                    if (event.success)
                    {
                        // Removing the listener first stops later logins from pulling again; a
                        // failed login leaves it registered and waiting.
                        eventor.removeAll();
                        pullSystemUin();
                    }
                }
            });
        }
    }

    /**
     * Takes the server's list only if it is longer than the current one: with the 3 defaults, a
     * 4-uin response replaces them while a 3-uin response keeps them. Account types and the noble
     * flag update on every successful response either way.
     */
    private void pullSystemUin()
    {
        PMServerDataProvider.pullSystemUin(new PMServerDataProvider.OnPullSystemUin()
        {
            @Override
            public void onPullResult(boolean success, final PullPMSystemUin.GetOfficialAccountRsp data)
            {
                if (success)
                {
                    final List<Long> accounts = data.official_account.get();
                    if (accounts != null && accounts.size() > systemUins.size())
                    {
                        // The old uins leave focusUins before systemUins is cleared, so replaced
                        // system accounts do not stay focused.
                        focusUins.removeAll(systemUins);
                        systemUins.clear();
                        systemUins.addAll(accounts);
                        focusUins.addAll(systemUins);

                        handler.onSystemUinChange();

                        // Persists on the UI thread as each uin plus a comma, e.g. "1,2,3,", which
                        // init's split reads back.
                        ThreadCenter.postUITask(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                StringBuilder uins = new StringBuilder();
                                for (Long item : accounts)
                                {
                                    uins.append(String.valueOf(item)).append(",");
                                }
                                StoreMgr.saveString("private.message.systemuin", uins.toString());
                            }
                        });
                    }
                    officialAccountTypes.clear();
                    officialAccountTypes.addAll(data.account_type.get());

                    nobleFlag = data.is_nobility.get() == 1;
                    LogUtil.i(TAG, "pullSystemUin rsp, isNoble = " + nobleFlag);
                }
            }
        });
    }

    /**
     * Caches the current user so lookups of one's own nickname and head hit the cache; skipped
     * while there is no user or its uin is 0. The subscription here is undone by reset.
     */
    public void start()
    {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.getUin() != 0)
        {
            PMUserInfo userInfo = new PMUserInfo();
            userInfo.uid = user.getUin();
            userInfo.nickName = user.getName();
            if (!TextUtils.isEmpty(user.getHeadUrlSafe()))
            {
                userInfo.headUrl = user.getHeadUrlSafe();
            }
            else
            {
                // When the user has no usable head URL, one is built from its head key.
                userInfo.headUrl = UrlConfig.getHeadUrl(user.getHeadKey(), 156);
            }
            userInfos.put(userInfo.uid, userInfo);
        }

        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    /**
     * After the first successful load this answers from cache, unless a chat begun since is not in
     * it: then the check is made again. Otherwise it loads, waiting for login while uid is 0. The
     * lists passed are the provider's own copy-on-write lists, not copies.
     */
    public void queryFocusAndPay(final IFocusAndPayListener listener)
    {
        if (focusAndPayLoaded)
        {
            // Reloads conversations; the first peer that is neither a recorded conversation nor a
            // system uin triggers a full server check, which calls the listener itself, hence the
            // return.
            AppRuntime.getComponent(IMManager.class).loadConversations(new OnIMListener.OnLoadConversations()
            {
                @Override
                public void onLoadConversations(List<Conversation> conversations)
                {
                    for (Conversation conversation : conversations)
                    {
                        if (!hasConversation(conversation.getPeerId()))
                        {
                            checkFocusAndPayFromServer(AppRuntime.getAccountInfo().getUid(), listener);
                            return;
                        }
                    }
                    // Every peer is already known, so the cached lists are reported as a success.
                    if (listener != null)
                    {
                        listener.onResult(true, focusUins, payUins);
                    }
                }
            });
        }
        else
        {
            // 获取当前登录的用户账号
            long uin = AppRuntime.getAccountInfo().getUid();
            // A uid of 0 means no account is logged in yet.
            if (uin == 0)
            {
                LogUtil.i(TAG, "queryFocusAndPay, but no logined");
                // 还没有登录，等待
                final Eventor eventor = new Eventor();
                eventor.addOnEvent(new OnEvent()
                {
                    @Override
                    public void onRecv(Object o)
                    {
                        onLoginEvent((LoginEvent) o);
                    }

                    public void onLoginEvent(LoginEvent event)
                    {
                        if (event.success)
                        {
                            LogUtil.i(
                                    TAG,
                                    "checkAllFocusAndPayFromServer, uid="
                                            + AppRuntime.getAccountInfo().getUid());
                            checkFocusAndPayFromServer(AppRuntime.getAccountInfo().getUid(), listener);
                            // One check per call: the listener is removed after a successful
                            // login, while a failed login leaves it registered.
                            eventor.removeAll();
                        }
                        else
                        {
                            LogUtil.i(TAG, "login fail");
                        }
                    }
                });
            }
            else
            {
                // The uid is read again here rather than reusing uin.
                LogUtil.i(TAG, "checkAllFocusAndPayFromServer, uid=" + uin);
                // 获取用户最近的聊天对象
                checkFocusAndPayFromServer(AppRuntime.getAccountInfo().getUid(), listener);
            }
        }

    }

    // 包括拉会话对象，检查关注
    public void checkFocusAndPayFromServer(final long uin, final IFocusAndPayListener listener)
    {
        // The peer ids of all loaded conversations form friendList, the set sent to the server.
        final IMManager imManager = AppRuntime.getComponent(IMManager.class);
        imManager.loadConversations(new OnIMListener.OnLoadConversations()
        {
            @Override
            public void onLoadConversations(List<Conversation> conversations)
            {
                LogUtil.i(TAG, "checkAllFocusAndPayFromServer, on Result");
                final List<Long> friendList = new ArrayList<Long>();
                for (Conversation conversation : conversations)
                {
                    friendList.add(conversation.getPeerId());
                }

                LogUtil.i(TAG, "checkFocusAndPayFromServer, uin=" + uin + ", friendList="
                        + friendList.toString());
                PMServerDataProvider.checkFocusAndPay(uin, friendList,
                        new PMServerDataProvider.AfterCheckListener()
                        {

                            @Override
                            public void onCheckResult(
                                    List<Long> focusList,
                                    List<Long> payList,
                                    boolean success)
                            {
                                LogUtil.i(TAG, "checkFocusAndPayFromServer, onResult, success="
                                        + success);
                                // On success, rebuilds focus from systemUins plus the server's
                                // focusList and pay from payList; if either list is null, both are
                                // skipped, leaving only system uins focused and no payers.
                                if (success)
                                {

                                    focusUins.clear();
                                    payUins.clear();
                                    focusUins.addAll(systemUins);
                                    if (focusList != null && payList != null)
                                    {
                                        focusUins.addAll(focusList);
                                        payUins.addAll(payList);
                                    }
                                    // The recorded friendList is the cache that queryFocusAndPay
                                    // and queryUinFocusAndPay consult before asking the server
                                    // again.
                                    focusAndPayLoaded = true;
                                    conversationUins.clear();
                                    conversationUins.addAll(friendList);
                                }

                                // Also called on failure, with the lists left as they were; the
                                // lists passed are the provider's live ones.
                                if (listener != null)
                                {
                                    listener.onResult(success, focusUins, payUins);
                                }
                            }
                        });
            }
        });
    }

    // 判断一对一聊天是否关注支付情况
    public void queryUinFocusAndPay(final long uin, final IFocusAndPayListener listener)
    {
        // For a recorded peer the answer comes from the cache: each list is a new one-element list
        // holding uin, or null if uin is not in that set. A focused peer who does not pay gives
        // ([uin], null).
        if (conversationUins.contains(uin))
        {
            if (listener != null)
            {
                List<Long> focusList = null;
                if (focusUins.contains(uin))
                {
                    focusList = new ArrayList<Long>();
                    focusList.add(uin);
                }
                List<Long> payList = null;
                if (payUins.contains(uin))
                {
                    payList = new ArrayList<Long>();
                    payList.add(uin);
                }
                listener.onResult(true, focusList, payList);
            }
        }
        else
        {
            // An unrecorded peer is checked alone, after login if the uid is still 0.
            if (AppRuntime.getAccountInfo().getUid() == 0)
            {
                final Eventor eventor = new Eventor();
                eventor.addOnEvent(new OnEvent()
                {
                    @Override
                    public void onRecv(Object o)
                    {
                        onLoginEvent((LoginEvent) o);
                    }

                    public void onLoginEvent(LoginEvent event)
                    {
                        if (event.success)
                        {
                            checkSingleFocusAndPay(
                                    AppRuntime.getAccountInfo().getUid(),
                                    uin,
                                    listener);
                            eventor.removeAll();
                        }
                    }
                });
            }
            else
            {
                checkSingleFocusAndPay(AppRuntime.getAccountInfo().getUid(), uin, listener);
            }

        }
    }

    /**
     * On success, adds the first entry of each returned list to focusUins and payUins, passes the
     * server's own lists to the listener, then records uin as a conversation. On failure the
     * listener gets (false, null, null) and no state changes.
     */
    public void checkSingleFocusAndPay(final long selfUin, final long uin, final IFocusAndPayListener listener)
    {
        final List<Long> list = new ArrayList<Long>();
        list.add(uin);

        PMServerDataProvider.checkFocusAndPay(
                selfUin,
                list,
                new PMServerDataProvider.AfterCheckListener()
                {
                    @Override
                    public void onCheckResult(
                            List<Long> focusList,
                            List<Long> payList,
                            boolean success)
                    {
                        if (success)
                        {
                            if (focusList != null && focusList.size() > 0)
                            {
                                focusUins.add(focusList.get(0));
                            }
                            if (payList != null && payList.size() > 0)
                            {
                                payUins.add(payList.get(0));
                            }
                            if (listener != null)
                            {
                                listener.onResult(true, focusList, payList);
                            }
                            // The uin is recorded even when it is neither focused nor paying, so
                            // the next queryUinFocusAndPay answers from cache; the listener runs
                            // before this step.
                            if (!conversationUins.contains(uin))
                            {
                                conversationUins.add(uin);
                            }
                        }
                        else
                        {
                            if (listener != null)
                            {
                                listener.onResult(false, null, null);
                            }
                        }
                        LogUtil.i(TAG, "getSingleUserInfoAndListen is success = " + success);
                    }
                });
    }

    /**
     * get the nick name.
     *
     * @param uin the other uid
     * @return already get nick name from local cache,if it is null,get nick name from the internet
     */
    public String getNickName(final long uin)
    {
        // 小助手
        if (uin == 2188179852L)
        {// 系统小助手
            return PMConfig.ASSISTANT_NICK_NAME;
        }
        else if (uin == 3299095524L)
        {// 贵族小助手
            return PMConfig.NOBLE_ASSISTANT_NICK_NAME;
        }
        else if (isNoticeUin(uin))
        {
            return PMConfig.NOTICE_NICK_NAME;
        }
        // The special uins above return constant names without touching the cache or the network.
        String nickName = null;

        // 静默查询逻辑
        if (userInfos.get(uin) == null)
        {// 判断本地是否有缓存
            nickName = null;
        }
        else
        {
            nickName = userInfos.get(uin).nickName;
        }

        // A miss returns null now (or the cached empty string); the loaded name arrives later
        // through handler.onQueryNickName.
        if (TextUtils.isEmpty(nickName))
        {// 如果本地没有缓存，则向服务器请求
            PMServerDataProvider.loadUserInfos(new PMServerDataProvider.LoadPMUserInfoCallBack()
            {
                @Override
                public void onUserInfoLoaded(final List<PMUserInfo> userInfos)
                {
                    // The callback parameter shadows the userInfos field, hence the qualified
                    // PMLogicDataProvider.this access; an empty result leaves the cache unchanged,
                    // so the next call asks again.
                    if (userInfos.size() > 0)
                    {
                        // An existing entry is reused, so its head URL and VIP info stay and only
                        // the nickname is overwritten.
                        final PMUserInfo userInfo =
                                PMLogicDataProvider.this.userInfos.get(uin) != null ? PMLogicDataProvider.this.userInfos
                                        .get(uin) : new PMUserInfo();
                        PMLogicDataProvider.this.userInfos.put(uin, userInfo);
                        userInfo.uid = uin;
                        userInfo.nickName = userInfos.get(0).nickName;
                        handler.onQueryNickName(userInfo);
                    }
                }
            }, uin);
        }
        return nickName;
    }

    /**
     * Caches under the negated key, apart from the uid-keyed entries: key 42 uses slot -42. The
     * load is made for key, and the stored entry gets uid = uin and lastActiveTime = key.
     */
    public String getNickNameByKey(final long uin, final long key)
    {

        String nickName = null;

        if (userInfos.get(-key) == null)
        {
            nickName = null;
        }
        else
        {
            nickName = userInfos.get(-key).nickName;
        }

        if (TextUtils.isEmpty(nickName))
        {
            PMServerDataProvider.loadUserInfos(new PMServerDataProvider.LoadPMUserInfoCallBack()
            {
                @Override
                public void onUserInfoLoaded(final List<PMUserInfo> userInfos)
                {
                    if (userInfos.size() > 0)
                    {
                        final PMUserInfo userInfo =
                                PMLogicDataProvider.this.userInfos.get(-key) != null ? PMLogicDataProvider.this.userInfos
                                        .get(-key) : new PMUserInfo();
                        PMLogicDataProvider.this.userInfos.put(-key, userInfo);
                        userInfo.uid = uin;
                        userInfo.lastActiveTime = key;
                        userInfo.nickName = userInfos.get(0).nickName;
                        handler.onQueryNickName(userInfo);
                    }
                }
            }, key);
        }
        return nickName;
    }

    /**
     * Same cache-then-load pattern as getNickName; the special uins map to bundled asset images.
     */
    public String getHeadUrl(final long uin)
    {
        // 小助手
        if (uin == 2188179852L)
        {// 系统小助手
            return "assets://head_system_assistant.png";
        }
        else if (uin == 3299095524L)
        {// 贵族小助手
            return "assets://head_system_noble_assistant.png";
        }
        else if (isNoticeUin(uin))
        {
            return "assets://head_notice_system.png";
        }

        String headUrl = null;
        // 静默查询逻辑
        if (userInfos.get(uin) == null)
        {// 判断本地是否有缓存
            headUrl = null;
        }
        else
        {
            headUrl = userInfos.get(uin).headUrl;
        }

        if (TextUtils.isEmpty(headUrl))
        {// 如果本地没有缓存，则向服务器请求
            PMServerDataProvider.loadUserInfos(new PMServerDataProvider.LoadPMUserInfoCallBack()
            {
                @Override
                public void onUserInfoLoaded(final List<PMUserInfo> userInfos)
                {
                    if (userInfos.size() > 0)
                    {
                        final PMUserInfo userInfo =
                                PMLogicDataProvider.this.userInfos.get(uin) != null ? PMLogicDataProvider.this.userInfos
                                        .get(uin) : new PMUserInfo();
                        PMLogicDataProvider.this.userInfos.put(uin, userInfo);
                        userInfo.uid = uin;
                        // Head URL and VIP info are copied together from the first loaded entry,
                        // and the result is reported through onQueryHeadUrl.
                        userInfo.headUrl = userInfos.get(0).headUrl;
                        userInfo.vipInfo = userInfos.get(0).vipInfo;
                        handler.onQueryHeadUrl(userInfo);
                    }
                }
            }, uin);
        }

        return headUrl;
    }

    /**
     * Acts only when a non-empty nickname or head URL differs from the cached one, and then
     * overwrites all three fields, empty ones included. With cached ("A", "h"), a call with ("A",
     * "h2", v) stores ("A", "h2", v) and still fires onQueryNickName.
     */
    public void updateUserInfo(long uin, String nickName, String headUrl, VipInfo vipInfo)
    {
        String oldNickName =
                userInfos.get(uin) != null ? userInfos.get(uin).nickName : null;
        String oldHeadUrl =
                userInfos.get(uin) != null ? userInfos.get(uin).headUrl : null;
        if ((!TextUtils.isEmpty(nickName) && !nickName.equals(oldNickName)) || (!TextUtils.isEmpty(headUrl) && !headUrl.equals(oldHeadUrl)))
        {
            PMUserInfo userInfo = userInfos.get(uin) != null ? userInfos.get(uin) : new PMUserInfo();
            userInfos.put(uin, userInfo);
            userInfo.uid = uin;
            userInfo.nickName = nickName;
            userInfo.headUrl = headUrl;
            userInfo.vipInfo = vipInfo;
            handler.onQueryNickName(userInfo);

            // A nickname change is mirrored into the entry getNickNameByKey stored under -uin, if
            // present; that entry is marked uid -1 with lastActiveTime = uin.
            PMUserInfo keyedUserInfo = userInfos.get(-uin) != null ? userInfos.get(-uin) : null;
            if (keyedUserInfo != null && !TextUtils.isEmpty(nickName) && !nickName.equals(oldNickName))
            {
                keyedUserInfo.uid = -1;
                keyedUserInfo.lastActiveTime = uin;
                keyedUserInfo.nickName = nickName;
                handler.onQueryNickName(keyedUserInfo);
            }
        }
    }


    /**
     * Returns null for the two assistant uins and for users not in the cache.
     */
    public VipInfo getVipInfo(long uid)
    {
        if (uid != 2188179852L && uid != 3299095524L)
        {
            return userInfos.get(uid) != null ? userInfos.get(uid).vipInfo : null;
        }
        return null;
    }

    /**
     * Only systemUins is cleared; their entries stay in focusUins, while isSystemUin and
     * hasConversation stop matching them.
     */
    public void clearSystemUins()
    {
        systemUins.clear();
    }

    /**
     * Clearing focusAndPayLoaded makes the next queryFocusAndPay ask the server; systemUins,
     * account types and the noble flag are kept.
     */
    public void reset()
    {
        userInfos.clear();
        conversationUins.clear();
        focusUins.clear();
        payUins.clear();
        focusAndPayLoaded = false;

        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    public static boolean isNoticeUin(final long uin)
    {
        return uin == 3247446671L;
    }

    public boolean isNobleUser()
    {
        return nobleFlag;
    }

    public boolean isFocused(long uin)
    {
        return focusUins.contains(uin);
    }

    public boolean isSystemUin(long uin)
    {
        return systemUins.contains(uin);
    }

    /**
     * The added uin is not put into focusUins.
     */
    public void addSystemUin(long uin)
    {
        if (!systemUins.contains(uin))
        {
            systemUins.add(Long.valueOf(uin));
        }
    }

    public boolean isNobleAssistant(long uin)
    {
        return uin == 3299095524L;
    }

    /**
     * No duplicate check, so the same uin can be added more than once.
     */
    public void addFocus(long uin)
    {
        focusUins.add(uin);
    }

    /**
     * A long argument boxes to Long, so remove(Object) is chosen over remove(int) and the first
     * matching entry is removed.
     */
    public void removeFocus(long uin)
    {
        focusUins.remove(uin);
    }

    /**
     * The cast boxes uid so contains compares Long values.
     */
    public boolean hasConversation(long uid)
    {
        return isSystemUin(uid) ? true
                : conversationUins.contains((Long) uid);
    }

    /**
     * Set by the first successful full check and cleared by reset.
     */
    private boolean focusAndPayLoaded;

    /**
     * Events with a non-zero resultCode are ignored. Otherwise focus is updated and onFocusChange
     * fires only if the anchor is a peer among the loaded conversations.
     */
    private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>()
    {
        @Override
        public void onEvent(final AnchorSubscribeEvent event)
        {
            if (event != null && event.resultCode == 0)
            {
                if (event.subscribed)
                {
                    addFocus(event.anchorUin);
                }
                else
                {
                    removeFocus(event.anchorUin);
                }

                final IMManager imManager = AppRuntime.getComponent(IMManager.class);
                imManager.loadConversations(new OnIMListener.OnLoadConversations()
                {
                    @Override
                    public void onLoadConversations(List<Conversation> conversations)
                    {
                        if (conversations != null)
                        {
                            for (Conversation conversation : conversations)
                            {
                                if (conversation.getPeerId() == event.anchorUin)
                                {
                                    handler.onFocusChange();
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * The lists may be null (single-peer checks) or the provider's live lists (full checks).
     */
    public interface IFocusAndPayListener
    {

        void onResult(final boolean success, final List<Long> focusList, final List<Long> payList);
    }

}
