// Stands in for the QQ sign-in SDK's WtloginHelper (oicq.wlogin_sdk.request, the maker's SDK, served by no
// registry), a sign-in service. The plain stand-in keeps the accounts signed in on this "device": the account a
// run names (system property "wtlogin.uin") or a test names (signIn(uin)). For such an account the calls succeed
// with fresh tickets (random bytes, made at sign-in); for any other account they fail. It checks no password and
// holds no key.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {

    public static class QuickLoginParam {
        public long appid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    /** Ticket types (bits of the sig map). */
    static final int[] SIG_TYPES = {32, 64, 128, 4096, 32768, 1048576};

    private static final Map<String, WUserSigInfo> accounts = new LinkedHashMap<String, WUserSigInfo>();
    private static final Map<String, Long> signInTimes = new LinkedHashMap<String, Long>();
    private static final SecureRandom random = new SecureRandom();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WtloginListener listener;

    public WtloginHelper(Context context) {
        String uin = System.getProperty("wtlogin.uin");
        if (uin != null && uin.length() > 0) {
            synchronized (accounts) {
                if (!accounts.containsKey(uin)) {
                    signIn(Long.parseLong(uin));
                }
            }
        }
    }

    /** The account uin signs in on this device (fresh tickets). */
    public static void signIn(long uin) {
        String key = String.valueOf(uin);
        WUserSigInfo info = new WUserSigInfo();
        info.uin = key;
        for (int type : SIG_TYPES) {
            info.sigs.put(type, randomBytes());
            info.sigKeys.put(type, randomBytes());
        }
        synchronized (accounts) {
            accounts.remove(key);
            accounts.put(key, info);
            signInTimes.put(key, System.currentTimeMillis() / 1000);
        }
    }

    private static byte[] randomBytes() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b;
    }

    private static WUserSigInfo account(String uin) {
        synchronized (accounts) {
            return uin == null ? null : accounts.get(uin);
        }
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public WloginLastLoginInfo GetLastLoginInfo() {
        synchronized (accounts) {
            String last = null;
            for (String uin : accounts.keySet()) {
                last = uin;
            }
            return last == null ? null : new WloginLastLoginInfo(last, Long.parseLong(last));
        }
    }

    public ArrayList<WloginLoginInfo> GetAllLoginInfo() {
        ArrayList<WloginLoginInfo> list = new ArrayList<WloginLoginInfo>();
        synchronized (accounts) {
            for (String uin : accounts.keySet()) {
                list.add(new WloginLoginInfo(uin, Long.parseLong(uin), 0, signInTimes.get(uin)));
            }
        }
        return list;
    }

    public Ticket GetLocalTicket(String uin, long appId, int sigType) {
        WUserSigInfo info = account(uin);
        if (info == null) {
            return null;
        }
        Ticket ticket = new Ticket();
        ticket._sig = info.sigs.get(sigType);
        ticket._sig_key = info.sigKeys.get(sigType);
        synchronized (accounts) {
            ticket._create_time = signInTimes.get(uin);
        }
        ticket._expire_time = ticket._create_time + 30 * 24 * 3600;
        return ticket;
    }

    public WUserSigInfo GetLocalSig(String uin, long appId) {
        return account(uin);
    }

    public static byte[] GetTicketSig(WUserSigInfo info, int sigType) {
        return info == null ? null : info.sigs.get(sigType);
    }

    public static byte[] GetTicketSigKey(WUserSigInfo info, int sigType) {
        return info == null ? null : info.sigKeys.get(sigType);
    }

    /** Renews the tickets of a signed-in account; the answer goes to the listener. */
    public int GetStWithoutPasswd(final String uin, final long appId, final long subAppId, final int cmd,
                                  int sigMap, WUserSigInfo userSigInfo) {
        final WUserSigInfo info = account(uin);
        if (info != null) {
            signIn(Long.parseLong(uin));
        }
        final WUserSigInfo answer = account(uin);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnGetStWithoutPasswd(uin, appId, subAppId, cmd, 0, answer, info != null ? 0 : 1,
                            info != null ? null : new ErrMsg(1, "account not signed in"));
                }
            }
        });
        return -1001;
    }

    public Ticket GetSkey(String uin, long appId, WtTicketPromise promise) {
        return GetLocalTicket(uin, appId, 4096);
    }

    public Ticket GetPskey(String uin, long appId, String[] domains, WtTicketPromise promise) {
        WUserSigInfo info = account(uin);
        if (info == null) {
            return null;
        }
        Ticket ticket = GetLocalTicket(uin, appId, 1048576);
        for (String domain : domains) {
            ticket._pskey_map.put(domain, info.sigs.get(1048576));
        }
        return ticket;
    }

    public void ClearUserLoginData(String uin, long appId) {
        synchronized (accounts) {
            if (uin != null) {
                accounts.remove(uin);
                signInTimes.remove(uin);
            }
        }
    }

    /** The account the QQ app handed over in a quick-login intent, or null. */
    public String ResolveQloginIntentReserved(Intent intent) {
        if (intent == null) {
            return null;
        }
        String uin = intent.getStringExtra("uin");
        return account(uin) != null ? uin : null;
    }

    /** Picture checks are not asked by this service: answers that the account must sign in again. */
    public int CheckPictureAndGetSt(final String uin, byte[] code, final WUserSigInfo userSigInfo) {
        answerPasswd(uin, userSigInfo);
        return -1001;
    }

    public int RefreshPictureData(String uin, WUserSigInfo userSigInfo) {
        answerPasswd(uin, userSigInfo);
        return -1001;
    }

    private void answerPasswd(final String uin, final WUserSigInfo userSigInfo) {
        final WUserSigInfo info = account(uin);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnGetStWithPasswd(uin, 0, 0, 0, "", info != null ? info : userSigInfo, info != null ? 0 : 1,
                            new ErrMsg(info != null ? 0 : 1, info != null ? "" : "account not signed in"));
                }
            }
        });
    }
}
