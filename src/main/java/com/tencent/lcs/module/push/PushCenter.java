package com.tencent.lcs.module.push;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.sdk.rpc.cs.protocol.shit.Oldpushhead;

/**
 * Push in the LCS service: takes the account channel's old pushes (an Oldpushhead.PushPkgList,
 * subroom the room they are for, 0 for the account) and sends each package to every client
 * process as notification 5: its command under KEY_PUSH_CMD, its body under KEY_PUSH_DATA and the
 * room under rid, as PushPumpMgr reads them (a room goes on to RoomPushMgr, no room to PushMgr).
 */
public class PushCenter implements LcsRuntimeComponent {

    /**
     * The old pushes' command: they carry no new-push command (live tips 65520, red point 65521,
     * pull 65 have no receiver in the clients and are not taken).
     */
    static final int OLD_PUSH_CMD = 0;

    final String tag = "lcspush_log";

    Account account;

    final Channel.OnPush onPush = new Channel.OnPush() {
        @Override
        public void onPush(int cmd, byte[] data, Bundle extra) {
            Oldpushhead.PushPkgList pushList = new Oldpushhead.PushPkgList();
            try {
                pushList.mergeFrom(data);
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.e(tag, "bad push list: " + e.getMessage());
                return;
            }
            int rid = pushList.subroom.get();
            for (Oldpushhead.PushPkg pkg : pushList.list.get()) {
                LogUtil.i(tag, "push cmd " + pkg.cmd.get() + ", rid " + rid);
                Bundle bundle = extra != null ? new Bundle(extra) : new Bundle();
                bundle.putInt("KEY_PUSH_CMD", pkg.cmd.get());
                bundle.putByteArray("KEY_PUSH_DATA", pkg.data.get().toByteArray());
                bundle.putInt("rid", rid);
                LcsRuntime.getInstance().sendToClient(null, 5, bundle);
            }
        }
    };

    @Override
    public void setAccount(Account account) {
        // Init hands the same account over on every login attempt; its receiver is added once.
        if (account == null || account == this.account) {
            return;
        }
        this.account = account;
        account.getChannel().addPushReceiver(new Channel.PushReceiver(OLD_PUSH_CMD, onPush));
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
